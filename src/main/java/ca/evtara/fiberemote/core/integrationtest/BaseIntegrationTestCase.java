/*
 * Runs one named test method by reflection and collects failures as messages rather than letting
 * them escape. runTest publishes a static context, calls setup, takes the semaphore's only permit
 * and invokes the method. It then waits until testCompleted releases the permit; each timeout
 * period ends the wait unless keepAlive was called during that period. Validation helpers append
 * to the message list that runTest returns, and tearDown runs and the context is cleared on every
 * path.
 */
package ca.evtara.fiberemote.core.integrationtest;

import ca.evtara.fiberemote.core.fonse.ApplicationServiceFactory;
import ca.evtara.fiberemote.core.integrationtest.builder.IntegrationTestBuilder;
import ca.evtara.fiberemote.core.integrationtest.builder.IntegrationTestValidator;
import ca.evtara.fiberemote.core.operation.Operation;
import ca.evtara.fiberemote.core.operation.OperationResult;

import com.dralanor.scratch.core.Validate;
import com.dralanor.scratch.core.event.SCRATCHObservable;
import com.dralanor.scratch.core.operation.SCRATCHCapture;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;

public abstract class BaseIntegrationTestCase implements IntegrationTestCase
{

    private static IntegrationTestContext currentTestContext;
    /**
     * Replaced at the start of each run, so messages from a previous run are not returned again.
     */
    private List<String> errorMessages = new ArrayList<String>();
    private final Semaphore semaphore = new Semaphore(1);

    @Override
    public List<String> runTest(String testName, ApplicationServiceFactory applicationServiceFactory, IntegrationTestsUserInput userInput)
    {
        errorMessages = new ArrayList<String>();

        // Stored in a static field so that IntegrationTestAssert and builders can reach it through
        // getCurrentIntegrationTestContext; every instance shares this one field.
        currentTestContext = new IntegrationTestContext(applicationServiceFactory, userInput, this);
        try
        {
            setup();
            // Takes the single permit so that the later tryAcquire blocks until the test calls
            // testCompleted. A test that calls testCompleted synchronously lets the loop finish at
            // once.
            semaphore.acquire();

            Method method = getClass().getMethod(testName);
            method.invoke(this);

            boolean completed = false;
            while (!completed)
            {
                // Example with the default 10 seconds: a test that calls keepAlive within each
                // 10-second window keeps waiting, and the first window without a call ends the
                // wait and logs "Test Timeout".
                if (semaphore.tryAcquire(1, getTimeoutInSeconds(), TimeUnit.SECONDS))
                {
                    completed = true;
                }
                else // Timeout
                {
                    if (!currentTestContext.shouldKeepAlive())
                    {
                        completed = true;
                        logErrorMessage("Test Timeout");
                    }
                }
            }

        }
        catch (InterruptedException | IllegalAccessException | NoSuchMethodException e)
        {
            // Interruption, inaccessible methods and unknown test names each become one error
            // message of the form "SimpleName: message".
            logException(e);
        }
        catch (InvocationTargetException e)
        {
            // Unwraps the exception thrown by the test method itself, such as the AssertionError
            // from then, so the message names the real failure instead of the reflection wrapper.
            logException(e.getCause());
            e.getCause().printStackTrace(System.err);
        }
        finally
        {
            tearDown();
            currentTestContext = null;
        }

        return errorMessages;
    }

    protected void setup()
    {

    }

    protected void tearDown()
    {

    }

    private void logException(Throwable t)
    {
        logErrorMessage(t.getClass().getSimpleName() + ": " + t.getMessage());
    }

    /**
     * Length of each wait period in runTest; subclasses override it to allow slower tests.
     */
    protected long getTimeoutInSeconds()
    {
        return 10;
    }

    /**
     * Test methods must call this when their asynchronous work ends; otherwise runTest waits until
     * a timeout period passes without a keepAlive call.
     */
    protected void testCompleted()
    {
        semaphore.release();
    }

    public void logErrorMessage(String errorMessage)
    {
        errorMessages.add(errorMessage);
    }

    /**
     * Logs and returns false rather than throwing, so the test method keeps running and can report
     * several failures.
     */
    protected boolean validateEquals(int expected, int actual, String message)
    {
        boolean result = true;
        if (expected != actual)
        {
            String errorMessage = String.format("%s. Expected: %d - Actual: %d", message, expected, actual);
            logErrorMessage(errorMessage);
            result = false;
        }
        return result;
    }

    protected boolean validateEquals(Object expected, Object actual, String message)
    {
        boolean result = true;
        // expected must be non-null, because equals is called on it.
        if (!expected.equals(actual))
        {
            String errorMessage = String.format("%s. Expected: %s - Actual: %s", message, expected, actual);
            logErrorMessage(errorMessage);
            result = false;
        }
        return result;
    }

    protected boolean validateTrue(boolean value, String message)
    {
        boolean result;
        if (value)
        {
            result = true;
        }
        else
        {
            logErrorMessage(message);
            result = false;
        }
        return result;
    }

    protected void validateListAreEquals(List<Object> expected, List<Object> current, String message)
    {
        String messagePrefix = null;
        // The size is checked first so the message tells a length mismatch apart from a content
        // mismatch.
        if (expected.size() != current.size())
        {
            messagePrefix = "List size differs.";
        }
        else if (!expected.equals(current))
        {
            messagePrefix = "List content differs.";
        }

        if (messagePrefix != null)
        {
            logErrorMessage(message + "\n  " + messagePrefix + "\n" +
                    "    Expected = " + expected.toString() + "\n" +
                    "    Current = " + current.toString());
        }
    }

    protected void given(IntegrationTestBuilder<?> builder)
    {
        builder.build();
    }

    protected void when(IntegrationTestBuilder<?> builder)
    {
        builder.performWhenClause();
    }

    /**
     * Unlike the validate helpers, this throws, which ends the test method; runTest catches it
     * through InvocationTargetException and logs it.
     */
    protected void then(IntegrationTestValidator validator)
    {
        if (!validator.validate())
        {
            throw new AssertionError("Validator did not executed with success: " + validator);
        }
    }

    /**
     * Only valid while runTest is running; outside a run the field is null and Validate.notNull
     * fails.
     */
    public static IntegrationTestContext getCurrentIntegrationTestContext()
    {
        Validate.notNull(currentTestContext);
        return currentTestContext;
    }

    /**
     * Blocks the caller until the operation's finish event. The semaphore starts with zero
     * permits, so acquire waits for the release in the callback, and it waits without any time
     * limit.
     */
    protected <T extends OperationResult> T startOperationAndWaitForResult(final Operation<T> operation)
    {
        final Semaphore semaphore = new Semaphore(0);
        final SCRATCHCapture<T> capturedResult = new SCRATCHCapture<T>();
        // Subscribed before start so that an operation finishing immediately still releases the
        // semaphore.
        operation.didFinishEvent().subscribe(new SCRATCHObservable.Callback<T>()
        {
            @Override
            public void onEvent(SCRATCHObservable.Token subscriptionToken, T eventData)
            {
                capturedResult.set(eventData);
                semaphore.release();
            }
        });

        operation.start();

        try
        {
            semaphore.acquire();
        }
        catch (InterruptedException e)
        {
            throw new RuntimeException("Timeout waiting for operation completion: " + operation.getClass());
        }

        return capturedResult.get();
    }

}
