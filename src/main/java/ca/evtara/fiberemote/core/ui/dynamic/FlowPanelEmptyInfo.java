/*
 * Executable, serializable message with a title, a description and a display route, plus a nested
 * Image enum.
 */
package ca.evtara.fiberemote.core.ui.dynamic;

import ca.evtara.fiberemote.core.Executable;

import java.io.Serializable;

public interface FlowPanelEmptyInfo extends Executable, Serializable {
    enum Image {
        NONE,
        FAVORITES
    }

    String getTitle();

    String getDescription();

    String getDisplayRoute();
}
