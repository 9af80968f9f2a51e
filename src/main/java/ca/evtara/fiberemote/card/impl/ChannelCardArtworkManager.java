/*
 * Artwork settings for channel cards: the primary slot is described as a channel logo at a 2:1
 * ratio drawn with aspect fit, while the primary URL getter returns null for any size and
 * secondary artwork is always reported as displayable.
 */
package ca.evtara.fiberemote.card.impl;

import ca.evtara.fiberemote.core.artwork.Artwork;
import ca.evtara.fiberemote.core.artwork.ArtworkPreference;
import ca.evtara.fiberemote.core.artwork.ArtworkRatio;
import ca.evtara.fiberemote.core.artwork.ArtworkService;
import ca.evtara.fiberemote.core.artwork.FonseArtworkPreferences;

import java.util.List;

public class ChannelCardArtworkManager extends BaseCardArtworkManager {

    public ChannelCardArtworkManager(List<Artwork> allPossibleArtworkUrls, boolean isLoadAllArtworksCompleted) {
        super(allPossibleArtworkUrls, isLoadAllArtworksCompleted);
    }

    @Override
    protected ArtworkPreference getPrimaryArtworkPreferences() {
        return FonseArtworkPreferences.LOGO;
    }

    /**
     * Overrides the inherited getter so that it returns null for every width and height.
     */
    @Override
    public String getPrimaryArtworkUrl(int widthPixels, int heightPixels) {
        return null;
    }

    @Override
    protected ArtworkRatio getPrimaryArtworkRatio() {
        return ArtworkRatio.RATIO_2x1;
    }

    @Override
    protected ArtworkService.ContentMode getPrimaryArtworkContentMode() {
        return ArtworkService.ContentMode.ASPECT_FIT;
    }

    @Override
    public boolean canDisplaySecondaryArtwork() {
        return true;
    }
}
