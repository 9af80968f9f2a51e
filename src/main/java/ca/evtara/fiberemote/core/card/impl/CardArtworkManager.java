/*
 * Contract for resolving a card's artwork at a requested pixel size: full info with ratio and
 * placeholder, background info, and plain primary and poster URLs. It extends Serializable.
 */
package ca.evtara.fiberemote.core.card.impl;

import ca.evtara.fiberemote.core.artwork.ArtworkInfo;

import java.io.Serializable;

public interface CardArtworkManager extends Serializable {
    ArtworkInfo getArtworkInfo(int widthInPixels, int heightInPixels, boolean allowFallbackRatios);
    ArtworkInfo getBackgroundArtworkInfo(int widthInPixels, int heightInPixels);
    boolean isPrimaryArtworkUrlLoaded();
    String getPrimaryArtworkUrl(int widthInPixels, int heightInPixels);
    String getPosterArtworkUrl(int widthInPixels, int heightInPixels);
}
