package com.dralanor.scratch.core.operation;

/**
 * Runs the tasks it is given, now or later, on a thread of its choice.
 */
public interface SCRATCHExecutionQueue {

    void add(SCRATCHQueueTask queueTask);
}
