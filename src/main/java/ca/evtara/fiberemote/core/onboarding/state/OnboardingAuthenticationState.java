package ca.evtara.fiberemote.core.onboarding.state;

import com.dralanor.puppeteer.Action;
import com.dralanor.puppeteer.Event;
import com.dralanor.puppeteer.Puppeteer;
import com.dralanor.puppeteer.State;

/**
 * This state represents the state where the user is asked to authenticate.
 */
public class OnboardingAuthenticationState extends State
{
    public OnboardingAuthenticationState(Puppeteer puppeteer)
    {
        // Each name given to createEvent here must match the name used by the matching setter's
        // findEventByName call. Otherwise that setter will not find the event configured here.
        super(puppeteer, "ONBOARDING_AUTHENTICATION_STATE");

        configureEvent(createEvent("AUTOMATIC_EVENT"));
        configureEvent(createEvent("PAIRING_EVENT"));
        configureEvent(createEvent("LOGIN_EVENT"));
        configureEvent(createEvent("GUEST_EVENT"));
    }

    /**
     * Sets the action of the automatic authentication event.
     */
    public void setAutomaticEventAction(Action action)
    {
        // This only works because the constructor already configured the event. Actions can be
        // replaced by calling the setter again.
        Event automaticEvent = findEventByName("AUTOMATIC_EVENT");
        automaticEvent.setAction(action);
    }

    /**
     * Called when the user chose to continue as a paired account.
     */
    public void setPairingEventAction(Action action)
    {
        Event pairingEvent = findEventByName("PAIRING_EVENT");
        pairingEvent.setAction(action);
    }

    /**
     * Called when the user chose to continue as a logged in account.
     */
    public void setLoginEventAction(Action action)
    {
        Event loginEvent = findEventByName("LOGIN_EVENT");
        loginEvent.setAction(action);
    }

    /**
     * Called when the user chose to continue as a guest account.
     */
    public void setGuestEventAction(Action action)
    {
        Event guestEvent = findEventByName("GUEST_EVENT");
        guestEvent.setAction(action);
    }
}
