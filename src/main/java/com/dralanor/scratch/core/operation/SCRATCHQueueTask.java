package com.dralanor.scratch.core.operation;

/**
 * A unit of work handed to a queue. The priority lets a queue run background work apart from
 * normal work.
 */
public interface SCRATCHQueueTask {

    enum Priority {
        NORMAL,
        BACKGROUND
    }

    void run();

    Priority getPriority();
}
