/*
 * Unchecked exception with a fixed message that a test uses to mark itself skipped.
 */
package ca.evtara.fiberemote.integrationtest;

public class IntegrationTestSkippedException extends RuntimeException
{
    public IntegrationTestSkippedException()
    {
        super("Test skipped");
    }
}
