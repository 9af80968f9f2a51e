/*
 * A session configuration with the fixed id MOCK. Its feature checks and master account are
 * delegated to one merged account, which by default is a new FakeMergedTvAccount.
 */
package ca.evtara.fiberemote.core.authentication.impl;

import ca.evtara.fiberemote.core.Feature;
import ca.evtara.fiberemote.core.authentication.MergedTvAccount;
import ca.evtara.fiberemote.core.authentication.SessionConfiguration;
import ca.evtara.fiberemote.core.authentication.SessionConfigurationTvAccount;

public class MockSessionConfiguration implements SessionConfiguration
{
    private final MergedTvAccount mergedTvAccount;

    public MockSessionConfiguration()
    {
        this(new FakeMergedTvAccount());
    }

    public MockSessionConfiguration(MergedTvAccount mergedTvAccount)
    {
        this.mergedTvAccount = mergedTvAccount;
    }

    @Override
    public String getSessionId()
    {
        return "MOCK";
    }

    @Override
    public boolean isFeatureEnabled(Feature feature)
    {
        // The merged account answers true when any of its accounts enables the feature.
        return mergedTvAccount.isFeatureEnabled(feature);
    }

    @Override
    public SessionConfigurationTvAccount getMasterTvAccount()
    {
        return mergedTvAccount.getMasterTvAccount();
    }

    @Override
    public MergedTvAccount getMergedTvAccount()
    {
        return mergedTvAccount;
    }
}
