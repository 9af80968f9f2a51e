/*
 * Callback through which tests ask the user for free text or a yes/no answer.
 */
package ca.evtara.fiberemote.core.integrationtest;

public interface IntegrationTestsUserInput
{
    public String ask(String title, String message);
    public boolean askYesNo(String title, String message);
}
