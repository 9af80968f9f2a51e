/*
 * Unchecked exception marking a test as skipped; both constructors put "Test skipped" at the start
 * of the message.
 */
package ca.evtara.fiberemote.core.integrationtest;

public class IntegrationTestSkippedException extends RuntimeException
{

    public IntegrationTestSkippedException()
    {
        super("Test skipped");
    }

    public IntegrationTestSkippedException(String message)
    {
        super("Test skipped: " + message);
    }

}
