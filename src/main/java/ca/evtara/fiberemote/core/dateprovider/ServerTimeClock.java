/*
 * Clock contract that adds Java serialization to SCRATCHClock ticking.
 */
package ca.evtara.fiberemote.core.dateprovider;

import com.dralanor.scratch.core.clock.SCRATCHClock;

import java.io.Serializable;

public interface ServerTimeClock extends SCRATCHClock, Serializable {

}
