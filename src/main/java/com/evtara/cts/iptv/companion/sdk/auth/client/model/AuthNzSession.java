/*
 * Holds the outcome of an authentication session: expiration and revalidation dates, tokens, a
 * session id, the user's TV accounts and any warnings. Only the two dates and the account array
 * have setters; the other values are only read here.
 */
package com.evtara.cts.iptv.companion.sdk.auth.client.model;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class AuthNzSession {

    private Date expiration;
    private Date revalidation;
    private String ctoken;
    private String bupEncrypted;
    private List<AuthnzWarning> warnings;
    private long expiresIn;
    private String sessionId;
    private AuthnzAccount[] tvAccounts;
    private boolean bellProvider;

    /**
     * Starting with an empty list means getWarnings never returns null for an instance built by
     * this constructor.
     */
    public AuthNzSession() {
        warnings = new ArrayList<AuthnzWarning>();
    }

    public AuthnzAccount[] getTvAccounts() {
        return tvAccounts;
    }

    public void setTvAccounts(AuthnzAccount[] tvAccounts) {
        this.tvAccounts = tvAccounts;
    }

    public String getCtoken() {
        return ctoken;
    }

    /**
     * Returns the live list, not a copy, so callers that add to it change this session.
     */
    public List<AuthnzWarning> getWarnings() {
        return warnings;
    }

    //getters
    public String getBupEncrypted() {
        return bupEncrypted;
    }

    public long getExpiresIn() {
        return expiresIn;
    }

    public String getSessionId() {
        return sessionId;
    }

    public Date getExpiration() {
        return expiration;
    }

    public void setExpiration(Date date) {
        this.expiration = date;
    }

    public Date getRevalidation() {
        return revalidation;
    }

    public void setRevalidation(Date revalidation) {
        this.revalidation = revalidation;
    }

    public boolean isBellProvider() {
        return bellProvider;
    }

}
