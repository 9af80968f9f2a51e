/*
 * Session configuration used before authentication: it has no session id and every feature is
 * disabled. Its merged account is built from a NoTvAccount and an empty list of other accounts.
 */
package ca.evtara.fiberemote.core.authentication.impl;

import ca.evtara.fiberemote.core.Feature;
import ca.evtara.fiberemote.core.authentication.MergedTvAccount;
import ca.evtara.fiberemote.core.authentication.SessionConfiguration;
import ca.evtara.fiberemote.core.authentication.SessionConfigurationTvAccount;

import java.util.ArrayList;

/**
 * Session configuration used while the app is not authenticated
 */
public class NoSessionConfiguration implements SessionConfiguration {

    /**
     * One shared instance serves every caller, since nothing in it varies per session.
     */
    public static final NoSessionConfiguration SHARED_INSTANCE = new NoSessionConfiguration();

    private final MergedTvAccount mergedTvAccount = new MergedTvAccountImpl(new NoTvAccount(), new ArrayList<>());

    @Override
    public String getSessionId() {
        return null;
    }

    @Override
    public SessionConfigurationTvAccount getMasterTvAccount() {
        return mergedTvAccount.getMasterTvAccount();
    }

    @Override
    public MergedTvAccount getMergedTvAccount() {
        return mergedTvAccount;
    }

    @Override
    public boolean isFeatureEnabled(Feature feature) {
        // Returns false for every feature, whatever the merged account would report.
        return false;
    }
}
