package com.dralanor.scratch.core.operation;

import com.dralanor.scratch.core.event.SCRATCHCancelable;
import com.dralanor.scratch.core.event.SCRATCHObservable;
import com.dralanor.scratch.core.operation.errorhandling.SCRATCHErrorHandlingStrategy;

/**
 * Work that is started once and finishes with a result: a success value, errors, or
 * cancellation. The result is published by didFinishEvent.
 */
public interface SCRATCHOperation<T> extends SCRATCHCancelable {

    void start();

    /**
     * Removes every subscriber of didFinishEvent, then cancels, so that no result is delivered.
     */
    void cleanupEventsAndCancel();

    SCRATCHObservable<SCRATCHOperationResult<T>> didFinishEvent();

    void setErrorHandlingStrategy(SCRATCHErrorHandlingStrategy errorHandlingStrategy);

    /**
     * @param dispatchQueue the queue on which the result is delivered
     */
    void setDispatchQueue(SCRATCHDispatchQueue dispatchQueue);
}
