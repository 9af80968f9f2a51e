/*
 * Header provider that can also be told, from outside, the active TV account and the current
 * authentication state.
 */
package ca.evtara.fiberemote.core.credential;

import ca.evtara.fiberemote.core.authentication.AuthenticationService;

public interface AuthenticatedHttpHeaderProvider extends HttpHeaderProvider
{
    void setActiveTvAccountInfo(AuthenticationService.ActiveTvAccountInfo activeTvAccountInfo);
    void setAuthenticationState(AuthenticationService.AuthenticationState authenticationState);
}
