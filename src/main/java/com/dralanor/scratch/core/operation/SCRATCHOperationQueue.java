package com.dralanor.scratch.core.operation;

/**
 * The queue on which operations do their work.
 */
public interface SCRATCHOperationQueue extends SCRATCHExecutionQueue {
}
