/*
 * Read-only view of a bootstrap alert: the message, its buttons and what dismissing it does.
 */
package ca.evtara.fiberemote.core.killswitch;

import java.io.Serializable;
import java.util.List;

public interface BootstrapAlertInfo extends Serializable
{
    BootstrapAlertDismissAction getDismissAction();

    List<BootstrapAlertButton> getButtons();

    String getMessage();
}
