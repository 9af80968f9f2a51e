/*
 * Provides the state shared by the search result entities: an artwork list, a content-playable
 * flag and a rating identifier. It also provides four services that are resolved from
 * EnvironmentFactory.currentServiceFactory when an item is constructed. Subclasses reach those
 * services through the getters and override the defaults: no target route, no lock identifier, and
 * the TV_SHOW show type. Censorship here covers only the artwork list.
 */
package ca.evtara.fiberemote.core.search.entity;

import ca.evtara.fiberemote.core.artwork.Artwork;
import ca.evtara.fiberemote.core.artwork.ArtworkFilter;
import ca.evtara.fiberemote.core.artwork.ArtworkService;
import ca.evtara.fiberemote.core.asd.programdetail.ShowType;
import ca.evtara.fiberemote.core.epg.FilteredEpgChannelService;
import ca.evtara.fiberemote.core.fonse.EnvironmentFactory;
import ca.evtara.fiberemote.core.formatting.DateFormatter;
import ca.evtara.fiberemote.core.parentalcontrol.ParentalControlFieldCensorshipStrategy;
import ca.evtara.fiberemote.core.parentalcontrol.ParentalControlLockConfiguration;
import ca.evtara.fiberemote.core.pvr.PvrService;
import ca.evtara.fiberemote.core.search.resultitem.SearchResultItem;

import java.util.Arrays;
import java.util.List;

public abstract class BaseSearchResultItem implements SearchResultItem
{
    private List<Artwork> artworkList;
    private boolean contentPlayable;
    private String ratingIdentifier;
    private final ArtworkService artworkService;
    private final PvrService pvrService;
    private final FilteredEpgChannelService channelService;
    private final DateFormatter dateFormatter;
    /**
     * A single-element filter list holding ArtworkFilter.GRAYSCALE, shared by all instances.
     * Arrays.asList gives it a fixed size.
     */
    protected static final List<ArtworkFilter> GRAYSCALE_PICTURE_FILTER = Arrays.asList(ArtworkFilter.GRAYSCALE);

    protected BaseSearchResultItem()
    {
        // The services are resolved once, in the constructor, so
        // EnvironmentFactory.currentServiceFactory must already be set when any result item is
        // created. Later changes to the factory do not reach existing items.
        this.artworkService = EnvironmentFactory.currentServiceFactory.provideArtworkService();
        this.pvrService = EnvironmentFactory.currentServiceFactory.providePvrService();
        this.channelService = EnvironmentFactory.currentServiceFactory.provideEpgChannelService();
        this.dateFormatter = EnvironmentFactory.currentServiceFactory.provideDateFormatterService();
    }

    @Override
    public void hideAdultContentFields(final ParentalControlLockConfiguration lockConfiguration)
    {
        if (lockConfiguration.isArtworkCensored())
        {
            // Replaces the list with its censored version only when artwork is flagged; otherwise
            // the list is left as is, including when it is null.
            artworkList = ParentalControlFieldCensorshipStrategy.censorArtworks(artworkList);
        }
    }

    @Override
    public String getTargetRoute()
    {
        // Null means there is no navigation target unless a subclass overrides this.
        return null;
    }

    @Override
    public List<Artwork> getArtworks()
    {
        return artworkList;
    }

    @Override
    public void setContentPlayable(boolean isContentPlayable)
    {
        this.contentPlayable = isContentPlayable;
    }

    @Override
    public boolean isContentPlayable()
    {
        return this.contentPlayable;
    }

    @Override
    public String getRatingIdentifier()
    {
        return ratingIdentifier;
    }

    public void setRatingIdentifier(String ratingIdentifier)
    {
        this.ratingIdentifier = ratingIdentifier;
    }

    public void setArtworkList(List<Artwork> artworkList)
    {
        this.artworkList = artworkList;
    }

    public ArtworkService getArtworkService()
    {
        return artworkService;
    }

    protected PvrService getPvrService()
    {
        return pvrService;
    }

    public ShowType getShowType()
    {
        // Used when a subclass does not override it; AssetSearchResultItemImpl returns its own
        // showType field instead.
        return ShowType.TV_SHOW;
    }

    protected FilteredEpgChannelService getChannelService()
    {
        return channelService;
    }

    protected DateFormatter getDateFormatter()
    {
        return dateFormatter;
    }

    @Override
    public String getLockIdentifier()
    {
        // Null by default; AssetSearchResultItemImpl returns its asset id.
        return null;
    }
}
