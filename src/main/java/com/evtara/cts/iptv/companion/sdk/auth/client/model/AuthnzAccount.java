package com.evtara.cts.iptv.companion.sdk.auth.client.model;

import java.util.ArrayList;
import java.util.List;

/**
 * Respresents a TV account a user has to consume TV content.
 * An account can be for a guest or a real user.
 * User accounts represents either :
 * - a DTH (satellite) subscriber
 * - a IPTV subscriber
 */
public class AuthnzAccount {

    /**
     * The values collected in getAuthMethods describe how an account may authenticate.
     */
    public enum AuthMethod {
        PAIR,
        BUP,
        WIFI,
        MOBILE,
        GUEST
    }

    public enum AccountType {
        DTH, //satellite customer
        IPTV, //IPTV customer
        GUEST,
        UNKNOWN
    }

    /**
     * These fields have no setters, so they stay null or false unless filled by other means.
     */
    private String id;
    private AccountType type;
    private String network;
    private AuthnzAddress serviceAddress;
    private boolean consumption;
    private List<AuthMethod> authMethods;
    private boolean pvrAvailable = true;

    public AuthnzAccount() {
        // authMethods starts empty and is never replaced, and the getter returns the live list.
        this.authMethods = new ArrayList<AuthMethod>();
        this.pvrAvailable = true;
    }

    /**
     * Guest account cannot have PVR features
     */
    public boolean isPvrAvailable() {
        // A GUEST type always yields false whatever the flag says. A null type counts as
        // non-guest.
        return pvrAvailable && type != AccountType.GUEST;
    }

    public String getId() {
        return id;
    }

    public AccountType getType() {
        return type;
    }

    public AuthnzAddress getServiceAddress() {
        return serviceAddress;
    }

    public boolean isConsumption() {
        return consumption;
    }

    public List<AuthMethod> getAuthMethods() {
        return authMethods;
    }

    public String getNetwork() {
        return network;
    }
}
