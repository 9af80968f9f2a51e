/*
 * App-level network queue type joining ExecutionQueue with the library's network queue contract.
 */
package ca.evtara.fiberemote.core.operation;

import com.dralanor.scratch.core.operation.SCRATCHNetworkQueue;

public interface NetworkQueue extends ExecutionQueue, SCRATCHNetworkQueue {
}
