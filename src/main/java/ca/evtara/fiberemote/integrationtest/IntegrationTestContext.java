/*
 * Holds per-run state for the current test. shouldKeepAlive reports whether keep-alive was
 * requested since the last check and resets the flag, so each request extends the wait in runTest
 * by one timeout round only.
 */
package ca.evtara.fiberemote.integrationtest;

import ca.evtara.fiberemote.core.fonse.ApplicationServiceFactory;

import java.util.HashMap;
import java.util.Map;

public class IntegrationTestContext
{
    private Map<Object, Object> buildedObjects;
    private BaseIntegrationTestCase currentTest;
    private ApplicationServiceFactory serviceFactory;
    private boolean keepAliveCalled;

    public IntegrationTestContext(ApplicationServiceFactory serviceFactory, BaseIntegrationTestCase baseIntegrationTestCase)
    {
        this.buildedObjects = new HashMap<Object, Object>();
        this.currentTest = baseIntegrationTestCase;
        this.serviceFactory = serviceFactory;
    }

    public boolean shouldKeepAlive()
    {
        // Read and reset in one step, so a second call without a new request returns false.
        boolean shouldKeepAlive = keepAliveCalled;
        keepAliveCalled = false;
        return shouldKeepAlive;
    }

}
