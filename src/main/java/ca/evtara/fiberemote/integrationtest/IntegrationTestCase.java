package ca.evtara.fiberemote.integrationtest;

import java.util.List;

/**
 * A test case whose named methods can be run one at a time.
 */
public interface IntegrationTestCase
{
    /**
     * Runs the specified test. The testName is the method name.
     *
     * Returns the error messages logged while running the test.
     */
    List<String> runTest(String testName);
}
