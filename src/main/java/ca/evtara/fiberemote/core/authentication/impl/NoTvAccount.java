/*
 * Answers every account query with a fixed value. Warnings, address, authentication methods and
 * account id are null; network and TV service are UNKNOWN; guest and features are false; and
 * providers and call signs come back as empty lists.
 */
package ca.evtara.fiberemote.core.authentication.impl;

import ca.evtara.fiberemote.core.Feature;
import ca.evtara.fiberemote.core.authentication.AuthenticationMethod;
import ca.evtara.fiberemote.core.authentication.AuthenticationWarningCode;
import ca.evtara.fiberemote.core.authentication.NetworkType;
import ca.evtara.fiberemote.core.authentication.TvAccount;
import ca.evtara.fiberemote.core.authentication.TvService;
import ca.evtara.fiberemote.core.authentication.TvServiceLogo;

import java.util.ArrayList;
import java.util.List;

/**
 * Implementation of a {@link ca.evtara.fiberemote.core.authentication.TvAccount} that has no information about the user's TV account. Main use of this class is to be used when not authenticated.
 */
public class NoTvAccount implements TvAccount {

    @Override
    public List<AuthenticationWarningCode> getWarnings() {
        // Returns null rather than an empty list, so callers must check for null before iterating.
        return null;
    }

    @Override
    public String getAddress() {
        return null;
    }

    @Override
    public List<AuthenticationMethod> getAuthenticationMethods() {
        return null;
    }

    @Override
    public NetworkType getNetwork() {
        // UNKNOWN is the same type NetworkStateServiceImpl assigns when there is no account at
        // all.
        return NetworkType.UNKNOWN;
    }

    @Override
    public boolean isGuest() {
        return false;
    }

    @Override
    public boolean isFeatureEnabled(Feature feature) {
        return false;
    }

    @Override
    public List<String> getProviders() {
        // Returns a new list on each call, so a caller that adds to it changes only its own list.
        return new ArrayList<String>();
    }

    @Override
    public String getTvAccountId() {
        return null;
    }

    @Override
    public TvService getTvService() {
        return TvService.UNKNOWN;
    }

    @Override
    public TvServiceLogo getLogo() {
        return TvServiceLogo.FIBE;
    }

    @Override
    public List<String> getSubscribedCallSigns() {
        return new ArrayList<String>();
    }

    @Override
    public String getVodProviderMap() {
        return "MAP_FIBE";
    }

    @Override
    public String getChannelMap() {
        return "MAP_FIBE";
    }

    @Override
    public String getSubscriptionsToken() {
        return "";
    }
}
