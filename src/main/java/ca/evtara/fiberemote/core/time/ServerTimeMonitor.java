/*
 * Contract for a serializable component that monitors server time while attached.
 */
package ca.evtara.fiberemote.core.time;

import ca.evtara.fiberemote.core.attachable.Attachable;

import java.io.Serializable;

public interface ServerTimeMonitor extends Attachable, Serializable
{    
}
