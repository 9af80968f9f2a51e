/*
 * Builds artwork URLs for a person excerpt straight from its artworkUrlTemplate through
 * ArtworkService. It does not use an artwork list. Each method first checks whether the template
 * is blank and returns a null URL if so. Otherwise it asks the service for the requested size with
 * a fixed filter list: ASPECT_FILL for the main and poster images, and BLUR then ASPECT_FILL for
 * the background and primary images.
 */
package ca.evtara.fiberemote.core.card.impl;

import ca.evtara.fiberemote.core.StringUtils;
import ca.evtara.fiberemote.core.artwork.ArtworkFilter;
import ca.evtara.fiberemote.core.artwork.ArtworkInfo;
import ca.evtara.fiberemote.core.artwork.ArtworkRatio;
import ca.evtara.fiberemote.core.artwork.ArtworkService;
import ca.evtara.fiberemote.core.artwork.impl.ArtworkInfoImpl;

import java.util.Arrays;
import java.util.Collections;

public class PersonExcerptCardArtworkManager implements CardArtworkManager
{
    private final ArtworkService artworkService;
    private final PersonExcerptImpl personExcerpt;

    public PersonExcerptCardArtworkManager(ArtworkService artworkService, PersonExcerptImpl personExcerpt)
    {
        this.artworkService = artworkService;
        this.personExcerpt = personExcerpt;
    }

    @Override
    public ArtworkInfo getArtworkInfo(int width, int height, boolean allowFallbackRatios)
    {
        // allowFallbackRatios is ignored. The ratio is always reported as 3:4, and a blank
        // template yields an info with a null URL and the celebrity placeholder.
        String artworkUrl = StringUtils.isBlank(personExcerpt.artworkUrlTemplate) ? null
                : artworkService.getArtworkUrl(personExcerpt.artworkUrlTemplate, width, height, Collections.singletonList(ArtworkFilter.ASPECT_FILL));
        return new ArtworkInfoImpl(artworkUrl, ArtworkRatio.RATIO_3x4, ArtworkInfo.Placeholder.CELEBRITY_PICTURE);
    }

    @Override
    public ArtworkInfo getBackgroundArtworkInfo(int width, int height)
    {
        String artworkUrl = StringUtils.isBlank(personExcerpt.artworkUrlTemplate) ? null
                : artworkService.getArtworkUrl(personExcerpt.artworkUrlTemplate, width, height,
                        Arrays.asList(new ArtworkFilter[]{ArtworkFilter.BLUR, ArtworkFilter.ASPECT_FILL}));
        // The background has placeholder NONE, so nothing is shown in its place when the template
        // is blank.
        return new ArtworkInfoImpl(artworkUrl, ArtworkRatio.RATIO_3x4, ArtworkInfo.Placeholder.NONE);
    }

    @Override
    public boolean isPrimaryArtworkUrlLoaded()
    {
        // URLs are computed synchronously from the template, so this reports true whether or not a
        // URL can be built.
        return true;
    }

    @Override
    public String getPrimaryArtworkUrl(int width, int height)
    {
        // The primary artwork is the blurred image, the same as the background URL.
        return getBlurryArtworkUrl(width, height);
    }

    @Override
    public String getPosterArtworkUrl(int width, int height)
    {
        // Same URL as getArtworkInfo for the same size: a fill-only image, or null for a blank
        // template.
        return StringUtils.isBlank(personExcerpt.artworkUrlTemplate) ? null
                : artworkService.getArtworkUrl(personExcerpt.artworkUrlTemplate, width, height, Collections.singletonList(ArtworkFilter.ASPECT_FILL));
    }

    public String getBlurryArtworkUrl(int width, int height)
    {
        return StringUtils.isBlank(personExcerpt.artworkUrlTemplate) ? null
                : artworkService.getArtworkUrl(personExcerpt.artworkUrlTemplate, width, height,
                        Arrays.asList(new ArtworkFilter[]{ArtworkFilter.BLUR, ArtworkFilter.ASPECT_FILL}));
    }
}
