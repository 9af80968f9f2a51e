/*
 * A merged account built from the default FakeTvAccount, whose merged list ends up holding only
 * that master account.
 */
package ca.evtara.fiberemote.core.authentication.impl;

import ca.evtara.fiberemote.core.authentication.TvAccount;

import java.util.ArrayList;

public class FakeMergedTvAccount extends MergedTvAccountImpl
{
    public FakeMergedTvAccount()
    {
        //noinspection ConstantConditions
        super(new FakeTvAccount(), new ArrayList<TvAccount>());
    }
}
