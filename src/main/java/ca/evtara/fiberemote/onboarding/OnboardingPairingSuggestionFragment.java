/*
 * Asks the user during onboarding whether to pair now or skip that step. newInstance puts the
 * state into the arguments. The continue and skip handlers pass the fixed names PAIRING_EVENT and
 * SKIP_EVENT to the inherited state's triggerEventByName, leaving the next screen to whatever
 * handles the event.
 */
package ca.evtara.fiberemote.onboarding;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.OnClick;

import ca.evtara.fiberemote.R;

import com.dralanor.puppeteer.State;

public class OnboardingPairingSuggestionFragment extends BaseOnboardingFragment
{
    public static OnboardingPairingSuggestionFragment newInstance(State state)
    {
        Bundle bundle = new Bundle();

        bundle.putSerializable("state", state);

        OnboardingPairingSuggestionFragment fragment = new OnboardingPairingSuggestionFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        return inflater.inflate(ca.evtara.fiberemote.R.layout.onboarding_pairing_suggestion_view, container, false);
    }

    /**
     * The method must stay public with no parameters, because the view injector calls it directly
     * from the button's click listener.
     */
    @OnClick(R.id.onboarding_suggest_pairing_continue_button)
    public void onPairingButtonClick()
    {
        state.triggerEventByName("PAIRING_EVENT");
    }

    @OnClick(R.id.onboarding_suggest_pairing_skip_button)
    public void onSkipButtonClick()
    {
        state.triggerEventByName("SKIP_EVENT");
    }

    @Override
    public String getNewRelicInteractionName()
    {
        return OnboardingPairingSuggestionFragment.class.getSimpleName();
    }
}
