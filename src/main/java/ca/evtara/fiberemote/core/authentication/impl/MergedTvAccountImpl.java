/*
 * Wraps a master account together with the accounts merged into it. The master sits first in that
 * list, and a feature counts as enabled when any account in the list enables it.
 */
package ca.evtara.fiberemote.core.authentication.impl;

import ca.evtara.fiberemote.core.Feature;
import ca.evtara.fiberemote.core.authentication.MergedTvAccount;
import ca.evtara.fiberemote.core.authentication.TvAccount;

import java.util.List;

public class MergedTvAccountImpl implements MergedTvAccount
{
    private final TvAccount masterTvAccount;
    private final List<TvAccount> mergedTvAccounts;

    public MergedTvAccountImpl(TvAccount masterTvAccount, List<TvAccount> mergedTvAccounts)
    {
        this.masterTvAccount = masterTvAccount;
        // Inserts into the caller's list rather than a copy, so the list must accept additions and
        // the caller sees the master at index 0.
        mergedTvAccounts.add(0, masterTvAccount);
        this.mergedTvAccounts = mergedTvAccounts;
    }

    @Override
    public boolean isFeatureEnabled(Feature feature)
    {
        // Stops at the first account that enables the feature; for example, master off and one
        // merged account on gives true.
        boolean enabled = false;
        for (TvAccount tvAccount : mergedTvAccounts)
        {
            if (tvAccount.isFeatureEnabled(feature))
            {
                enabled = true;
                break;
            }
        }
        return enabled;
    }

    @Override
    public TvAccount getMasterTvAccount()
    {
        return masterTvAccount;
    }

    @Override
    public List<TvAccount> getMergedTvAccounts()
    {
        return mergedTvAccounts;
    }
}
