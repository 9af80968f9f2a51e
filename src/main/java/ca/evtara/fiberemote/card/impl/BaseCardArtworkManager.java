/*
 * Base for card artwork managers. It holds the artworks list and an availability flag, and fetches
 * the ArtworkService from EnvironmentFactory.currentServiceFactory at construction, so that must
 * be set first. Each URL getter builds a preference, content mode, ratio and filter list from
 * overridable hooks and passes them, with the requested size, to artworkService.getArtworkUrl.
 * Subclasses supply only the primary preference and ratio; the secondary hooks default to the
 * primary ones.
 */
package ca.evtara.fiberemote.card.impl;

import ca.evtara.fiberemote.core.artwork.Artwork;
import ca.evtara.fiberemote.core.artwork.ArtworkFilter;
import ca.evtara.fiberemote.core.artwork.ArtworkPreference;
import ca.evtara.fiberemote.core.artwork.ArtworkRatio;
import ca.evtara.fiberemote.core.artwork.ArtworkService;
import ca.evtara.fiberemote.core.fonse.EnvironmentFactory;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseCardArtworkManager implements CardArtworkManager {
	/**
	 * A null list means the artworks are not loaded; an empty list counts as loaded.
	 */
	private final List<Artwork> artworks;
	private final ArtworkService artworkService;
	protected final boolean isAvailable;
	
	public BaseCardArtworkManager(List<Artwork> artworks, boolean available) {
		this.artworks = artworks;
		this.isAvailable = available;
		this.artworkService = EnvironmentFactory.currentServiceFactory.provideArtworkService();
	}
	
	@Override
	public boolean isPrimaryArtworkUrlLoaded() {
		return artworks != null;
	}

	@Override
	public String getPrimaryArtworkUrl(int requestWidthPixels, int requestHeightPixels) {
		String primaryArtworkUrl = artworkService.getArtworkUrl(artworks, getPrimaryArtworkPreferences(), 
				getPrimaryArtworkContentMode(), getPrimaryArtworkRatio(), requestWidthPixels, requestHeightPixels, getPrimaryArtworkFilters());
		return  primaryArtworkUrl;
	}

	@Override
	public String getSecondaryArtworkUrl(int requestWidthPixels, int requestHeightPixels) {
		// Returns null unless a subclass enables secondary artwork.
		if (canDisplaySecondaryArtwork()) {
			return artworkService.getArtworkUrl(artworks, getSecondaryArtworkPreferences(), 
					getSecondaryArtworkContentMode(), getSecondaryArtworkRatio(), requestWidthPixels, requestHeightPixels, getSecondaryArtworkFilters());
		} else {
			return null;
		}
	}

	/**
	 * Private, so the secondary preference always equals the primary one.
	 */
	private ArtworkPreference getSecondaryArtworkPreferences() {
		return getPrimaryArtworkPreferences();
	}

	/**
	 * Can be override if the derived class wants to use something other than USE_TARGET_SIZE
	 */
	protected ArtworkService.ContentMode getPrimaryArtworkContentMode() {
		return ArtworkService.ContentMode.USE_TARGET_SIZE;
	}
	
	/**
	 * Can be override if the derived class wants to use something other than getPrimaryArtworkContentMode
	 */
	protected ArtworkService.ContentMode getSecondaryArtworkContentMode() {
		return getPrimaryArtworkContentMode();
	}
	
	/**
	 * Can be override if the derived class wants to use something other than getPrimaryArtworkRatio()
	 */
	protected ArtworkRatio getSecondaryArtworkRatio() {
		return getPrimaryArtworkRatio();
	}
	
	/**
	 * Can be override if the derived class wants to change the filters list.
	 */
	protected List<ArtworkFilter> getPrimaryArtworkFilters() {
		// A new list is built on each call, so subclasses and getBlurryArtworkUrl can append
		// filters without affecting later calls. Example: an unavailable item gives [ASPECT_FILL,
		// GRAYSCALE].
		List<ArtworkFilter> artworkFilters = new ArrayList<ArtworkFilter>();
		artworkFilters.add(ArtworkFilter.ASPECT_FILL);
		if (!isAvailable) {
			artworkFilters.add(ArtworkFilter.GRAYSCALE);
		}
		return artworkFilters;
	}
	
	/**
	 * Same default as the primary filters, but a subclass can override it on its own.
	 */
	protected List<ArtworkFilter> getSecondaryArtworkFilters() {
		List<ArtworkFilter> artworkFilters = new ArrayList<ArtworkFilter>();
		artworkFilters.add(ArtworkFilter.ASPECT_FILL);
		if (!isAvailable) {
			artworkFilters.add(ArtworkFilter.GRAYSCALE);
		}
		return artworkFilters;
	}

	protected abstract ArtworkPreference getPrimaryArtworkPreferences();
	
	protected abstract ArtworkRatio getPrimaryArtworkRatio();

	/**
	 * Can be override if the derived class uses something more than 1 artwork.
	 */
	@Override
	public boolean canDisplaySecondaryArtwork() {
		return false;
	}

	@Override
	public boolean isAvailable() {
		return isAvailable;
	}

	@Override
	public String getPosterArtworkUrl(int requestWidthPixels, int requestHeightPixels) {
		ArtworkPreference artworkPreference;
		List<ArtworkFilter> artworkFilters;
		// Uses the secondary hooks when secondary artwork is enabled, otherwise the primary ones.
		if (canDisplaySecondaryArtwork()) {
			artworkPreference = getSecondaryArtworkPreferences();
			artworkFilters = getSecondaryArtworkFilters();
		} else {
			artworkPreference = getPrimaryArtworkPreferences();
			artworkFilters = getPrimaryArtworkFilters();
		}
		// The ratio comes from the requested size, not from the subclass ratio, and the content
		// mode is fixed at USE_TARGET_SIZE rather than taken from the hooks.
		ArtworkRatio ratio = ArtworkRatio.findMatchingRatioForSize(requestWidthPixels, requestHeightPixels);
		String artworkUrl = artworkService.getArtworkUrl(artworks, artworkPreference, ArtworkService.ContentMode.USE_TARGET_SIZE,
				ratio, requestWidthPixels, requestHeightPixels, artworkFilters);
		return artworkUrl;
	}
	
	
	/**
	 * Like getPosterArtworkUrl, but it uses the subclass ratio and always appends BLUR to the
	 * chosen filter list.
	 */
	public String getBlurryArtworkUrl(int requestWidthPixels, int requestHeightPixels) {
		ArtworkPreference artworkPreference;
		ArtworkRatio ratio;
		List<ArtworkFilter> artworkFilters;
		if (canDisplaySecondaryArtwork()) {
			artworkPreference = getSecondaryArtworkPreferences();
			ratio = getSecondaryArtworkRatio();
			artworkFilters = getSecondaryArtworkFilters();
		} else {
			artworkPreference = getPrimaryArtworkPreferences();
			ratio = getPrimaryArtworkRatio();
			artworkFilters = getPrimaryArtworkFilters();
		}
		artworkFilters.add(ArtworkFilter.BLUR);
		String artworkUrl = artworkService.getArtworkUrl(artworks, artworkPreference, ArtworkService.ContentMode.USE_TARGET_SIZE,
				ratio, requestWidthPixels, requestHeightPixels, artworkFilters);
		return artworkUrl;
	}
	
}
