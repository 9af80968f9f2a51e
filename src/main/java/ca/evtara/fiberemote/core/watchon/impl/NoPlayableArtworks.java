/*
 * Null-object PlayableArtworks: both the foreground and the background lookup return null for any
 * requested size, so callers must handle a missing ArtworkInfo.
 */
package ca.evtara.fiberemote.core.watchon.impl;

import ca.evtara.fiberemote.core.artwork.ArtworkInfo;
import ca.evtara.fiberemote.core.watchon.PlayableArtworks;

public class NoPlayableArtworks implements PlayableArtworks {
    @Override
    public ArtworkInfo getArtworkInfo(int width, int height) {
        return null;
    }

    @Override
    public ArtworkInfo getBackgroundArtworkInfo(int width, int height) {
        return null;
    }
}
