/*
 * A TV show artwork manager type whose Impl shows TV show placeholders on top of the
 * not-yet-loaded artwork manager. The placeholder goes grey when the card is not available.
 */
package ca.evtara.fiberemote.core.card.impl;

import ca.evtara.fiberemote.core.artwork.Artwork;
import ca.evtara.fiberemote.core.artwork.ArtworkInfo;
import ca.evtara.fiberemote.core.artwork.ArtworkRatio;

import java.util.List;

public interface PlaceholderArtwork extends TvShowArtworkManager
{
    class Impl extends ArtworksNotLoadedYetCardManager implements PlaceholderArtwork
    {
        public Impl(List<Artwork> artworks, boolean canPlay)
        {
            // canPlay is passed to the base as its second argument, the one other managers pass as
            // availability.
            super(artworks, canPlay);
        }

        @Override
        protected ArtworkInfo.Placeholder getArtworkPlaceholder(ArtworkRatio ratio)
        {
            // The ratio is ignored, and the inherited isAvailable flag chooses between the colour
            // and grey TV show placeholder.
            return isAvailable ? ArtworkInfo.Placeholder.TV_SHOW : ArtworkInfo.Placeholder.TV_SHOW_GREY;
        }
    }
}
