/*
 * Holds one public, mutable transition type, OPEN or CLOSED, which is set when the event is
 * constructed.
 */
package ca.evtara.fiberemote.main.event;

public class CardTransitionEvent
{
    public CardTransitionEvent(TransitionType transitionType)
    {
        this.transitionType = transitionType;
    }

    public enum TransitionType
    {
        OPEN,
        CLOSED
    }

    public TransitionType transitionType;
}
