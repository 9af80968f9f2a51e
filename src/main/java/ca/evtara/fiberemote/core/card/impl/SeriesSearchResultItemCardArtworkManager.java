/*
 * Builds the artwork descriptors and image URLs for a series search result card. Every URL comes
 * from ArtworkService, using either the item's artwork list or its URL template. The item's
 * playable flag picks the look: content that cannot be played gets the grey placeholder or the
 * GRAYSCALE filter. The main artwork is a 4:3 aspect-fit image. The background adds aspect-fill
 * and blur. Primary and poster URLs are null when the template is blank.
 */
package ca.evtara.fiberemote.core.card.impl;

import ca.evtara.fiberemote.core.StringUtils;
import ca.evtara.fiberemote.core.artwork.ArtworkFilter;
import ca.evtara.fiberemote.core.artwork.ArtworkInfo;
import ca.evtara.fiberemote.core.artwork.ArtworkRatio;
import ca.evtara.fiberemote.core.artwork.ArtworkService;
import ca.evtara.fiberemote.core.artwork.FonseArtworkPreferences;
import ca.evtara.fiberemote.core.artwork.impl.ArtworkInfoImpl;
import ca.evtara.fiberemote.core.search.resultitem.SeriesSearchResultItem;

import java.util.ArrayList;
import java.util.List;

public class SeriesSearchResultItemCardArtworkManager implements CardArtworkManager
{
    private final ArtworkService artworkService;
    private final SeriesSearchResultItem seriesSearchResultItem;

    public SeriesSearchResultItemCardArtworkManager(ArtworkService artworkService, SeriesSearchResultItem seriesSearchResultItem)
    {
        this.artworkService = artworkService;
        this.seriesSearchResultItem = seriesSearchResultItem;
    }

    @Override
    public ArtworkInfo getArtworkInfo(int widthPixels, int heightPixels, boolean allowFallbackRatios)
    {
        ArtworkInfo.Placeholder placeholder;
        // The list starts empty, so playable content is requested with no filters at all.
        List<ArtworkFilter> artworkFilters = new ArrayList<ArtworkFilter>();

        // Playable content gets the normal TV show placeholder. Other content is greyed both in
        // the placeholder and in the image itself.
        if (seriesSearchResultItem.isContentPlayable())
        {
            placeholder = ArtworkInfo.Placeholder.TV_SHOW;
        }
        else
        {
            artworkFilters.add(ArtworkFilter.GRAYSCALE);
            placeholder = ArtworkInfo.Placeholder.TV_SHOW_GREY;
        }

        // Picks the artwork from the item's artwork list using the series detail card preference,
        // not the URL template that the other methods use.
        String artworkUrl = artworkService.getArtworkUrl(seriesSearchResultItem.getArtworks(), FonseArtworkPreferences.SERIES_DETAIL_CARD, ArtworkService.ContentMode.ASPECT_FIT, ArtworkRatio.RATIO_4x3, widthPixels, heightPixels, artworkFilters);
        // The reported ratio is 4:3 whatever the requested width and height are, matching the
        // ratio asked of the service above.
        return new ArtworkInfoImpl(artworkUrl, ArtworkRatio.RATIO_4x3, placeholder);
    }

    @Override
    public ArtworkInfo getBackgroundArtworkInfo(int widthPixels, int heightPixels)
    {
        List<ArtworkFilter> artworkFilters = new ArrayList<ArtworkFilter>();

        // Order of filters: aspect fill and blur always come first; grayscale is appended only for
        // content that cannot be played.
        artworkFilters.add(ArtworkFilter.ASPECT_FILL);
        artworkFilters.add(ArtworkFilter.BLUR);

        if (!seriesSearchResultItem.isContentPlayable())
        {
            artworkFilters.add(ArtworkFilter.GRAYSCALE);
        }

        String artworkUrl = artworkService.getArtworkUrl(seriesSearchResultItem.getArtworkUrlTemplate(), widthPixels, heightPixels, artworkFilters);
        // The background carries no placeholder, unlike the main artwork.
        return new ArtworkInfoImpl(artworkUrl, ArtworkRatio.RATIO_4x3, ArtworkInfo.Placeholder.NONE);
    }

    @Override
    public boolean isPrimaryArtworkUrlLoaded()
    {
        // Only checks for null, so an empty or blank template counts as loaded even though
        // getPrimaryArtworkUrl returns null for it.
        return seriesSearchResultItem.getArtworkUrlTemplate() != null;
    }

    @Override
    public String getPrimaryArtworkUrl(int widthPixels, int heightPixels)
    {
        String artworkUrl = null;
        // A null, empty or blank template skips the service call and leaves the result null.
        if (!StringUtils.isBlank(seriesSearchResultItem.getArtworkUrlTemplate()))
        {
            List<ArtworkFilter> artworkFilters = new ArrayList<ArtworkFilter>();
            artworkFilters.add(ArtworkFilter.ASPECT_FILL);

            if (!seriesSearchResultItem.isContentPlayable())
            {
                artworkFilters.add(ArtworkFilter.GRAYSCALE);
            }

            artworkUrl = artworkService.getArtworkUrl(seriesSearchResultItem.getArtworkUrlTemplate(), widthPixels, heightPixels, artworkFilters);
        }
        return artworkUrl;
    }

    @Override
    public String getPosterArtworkUrl(int widthPixels, int heightPixels)
    {
        if (!StringUtils.isBlank(seriesSearchResultItem.getArtworkUrlTemplate()))
        {
            // Passes no filter list, so the poster is not greyed even when the content cannot be
            // played.
            return artworkService.getArtworkUrl(seriesSearchResultItem.getArtworkUrlTemplate(), widthPixels, heightPixels);
        }
        else
        {
            return null;
        }
    }
}
