/*
 * Offers the user the choice to log in now or to skip during onboarding. newInstance stores the
 * state in the arguments. Each button's handler passes a fixed event name, LOGIN_EVENT or
 * SKIP_EVENT, to the state's triggerEventByName, so the next screen follows from that event rather
 * than from this fragment.
 */
package ca.evtara.fiberemote.onboarding;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.OnClick;

import ca.evtara.fiberemote.R;

import com.dralanor.puppeteer.State;

public class OnboardingLoginSuggestionFragment extends BaseOnboardingFragment
{
    public static OnboardingLoginSuggestionFragment newInstance(State state)
    {
        Bundle bundle = new Bundle();

        bundle.putSerializable("state", state);

        OnboardingLoginSuggestionFragment fragment = new OnboardingLoginSuggestionFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        return inflater.inflate(ca.evtara.fiberemote.R.layout.onboarding_login_suggestion_view, container, false);
    }

    /**
     * The handler must stay public and parameterless to match the call the view injector makes
     * when the button is clicked.
     */
    @OnClick(R.id.onboarding_suggest_login_continue_button)
    public void onLoginButtonClick()
    {
        state.triggerEventByName("LOGIN_EVENT");
    }

    @OnClick(R.id.onboarding_suggest_login_skip_button)
    public void onSkipButtonClick()
    {
        state.triggerEventByName("SKIP_EVENT");
    }

    @Override
    public String getNewRelicInteractionName()
    {
        return OnboardingLoginSuggestionFragment.class.getSimpleName();
    }
}
