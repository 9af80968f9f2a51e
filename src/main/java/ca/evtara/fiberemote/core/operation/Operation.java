package ca.evtara.fiberemote.core.operation;

import com.dralanor.scratch.core.event.SCRATCHCancelable;
import com.dralanor.scratch.core.event.SCRATCHObservable;
import com.dralanor.scratch.core.operation.SCRATCHDispatchQueue;
import com.dralanor.scratch.core.operation.SCRATCHQueueTask;
import com.dralanor.scratch.core.operation.errorhandling.SCRATCHErrorHandlingStrategy;

/**
 * An operation that can be started, cancelled through SCRATCHCancelable, and observed until it
 * finishes with a result of type T.
 */
public interface Operation<T> extends SCRATCHCancelable {

    /**
     * This event will be notified once a response or an error is received
     * for the operation.
     */
    SCRATCHObservable<T> didFinishEvent();

    /**
     * Start the operation
     */
    void start();

    /**
     * Remove the callback and cancel the operation.
     */
    void removeCallbackAndCancel();

    /**
     * Remove the callback.
     */
    void removeCallback();

    /**
     * @param dispatchQueue the {@link SCRATCHDispatchQueue} where the {@link OperationResult} will be sent.
     */
    void setDispatchQueue(SCRATCHDispatchQueue dispatchQueue);

    /**
     * Overrides the default dispatchAllErrors strategy.
     * @param errorHandlingStrategy the error handling strategy to use.
     */
    void setErrorHandlingStrategy(SCRATCHErrorHandlingStrategy errorHandlingStrategy);

    /**
     * Set the priority of this queue task.
     *
     * @param priority the priority to set.
     */
    void setPriority(SCRATCHQueueTask.Priority priority);
}
