package ca.evtara.fiberemote;

/**
 * JUnit category of the tests that start the whole app. The app's process-wide singletons (the
 * companion SDK, the timer factory, the environment) stay bound to the application a test starts,
 * as they live as long as the process on a device, so the build runs each such test class in a
 * JVM of its own.
 */
public interface StartsTheApp
{
}
