/*
 * Wraps each given account in its own MergedTvAccountImpl with nothing else merged, keeping input
 * order. An empty input gives an empty list, and the returned ArrayList accepts the additions that
 * FakeAuthenticationService makes.
 */
package ca.evtara.fiberemote.core.authentication.impl;

import ca.evtara.fiberemote.core.authentication.MergedTvAccount;
import ca.evtara.fiberemote.core.authentication.MergedTvAccountsFactory;
import ca.evtara.fiberemote.core.authentication.TvAccount;

import java.util.ArrayList;
import java.util.List;

public class MergedTvAccountsFactoryImpl implements MergedTvAccountsFactory
{
    @Override
    public List<MergedTvAccount> createMergedTvAccounts(List<TvAccount> newlyObtainedTvAccounts)
    {
        List<MergedTvAccount> mergedTvAccounts = new ArrayList<MergedTvAccount>();
        for (TvAccount tvAccount : newlyObtainedTvAccounts)
        {
            // A fresh list per account keeps the constructor's insertion of the master inside this
            // wrapper only.
            mergedTvAccounts.add(new MergedTvAccountImpl(tvAccount, new ArrayList<TvAccount>()));
        }
        return mergedTvAccounts;
    }
}
