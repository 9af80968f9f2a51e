package com.dralanor.scratch.core.operation;

/**
 * The queue on which network requests are executed.
 */
public interface SCRATCHNetworkQueue extends SCRATCHExecutionQueue {
}
