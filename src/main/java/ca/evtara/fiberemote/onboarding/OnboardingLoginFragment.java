/*
 * Runs the shared authentication screen as an inline page of onboarding and reports its outcome to
 * the flow state. The state passed to newInstance travels in the arguments; onCreate restores it,
 * from the saved Bundle after recreation, and onSaveInstanceState writes it back. A successful
 * login ends in close(false). close converts the outcome into CANCEL_EVENT or LOGIN_COMPLETE_EVENT
 * on the state without calling the superclass close.
 */
package ca.evtara.fiberemote.onboarding;

import android.os.Bundle;

import ca.evtara.fiberemote.authentication.AuthenticationDialogFragment;

import com.dralanor.puppeteer.State;

public class OnboardingLoginFragment extends AuthenticationDialogFragment
{
    private State state;

    public static OnboardingLoginFragment newInstance(State state)
    {
        Bundle bundle = new Bundle();

        bundle.putSerializable("state", state);

        OnboardingLoginFragment fragment = new OnboardingLoginFragment();
        fragment.setArguments(bundle);
        // With showsDialog false, the DialogFragment places its view into the container like an
        // ordinary fragment.
        fragment.setShowsDialog(false);
        return fragment;
    }

    @Override
    public String getNewRelicInteractionName()
    {
        return OnboardingLoginFragment.class.getSimpleName();
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null)
        {
            state = (State) getArguments().getSerializable("state");
        }
        else
        {
            state = (State) savedInstanceState.getSerializable("state");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
        outState.putSerializable("state", state);
    }

    @Override
    protected void doOnAuthenticationSuccess()
    {
        super.doOnAuthenticationSuccess();
        close(false);
    }

    @Override
    protected void close(boolean isCancelled)
    {
        if (isCancelled)
        {
            state.triggerEventByName("CANCEL_EVENT");
        }
        else
        {
            state.triggerEventByName("LOGIN_COMPLETE_EVENT");
        }
    }
}
