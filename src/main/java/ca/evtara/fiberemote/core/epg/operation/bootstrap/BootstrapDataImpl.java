/*
 * Holds the three JSON strings passed to the constructor and returns each unchanged from its
 * matching BootstrapData accessor. Values are stored as given, so any of them may be null: the
 * fake factory passes null for the alert JSON, and the HTTP factory passes whatever its response
 * mapper produced, which is null for a 204 response.
 */
package ca.evtara.fiberemote.core.epg.operation.bootstrap;

public class BootstrapDataImpl implements BootstrapData {

    private final String bootstrapConfigurationJson;
    private final String parentalControlBundleJson;
    private String bootstrapAlertInfoJson;

    public BootstrapDataImpl(String bootstrapConfigurationJson, String parentalControlBundleJson, String bootstrapAlertInfoJson) {
        this.bootstrapConfigurationJson = bootstrapConfigurationJson;
        this.parentalControlBundleJson = parentalControlBundleJson;
        this.bootstrapAlertInfoJson = bootstrapAlertInfoJson;
    }

    @Override
    public String bootstrapConfigurationJson() {
        return bootstrapConfigurationJson;
    }

    @Override
    public String parentalControlBundleJson() {
        return parentalControlBundleJson;
    }

    @Override
    public String bootstrapAlertInfoConfigurationJson() {
        return bootstrapAlertInfoJson;
    }
}
