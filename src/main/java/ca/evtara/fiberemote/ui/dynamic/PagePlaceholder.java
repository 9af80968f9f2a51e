/*
 * Serializable contract for a placeholder shown on a page, giving an image kind from a fixed set
 * plus a main text and a secondary text.
 */
package ca.evtara.fiberemote.ui.dynamic;

import java.io.Serializable;

public interface PagePlaceholder extends Serializable
{
    public static enum Image {
        NONE,
        ERROR,
        ITEMS_FILTERED_OUT,
        WATCHLIST,
        NO_RECORDED_RECORDINGS,
        NO_SCHEDULED_RECORDINGS,
    }

    Image getImage();

    String getMainText();

    String getSubText();
}
