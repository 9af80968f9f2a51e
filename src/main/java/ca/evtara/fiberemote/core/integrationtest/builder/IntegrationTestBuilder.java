/*
 * Abstract base for integration-test fixture builders. The constructor registers each instance in
 * the current test context under its concrete class and name, so static finders in subclasses can
 * fetch it later. build() runs the subclass's doBuild once and caches the result, and
 * getBuildedObject refuses to answer before that. The static helpers block the calling thread on a
 * semaphore until an observable emits or an operation finishes. Timeouts and interruptions become
 * RuntimeExceptions, and cancelled or failed operations become skipped-test exceptions.
 */
package ca.evtara.fiberemote.core.integrationtest.builder;

import ca.evtara.fiberemote.core.integrationtest.BaseIntegrationTestCase;
import ca.evtara.fiberemote.core.integrationtest.IntegrationTestContext;
import ca.evtara.fiberemote.core.integrationtest.IntegrationTestSkippedException;

import com.dralanor.scratch.core.Validate;
import com.dralanor.scratch.core.event.SCRATCHObservable;
import com.dralanor.scratch.core.operation.SCRATCHCapture;
import com.dralanor.scratch.core.operation.SCRATCHOperation;
import com.dralanor.scratch.core.operation.SCRATCHOperationResult;
import com.dralanor.scratch.core.operation.SCRATCHSynchronousQueue;

import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public abstract class IntegrationTestBuilder<T>
{
    /**
     * Set before doBuild runs, so a doBuild that throws still leaves the builder marked as built,
     * and a later buildIfNeeded will not retry it.
     */
    private boolean buildMethodCalled;
    private T buildedObject;
    private final String name;
    public static final String UNNAMED = "UNNAMED";
    
    public IntegrationTestBuilder(String name)
    {
        this.name = name;
        // Registration uses the concrete subclass and this name as the key, so a lookup with the
        // same pair returns this instance. It runs before any subclass field initializers have
        // executed.
        getContext().registerBuilder(this.getClass(), name, this);
    }
    
    public final IntegrationTestBuilder build()
    {
        // A second call fails through Validate with the builder's name and class in the message,
        // so a fixture cannot be rebuilt and replaced during a test.
        Validate.isTrue(!buildMethodCalled, "Build was called more than 1 time on: " + name + " (" + this.getClass() + ")");
        buildMethodCalled = true;
        buildedObject = doBuild();
        return this;
    }
    
    /**
     * Idempotent variant of build, for callers that only need the fixture to exist.
     */
    protected IntegrationTestBuilder buildIfNeeded()
    {
        if (!buildMethodCalled)
        {
            this.build();
        }
        return this;
    }
    
    public String getName()
    {
        return name;
    }

    protected void validateIsBuilded()
    {
        Validate.isTrue(buildMethodCalled, "'Build' method has not been called");
    }

    public T getBuildedObject()
    {
        validateIsBuilded();
        return buildedObject;
    }
    

    /**
     * Called only by build, at most once per instance. Its return value becomes the cached built
     * object.
     */
    protected abstract T doBuild();
    
    /**
     * Hook that subclasses may override. The default does nothing.
     */
    public void performWhenClause()
    {
        // optional
    }

    public static IntegrationTestContext getContext()
    {
        return BaseIntegrationTestCase.getCurrentIntegrationTestContext();
    }
    
    protected void logError(String errorMessage)
    {
        getContext().getCurrentTest().logErrorMessage(errorMessage);
    }

    public static<T> T waitFor(SCRATCHObservable<T> observable, int timeoutInMillis)
    {
        // The semaphore starts with zero permits, so tryAcquire blocks until the callback releases
        // one. If the callback runs during subscribeOnce itself, the permit is already there and
        // the wait returns at once.
        final Semaphore semaphore = new Semaphore(0);
        final SCRATCHCapture<SCRATCHCapture<T>> capturedValue = new SCRATCHCapture<SCRATCHCapture<T>>();
        observable.subscribeOnce(new SCRATCHObservable.Callback<T>()
        {
            @Override
            public void onEvent(SCRATCHObservable.Token subscriptionToken, T eventData)
            {
                capturedValue.set(new SCRATCHCapture<T>(eventData));
                semaphore.release();
                
            }
        }, SCRATCHSynchronousQueue.getInstance());

        long timeoutMillis = timeoutInMillis;
        try
        {
            // Waits at most timeoutInMillis. For example, 10000 gives up after ten seconds with a
            // RuntimeException wrapping a TimeoutException.
            if (!semaphore.tryAcquire(timeoutMillis, TimeUnit.MILLISECONDS))
            {
                throw new RuntimeException(new TimeoutException("Timeout waiting for first"));
            }
        }
        catch (InterruptedException e)
        {
            throw new RuntimeException(e);
        }
        return capturedValue.get().get();
    }

    public static<T> SCRATCHOperationResult<T> startOperationAndWaitForSuccess(SCRATCHOperation<T> operation, int timeoutInMillis)
    {
        final Semaphore semaphore = new Semaphore(0);
        final SCRATCHCapture<SCRATCHOperationResult<T>> capturedValue = new SCRATCHCapture<SCRATCHOperationResult<T>>();
        // The subscription is made before start(), so a finish event raised while start() runs is
        // still captured.
        operation.didFinishEvent().subscribe(new SCRATCHObservable.Callback<SCRATCHOperationResult<T>>()
        {
            @Override
            public void onEvent(SCRATCHObservable.Token subscriptionToken, SCRATCHOperationResult<T> eventData)
            {
                capturedValue.set(eventData);
                semaphore.release();
            }
        }, SCRATCHSynchronousQueue.getInstance());

        operation.start();

        long timeoutMillis = timeoutInMillis;
        try
        {
            if (!semaphore.tryAcquire(timeoutMillis, TimeUnit.MILLISECONDS))
            {
                throw new RuntimeException(new TimeoutException("Timeout waiting for first"));
            }
        }
        catch (InterruptedException e)
        {
            throw new RuntimeException(e);
        }

        SCRATCHOperationResult<T> result = capturedValue.get();
        // A cancelled or failed operation skips the test rather than failing it. Errors are
        // appended to the message.
        if (result.isCancelled())
        {
            throw new IntegrationTestSkippedException("Operation has been cancelled: " + operation.getClass());
        }
        if (result.hasErrors())
        {
            throw new IntegrationTestSkippedException("Operation failed: " + operation.getClass() + "\n" + result.getErrors());
        }

        return result;
    }
}
