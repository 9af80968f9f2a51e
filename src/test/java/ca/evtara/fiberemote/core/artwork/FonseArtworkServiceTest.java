package ca.evtara.fiberemote.core.artwork;

import static org.junit.Assert.assertNull;

import ca.evtara.fiberemote.core.fonse.FonseAPIVersion;

import org.junit.Test;

/**
 * The artwork that fits a frame, as the onboarding panels pick it for their banners.
 */
public class FonseArtworkServiceTest
{
    private final FonseArtworkService artworkService = new FonseArtworkService(null, null, FonseAPIVersion.V3, new NoResizeStrategy());

    @Test
    public void aBannerWithoutArtworksHasNoArtworkThatFits()
    {
        assertNull(artworkService.findBestArtworkThatFits(null, FonseArtworkPreferences.ONBOARDING_IMAGE, 800, 600));
    }
}
