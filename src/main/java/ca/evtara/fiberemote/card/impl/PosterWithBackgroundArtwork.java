/*
 * Interface for TV show artwork managers that supply a poster URL at a requested width and height.
 */
package ca.evtara.fiberemote.card.impl;

public interface PosterWithBackgroundArtwork extends TvShowArtworkManager
{
    public abstract String getArtworkUrl(int width, int height);
}
