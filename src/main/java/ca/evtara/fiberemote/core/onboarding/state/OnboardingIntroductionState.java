package ca.evtara.fiberemote.core.onboarding.state;

import com.dralanor.puppeteer.Action;
import com.dralanor.puppeteer.Event;
import com.dralanor.puppeteer.Puppeteer;
import com.dralanor.puppeteer.State;

/**
 * This is the onboarding introduction state.
 * It will show the introduction panels at the beginning of the onboarding.
 */
public class OnboardingIntroductionState extends State
{
    public OnboardingIntroductionState(Puppeteer puppeteer)
    {
        super(puppeteer, "ONBOARDING_INTRODUCTION_STATE");

        // SKIP_EVENT is this state's only event. Its name must match the lookup in
        // setSkipEventAction.
        configureEvent(createEvent("SKIP_EVENT"));
    }

    /**
     * Called when the user chose to skip the introduction.
     */
    public void setSkipEventAction(Action action)
    {
        Event skipEvent = findEventByName("SKIP_EVENT");
        skipEvent.setAction(action);
    }
}
