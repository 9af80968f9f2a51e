/*
 * Handles the welcome TV account screen's four buttons. Every handler closes the welcome screen;
 * the automatic one also switches the account, and two others open the login or pairing section.
 */
package ca.evtara.fiberemote.authentication;

import ca.evtara.fiberemote.main.BaseAuthenticationMenuFragment;

public class WelcomeTvAccountFragment extends BaseAuthenticationMenuFragment {
    public static WelcomeTvAccountFragment newInstance() {
        WelcomeTvAccountFragment welcomeTvAccountFragment = new WelcomeTvAccountFragment();
        return welcomeTvAccountFragment;
    }

    @Override
    protected void handleAutomaticButtonClick() {
        // The welcome screen is closed before the account switch is requested; the account passed
        // is whatever getNetworkTvAccount returns.
        getSectionLoader().closeWelcomeTvAccountScreen();
        authenticationController.changeTvAccount(getNetworkTvAccount());
    }

    @Override
    protected void handleMyBellButtonClick() {
        // The login section is loaded before the welcome screen is closed, the same order the
        // manual handler uses for pairing.
        getSectionLoader().loadLoginScreen();
        getSectionLoader().closeWelcomeTvAccountScreen();
    }

    @Override
    protected void handleManualButtonClick() {
        getSectionLoader().loadPairing();
        getSectionLoader().closeWelcomeTvAccountScreen();
    }

    @Override
    protected void handleGuestButtonClick() {
        // Only closes the screen; the active account is left as authentication chose it.
        getSectionLoader().closeWelcomeTvAccountScreen();
    }

    @Override
    public String getNewRelicInteractionName() {
        return WelcomeTvAccountFragment.class.getSimpleName();
    }
}
