package com.dralanor.scratch.core.operation.errorhandling;

/**
 * Work that an error handling strategy can run again after a failure.
 */
public interface SCRATCHRestartable {

    void restart();
}
