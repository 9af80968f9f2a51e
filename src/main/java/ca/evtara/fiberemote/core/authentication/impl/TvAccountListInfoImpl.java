/*
 * Carries a list of merged TV accounts together with the reason for the authentication update that
 * produced them.
 */
package ca.evtara.fiberemote.core.authentication.impl;

import ca.evtara.fiberemote.core.authentication.AuthenticationService;
import ca.evtara.fiberemote.core.authentication.AuthenticationUpdateReason;
import ca.evtara.fiberemote.core.authentication.MergedTvAccount;

import java.util.ArrayList;
import java.util.List;

/**
 * An object with necessary data to receive an updated {@link java.util.List}
 * of user's {@link ca.evtara.fiberemote.core.authentication.TvAccount}
 */
class TvAccountListInfoImpl implements AuthenticationService.TvAccountListInfo {

    private final List<MergedTvAccount> newlyObtainedTvAccounts;
    private final AuthenticationUpdateReason authenticationUpdateReason;

    public TvAccountListInfoImpl(List<MergedTvAccount> newlyObtainedTvAccounts, AuthenticationUpdateReason authenticationUpdateReason) {
        // Copies the list at construction, so later changes to the caller's list do not reach this
        // object, but getTvAccountList returns this copy itself, so a receiver can still modify
        // it. A null list throws NullPointerException here.
        this.newlyObtainedTvAccounts = new ArrayList<MergedTvAccount>(newlyObtainedTvAccounts);
        this.authenticationUpdateReason = authenticationUpdateReason;
    }

    @Override
    public List<MergedTvAccount> getTvAccountList() {
        return this.newlyObtainedTvAccounts;
    }

    @Override
    public AuthenticationUpdateReason getUpdateReason() {
        return this.authenticationUpdateReason;
    }

}
