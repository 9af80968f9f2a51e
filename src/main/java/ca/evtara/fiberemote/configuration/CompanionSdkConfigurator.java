/*
 * Declares a source of string key-value settings returned by getConfiguration.
 */
package ca.evtara.fiberemote.configuration;

import java.util.Map;

public interface CompanionSdkConfigurator
{
    public Map<String, String> getConfiguration();
}
