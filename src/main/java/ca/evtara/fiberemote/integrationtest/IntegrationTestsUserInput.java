package ca.evtara.fiberemote.integrationtest;

/**
 * Marker type with no methods, passed through to every test and factory.
 */
public interface IntegrationTestsUserInput
{
}
