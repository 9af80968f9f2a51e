/*
 * App-level dispatch queue type joining ExecutionQueue with the library's dispatch queue contract.
 */
package ca.evtara.fiberemote.core.operation;

import com.dralanor.scratch.core.operation.SCRATCHDispatchQueue;

public interface DispatchQueue extends ExecutionQueue, SCRATCHDispatchQueue {
}
