/*
 * A serializable key identifying a PPV event by a single event id string.
 */
package ca.evtara.fiberemote.core.ppv;

import java.io.Serializable;

public interface PpvEventKey extends Serializable
{

	String eventId();

}
