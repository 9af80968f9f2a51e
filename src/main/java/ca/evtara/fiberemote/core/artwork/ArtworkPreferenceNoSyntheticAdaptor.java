/*
 * Wraps another preference and forwards ratio checks and ordering to it. generateSyntheticArtwork
 * always returns null, so no synthetic artwork comes through this wrapper.
 */
package ca.evtara.fiberemote.core.artwork;

import com.dralanor.scratch.core.Validate;

import java.util.List;

public class ArtworkPreferenceNoSyntheticAdaptor implements ArtworkPreference {

    private final ArtworkPreference delegate;

    public ArtworkPreferenceNoSyntheticAdaptor(ArtworkPreference delegate) {
        // A null delegate is rejected at construction, so the forwarding methods can call it
        // without checks.
        Validate.notNull(delegate);
        this.delegate = delegate;
    }

    @Override
    public boolean isSupported(Artwork artwork, ArtworkRatio wantedRatio) {
        return delegate.isSupported(artwork, wantedRatio);
    }

    @Override
    public Artwork generateSyntheticArtwork(List<Artwork> detectedArtwork, ArtworkRatio artworkRatio) {
        return null;
    }

    @Override
    public int compare(Artwork lhs, Artwork rhs) {
        return delegate.compare(lhs, rhs);
    }
}
