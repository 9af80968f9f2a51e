/*
 * Validator subclass that adds nothing to the base IntegrationTestValidator behaviour.
 */
package ca.evtara.fiberemote.core.integrationtest;

import ca.evtara.fiberemote.core.integrationtest.builder.IntegrationTestValidator;

public class NoopIntegrationTestValidator extends IntegrationTestValidator
{
}
