package ca.evtara.fiberemote.core.artwork;

import ca.evtara.fiberemote.core.MutableString;
import ca.evtara.fiberemote.core.artwork.impl.ArtworkImpl;
import ca.evtara.fiberemote.core.card.impl.SerializableStandIn;
import ca.evtara.fiberemote.core.fonse.FonseAPIVersion;
import ca.evtara.fiberemote.core.http.UrlUtils;

import com.dralanor.scratch.core.SCRATCHCollectionUtils;
import com.dralanor.scratch.core.Validate;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class FonseArtworkService implements ArtworkService
{
    private final SerializableStandIn<ArtworkService> standIn;
    /**
     * Read through getValue on each URL build, so a later change to the base URL applies to later
     * URLs.
     */
    private final MutableString baseUrl;
    private final FonseAPIVersion apiVersion;
    private final ArtworkResizeStrategy artworkResizingStrategy;

    public FonseArtworkService(SerializableStandIn<ArtworkService> artworkServiceStandIn,
            MutableString baseUrl,
            FonseAPIVersion apiVersion,
            ArtworkResizeStrategy artworkResizingStrategy)
    {
        Validate.notNull(artworkResizingStrategy);

        this.standIn = artworkServiceStandIn;
        this.baseUrl = baseUrl;
        this.apiVersion = apiVersion;
        this.artworkResizingStrategy = artworkResizingStrategy;
    }

    protected Object writeReplace()
    {
        return standIn;
    }

    @Override
    public String getArtworkUrl(List<Artwork> artworkList, ArtworkPreference artworkPreference, ContentMode contentMode, ArtworkRatio requestedRatioToMatch, int width, int height, List<ArtworkFilter> filters)
    {
        Validate.notNull(artworkPreference);
        Artwork artwork = findBestMatchingArtwork(artworkList, artworkPreference, requestedRatioToMatch);
        // Returns null when neither a match nor a synthetic artwork exists. Zero or negative sizes
        // also give null.
        return artwork == null ? null : getArtworkUrl(artwork, contentMode, width, height, filters);
    }

    @Override
    public String getArtworkUrlTemplate(List<Artwork> artworkList, ArtworkPreference artworkPreference, ContentMode contentMode, ArtworkRatio requestedRatioToMatch, List<ArtworkFilter> filters)
    {
        Validate.notNull(artworkPreference);
        Artwork artwork = findBestMatchingArtwork(artworkList, artworkPreference, requestedRatioToMatch);
        // Returns the raw template with its "{resolution}" token still in place.
        return artwork == null ? null : artwork.getUrlTemplate();
    }

    @Override
    public String getArtworkUrl(String urlTemplate, int width, int height)
    {
        return getArtworkUrl(urlTemplate, width, height, null);
    }

    @Override
    public String getArtworkUrl(String urlTemplate, int width, int height, List<ArtworkFilter> filters)
    {
        // A null template yields an empty string, not null.
        StringBuilder sb = new StringBuilder();
        if (urlTemplate != null)
        {
            if (!UrlUtils.isAbsoluteUrl(urlTemplate))
            {
                // this is a relative URL so we must build an absolute URL
                sb.append(baseUrl.getValue());
                sb.append("/artworks/");
            }
            
            ArtworkSize artworkSize = new ArtworkSize(width, height);
            // The strategy updates artworkSize in place. Unlike the artwork overload, no
            // content-mode calculation runs first and the requested size is used as given.
            artworkResizingStrategy.resize(artworkSize, urlTemplate);
            
            String resolutionAndFiltersStr = String.valueOf(artworkSize.width) + "x" + artworkSize.height + buildFiltersStr(artworkSize, filters);
            // String.replace substitutes every occurrence of the token.
            final String artworkUrl = urlTemplate.replace("{resolution}", resolutionAndFiltersStr);

            sb.append(artworkUrl);
        }
        return sb.toString();
    }

    /**
     * Returns null for a null list and a possibly empty sorted list otherwise. Collections.sort is
     * stable, so artworks of equal type rank keep their input order.
     */
    public List<Artwork> findMatchingArtworks(List<Artwork> artworkList, ArtworkPreference artworkPreference, ArtworkRatio ratio)
    {
        final List supportedArtworks;
        if (artworkList == null)
        {
            supportedArtworks = null;
        }
        else
        {
            supportedArtworks = new ArrayList<Artwork>();
            for (int i = 0; i < artworkList.size(); i++)
            {
                Artwork artwork = artworkList.get(i);
                if (artworkPreference.isSupported(artwork, ratio))
                {
                    supportedArtworks.add(artwork);
                }
            }
            Collections.sort(supportedArtworks, artworkPreference);
        }
        return supportedArtworks;
    }

    @Override
    public Artwork findBestArtworkThatFits(List<Artwork> artworkList, ArtworkPreference artworkPreference, int width, int height)
    {
        // A null ratio skips the preference's ratio check, so only the type filter applies here.
        List<Artwork> list = this.findMatchingArtworks(artworkList, artworkPreference, null);
        if (list == null)
        {
            return null;
        }
        Artwork biggestFittingArtwork = null;
        Artwork smallestArtwork = null;
        int biggestFittingArtworkPixelCount = 0;
        int smallestArtworkPixelCount = Integer.MAX_VALUE;
        for (Artwork artwork : list)
        {
            // Pixel area of the original dimensions, used both to find the smallest image and to
            // rank fitting ones.
            int artworkPixelCount = artwork.getOriginalWidth() * artwork.getOriginalHeight();

            // keep track of the smallest artwork
            if (artworkPixelCount < smallestArtworkPixelCount)
            {
                smallestArtworkPixelCount = artworkPixelCount;
                smallestArtwork = artwork;
            }

            // keep track of the biggest image that is smaller than the frame provided
            if (artwork.getOriginalWidth() <= width &&
                artwork.getOriginalHeight() <= height &&
                artworkPixelCount > biggestFittingArtworkPixelCount)
            {
                biggestFittingArtworkPixelCount = artworkPixelCount;
                biggestFittingArtwork = artwork;
            }
        }

        // if no fitting image was found, or the only fitting image is much smaller
        // than the frame, generate an artwork from the smallest image available
        if (biggestFittingArtwork != null)
        {
            // Fraction of the frame covered by the smallest image, e.g. 200x150 in a 400x300 frame
            // gives 30000 / 120000 = 0.25.
            final float usedSpaceRatio = (float) smallestArtworkPixelCount / (width * height);
            
            // if the only images that were available are much smaller than the provided frame
            // generate an artwork scaled to fit the frame from the smallest image
            if (biggestFittingArtwork == smallestArtwork &&
                usedSpaceRatio < 0.70f)
            {
                biggestFittingArtwork = this.generateOptimallySizedArtworkWithMargins(biggestFittingArtwork, width, height);
            }
        }
        else if (smallestArtwork != null)
        {
            // Nothing fits inside the frame, so the smallest image is scaled down to fit.
            biggestFittingArtwork = this.generateOptimallySizedArtworkWithMargins(smallestArtwork, width, height);
        }
        else
        {
            // no artwork at all was found
            biggestFittingArtwork = smallestArtwork;
        }
        return biggestFittingArtwork;
    }

    /**
     * Builds a copy whose dimensions fit the frame with the original ratio, e.g. 1000x500 into
     * 400x400 becomes 400x200, leaving margins above and below.
     */
    private Artwork generateOptimallySizedArtworkWithMargins(Artwork artwork, int width, int height)
    {
        AspectFitCalculator aspectFitCalculator = new AspectFitCalculator();
        ArtworkSize size = aspectFitCalculator.calculateSize(artwork.getOriginalWidth(), artwork.getOriginalHeight(), width, height);
        Artwork resizedArtwork = new ArtworkImpl(artwork, size.width, size.height);
        return resizedArtwork;
    }

    public Artwork findBestMatchingArtwork(List<Artwork> artworkList, ArtworkPreference artworkPreference, ArtworkRatio ratio)
    {
        List<Artwork> supportedArtworks = findMatchingArtworks(artworkList, artworkPreference, ratio);
        Artwork result = SCRATCHCollectionUtils.firstOrNull(supportedArtworks);
        // Synthetic artworks are only offered with API V3. Otherwise a miss returns null.
        if (result == null && apiVersion == FonseAPIVersion.V3)
        {
            result = artworkPreference.generateSyntheticArtwork(artworkList, ratio);
        }
        return result;
    }

    @Override
    public String getArtworkUrl(Artwork artwork, ContentMode contentMode, int requestedWidth, int requestedHeight, List<ArtworkFilter> filters)
    {
        final String result;
        if (requestedWidth > 0 && requestedHeight > 0)
        {
            final StringBuilder sb = new StringBuilder();
            final String urlTemplate = artwork.getUrlTemplate();
            if (urlTemplate != null)
            {
                if (!UrlUtils.isAbsoluteUrl(urlTemplate))
                {
                    // this is a relative URL so we must build an absolute URL
                    sb.append(baseUrl.getValue());
                    sb.append("/artworks/");
                }
                
                // Merges the caller's filters with those the artwork carries, such as the blurry
                // fill on synthetic posters.
                final Set<ArtworkFilter> combinedFilters = combineRequestedFilters(filters, artwork.getSyntheticFilters());
                final String resolutionAndFiltersStr = buildResolutionAndFilters(artwork, contentMode, requestedWidth, requestedHeight, combinedFilters);
                final String artworkUrl = artwork.getUrlTemplate().replace("{resolution}", resolutionAndFiltersStr);
    
                sb.append(artworkUrl);
                // The fragment carries the artwork type name after the resolved URL.
                appendArtworkTypeFragment(sb, artwork);
            }

            result = sb.toString();
        }
        else
        {
            result = null;
        }

        return result;
    }

    /**
     * The set removes duplicates. Blurry background fill excludes both aspect filters, and
     * grayscale then also applies to the background.
     */
    private Set<ArtworkFilter> combineRequestedFilters(final List<ArtworkFilter> filters, final List<ArtworkFilter> artworkFilters)
    {
        final HashSet<ArtworkFilter> combinedFilters = new HashSet<ArtworkFilter>();
        if (filters  != null)
        {
            combinedFilters.addAll(filters);
        }
        if (artworkFilters != null)
        {
            combinedFilters.addAll(artworkFilters);
        }
        if (combinedFilters.contains(ArtworkFilter.FILL_BACKGROUND_WITH_BLURRY_PICTURE))
        {
            combinedFilters.remove(ArtworkFilter.ASPECT_FIT);
            combinedFilters.remove(ArtworkFilter.ASPECT_FILL);
            
            if (combinedFilters.contains(ArtworkFilter.GRAYSCALE))
            {
                combinedFilters.add(ArtworkFilter.BACKGROUND_GRAYSCALE);
            }
        }
        return combinedFilters;
    }

    private void appendArtworkTypeFragment(final StringBuilder sb, Artwork artwork)
    {
        ArtworkType type = artwork.getType();
        if (type != null)
        {
            sb.append("#");
            sb.append(type.name());
        }
    }

    private String buildResolutionAndFilters(Artwork artwork, ContentMode contentMode, int requestedWidth, int requestedHeight, Collection<ArtworkFilter> filters)
    {
        Validate.notNull(artwork);
        Validate.notNull(contentMode);
        Validate.isTrue(requestedWidth > 0, "requestedWidth: " + requestedWidth);
        Validate.isTrue(requestedHeight > 0, "requestedHeight: " + requestedHeight);
        
        // The content mode's calculator, such as aspect fill or fit, turns the original and
        // requested sizes into a target. Unknown original dimensions give back the requested size.
        ArtworkSize size = contentMode.sizeCalculator.calculateSize(artwork.getOriginalWidth(), artwork.getOriginalHeight(), requestedWidth, requestedHeight);
        // The resize strategy then adjusts the calculated size in place, for example snapping it
        // to bucket sizes.
        artworkResizingStrategy.resize(size, artwork.getUrlTemplate());
        
        // The final size must stay positive, since it is written into the URL.
        Validate.isTrue(size.width > 0);
        Validate.isTrue(size.height > 0);
        
        String filtersStr = buildFiltersStr(size, filters);
        
        return String.valueOf(size.width) +
               "x" +
               size.height +
               filtersStr;
    }

    private String buildFiltersStr(ArtworkSize artworkSize, 
                                   Collection<ArtworkFilter> filters)
    {
        final String result;
        if (filters == null || filters.isEmpty())
        {
            result = "";
        }
        else
        {
            // Strings are deduplicated, so two filters producing the same text appear once.
            final Set<String> uniqueFiltersStr = new HashSet<String>();
            for (ArtworkFilter filter : filters)
            {
                String filterStr = filter.getFilterStr();
                
                // Dynamically calculate additional parameters
                // of certain filters
                if (filter == ArtworkFilter.FILL_BACKGROUND_WITH_BLURRY_PICTURE)
                {
                    // The placeholder in the filter text becomes 6% of the final height,
                    // truncated, e.g. height 256 gives 15.
                    filterStr = filterStr.replace("FILL_BACKGROUND_WITH_BLURRY_PICTURE_TOP_BOTTOM", String.valueOf((int) (artworkSize.height  * 0.06)));
                }
                
                uniqueFiltersStr.add(filterStr);
            }
            
            // Make sure the filters are always sorted in the same order
            // so there is only one value per filters combination
            final List<String> sortedFilters = new ArrayList<String>();
            sortedFilters.addAll(uniqueFiltersStr);
            // Alphabetical order makes each filter combination produce the same URL text whatever
            // the input order.
            Collections.sort(sortedFilters);
            
            final StringBuilder sb = new StringBuilder();

            // The first filter follows a "-" and the rest follow "_", e.g. filters A and B give
            // "-A_B", appended after "256x192".
            String separator = "-";
            for (String filterStr : sortedFilters)
            {
                sb.append(separator);
                sb.append(filterStr);
                separator = "_";
            }
            result = sb.toString();
        }
        return result;
    }
}
