/*
 * Immutable value object recording a change of active TV account. It pairs the previous account
 * with the newly obtained one and the reason for the update; all three are set once in the
 * constructor and returned unchanged.
 */
package ca.evtara.fiberemote.core.authentication.impl;

import ca.evtara.fiberemote.core.authentication.AuthenticationService;
import ca.evtara.fiberemote.core.authentication.AuthenticationUpdateReason;
import ca.evtara.fiberemote.core.authentication.MergedTvAccount;

class ActiveTvAccountInfoImpl implements AuthenticationService.ActiveTvAccountInfo {
    
    private final MergedTvAccount previousTvAccount;
    private final MergedTvAccount newlyObtainedTvAccount;
    private final AuthenticationUpdateReason authenticationUpdateReason;
    
    public ActiveTvAccountInfoImpl (MergedTvAccount previousTvAccount, MergedTvAccount newlyObtainedTvAccount, AuthenticationUpdateReason authenticationUpdateReason) {
        this.previousTvAccount = previousTvAccount;
        this.newlyObtainedTvAccount = newlyObtainedTvAccount;
        this.authenticationUpdateReason = authenticationUpdateReason;
    }

    @Override
    public MergedTvAccount getActiveTvAccount() {
        // The newly obtained account is what the interface calls the active account; either
        // account may be null as passed in.
        return newlyObtainedTvAccount;
    }

    @Override
    public MergedTvAccount getPreviousTvAccount() {
        return previousTvAccount;
    }

    @Override
    public AuthenticationUpdateReason getUpdateReason() {
        return authenticationUpdateReason;
    }
}
