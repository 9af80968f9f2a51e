/*
 * Serializable title, description and two route strings for a flow panel's empty state.
 */
package ca.evtara.fiberemote.ui.dynamic;

import java.io.Serializable;

public interface FlowPanelEmptyInfo extends Serializable
{

    String getTitle();
    String getDescription();
    String getDisplayRoute();
    String getRoute();

}
