package com.dralanor.scratch.core.operation;

/**
 * An error reported by an operation: a code, a message and the domain the code belongs to.
 */
public interface SCRATCHOperationError {

    String getDomain();

    int getCode();

    String getMessage();
}
