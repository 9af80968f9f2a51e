/*
 * Read-only accessors for fixed platform, version and API-key values.
 */
package ca.evtara.fiberemote.core.fonse;

public interface StaticApplicationConfiguration
{
    Object getPlatformAPIKeyPart();
    String getPlatformIdentifier();
    String getVersion();
}
