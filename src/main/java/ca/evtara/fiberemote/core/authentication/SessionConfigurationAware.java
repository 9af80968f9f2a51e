/*
 * Two-phase listener: told to prepare for a configuration change, then handed the new
 * configuration.
 */
package ca.evtara.fiberemote.core.authentication;

import java.io.Serializable;

public interface SessionConfigurationAware extends Serializable
{
    public void prepareForSessionConfigurationChange();

    public void newSessionConfigurationAvailable(SessionConfiguration configuration);
}
