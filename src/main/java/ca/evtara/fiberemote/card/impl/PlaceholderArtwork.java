/*
 * TV show artwork that tells the view which placeholder to draw. Impl extends
 * ArtworksNotLoadedYetCardManager and chooses between the subscribed and not-subscribed
 * placeholder using the availability flag passed at construction.
 */
package ca.evtara.fiberemote.card.impl;

import ca.evtara.fiberemote.core.artwork.Artwork;

import java.util.List;

public interface PlaceholderArtwork extends TvShowArtworkManager
{

    Placeholder getPlaceholder();

    static public enum Placeholder
    {
        TV_SHOW_SUBSCRIBED, TV_SHOW_NOT_SUBSCRIBED
    }

    static public class Impl extends ArtworksNotLoadedYetCardManager implements PlaceholderArtwork
    {
        public Impl(List<Artwork> artworks, boolean isAvailable)
        {
            super(artworks, isAvailable);
        }

        @Override
        public Placeholder getPlaceholder()
        {
            // Example: a manager built with isAvailable true returns TV_SHOW_SUBSCRIBED, and one
            // built with false returns TV_SHOW_NOT_SUBSCRIBED.
            return isAvailable ? Placeholder.TV_SHOW_SUBSCRIBED : Placeholder.TV_SHOW_NOT_SUBSCRIBED;
        }
    }
}
