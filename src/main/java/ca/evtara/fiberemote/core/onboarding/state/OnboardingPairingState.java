package ca.evtara.fiberemote.core.onboarding.state;

import com.dralanor.puppeteer.Action;
import com.dralanor.puppeteer.Event;
import com.dralanor.puppeteer.Puppeteer;
import com.dralanor.puppeteer.State;

/**
 * This state represents the state where we show the pairing flow to the user.
 */
public class OnboardingPairingState extends State
{
    public OnboardingPairingState(Puppeteer puppeteer)
    {
        // CANCEL_EVENT belongs to this state alone, even though the login state configures an
        // event with the same name.
        super(puppeteer, "ONBOARDING_PAIRING_STATE");

        configureEvent(createEvent("PAIRING_COMPLETE_EVENT"));
        configureEvent(createEvent("CANCEL_EVENT"));
    }

    /**
     * Called when the user paired successfully.
     */
    public void setPairingCompleteEventAction(Action action)
    {
        // Relies on the constructor having created PAIRING_COMPLETE_EVENT. The string must stay
        // identical in both places.
        Event pairingCompleteEvent = findEventByName("PAIRING_COMPLETE_EVENT");
        pairingCompleteEvent.setAction(action);
    }

    /**
     * Called when the user choose not to pair this time.
     */
    public void setCancelEventAction(Action action)
    {
        Event cancelEvent = findEventByName("CANCEL_EVENT");
        cancelEvent.setAction(action);
    }
}
