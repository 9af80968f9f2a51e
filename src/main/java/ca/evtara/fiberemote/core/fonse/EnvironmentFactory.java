/*
 * Global mutable holders for the active environment and service factory.
 */
package ca.evtara.fiberemote.core.fonse;

public class EnvironmentFactory
{
    public static BaseEnvironment currentEnvironment;
    public static ApplicationServiceFactory currentServiceFactory;
}
