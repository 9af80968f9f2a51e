/*
 * Static factory that builds the onboarding fragment for a given state, each method forwarding the
 * state to that fragment class's newInstance. Only the introduction fragment also takes the list
 * of panels.
 */
package ca.evtara.fiberemote.onboarding;

import ca.evtara.fiberemote.core.onboarding.OnboardingIntroductionPanel;

import com.dralanor.puppeteer.State;

import java.util.List;

public class OnboardingFragmentFactory
{

    /**
     * OnboardingActivity calls these from displayFragment, one per state type, and swaps the
     * result into its fragment container.
     */
    public static OnboardingIntroductionFragment createNewOnboardingIntroductionFragment(State state, List<OnboardingIntroductionPanel> panels)
    {
        return OnboardingIntroductionFragment.newInstance(state, panels);
    }

    public static OnboardingAuthenticationFragment createNewOnboardingAuthenticationFragment(State state)
    {
        return OnboardingAuthenticationFragment.newInstance(state);
    }

    public static OnboardingPairingSuggestionFragment createNewOnboardingPairingSuggestionFragment(State state)
    {
        return OnboardingPairingSuggestionFragment.newInstance(state);
    }

    public static OnboardingPairingFragment createNewOnboardingPairingFragment(State state)
    {
        return OnboardingPairingFragment.newInstance(state);
    }

    public static OnboardingLoginFragment createNewOnboardingLoginFragment(State state)
    {
        return OnboardingLoginFragment.newInstance(state);
    }

    public static OnboardingLoginSuggestionFragment createNewOnboardingLoginSuggestionFragment(State state)
    {
        return OnboardingLoginSuggestionFragment.newInstance(state);
    }
}
