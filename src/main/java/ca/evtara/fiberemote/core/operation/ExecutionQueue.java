/*
 * App-level base queue type that only extends the library's execution queue contract.
 */
package ca.evtara.fiberemote.core.operation;

import com.dralanor.scratch.core.operation.SCRATCHExecutionQueue;

public interface ExecutionQueue extends SCRATCHExecutionQueue {
}
