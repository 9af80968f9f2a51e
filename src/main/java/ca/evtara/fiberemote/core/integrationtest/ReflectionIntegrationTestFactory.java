/*
 * Reports as test names the methods of a test class whose names start with integrationTest, found
 * by reflection; subclasses supply test case creation.
 */
package ca.evtara.fiberemote.core.integrationtest;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

public abstract class ReflectionIntegrationTestFactory<T> implements IntegrationTestFactory
{
    private final Class<T> testClass;

    public ReflectionIntegrationTestFactory(Class<T> testClass)
    {
        this.testClass = testClass;
    }

    @Override
    public Class getTestClass()
    {
        return testClass;
    }

    @Override
    public List<String> getTestMethodNames()
    {
        List<String> testMethods = new ArrayList<String>();

        // getMethods returns public methods, inherited ones included, in no order Java specifies,
        // so the list may not follow declaration order.
        Method[] methods = testClass.getMethods();
        for (Method method : methods)
        {
            if (Modifier.isPublic(method.getModifiers()) && method.getName().startsWith("integrationTest"))
            {
                testMethods.add(method.getName());
            }
        }

        if (testMethods.isEmpty())
        {
            // A class with no matching method is rejected here rather than registered with an
            // empty test list.
            throw new IllegalStateException("No methods found starting with 'integrationTest' for class " + testClass.getCanonicalName());
        }
        return testMethods;
    }

}
