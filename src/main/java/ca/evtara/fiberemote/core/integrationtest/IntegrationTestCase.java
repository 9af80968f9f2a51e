/*
 * Contract for running one named test with the given services and user input, and returning the
 * error messages that were collected.
 */
package ca.evtara.fiberemote.core.integrationtest;

import ca.evtara.fiberemote.core.fonse.ApplicationServiceFactory;

import java.util.List;

public interface IntegrationTestCase
{

    List<String> runTest(String testName, ApplicationServiceFactory applicationServiceFactory, IntegrationTestsUserInput userInput);

}
