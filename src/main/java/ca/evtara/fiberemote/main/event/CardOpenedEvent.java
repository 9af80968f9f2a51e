/*
 * Has no fields or methods; receiving an instance is the whole message.
 */
package ca.evtara.fiberemote.main.event;

public class CardOpenedEvent
{
}
