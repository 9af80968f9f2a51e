/*
 * The timer is created in start, scheduled for delayMs, and kept in a subscription manager so
 * cancel can stop it. Both the timer callback and cancel go through dispatchResult, where an
 * atomic compare-and-set lets only the first outcome, success or cancelled, reach didFinishEvent.
 * Every call then cleans up the event and cancels the timer. Error strategies and dispatch queues
 * cannot be configured.
 */
package ca.evtara.fiberemote.core.timer;

import com.dralanor.scratch.core.Validate;
import com.dralanor.scratch.core.event.SCRATCHObservable;
import com.dralanor.scratch.core.event.SCRATCHObservableImpl;
import com.dralanor.scratch.core.event.SCRATCHSubscriptionManager;
import com.dralanor.scratch.core.operation.SCRATCHDispatchQueue;
import com.dralanor.scratch.core.operation.SCRATCHNoContent;
import com.dralanor.scratch.core.operation.SCRATCHOperation;
import com.dralanor.scratch.core.operation.SCRATCHOperationResult;
import com.dralanor.scratch.core.operation.SCRATCHOperationResultNoContent;
import com.dralanor.scratch.core.operation.errorhandling.SCRATCHErrorHandlingStrategy;
import com.dralanor.scratch.core.timer.SCRATCHTimer;
import com.dralanor.scratch.core.timer.SCRATCHTimerCallback;

import java.util.concurrent.atomic.AtomicReference;

/**
 * SCRATCHOperation that finishes successfully once a timer elapses.
 */
public class TimerOperation implements SCRATCHOperation<SCRATCHNoContent>
{
    private SCRATCHObservableImpl<SCRATCHOperationResult<SCRATCHNoContent>> didFinishEvent =
            new SCRATCHObservableImpl<SCRATCHOperationResult<SCRATCHNoContent>>(true);

    private SCRATCHSubscriptionManager subscriptionManager = new SCRATCHSubscriptionManager();
    /**
     * Null until the first result is dispatched. Afterwards it holds that result and blocks any
     * other.
     */
    private AtomicReference<SCRATCHOperationResult<SCRATCHNoContent>> dispatchedResult =
            new AtomicReference<SCRATCHOperationResult<SCRATCHNoContent>>();

    private final SCRATCHTimer.Factory factory;
    private final long delayMs;

    public TimerOperation(SCRATCHTimer.Factory factory, long delayMs)
    {
        // Only the factory is checked; delayMs is passed to the timer as given.
        Validate.notNull(factory);
        this.factory = factory;
        this.delayMs = delayMs;
    }

    @Override
    public void start()
    {
        SCRATCHTimer timer = factory.createNew();
        timer.schedule(new SCRATCHTimerCallback()
        {
            @Override
            public void onTimeCompletion()
            {
                dispatchResult(SCRATCHOperationResultNoContent.success());
            }
        }, delayMs);

        // Registering the timer lets cancel and cleanup stop it before it fires.
        subscriptionManager.add(timer);
    }

    @Override
    public void cancel()
    {
        // Stops a pending timer before the cancelled result is reported.
        subscriptionManager.cancel();
        dispatchResult(SCRATCHOperationResultNoContent.cancelled());
    }

    private void dispatchResult(SCRATCHOperationResult<SCRATCHNoContent> resultToDispatch)
    {
        // For example, when the timer fires, success is stored and published. A later cancel()
        // then fails the compare-and-set, so no cancelled event is sent, but cleanup still runs.
        if (dispatchedResult.compareAndSet(null, resultToDispatch))
        {
            didFinishEvent.notifyEvent(resultToDispatch);
        }
        cleanupEventsAndCancel();
    }

    @Override
    public void cleanupEventsAndCancel()
    {
        didFinishEvent().cleanup();
        subscriptionManager.cancel();
    }

    @Override
    public SCRATCHObservable<SCRATCHOperationResult<SCRATCHNoContent>> didFinishEvent()
    {
        return didFinishEvent;
    }

    /**
     * Not supported; always throws.
     */
    @Override
    public void setErrorHandlingStrategy(SCRATCHErrorHandlingStrategy errorHandlingStrategy)
    {
        throw new UnsupportedOperationException("Error handling strategy not supported by timer operation");
    }

    @Override
    public void setDispatchQueue(SCRATCHDispatchQueue dispatchQueue)
    {
        // Subscribers choose their queue when subscribing to didFinishEvent instead.
        throw new UnsupportedOperationException("Unsupported: Please specify dispatch queue ti use when " +
                "registering to 'didFinish().subscribe()'");
    }
}
