/*
 * Orders artworks as a Comparator, checks them against a wanted ratio, and may build a synthetic
 * artwork from detected ones.
 */
package ca.evtara.fiberemote.core.artwork;

import java.io.Serializable;
import java.util.Comparator;
import java.util.List;

public interface ArtworkPreference extends Serializable, Comparator<Artwork> {
    boolean isSupported(Artwork artwork, ArtworkRatio wantedRatio);

    Artwork generateSyntheticArtwork(List<Artwork> detectedArtwork, ArtworkRatio artworkRatio);
}
