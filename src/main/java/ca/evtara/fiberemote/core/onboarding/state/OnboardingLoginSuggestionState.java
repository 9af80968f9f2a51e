package ca.evtara.fiberemote.core.onboarding.state;

import com.dralanor.puppeteer.Action;
import com.dralanor.puppeteer.Event;
import com.dralanor.puppeteer.Puppeteer;
import com.dralanor.puppeteer.State;

/**
 * This state represents the state where we ask the user if he would like to be guest or login.
 */
public class OnboardingLoginSuggestionState extends State
{
    public OnboardingLoginSuggestionState(Puppeteer puppeteer)
    {
        // Following the setter docs, SKIP_EVENT here means continuing as a guest, not skipping the
        // introduction.
        super(puppeteer, "ONBOARDING_LOGIN_SUGGESTION_STATE");

        configureEvent(createEvent("SKIP_EVENT"));
        configureEvent(createEvent("LOGIN_EVENT"));
    }

    /**
     * Called when the user want to login as a guest
     */
    public void setSkipEventAction(Action action)
    {
        Event skipEvent = findEventByName("SKIP_EVENT");
        skipEvent.setAction(action);
    }

    /**
     * Called when the user chose to login.
     */
    public void setLoginEventAction(Action action)
    {
        // Relies on the constructor having created LOGIN_EVENT. The string must stay identical in
        // both places.
        Event loginEvent = findEventByName("LOGIN_EVENT");
        loginEvent.setAction(action);
    }
}
