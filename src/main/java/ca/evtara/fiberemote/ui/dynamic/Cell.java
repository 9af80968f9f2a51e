package ca.evtara.fiberemote.ui.dynamic;

import java.io.Serializable;

/**
 * Serializable, so implementation fields must be serializable or transient.
 */
public interface Cell extends Serializable
{
    String getTitle();
    CellText getTitleText();
    String getTargetRoute();
    String getArtworkUrlForSize(int width, int  maxheight);
    boolean showGrayscaleArtwork();
    /**
     * Indicates whether the primary artwork url has been acquired and loaded.
     */
    boolean isPrimaryArtworkLoaded();
}
