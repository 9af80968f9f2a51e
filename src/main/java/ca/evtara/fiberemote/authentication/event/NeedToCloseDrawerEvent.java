/*
 * Carries no data; an instance posted on the bus is the whole message.
 */
package ca.evtara.fiberemote.authentication.event;

public class NeedToCloseDrawerEvent
{

}
