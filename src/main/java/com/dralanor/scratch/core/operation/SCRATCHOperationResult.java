/*
 * Describes an operation's outcome: it is set up as errors, a single error or cancelled, and
 * queried for state, errors and success value.
 */
package com.dralanor.scratch.core.operation;

import java.util.List;

public interface SCRATCHOperationResult<T> {
    void initializeWithErrors(List<SCRATCHOperationError> errors);

    void initializeWithSingleError(SCRATCHOperationError error);

    void initializeAsCancelled();

    T getSuccessValue();

    boolean isExecuted();

    boolean isCancelled();

    boolean hasErrors();

    List<SCRATCHOperationError> getErrors();

    boolean isSuccess();
}
