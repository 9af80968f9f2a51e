package ca.evtara.fiberemote.integrationtest;

import static org.junit.Assert.assertEquals;

import java.util.Collections;

import org.junit.Test;

/**
 * A test that reports itself completed passes, with no error, instead of waiting out its timeout.
 */
public class BaseIntegrationTestCaseTest
{
    public static class CompletingTestCase extends BaseIntegrationTestCase
    {
        public CompletingTestCase()
        {
            super(null, null);
        }

        public void testThatCompletes()
        {
            testCompleted();
        }

        @Override
        protected long getTimeoutInSeconds()
        {
            return 1;
        }
    }

    @Test
    public void aCompletedTestPassesWithoutATimeout()
    {
        assertEquals(Collections.emptyList(), new CompletingTestCase().runTest("testThatCompletes"));
    }
}
