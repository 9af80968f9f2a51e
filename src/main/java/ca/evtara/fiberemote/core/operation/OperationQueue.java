/*
 * App-level operation queue type joining ExecutionQueue with the library's operation queue
 * contract.
 */
package ca.evtara.fiberemote.core.operation;

import com.dralanor.scratch.core.operation.SCRATCHOperationQueue;

public interface OperationQueue extends ExecutionQueue, SCRATCHOperationQueue {
}
