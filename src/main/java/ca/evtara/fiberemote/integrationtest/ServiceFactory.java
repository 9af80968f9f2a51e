package ca.evtara.fiberemote.integrationtest;

/**
 * Represents an object capable of providing an instance for a
 * service.
 */
public interface ServiceFactory
{
    <T> T getInstance(Class<T> klass);
}
