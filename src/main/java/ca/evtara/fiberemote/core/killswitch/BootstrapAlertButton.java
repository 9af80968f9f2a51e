/*
 * Read-only view of one alert button: its type, target URL and label, serializable like the alert
 * info that holds it.
 */
package ca.evtara.fiberemote.core.killswitch;

import java.io.Serializable;

public interface BootstrapAlertButton extends Serializable
{
    BootstrapAlertButtonType getButtonType();

    String getUrl();

    String getLabel();
}
