package ca.evtara.fiberemote.core.onboarding.state;

import com.dralanor.puppeteer.Action;
import com.dralanor.puppeteer.Event;
import com.dralanor.puppeteer.Puppeteer;
import com.dralanor.puppeteer.State;

/**
 * This state represents the state where the user is asked to login.
 */
public class OnboardingLoginState extends State
{
    public OnboardingLoginState(Puppeteer puppeteer)
    {
        // Each state configures its own events, so CANCEL_EVENT here is separate from the pairing
        // state's event of the same name.
        super(puppeteer, "ONBOARDING_LOGIN_STATE");

        configureEvent(createEvent("LOGIN_COMPLETE_EVENT"));
        configureEvent(createEvent("CANCEL_EVENT"));
    }

    /**
     * Called when the user logged in successfully.
     */
    public void setLoginCompleteEventAction(Action action)
    {
        // Relies on the constructor having created LOGIN_COMPLETE_EVENT. The string must stay
        // identical in both places.
        Event loginCompleteEvent = findEventByName("LOGIN_COMPLETE_EVENT");
        loginCompleteEvent.setAction(action);
    }

    /**
     * Called when the user choose not to login this time.
     */
    public void setCancelEventAction(Action action)
    {
        Event cancelEvent = findEventByName("CANCEL_EVENT");
        cancelEvent.setAction(action);
    }
}
