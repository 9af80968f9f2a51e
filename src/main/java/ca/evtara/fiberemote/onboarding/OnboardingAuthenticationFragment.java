/*
 * Authentication choice screen of the onboarding flow: each button fires a named event on the
 * onboarding state passed in through the arguments. The automatic choice first switches the TV
 * account to the network's account.
 */
package ca.evtara.fiberemote.onboarding;

import android.os.Bundle;

import ca.evtara.fiberemote.main.BaseAuthenticationMenuFragment;

import com.dralanor.puppeteer.State;

public class OnboardingAuthenticationFragment extends BaseAuthenticationMenuFragment
{

    protected State state;

    public void setState(State state)
    {
        this.state = state;
    }

    @Override
    public String getNewRelicInteractionName()
    {
        return OnboardingAuthenticationFragment.class.getSimpleName();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The state is read from the arguments on every create, so it is restored after
        // recreation; only a fragment built by newInstance has these arguments.
        setState((State) getArguments().getSerializable("state"));
    }

    public static OnboardingAuthenticationFragment newInstance(State state) {
        Bundle args = new Bundle();
        args.putSerializable("state", state);
        OnboardingAuthenticationFragment fragment = new OnboardingAuthenticationFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void handleAutomaticButtonClick()
    {
        authenticationController.changeTvAccount(getNetworkTvAccount());
        // Event names must match events defined on the state; the four buttons map to the
        // automatic, login, pairing and guest paths.
        state.triggerEventByName("AUTOMATIC_EVENT");
    }

    @Override
    protected void handleMyBellButtonClick()
    {
        state.triggerEventByName("LOGIN_EVENT");
    }

    @Override
    protected void handleManualButtonClick()
    {
        state.triggerEventByName("PAIRING_EVENT");
    }

    @Override
    protected void handleGuestButtonClick()
    {
        state.triggerEventByName("GUEST_EVENT");
    }

}
