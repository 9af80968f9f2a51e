/*
 * Embeds the pairing flow as an inline page of onboarding and reports its result to the flow
 * state. newInstance stores the state in the arguments. onCreate reads it from the arguments on
 * first creation or from the saved Bundle after recreation, and onSaveInstanceState writes it back
 * so both paths find it. closePairing overrides the base hook and turns the outcome into
 * CANCEL_EVENT or PAIRING_COMPLETE_EVENT on the state without calling the superclass version.
 */
package ca.evtara.fiberemote.onboarding;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import ca.evtara.fiberemote.R;
import ca.evtara.fiberemote.pairing.PairingFragment;
import ca.evtara.fiberemote.pairing.event.PairingStepsCancelClickEvent;
import ca.evtara.fiberemote.pairing.event.PairingStepsNextClickEvent;

import com.dralanor.puppeteer.State;
import com.squareup.otto.Subscribe;

public class OnboardingPairingFragment extends PairingFragment
{
    private State state;

    public static OnboardingPairingFragment newInstance(State state)
    {
        Bundle bundle = new Bundle();

        bundle.putSerializable("state", state);

        OnboardingPairingFragment fragment = new OnboardingPairingFragment();
        fragment.setArguments(bundle);
        // With showsDialog false, the pairing view is placed into the onboarding container instead
        // of a floating dialog.
        fragment.setShowsDialog(false);
        return fragment;
    }

    @Override
    public String getNewRelicInteractionName()
    {
        return OnboardingPairingFragment.class.getSimpleName();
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
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        return inflater.inflate(R.layout.pairing_view, container, false);
    }

    @Override
    public void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
        outState.putSerializable("state", state);
    }

    @Override
    @Subscribe
    public void onPairingStepsCancelClickEvent(PairingStepsCancelClickEvent pairingStepsCancelClickEvent)
    {
        super.onPairingStepsCancelClickEvent(pairingStepsCancelClickEvent);
    }

    @Override
    @Subscribe
    public void onPairingStepsNextClickEvent(PairingStepsNextClickEvent pairingStepsNextClickEvent)
    {
        super.onPairingStepsNextClickEvent(pairingStepsNextClickEvent);
    }

    @Override
    protected void closePairing(boolean isCancelled)
    {
        // The state field is set in onCreate, so this relies on closePairing being called only
        // after the fragment has been created.
        if (isCancelled)
        {
            state.triggerEventByName("CANCEL_EVENT");
        }
        else
        {
            state.triggerEventByName("PAIRING_COMPLETE_EVENT");
        }
    }
}
