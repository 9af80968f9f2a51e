/*
 * Selects and fetches artwork URLs for a playable item. The show type picks an artwork preference
 * and a ratio, playability decides whether a grayscale filter is added, and ArtworkService
 * resolves the URL. Both methods make the same selection and retry with a 2x3 ratio for TV shows
 * that have no 4x3 match. The background variant also blurs and shrinks the request. Each result
 * is wrapped in an ArtworkInfoImpl with the ratio of the last lookup and a placeholder.
 */
package ca.evtara.fiberemote.core.watchon.impl;

import ca.evtara.fiberemote.core.StringUtils;
import ca.evtara.fiberemote.core.artwork.Artwork;
import ca.evtara.fiberemote.core.artwork.ArtworkFilter;
import ca.evtara.fiberemote.core.artwork.ArtworkInfo;
import ca.evtara.fiberemote.core.artwork.ArtworkPreference;
import ca.evtara.fiberemote.core.artwork.ArtworkRatio;
import ca.evtara.fiberemote.core.artwork.ArtworkService;
import ca.evtara.fiberemote.core.artwork.FonseArtworkPreferences;
import ca.evtara.fiberemote.core.artwork.impl.ArtworkInfoImpl;
import ca.evtara.fiberemote.core.asd.programdetail.ShowType;
import ca.evtara.fiberemote.core.watchon.PlayableArtworks;

import java.util.ArrayList;
import java.util.List;

/**
 * Calculates the artworks based on what is playable
 */
public class PlayableArtworksImpl implements PlayableArtworks {

    private final List<Artwork> artworks;
    private final ShowType showType;
    private final boolean isPlayable;
    private final ArtworkService artworkService;

    /**
     * The list and the service are stored as given. showType must be non-null, because both
     * methods switch on it and a switch on a null enum throws NullPointerException.
     */
    public PlayableArtworksImpl(List<Artwork> artworks, ShowType showType, boolean isPlayable, ArtworkService artworkService) {
        this.artworks = artworks;
        this.showType = showType;
        this.isPlayable = isPlayable;
        this.artworkService = artworkService;
    }

    @Override
    public ArtworkInfo getArtworkInfo(int width, int height) {
        ArtworkPreference artworkPreference = null;
        ArtworkRatio artworkRatio = null;
        
        // Show types other than TV_SHOW and MOVIE leave both the preference and the ratio null,
        // and those nulls are passed to the service as they are.
        switch (showType) {
        case TV_SHOW: 
            artworkPreference = FonseArtworkPreferences.PROGRAM_DETAIL_SHOWCARD;
            artworkRatio = ArtworkRatio.RATIO_4x3;
            break;
        case MOVIE: 
            artworkPreference = FonseArtworkPreferences.MOVIE_POSTER;
            artworkRatio = ArtworkRatio.RATIO_2x3;
            break;
        default:
            break;
        }
            
            

        List<ArtworkFilter> filters = new ArrayList<ArtworkFilter>();

        // Only items that cannot be played are grayscaled; otherwise the filter list stays empty.
        if (!isPlayable) {
            filters.add(ArtworkFilter.GRAYSCALE);
        }

        String artworkUrl = this.artworkService.getArtworkUrl(artworks, artworkPreference, ArtworkService.ContentMode.ASPECT_FIT, artworkRatio, width, height, filters);
        
        // Fall back to a 2x3 artwork when a TV show has no 4x3 one
        if (StringUtils.isBlank(artworkUrl)) {
            // The retry keeps the same preference, size and filters. If it is also blank, the
            // blank URL is still returned, now paired with the 2x3 ratio.
            if (showType == ShowType.TV_SHOW) {
                artworkRatio = ArtworkRatio.RATIO_2x3;
                artworkUrl = this.artworkService.getArtworkUrl(artworks, artworkPreference, ArtworkService.ContentMode.ASPECT_FIT, artworkRatio, width, height, filters);
            }
        }


        // The placeholder depends on show type and playability, whether or not a URL was found.
        ArtworkInfo.Placeholder placeHolder = ArtworkInfo.Placeholder.valueOf(showType, isPlayable);

        // The ratio reported is the one used in the last lookup, so a TV show that fell back
        // reports 2x3.
        return new ArtworkInfoImpl(artworkUrl, artworkRatio, placeHolder);
    }

    @Override
    public ArtworkInfo getBackgroundArtworkInfo(int width, int height) {
        ArtworkPreference artworkPreference = null;
        ArtworkRatio artworkRatio = null;
        
        switch (showType) {
        case TV_SHOW: 
            artworkPreference = FonseArtworkPreferences.PROGRAM_DETAIL_SHOWCARD;
            artworkRatio = ArtworkRatio.RATIO_4x3;
            break;
        case MOVIE: 
            artworkPreference = FonseArtworkPreferences.MOVIE_POSTER;
            artworkRatio = ArtworkRatio.RATIO_2x3;
            break;
        default:
            break;
        }
            
        List<ArtworkFilter> filters = new ArrayList<ArtworkFilter>();
        // Blur is always applied. Grayscale is appended after it for items that cannot be played.
        filters.add(ArtworkFilter.BLUR);
        if (!isPlayable) {
            filters.add(ArtworkFilter.GRAYSCALE);
        }
        
        // The background is blurred, so a much smaller image is requested
        int blurHeight = height / 16;
        // The width follows the ratio from the reduced height. For example, a height of 720 gives
        // a blurHeight of 45, and with no ratio a width of 1280 gives 80. Integer division
        // truncates, so sizes under 16 become 0.
        int blurWidth = artworkRatio == null ? width / 16 : artworkRatio.calculateWidth(blurHeight);
        String artworkUrl = this.artworkService.getArtworkUrl(artworks, artworkPreference, ArtworkService.ContentMode.ASPECT_FIT, artworkRatio, blurWidth, blurHeight, filters);
        
        // Fall back to a 2x3 artwork when a TV show has no 4x3 one
        if (StringUtils.isBlank(artworkUrl)) {
            // The same fallback, reusing the shrunken size computed earlier rather than
            // recomputing the width for 2x3.
            if (showType == ShowType.TV_SHOW) {
                artworkRatio = ArtworkRatio.RATIO_2x3;
                artworkUrl = this.artworkService.getArtworkUrl(artworks, artworkPreference, ArtworkService.ContentMode.ASPECT_FIT, artworkRatio, blurWidth, blurHeight, filters);
            }
        }

        ArtworkInfo.Placeholder placeholder;
        // Unlike getArtworkInfo, this placeholder depends only on playability, not on show type.
        if (isPlayable) {
            placeholder = ArtworkInfo.Placeholder.WATCH_ON_TV_BACKGROUND;
        } else {
            placeholder = ArtworkInfo.Placeholder.WATCH_ON_TV_BACKGROUND_GREY;
        }
        return new ArtworkInfoImpl(artworkUrl, artworkRatio, placeholder);
    }
}
