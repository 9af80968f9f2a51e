/*
 * Declares a single fetch that yields the subscriber identifier.
 */
package ca.evtara.fiberemote.core.fonse.ws.connector;

import com.dralanor.scratch.core.operation.SCRATCHOperation;

public interface FonseNSIConnector {

	SCRATCHOperation<NSIId> createGetSubIdOperation();

}
