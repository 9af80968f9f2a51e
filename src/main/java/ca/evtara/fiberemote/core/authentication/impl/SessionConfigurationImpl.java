/*
 * Pairs a session id with the session's merged TV accounts and the platform. Account queries are
 * delegated to the merged account, and feature checks need both the accounts and the platform to
 * agree.
 */
package ca.evtara.fiberemote.core.authentication.impl;

import ca.evtara.fiberemote.core.CorePlatform;
import ca.evtara.fiberemote.core.Feature;
import ca.evtara.fiberemote.core.authentication.MergedTvAccount;
import ca.evtara.fiberemote.core.authentication.SessionConfiguration;
import ca.evtara.fiberemote.core.authentication.SessionConfigurationTvAccount;

/**
 * Implementation of SessionConfiguration using properties
 */
public class SessionConfigurationImpl implements SessionConfiguration {
    private final String sessionId;
    private final MergedTvAccount sharedTvAccounts;
    private final CorePlatform platform;

    public SessionConfigurationImpl(String sessionId, MergedTvAccount sharedTvAccounts, CorePlatform platform) {
        this.sessionId = sessionId;
        this.sharedTvAccounts = sharedTvAccounts;
        this.platform = platform;
    }

    @Override
    public String getSessionId() {
        return sessionId;
    }

    @Override
    public boolean isFeatureEnabled(Feature feature) {
        // Because of short-circuit evaluation, the platform is not asked when the accounts already
        // return false. For example, accounts true with platform false gives false, and accounts
        // false gives false without calling the platform.
        return sharedTvAccounts.isFeatureEnabled(feature) && platform.isFeatureEnabled(feature);
    }

    @Override
    public SessionConfigurationTvAccount getMasterTvAccount() {
        return sharedTvAccounts.getMasterTvAccount();
    }

    @Override
    public MergedTvAccount getMergedTvAccount() {
        return sharedTvAccounts;
    }
}
