/*
 * Read-only accessors for the three JSON strings gathered during a bootstrap.
 */
package ca.evtara.fiberemote.core.epg.operation.bootstrap;

public interface BootstrapData {
    String bootstrapConfigurationJson();

    String parentalControlBundleJson();
    String bootstrapAlertInfoConfigurationJson();
}
