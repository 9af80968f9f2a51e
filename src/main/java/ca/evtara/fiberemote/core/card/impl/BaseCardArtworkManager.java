/*
 * Resolves a card's artwork through the ArtworkService, using the artwork list given at
 * construction and the ratio, preference, content mode, filters and placeholder that subclasses
 * supply. getArtworkInfo and getBackgroundArtworkInfo first query the main ratio. When that gives
 * a null URL they try each fallback ratio in order, and they return the winning ratio together
 * with the URL and a placeholder. Primary and poster URLs come from a single lookup with no
 * fallback. When the card is unavailable, the default filter lists add GRAYSCALE.
 */
package ca.evtara.fiberemote.core.card.impl;

import ca.evtara.fiberemote.core.artwork.Artwork;
import ca.evtara.fiberemote.core.artwork.ArtworkFilter;
import ca.evtara.fiberemote.core.artwork.ArtworkInfo;
import ca.evtara.fiberemote.core.artwork.ArtworkPreference;
import ca.evtara.fiberemote.core.artwork.ArtworkPreferenceNoSyntheticAdaptor;
import ca.evtara.fiberemote.core.artwork.ArtworkRatio;
import ca.evtara.fiberemote.core.artwork.ArtworkService;
import ca.evtara.fiberemote.core.artwork.impl.ArtworkInfoImpl;
import ca.evtara.fiberemote.core.fonse.EnvironmentFactory;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public abstract class BaseCardArtworkManager implements CardArtworkManager {

    /**
     * Passed to every service lookup; a null list is what isPrimaryArtworkUrlLoaded reports as not
     * loaded.
     */
    private final List<Artwork> artworks;
    /**
     * When false, each default filter list built below appends GRAYSCALE after ASPECT_FILL.
     */
    protected final boolean isAvailable;
    /**
     * Read once from the current service factory, so that factory must be set before any manager
     * is constructed.
     */
    private final ArtworkService artworkService;

    public BaseCardArtworkManager(List<Artwork> artworks, boolean isAvailable) {
        this.artworks = artworks;
        this.isAvailable = isAvailable;
        this.artworkService = EnvironmentFactory.currentServiceFactory.provideArtworkService();
    }

    /**
     * With fallbacks allowed, main ratio R failing and fallbacks [A, B] where only B yields a URL,
     * the result carries B's URL, ratio B and the placeholder for B.
     */
    @Override
    public ArtworkInfo getArtworkInfo(int widthInPixels, int heightInPixels, boolean allowFallbackRatios) {
        ArtworkRatio ratio = getArtworkRatio();
        ArtworkPreference preference = getArtworkPreferences();

        // The adaptor wraps the preference only when fallbacks are allowed, and the same wrapped
        // preference is reused for every fallback attempt.
        if (allowFallbackRatios) {
            preference = new ArtworkPreferenceNoSyntheticAdaptor(preference);
        }
        String artworkURLString = artworkService.getArtworkUrl(artworks, preference, getArtworkContentMode(), ratio, widthInPixels, heightInPixels, getArtworkFilters());
        // The default fallback list is empty, so retries happen only for subclasses that override
        // getFallbackArtworkRatios.
        if (artworkURLString == null && allowFallbackRatios) {
            for (ArtworkRatio fallbackRatio : getFallbackArtworkRatios()) {
                artworkURLString = artworkService.getArtworkUrl(artworks, preference, getArtworkContentMode(), fallbackRatio, widthInPixels, heightInPixels, getArtworkFilters());
                if (artworkURLString != null) {
                    // Keeping the matched ratio makes the placeholder and the returned ratio agree
                    // with the URL. If every fallback fails, the URL stays null and the main ratio
                    // is kept.
                    ratio = fallbackRatio;
                    break;
                }
            }
        }

        // The URL may be null, but a placeholder is still built for the chosen ratio.
        return new ArtworkInfoImpl(artworkURLString, ratio, getArtworkPlaceholder(ratio));
    }

    /**
     * The foreground defaults to ASPECT_FIT, while the background and primary lookups default to
     * USE_TARGET_SIZE.
     */
    protected ArtworkService.ContentMode getArtworkContentMode() {
        return ArtworkService.ContentMode.ASPECT_FIT;
    }

    protected List<ArtworkRatio> getFallbackArtworkRatios() {
        return Collections.emptyList();
    }

    /**
     * Each call builds a new mutable list, which getBackgroundArtworkFilters depends on when it
     * appends BLUR; an unavailable card gets [ASPECT_FILL, GRAYSCALE].
     */
    protected List<ArtworkFilter> getArtworkFilters() {
        List<ArtworkFilter> filters = new ArrayList<>();
        filters.add(ArtworkFilter.ASPECT_FILL);
        if (!isAvailable) {
            filters.add(ArtworkFilter.GRAYSCALE);
        }
        return filters;
    }

    /**
     * Unlike getArtworkInfo, this always wraps the preference in the adaptor and always tries the
     * fallback ratios. The placeholder does not depend on which ratio matched.
     */
    @Override
    public ArtworkInfo getBackgroundArtworkInfo(int widthInPixels, int heightInPixels) {
        ArtworkRatio ratio = getBackgroundArtworkRatio();
        ArtworkPreference artworkPreference = new ArtworkPreferenceNoSyntheticAdaptor(getArtworkPreferences());
        String artworkURLString = artworkService.getArtworkUrl(artworks, artworkPreference, getBackgroundArtworkContentMode(), ratio, widthInPixels, heightInPixels, getBackgroundArtworkFilters());
        if (artworkURLString == null) {
            for (ArtworkRatio fallbackRatio : getFallbackArtworkRatios()) {
                artworkURLString = artworkService.getArtworkUrl(artworks, artworkPreference, getBackgroundArtworkContentMode(), fallbackRatio, widthInPixels, heightInPixels, getBackgroundArtworkFilters());
                if (artworkURLString != null) {
                    ratio = fallbackRatio;
                    break;
                }
            }
        }
        return new ArtworkInfoImpl(artworkURLString, ratio, getBackgroundArtworkPlaceholder());
    }

    /**
     * Subclasses supply the preference, the placeholder for a given ratio and the main ratio that
     * the foreground lookup starts from.
     */
    protected abstract ArtworkPreference getArtworkPreferences();

    protected abstract ArtworkInfo.Placeholder getArtworkPlaceholder(ArtworkRatio artworkRatio);

    protected abstract ArtworkRatio getArtworkRatio();

    protected ArtworkService.ContentMode getBackgroundArtworkContentMode() {
        return ArtworkService.ContentMode.USE_TARGET_SIZE;
    }

    /**
     * Defaults to the foreground ratio, so the background starts from the same shape unless
     * overridden.
     */
    protected ArtworkRatio getBackgroundArtworkRatio() {
        return getArtworkRatio();
    }

    /**
     * An override of getArtworkFilters must return a modifiable list for this add to work; an
     * available card ends with [ASPECT_FILL, BLUR] and an unavailable one with [ASPECT_FILL,
     * GRAYSCALE, BLUR].
     */
    protected List<ArtworkFilter> getBackgroundArtworkFilters() {
        List<ArtworkFilter> artworkFilters = getArtworkFilters();
        artworkFilters.add(ArtworkFilter.BLUR);
        return artworkFilters;
    }

    /**
     * Always built for RATIO_4x3, whatever ratio the background lookup matched.
     */
    protected ArtworkInfo.Placeholder getBackgroundArtworkPlaceholder() {
        return getArtworkPlaceholder(ArtworkRatio.RATIO_4x3);
    }

    /**
     * Tells only whether an artwork list exists, not whether any URL resolves from it.
     */
    @Override
    public boolean isPrimaryArtworkUrlLoaded() {
        return artworks != null;
    }

    /**
     * Single lookup with the primary settings and no fallback ratios, so the result can be null.
     */
    @Override
    public String getPrimaryArtworkUrl(int widthInPixels, int heightInPixels) {
        return artworkService.getArtworkUrl(artworks, getPrimaryArtworkPreferences(), getPrimaryArtworkContentMode(), getPrimaryArtworkRatio(), widthInPixels, heightInPixels, getPrimaryArtworkFilters());
    }

    protected abstract ArtworkPreference getPrimaryArtworkPreferences();

    protected abstract ArtworkRatio getPrimaryArtworkRatio();

    protected ArtworkService.ContentMode getPrimaryArtworkContentMode() {
        return ArtworkService.ContentMode.USE_TARGET_SIZE;
    }

    protected List<ArtworkFilter> getPrimaryArtworkFilters() {
        List<ArtworkFilter> artworkFilters = new ArrayList<>();
        artworkFilters.add(ArtworkFilter.ASPECT_FILL);
        if (!isAvailable) {
            artworkFilters.add(ArtworkFilter.GRAYSCALE);
        }

        return artworkFilters;
    }

    /**
     * Defaults to the primary preferences, so secondary artwork differs only if a subclass
     * overrides this.
     */
    protected ArtworkPreference getSecondaryArtworkPreferences() {
        return getPrimaryArtworkPreferences();
    }

    protected List<ArtworkFilter> getSecondaryArtworkFilters() {
        List<ArtworkFilter> artworkFilters = new ArrayList<>();
        artworkFilters.add(ArtworkFilter.ASPECT_FILL);
        if (!isAvailable) {
            artworkFilters.add(ArtworkFilter.GRAYSCALE);
        }
        return artworkFilters;
    }

    /**
     * False by default, so getPosterArtworkUrl uses the primary preferences and filters.
     */
    public boolean canDisplaySecondaryArtwork() {
        return false;
    }
    public boolean isAvailable() {
        return isAvailable;
    }

    /**
     * The ratio comes from the requested size itself rather than from a subclass, and the content
     * mode is fixed at USE_TARGET_SIZE.
     */
    @Override
    public String getPosterArtworkUrl(int widthInPixels, int heightInPixels) {
        ArtworkRatio posterRatio = ArtworkRatio.findMatchingRatioForSize(widthInPixels, heightInPixels);
        return artworkService.getArtworkUrl(artworks,
                (canDisplaySecondaryArtwork()) ? getSecondaryArtworkPreferences() : getPrimaryArtworkPreferences(),
                ArtworkService.ContentMode.USE_TARGET_SIZE,
                posterRatio,
                widthInPixels,
                heightInPixels,
                (canDisplaySecondaryArtwork()) ? getSecondaryArtworkFilters() : getPrimaryArtworkFilters());
    }
}
