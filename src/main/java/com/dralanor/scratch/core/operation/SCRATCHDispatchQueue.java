package com.dralanor.scratch.core.operation;

/**
 * The queue on which results and events are delivered to their listeners.
 */
public interface SCRATCHDispatchQueue extends SCRATCHExecutionQueue {
}
