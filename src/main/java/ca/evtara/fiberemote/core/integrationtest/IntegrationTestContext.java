/*
 * Holds the per-run state that a test and its builders share: the service factory, the user input,
 * the test itself, a registry of built objects keyed by class and name, and a keep-alive flag.
 * Builders store objects with registerBuilder and later fetch them with findBuilder using the same
 * class and name. Registering the same pair again replaces the earlier object. runTest polls
 * shouldKeepAlive after each timeout to decide whether to keep waiting.
 */
package ca.evtara.fiberemote.core.integrationtest;

import ca.evtara.fiberemote.core.fonse.ApplicationServiceFactory;

import com.dralanor.scratch.core.Validate;

import java.text.MessageFormat;
import java.util.HashMap;
import java.util.Map;

public class IntegrationTestContext
{

    private boolean keepAliveCalled;
    private final Map<BuildedObjectKey, Object> registeredBuilders = new HashMap<BuildedObjectKey, Object>();
    private final ApplicationServiceFactory serviceFactory;
    private IntegrationTestsUserInput userInput;
    private final BaseIntegrationTestCase currentTest;

    public IntegrationTestContext(ApplicationServiceFactory serviceFactory, IntegrationTestsUserInput userInput, BaseIntegrationTestCase baseIntegrationTestCase)
    {
        this.serviceFactory = serviceFactory;
        this.userInput = userInput;
        this.currentTest = baseIntegrationTestCase;
    }

    public ApplicationServiceFactory getServiceFactory()
    {
        return serviceFactory;
    }

    public IntegrationTestsUserInput getUserInput()
    {
        return userInput;
    }

    public <T> T registerBuilder(Class<T> buildedObjectClass, String name, Object buildedObject)
    {
        BuildedObjectKey key = new BuildedObjectKey(buildedObjectClass, name);
        registeredBuilders.put(key, buildedObject);
        // Unchecked cast: the object is not checked against the class, so a mismatched type only
        // fails later, where the caller uses it.
        return (T) buildedObject;
    }

    public <T> T findBuilder(Class<T> builderClass, String name)
    {
        BuildedObjectKey key = new BuildedObjectKey(builderClass, name);
        T object = (T) registeredBuilders.get(key);
        // A missing class and name pair fails through Validate, with a message naming both.
        Validate.notNull(object, MessageFormat.format("Cannot find builded object[{0}]: {1}", name, builderClass));
        return object;
    }

    public BaseIntegrationTestCase getCurrentTest()
    {
        return currentTest;
    }

    public boolean shouldKeepAlive()
    {
        // Reading clears the flag, so each timeout period needs its own keepAlive call to extend
        // the wait.
        boolean shouldKeepAlive = keepAliveCalled;
        keepAliveCalled = false;
        return shouldKeepAlive;
    }

    public void keepAlive()
    {
        keepAliveCalled = true;
    }

}
