/*
 * Gives the app its own name for the library's cancelable contract, adding nothing to it.
 */
package ca.evtara.fiberemote.core.operation;

import com.dralanor.scratch.core.event.SCRATCHCancelable;

public interface Cancelable extends SCRATCHCancelable {
}
