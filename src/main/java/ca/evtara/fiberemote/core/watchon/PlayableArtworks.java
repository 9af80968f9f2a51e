/*
 * Serializable source of foreground and background artwork metadata, each sized by a column and
 * row count.
 */
package ca.evtara.fiberemote.core.watchon;

import ca.evtara.fiberemote.core.artwork.ArtworkInfo;

import java.io.Serializable;

public interface PlayableArtworks extends Serializable
{
    ArtworkInfo getArtworkInfo(int columns, int rows);

    ArtworkInfo getBackgroundArtworkInfo(int columns, int rows);
}
