/*
 * Holds the display state of a dynamic card cell, which subclasses set: title, subtitles, marker,
 * state icons, artworks and provider logo data. It turns artwork lists into an ArtworkInfo for a
 * requested pixel size through the ArtworkService. The artwork type picks the preference, ratio
 * and placeholder, while isContentPlayable picks colour or grayscale filters and grey
 * placeholders. Listeners learn of changes only when notifyAsUpdated is called, not from the
 * setters. execute checks canExecute once and then runs the doOnSelect hook.
 */
package ca.evtara.fiberemote.core.card.cardsection.subsections.items.impl;

import ca.evtara.fiberemote.core.StringUtils;
import ca.evtara.fiberemote.core.artwork.Artwork;
import ca.evtara.fiberemote.core.artwork.ArtworkFilter;
import ca.evtara.fiberemote.core.artwork.ArtworkInfo;
import ca.evtara.fiberemote.core.artwork.ArtworkRatio;
import ca.evtara.fiberemote.core.artwork.ArtworkService;
import ca.evtara.fiberemote.core.artwork.FonseArtworkPreferences;
import ca.evtara.fiberemote.core.artwork.impl.ArtworkInfoImpl;
import ca.evtara.fiberemote.core.asd.programdetail.ShowType;
import ca.evtara.fiberemote.core.attachable.impl.AttachableOnce;
import ca.evtara.fiberemote.core.card.cardsection.subsections.items.DynamicCardSubSectionItem;
import ca.evtara.fiberemote.core.fonse.EnvironmentFactory;
import ca.evtara.fiberemote.core.ui.dynamic.CellMarker;

import com.dralanor.scratch.core.Validate;
import com.dralanor.scratch.core.event.SCRATCHObservable;
import com.dralanor.scratch.core.event.SCRATCHObservableImpl;
import com.dralanor.scratch.core.operation.SCRATCHNoContent;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class DynamicCardSubSectionItemImpl extends AttachableOnce implements DynamicCardSubSectionItem
{
    /**
     * Used when content is not playable, so unplayable items render gray; both lists keep
     * ASPECT_FILL.
     */
    private static final List<ArtworkFilter> GRAYSCALE_PICTURE_FILTER = Arrays.asList(ArtworkFilter.GRAYSCALE,
            ArtworkFilter.ASPECT_FILL);
    private static final List<ArtworkFilter> COLOR_PICTURE_FILTER = Collections
            .singletonList(ArtworkFilter.ASPECT_FILL);
    private final ArtworkService artworkService;
    private final Object key;
    private final SCRATCHObservableImpl<SCRATCHNoContent> updated = new SCRATCHObservableImpl<>(false);
    private final SCRATCHObservableImpl<Boolean> highlighted = new SCRATCHObservableImpl<>(true, false);
    private boolean isContentPlayable;
    private List<Artwork> artworks;
    private List<Artwork> providerArtworks;
    private String providerArtworkPlaceholder;
    private Integer providerChannelNumber;
    private String providerChannelCallSign;
    /**
     * While NONE, getArtworkInfoForSize returns null.
     */
    private ArtworkType artworkType = ArtworkType.NONE;
    private List<StateIcon> stateIcons;
    private String title;
    private List<String> subtitles;
    private CellMarker marker = CellMarker.NONE;

    public DynamicCardSubSectionItemImpl(Object key)
    {
        Validate.notNull(key);
        this.key = key;
        // The artwork service is taken once, from the service factory current at construction.
        this.artworkService = EnvironmentFactory.currentServiceFactory.provideArtworkService();
        initializeTransients();
    }

    /**
     * Serialization restores non-transient fields only, so the subclass hook runs again to rebuild
     * transient state.
     */
    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException
    {
        in.defaultReadObject();
        initializeTransients();
    }

    /**
     * Hook for subclasses to set up transient state; called on construction and after deserialization.
     */
    protected void initializeTransients()
    {
    }

    public Object getKey()
    {
        return key;
    }

    public void setIsContentPlayable(boolean isContentPlayable)
    {
        this.isContentPlayable = isContentPlayable;
    }

    @Override
    public ArtworkType getArtworkType()
    {
        return artworkType;
    }

    public void setArtworkType(ArtworkType artworkType)
    {
        this.artworkType = artworkType;
    }

    @Override
    public ArtworkInfo getArtworkInfoForSize(int widthInPixels, int heightInPixels)
    {
        return artworkInfoForSize(widthInPixels, heightInPixels);
    }

    public void setArtworks(List<Artwork> artworks)
    {
        this.artworks = artworks;
    }

    @Override
    public CellMarker getMarker()
    {
        return marker;
    }

    public void setMarker(CellMarker marker)
    {
        this.marker = marker;
    }

    @Override
    public ArtworkInfo getProviderArtworkInfoForSize(int widthInPixels, int heightInPixels)
    {
        return providerArtworkInfoForSize(widthInPixels, heightInPixels);
    }

    public void setProviderArtworks(List<Artwork> providerArtworks)
    {
        this.providerArtworks = providerArtworks;
    }

    @Override
    public String getProviderArtworkPlaceholder()
    {
        return providerArtworkPlaceholder;
    }

    public void setProviderArtworkPlaceholder(String providerArtworkPlaceholder)
    {
        this.providerArtworkPlaceholder = providerArtworkPlaceholder;
    }

    @Override
    public Integer getProviderChannelNumber()
    {
        return providerChannelNumber;
    }

    public void setProviderChannelNumber(Integer providerChannelNumber)
    {
        this.providerChannelNumber = providerChannelNumber;
    }

    public void setProviderChannelCallSign(String providerChannelCallSign)
    {
        this.providerChannelCallSign = providerChannelCallSign;
    }

    @Override
    public String getTitle()
    {
        return title;
    }

    public void setTitle(String title)
    {
        this.title = title;
    }

    @Override
    public List<String> getSubtitles()
    {
        return subtitles;
    }

    public void setSubtitles(List<String> subtitles)
    {
        this.subtitles = subtitles;
    }

    @Override
    public List<StateIcon> getStateIcons()
    {
        return stateIcons;
    }

    public void setStateIcons(List<StateIcon> stateIcons)
    {
        this.stateIcons = stateIcons;
    }

    @Override
    public SCRATCHObservable<SCRATCHNoContent> updated()
    {
        return this.updated;
    }

    public void notifyAsUpdated()
    {
        this.updated.notifyEvent(SCRATCHNoContent.sharedInstance());
    }

    @Override
    public SCRATCHObservable<Boolean> highlighted()
    {
        return highlighted;
    }

    public void setHighlighted(boolean selected)
    {
        // Listeners fire only when the value differs from the current one, so repeated equal calls
        // are silent.
        highlighted.notifyEventIfChanged(selected);
    }

    // *************************************************************************
    // ACTION METHODS
    // *************************************************************************

    @Override
    public void execute()
    {
        // canExecute is queried once per call, and selection runs only on a true value. With the
        // default canExecute, which always emits true, every execute selects.
        canExecute().subscribeOnce(new SCRATCHObservable.Callback<Boolean>()
        {
            @Override
            public void onEvent(SCRATCHObservable.Token token, Boolean canExecute)
            {
                if (canExecute)
                {
                    select();
                }
            }
        });
    }

    public void select()
    {
        doOnSelect();
    }

    protected void doOnSelect()
    {
    }

    private List<ArtworkFilter> getFilters(boolean isContentPlayable)
    {
        return !isContentPlayable ? GRAYSCALE_PICTURE_FILTER : COLOR_PICTURE_FILTER;
    }

    private ArtworkInfo artworkInfoForSize(int widthInPixels, int heightInPixels)
    {
        ArtworkInfo result = null;

        // NONE leaves the result null.
        switch (artworkType)
        {
        case NONE:
            break;
        case PROGRAM:
            result = this.artworkInfoForTv(widthInPixels, heightInPixels, isContentPlayable);
            break;
        case POSTER:
            result = this.artworkInfoForPoster(widthInPixels, heightInPixels, isContentPlayable);
            break;
        case LOGO:
            result = this.artworkInfoForProvider(widthInPixels, heightInPixels, isContentPlayable);
            break;
        }

        return result;
    }

    private ArtworkInfo artworkInfoForTv(int widthInPixels, int heightInPixels, boolean isContentTuneable)
    {
        // The placeholder comes from the TV_SHOW show type and playability.
        ArtworkInfo.Placeholder placeholder = ArtworkInfo.Placeholder.valueOf(ShowType.TV_SHOW, isContentTuneable);
        String artworkUrl = artworkService.getArtworkUrl(artworks,
                FonseArtworkPreferences.PROGRAM_DETAIL_SHOWCARD, ArtworkService.ContentMode.ASPECT_FILL,
                ArtworkRatio.RATIO_4x3, widthInPixels, heightInPixels, getFilters(isContentTuneable));
        ArtworkInfoImpl result;
        // When no URL is found, the result still carries the placeholder with a null URL rather
        // than being null.
        if (StringUtils.isNotBlank(artworkUrl))
        {
            result = new ArtworkInfoImpl(artworkUrl, ArtworkRatio.RATIO_4x3, placeholder);
        }
        else
        {
            artworkUrl = artworkService.getArtworkUrl(artworks,
                    FonseArtworkPreferences.PROGRAM_DETAIL_SHOWCARD, ArtworkService.ContentMode.ASPECT_FILL,
                    ArtworkRatio.RATIO_4x3, widthInPixels, heightInPixels, getFilters(isContentTuneable));
            if (StringUtils.isNotBlank(artworkUrl))
            {
                result = new ArtworkInfoImpl(artworkUrl, ArtworkRatio.RATIO_4x3, placeholder);
            }
            else
            {
                result = new ArtworkInfoImpl(null, ArtworkRatio.RATIO_4x3, placeholder);
            }
        }
        return result;
    }

    private ArtworkInfo artworkInfoForPoster(int widthInPixels, int heightInPixels, boolean isContentTuneable)
    {
        // Posters are requested in 4x3 from the movie-poster preference, with a grey placeholder
        // when not playable.
        ArtworkInfo.Placeholder placeholder = isContentTuneable ? ArtworkInfo.Placeholder.MOVIE_4x3 : ArtworkInfo.Placeholder.MOVIE_4x3_GREY;
        String artworkUrl = artworkService.getArtworkUrl(artworks,
                FonseArtworkPreferences.MOVIE_POSTER_AS_4x3, ArtworkService.ContentMode.ASPECT_FILL,
                ArtworkRatio.RATIO_4x3, widthInPixels, heightInPixels, getFilters(isContentTuneable));
        return new ArtworkInfoImpl(artworkUrl, ArtworkRatio.RATIO_4x3, placeholder);
    }

    private ArtworkInfo artworkInfoForProvider(int widthInPixels, int heightInPixels, boolean isContentTuneable)
    {
        // Logos use ASPECT_FIT in a 2x1 ratio so the whole logo stays visible.
        ArtworkInfo.Placeholder placeholder = isContentTuneable ? ArtworkInfo.Placeholder.PROVIDER : ArtworkInfo.Placeholder.PROVIDER_GREY;
        String artworkUrl = artworkService.getArtworkUrl(artworks,
                FonseArtworkPreferences.LOGO, ArtworkService.ContentMode.ASPECT_FIT, ArtworkRatio.RATIO_2x1,
                widthInPixels, heightInPixels, getFilters(isContentTuneable));

        return new ArtworkInfoImpl(artworkUrl, ArtworkRatio.RATIO_2x1, placeholder);
    }

    private ArtworkInfo providerArtworkInfoForSize(int widthInPixels, int heightInPixels)
    {
        // Provider logos read providerArtworks rather than artworks. With an empty filter list
        // they are never grayed; only the placeholder turns grey when the content is not playable.
        ArtworkInfo.Placeholder placeholder = isContentPlayable ? ArtworkInfo.Placeholder.PROVIDER : ArtworkInfo.Placeholder.PROVIDER_GREY;

        String artworkUrl = artworkService.getArtworkUrl(providerArtworks,
                FonseArtworkPreferences.LOGO, ArtworkService.ContentMode.ASPECT_FIT, ArtworkRatio.RATIO_2x1,
                widthInPixels, heightInPixels, getProviderArtworkFilters(isContentPlayable));

        return new ArtworkInfoImpl(artworkUrl, ArtworkRatio.RATIO_2x1, placeholder);
    }

    private List<ArtworkFilter> getProviderArtworkFilters(boolean isContentPlayable)
    {
        return Collections.emptyList();
    }

    @Override
    public SCRATCHObservable<Boolean> canExecute()
    {
        // A new observable is built on each call, and it always emits true.
        return new SCRATCHObservableImpl<>(true, true);
    }
}
