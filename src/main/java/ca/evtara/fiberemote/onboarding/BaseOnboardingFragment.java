package ca.evtara.fiberemote.onboarding;

import android.os.Bundle;

import ca.evtara.fiberemote.internal.BaseFragment;

import com.dralanor.puppeteer.State;

/**
 * Base of the onboarding steps. Each step fires its events on the onboarding state that its
 * newInstance put in the arguments under "state".
 */
public abstract class BaseOnboardingFragment extends BaseFragment
{
    protected State state;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        state = (State) getArguments().getSerializable("state");
    }
}
