/*
 * Gives channel cards their artwork rules: logo artwork in a 2x1 ratio, fitted by aspect. There is
 * never a primary artwork URL, and the background is an ArtworkInfo with a null URL. Each
 * placeholder is CHANNEL or its grey variant, chosen by the inherited isAvailable flag.
 */
package ca.evtara.fiberemote.core.card.impl;

import ca.evtara.fiberemote.core.artwork.Artwork;
import ca.evtara.fiberemote.core.artwork.ArtworkInfo;
import ca.evtara.fiberemote.core.artwork.ArtworkPreference;
import ca.evtara.fiberemote.core.artwork.ArtworkRatio;
import ca.evtara.fiberemote.core.artwork.ArtworkService;
import ca.evtara.fiberemote.core.artwork.FonseArtworkPreferences;
import ca.evtara.fiberemote.core.artwork.impl.ArtworkInfoImpl;

import java.util.List;

public class ChannelCardArtworkManager extends BaseCardArtworkManager {

    public ChannelCardArtworkManager(List<Artwork> artworks, boolean isContentAvailable) {
        super(artworks, isContentAvailable);
    }

    @Override
    protected ArtworkPreference getArtworkPreferences() {
        return FonseArtworkPreferences.LOGO;
    }

    @Override
    protected ArtworkRatio getArtworkRatio() {
        return ArtworkRatio.RATIO_2x1;
    }

    @Override
    protected ArtworkInfo.Placeholder getArtworkPlaceholder(ArtworkRatio artworkRatio) {
        // The requested ratio is ignored; the placeholder depends only on availability.
        return getPlaceholder();
    }

    @Override
    protected ArtworkPreference getPrimaryArtworkPreferences() {
        return getArtworkPreferences();
    }

    @Override
    protected ArtworkService.ContentMode getPrimaryArtworkContentMode() {
        return ArtworkService.ContentMode.ASPECT_FIT;
    }

    @Override
    protected ArtworkRatio getPrimaryArtworkRatio() {
        return ArtworkRatio.RATIO_2x1;
    }

    @Override
    public String getPrimaryArtworkUrl(int maxWidthPixels, int maxHeightPixels) {
        // Always null, so callers must rely on the placeholder or other artwork paths for channel
        // cards.
        return null;
    }

    @Override
    public boolean canDisplaySecondaryArtwork() {
        return true;
    }

    @Override
    public ArtworkInfo getBackgroundArtworkInfo(int maxWidthPixels, int maxHeightPixels) {
        // Always a 4x3 info with a null URL, whatever the requested size; only the placeholder
        // changes.
        return new ArtworkInfoImpl(null, ArtworkRatio.RATIO_4x3, getPlaceholder());
    }

    private ArtworkInfo.Placeholder getPlaceholder() {
        // CHANNEL when isAvailable is true, CHANNEL_GREY when it is false.
        return isAvailable ? ArtworkInfo.Placeholder.CHANNEL : ArtworkInfo.Placeholder.CHANNEL_GREY;
    }

}
