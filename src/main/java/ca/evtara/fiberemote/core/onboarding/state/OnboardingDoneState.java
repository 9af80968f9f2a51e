package ca.evtara.fiberemote.core.onboarding.state;

import com.dralanor.puppeteer.Puppeteer;
import com.dralanor.puppeteer.State;

/**
 * This state represents the state where the onboarding process is completed.
 */
public class OnboardingDoneState extends State
{
    public OnboardingDoneState(Puppeteer puppeteer)
    {
        // Unlike the other onboarding states, this one configures no events.
        super(puppeteer, "ONBOARDING_DONE_STATE");
    }
}
