/*
 * Runs one public test method by reflection and waits until the test signals completion,
 * collecting error messages along the way. runTest takes the single semaphore permit, invokes the
 * method, then waits for testCompleted to release it. Tests that finish asynchronously must call
 * testCompleted, or the wait ends in a timeout. The static currentTestContext is set for the
 * duration of runTest and cleared in its finally block.
 */
package ca.evtara.fiberemote.integrationtest;

import ca.evtara.fiberemote.core.fonse.EnvironmentFactory;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;

public abstract class BaseIntegrationTestCase implements IntegrationTestCase
{
    /**
     * Static, so one context is shared by all instances; two overlapping runTest calls would
     * overwrite each other's context.
     */
    private static IntegrationTestContext currentTestContext;

    protected final ServiceFactory serviceFactory;
    protected final IntegrationTestsUserInput userInput;
    private List<String> errorMessages;
    private final Semaphore semaphore;

    public BaseIntegrationTestCase(ServiceFactory serviceFactory, IntegrationTestsUserInput userInput)
    {
        this.serviceFactory = serviceFactory;
        this.userInput = userInput;
        this.errorMessages = new ArrayList<String>();
        // One permit: runTest takes it before invoking the test, so the later acquire succeeds
        // only once testCompleted() has released it again.
        this.semaphore = new Semaphore(1);
    }

    @Override
    public List<String> runTest(String testName)
    {
        // A fresh list per run keeps messages from an earlier run out of the returned result.
        errorMessages = new ArrayList<String>();
        // Built from EnvironmentFactory.currentServiceFactory, not from this instance's
        // serviceFactory field.
        currentTestContext = new IntegrationTestContext(EnvironmentFactory.currentServiceFactory, this);
        try
        {
            semaphore.acquire();

            // getMethod finds only public methods with no parameters; any other name ends in a
            // logged NoSuchMethodException.
            Method method = getClass().getMethod(testName);
            method.invoke(this);

            // Wait for the permit to be released again; on timeout, keep waiting only if keep-alive was requested
            boolean completed = false;
            while (!completed)
            {
                // With the default 10 seconds, a test that never calls testCompleted logs "Test
                // Timeout" after 10 s. Each keep-alive request grants one more 10 s wait, because
                // shouldKeepAlive clears the flag when it reads it.
                if (semaphore.tryAcquire(1, getTimeoutInSeconds(), TimeUnit.SECONDS))
                {
                    completed = true;
                }
                else if (!currentTestContext.shouldKeepAlive())
                {
                    completed = true;
                    logErrorMessage("Test Timeout");
                }
            }
        }
        catch (InterruptedException e)
        {
            logException(e);
        }
        catch (InvocationTargetException e)
        {
            // The test's own exception arrives wrapped; for example, a skip is logged as
            // "IntegrationTestSkippedException: Test skipped".
            logException(e.getCause());
            e.getCause().printStackTrace(System.err);
        }
        catch (NoSuchMethodException e)
        {
            logException(e);
        }
        catch (IllegalAccessException e)
        {
            logException(e);
        }
        finally
        {
            // Cleared even when the test fails, so no context outlives the run.
            currentTestContext = null;
        }
        return errorMessages;
    }

    private void logException(Throwable t)
    {
        logErrorMessage(t.getClass().getSimpleName() + ": " + t.getMessage());
    }

    /**
     * Subclasses override this to allow a longer wait per round.
     */
    protected long getTimeoutInSeconds()
    {
        return 10;
    }

    protected void testCompleted()
    {
        // If called within the test method itself, the permit is already free and the wait in
        // runTest returns at once.
        semaphore.release();
    }

    public void logErrorMessage(String errorMessage)
    {
        errorMessages.add(errorMessage);
    }
}
