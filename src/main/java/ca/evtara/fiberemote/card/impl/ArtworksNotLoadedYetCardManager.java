/*
 * Artwork manager for cards whose artworks are not loaded yet: it uses the NO_ARTWORKS preference
 * at a 1x1 ratio.
 */
package ca.evtara.fiberemote.card.impl;

import ca.evtara.fiberemote.core.artwork.Artwork;
import ca.evtara.fiberemote.core.artwork.ArtworkPreference;
import ca.evtara.fiberemote.core.artwork.ArtworkRatio;
import ca.evtara.fiberemote.core.artwork.FonseArtworkPreferences;

import java.util.List;

public class ArtworksNotLoadedYetCardManager extends BaseCardArtworkManager {
	
	public ArtworksNotLoadedYetCardManager(boolean available) {
		// With a null list, isPrimaryArtworkUrlLoaded in the base class returns false.
		this(null, available);
	}
	
	public ArtworksNotLoadedYetCardManager(List<Artwork> artworks, boolean available) {
		super(artworks, available);
	}

	@Override
	protected ArtworkPreference getPrimaryArtworkPreferences() {
		return FonseArtworkPreferences.NO_ARTWORKS;
	}
	
	@Override
	protected ArtworkRatio getPrimaryArtworkRatio() {
		return ArtworkRatio.RATIO_1x1;
	}
	
}
