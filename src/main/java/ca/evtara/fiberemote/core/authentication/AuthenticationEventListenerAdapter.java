/*
 * Gives empty bodies for the four authentication listener callbacks, so a subclass overrides only
 * the events it needs and the rest do nothing.
 */
package ca.evtara.fiberemote.core.authentication;

import java.util.List;

public abstract class AuthenticationEventListenerAdapter implements AuthenticationService.AuthenticationEventListener {

    @Override
    public void onAuthenticationSuccess(AuthenticationSession authenticationSession, AuthenticationUpdateReason authenticationUpdateReason) {
    }

    @Override
    public void onAuthenticationFailure(AuthenticationErrorCode code) {
    }

    @Override
    public void onActiveTvAccountChanged(TvAccount activeTvAccount, AuthenticationUpdateReason authenticationUpdateReason) {
    }

    @Override
    public void onTvAccountListChanged(List<TvAccount> tvAccountList, AuthenticationUpdateReason authenticationUpdateReason) {
    }

}
