/*
 * Builds an artwork manager for an asset card from its show type. Movies get a 2x3 poster manager.
 * Any other type, including null, first tries 4x3 show-card artwork, then a 2x3 poster inside a
 * 4x3 frame, then an empty-list manager. The managers differ only in artwork preference, ratio,
 * filters and whether a secondary artwork can be shown.
 */
package ca.evtara.fiberemote.card.impl;

import ca.evtara.fiberemote.asd.programdetail.ShowType;
import ca.evtara.fiberemote.core.StringUtils;
import ca.evtara.fiberemote.core.artwork.Artwork;
import ca.evtara.fiberemote.core.artwork.ArtworkFilter;
import ca.evtara.fiberemote.core.artwork.ArtworkPreference;
import ca.evtara.fiberemote.core.artwork.ArtworkRatio;
import ca.evtara.fiberemote.core.artwork.ArtworkService;
import ca.evtara.fiberemote.core.artwork.FonseArtworkPreferences;

import java.util.Collections;
import java.util.List;

/**
 * Factory for the artwork manager for various cards based on the show type
 */
public class AssetCardArtworkManagerFactory {

	/**
	 * Trace for a series: the 4x3 URL is blank, so the 2x3 manager is probed next; if that is also
	 * blank, the result is a 4x3 manager with an empty list.
	 */
	public static BaseCardArtworkManager createAssetCardManager(ShowType showType, List<Artwork> artworks, boolean available) {
		BaseCardArtworkManager artworkManager;
		if (showType == ShowType.MOVIE) {
			artworkManager = new MovieCardArtworkManager(artworks, available);
			
		} else {
			artworkManager = new TvShowCardArtworkManager(artworks, available);
			// The probe requests the ratio's own width and height, so the result only tells
			// whether usable artwork exists.
			String artwork4X3 = artworkManager.getPrimaryArtworkUrl(ArtworkRatio.RATIO_4x3.getWidth(), ArtworkRatio.RATIO_4x3.getHeight());
			
			if (StringUtils.isBlank(artwork4X3)) {
				artworkManager = new TvShow2x3in4x3CardArtworkManager(artworks, available);
				String artwork2x3 = artworkManager.getPrimaryArtworkUrl(ArtworkRatio.RATIO_2x3.getWidth(), ArtworkRatio.RATIO_2x3.getHeight());
				
				if (StringUtils.isBlank(artwork2x3)) {
					// An empty list rather than null keeps isPrimaryArtworkUrlLoaded true.
					artworkManager = new TvShowCardArtworkManager(Collections.<Artwork>emptyList(), available);	
				}
			}
		}
		
		return artworkManager;
	}

	public static class MovieCardArtworkManager extends BaseCardArtworkManager {
		public MovieCardArtworkManager(List<Artwork> artworks, boolean available) {
			super(artworks, available);
		}

		@Override
		protected ArtworkPreference getPrimaryArtworkPreferences() {
			return FonseArtworkPreferences.MOVIE_POSTER;
		}

		@Override
		protected ArtworkRatio getPrimaryArtworkRatio() {
			return ArtworkRatio.RATIO_2x3;
		}

		/**
		 * A secondary artwork is offered only once the artworks list is non-null.
		 */
		@Override
		public boolean canDisplaySecondaryArtwork() {
			return isPrimaryArtworkUrlLoaded();
		}
		
		@Override
		protected ArtworkService.ContentMode getPrimaryArtworkContentMode() {
			return ArtworkService.ContentMode.USE_TARGET_SIZE;
		}
		
		/**
		 * Adds BLUR to the base filters (ASPECT_FILL, plus GRAYSCALE when unavailable) whenever a
		 * secondary artwork can be shown.
		 */
		@Override
		protected List<ArtworkFilter> getPrimaryArtworkFilters() {
			List<ArtworkFilter> list = super.getPrimaryArtworkFilters();
			if (canDisplaySecondaryArtwork()) {
				list.add(ArtworkFilter.BLUR);
			}
			return list;
		}
	}

	/**
	 * Keeps the PROGRAM_DETAIL_SHOWCARD preference but requests a 2x3 ratio. Because
	 * canDisplaySecondaryArtwork is always true, the primary artwork is always blurred.
	 */
	public static class TvShow2x3in4x3CardArtworkManager extends TvShowCardArtworkManager implements PosterWithBackgroundArtwork {
		public TvShow2x3in4x3CardArtworkManager(List<Artwork> artworks, boolean available) {
			super(artworks, available);
		}

		@Override
		protected ArtworkRatio getPrimaryArtworkRatio() {
			return ArtworkRatio.RATIO_2x3;
		}

		@Override
		protected List<ArtworkFilter> getPrimaryArtworkFilters() {
			List<ArtworkFilter> artworkFilters = super.getPrimaryArtworkFilters();
			if (canDisplaySecondaryArtwork()) {
				artworkFilters.add(ArtworkFilter.BLUR);
			}
			return artworkFilters;
		}
		
		@Override
		public boolean canDisplaySecondaryArtwork() {
			return true;
		}

		@Override
		public String getArtworkUrl(int requestWidthPixels, int requestHeightPixels) {
			return getPosterArtworkUrl(requestWidthPixels, requestHeightPixels);
		}
	}

	public static class TvShowCardArtworkManager extends BaseCardArtworkManager {
		private final ArtworkPreference artworkPreference;
		
		public TvShowCardArtworkManager(List<Artwork> artworks, boolean available) {
			this(FonseArtworkPreferences.PROGRAM_DETAIL_SHOWCARD, artworks,available);
		}

		/**
		 * Lets callers pick a preference other than the default PROGRAM_DETAIL_SHOWCARD while
		 * keeping the 4x3 ratio.
		 */
		public TvShowCardArtworkManager(ArtworkPreference artworkPreference, List<Artwork> artworks, boolean available) {
			super(artworks, available);
			this.artworkPreference = artworkPreference;
		}

		@Override
		protected ArtworkPreference getPrimaryArtworkPreferences() {
			return artworkPreference;
		}

		@Override
		protected ArtworkRatio getPrimaryArtworkRatio() {
			return ArtworkRatio.RATIO_4x3;
		}
	}
}
