package ca.evtara.fiberemote.integrationtest;

import java.util.List;

/**
 * Creates test cases and reports their registration class and runnable method names.
 */
public interface IntegrationTestFactory
{
    IntegrationTestCase createTestCase();
    Class getTestClass();
    List<String> getTestMethodNames();
}
