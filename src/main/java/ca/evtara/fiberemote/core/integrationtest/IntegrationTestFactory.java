/*
 * Supplies new test case instances, the test class and the names of the test methods to run.
 */
package ca.evtara.fiberemote.core.integrationtest;

import java.util.List;

public interface IntegrationTestFactory
{

    IntegrationTestCase createTestCase();

    Class getTestClass();

    List<String> getTestMethodNames();

}
