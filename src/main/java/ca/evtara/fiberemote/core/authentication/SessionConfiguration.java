/*
 * Serializable session settings: session id, master and merged TV accounts, plus feature
 * configuration.
 */
package ca.evtara.fiberemote.core.authentication;

import java.io.Serializable;

public interface SessionConfiguration extends FeaturesConfiguration, Serializable
{
    String getSessionId();

    SessionConfigurationTvAccount getMasterTvAccount();

    MergedTvAccount getMergedTvAccount();
}
