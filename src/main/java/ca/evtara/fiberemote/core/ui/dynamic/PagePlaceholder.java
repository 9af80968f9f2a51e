/*
 * Serializable placeholder made of an image value, a title, a description and a button. The nested
 * Image enum lists every image value that getImage may return.
 */
package ca.evtara.fiberemote.core.ui.dynamic;

import ca.evtara.fiberemote.core.dynamic.ui.MetaButton;

import java.io.Serializable;

public interface PagePlaceholder extends Serializable {

    public enum Image {
        NONE,
        ERROR,
        ITEMS_FILTERED_OUT,
        NO_SEARCH_RESULT,
        SEARCH,
        WATCHLIST,
        NO_RECORDED_RECORDINGS,
        NO_SCHEDULED_RECORDINGS,
        PARENTAL_CONTROL_LOCK,
        PAIRING_DEVICE,
        PLAYER_ALREADY_STREAMING,
        PLAYER_LIMIT_DEVICE
    }
    
    Image getImage();
    String getTitle();
    String getDescription();
    MetaButton getButton();
}
