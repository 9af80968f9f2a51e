/*
 * Represents a video-on-demand series page: it starts from a series excerpt, fetches the full
 * series whenever the page filters change, and turns the returned episodes into one panel per
 * season. Those panels are published as a pager through an event, and registered listeners are
 * told of success or failure. The provider collection is shared state between these steps: an
 * asynchronous provider lookup stores it, and both the card artwork manager and each episode's
 * play check read it. On deserialization, `readObject` rebuilds the transient services and the
 * event, then repeats the constructor's filter subscription and artwork set-up.
 */
package ca.evtara.fiberemote.pages;

import ca.evtara.fiberemote.asd.programdetail.ShowType;
import ca.evtara.fiberemote.card.impl.AssetCardArtworkManagerFactory;
import ca.evtara.fiberemote.card.impl.BaseCardArtworkManager;
import ca.evtara.fiberemote.card.impl.CardArtworkManager;
import ca.evtara.fiberemote.core.CoreLocalizedStrings;
import ca.evtara.fiberemote.core.Joiner;
import ca.evtara.fiberemote.core.StringUtils;
import ca.evtara.fiberemote.core.artwork.Artwork;
import ca.evtara.fiberemote.core.artwork.ArtworkRatio;
import ca.evtara.fiberemote.core.artwork.ArtworkService;
import ca.evtara.fiberemote.core.artwork.FonseArtworkPreferences;
import ca.evtara.fiberemote.core.fonse.Environment;
import ca.evtara.fiberemote.core.operation.DispatchQueue;
import ca.evtara.fiberemote.core.operation.ScratchEvent;
import ca.evtara.fiberemote.core.operation.ScratchEventImpl;
import ca.evtara.fiberemote.route.RouteUtil;
import ca.evtara.fiberemote.ui.dynamic.Cell;
import ca.evtara.fiberemote.ui.dynamic.CellMarker;
import ca.evtara.fiberemote.ui.dynamic.EmptyPagePlaceholder;
import ca.evtara.fiberemote.ui.dynamic.PageFilters;
import ca.evtara.fiberemote.ui.dynamic.PagePlaceholder;
import ca.evtara.fiberemote.ui.dynamic.Pager;
import ca.evtara.fiberemote.ui.dynamic.Panel;
import ca.evtara.fiberemote.ui.dynamic.SeriesEpisodeAssetCellImpl;
import ca.evtara.fiberemote.ui.dynamic.SeriesSeasonEpisodesFlowPanelImpl;
import ca.evtara.fiberemote.ui.dynamic.SimplePager;
import ca.evtara.fiberemote.ui.dynamic.impl.PagerAdapterFromList;
import ca.evtara.fiberemote.vod.ProductType;
import ca.evtara.fiberemote.vod.VodAsset;
import ca.evtara.fiberemote.vod.VodProvider;
import ca.evtara.fiberemote.vod.VodProviderCollection;
import ca.evtara.fiberemote.vod.VodProvidersService;
import ca.evtara.fiberemote.vod.VodSeries;
import ca.evtara.fiberemote.vod.VodUtils;
import ca.evtara.fiberemote.vod.fetch.FetchVodSeriesOperation;
import ca.evtara.fiberemote.vod.impl.VodSeriesExcerpt;
import ca.evtara.fiberemote.vod.impl.VodStoreAvailabilityFilterFactory;

import com.dralanor.scratch.core.event.SCRATCHObservable;
import com.dralanor.scratch.core.event.SCRATCHObservableStateData;
import com.dralanor.scratch.core.operation.SCRATCHRegisteredListeners;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.Validate;

public class SeriesPageImpl implements SeriesPage, FetchVodSeriesOperation.Callback
{
    /**
     * Stays null until a provider collection is known; `didFinish` rebuilds it after each
     * successful fetch.
     */
    private transient BaseCardArtworkManager cardArtworkManager;
    /**
     * Set only when the provider lookup succeeds and finds the provider, so it may be null when
     * the logo URL or the episode cells are built.
     */
    public List<Artwork> channelLogoArtworks;
    private transient FetchVodSeriesOperation fetchVodSeriesOperation;
    /**
     * Recreated by `initializeTransients`, so subscribers are not carried across serialization.
     */
    private transient ScratchEventImpl<Pager<Panel>> onPanelsPagerUpdated;
    private transient SCRATCHRegisteredListeners<OnSeriesPageUpdatedListener> registeredListeners;
    private VodProviderCollection vodProviderCollection;
    /**
     * Becomes true only in the success branch of `didFinish` and is never reset to false.
     */
    private boolean seriesPageUpdateCompleted = false;
    /**
     * Starts as the constructor's excerpt and is replaced by the full series after a successful
     * fetch, so later reads of title, provider and artworks use the fetched data.
     */
    private VodSeriesExcerpt seriesExcerpt;
    private VodSeries series;
    private transient FetchVodSeriesOperation.Factory fetchVodSeriesOperationFactory;
    private PageFilters pageFilters;
    private transient VodStoreAvailabilityFilterFactory vodStoreAvailabilityFilterFactory;

    public SeriesPageImpl()
    {
        initializeTransients();
    }
    
    /**
     * Factories are restored before `initializePage` because its filter subscription triggers
     * `fetchVodSeries`, which uses both of them. The provider collection and logo artworks are not
     * transient, so `defaultReadObject` brings them back and `createCardArtworkManager` can
     * rebuild the manager from them.
     */
    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException
    {
        in.defaultReadObject();
        // Recover the transient objects after deserialization
        fetchVodSeriesOperationFactory = Environment.currentServiceFactory.provideFetchVodSeriesOperationFactory();
        vodStoreAvailabilityFilterFactory = Environment.currentServiceFactory.provideVodStoreAvailabilityFilterFactory();
        initializeTransients();
        // Pages built with the `VodSeries` constructor have no filters, so for them there is no
        // subscription and no fetch.
        if (pageFilters != null)
        {
            initializePage(seriesExcerpt, pageFilters);
        }
        createCardArtworkManager();
    }

    /**
     * The provider lookup is subscribed before the artwork manager is built. If its callback has
     * not run by then, the provider collection is still null, and the manager stays null until a
     * successful fetch rebuilds it.
     */
    public SeriesPageImpl(VodSeriesExcerpt seriesExcerpt, FetchVodSeriesOperation.Factory fetchVodSeriesOperationFactory,
            VodProvidersService vodProvidersService, PageFilters pageFilters,
            VodStoreAvailabilityFilterFactory vodStoreAvailabilityFilterFactory)
    {
        this();
        // Commons-lang `Validate.notNull` throws `IllegalArgumentException` on a null excerpt, so
        // every other method can dereference `seriesExcerpt`.
        Validate.notNull(seriesExcerpt);
        this.seriesExcerpt = seriesExcerpt;
        this.fetchVodSeriesOperationFactory = fetchVodSeriesOperationFactory;
        this.pageFilters = pageFilters;
        this.vodStoreAvailabilityFilterFactory = vodStoreAvailabilityFilterFactory;
        fetchProviderLogo(vodProvidersService);
        initializePage(seriesExcerpt, pageFilters);
        createCardArtworkManager();
    }

    /**
     * No fetch starts here. A fetch is started each time the filter selection changes, and only
     * when both the provider id and the series id are non-blank. Otherwise the "no episode
     * available" panel is published at once.
     */
    private void initializePage(VodSeriesExcerpt seriesExcerpt, PageFilters pageFilters)
    {
        if (!StringUtils.isBlank(seriesExcerpt.getProviderId()) && !StringUtils.isBlank(seriesExcerpt.getSeriesId()))
        {
            pageFilters.onFiltersSelectionUpdated().subscribe(new SCRATCHObservable.Callback<PageFilters>()
            {
                @Override
                public void onEvent(SCRATCHObservable.Token subscriptionToken, PageFilters eventData)
                {
                    fetchVodSeries();
                }
            });
        }
        else
        {
            notifyPanelsAvailable(createPanelsForEmptyData());
        }
    }

    /**
     * A page built this way has no filters, factories or provider lookup. It publishes no panels,
     * its artwork manager stays null, and `getPageFilters` returns null.
     */
    public SeriesPageImpl(VodSeries series)
    {
        this();
        Validate.notNull(series);
        this.seriesExcerpt = series;
        this.series = series;
    }

    /**
     * Called both from the no-argument constructor and after deserialization, so the listener
     * registry and the panels event exist in both paths.
     */
    private void initializeTransients()
    {
        registeredListeners = new SCRATCHRegisteredListeners<OnSeriesPageUpdatedListener>();
        onPanelsPagerUpdated = new ScratchEventImpl<Pager<Panel>>(true);
    }

    /**
     * The null guard is needed because `isContentAvailable` dereferences the provider collection
     * for any product type other than TVOD.
     */
    private void createCardArtworkManager()
    {
        if (vodProviderCollection == null)
        {
            cardArtworkManager = null;
            return;
        }
        cardArtworkManager = AssetCardArtworkManagerFactory.createAssetCardManager(ShowType.TV_SHOW, seriesExcerpt.getArtworks(), isContentAvailable());
    }
    
    /**
     * Only a successful state stores the collection. On failure the collection and logo stay as
     * they were, and the artwork manager remains null.
     */
    private void fetchProviderLogo(VodProvidersService vodProvidersService)
    {
        vodProvidersService.getVodProviderUpdatedEvent().subscribeOnceForNotPending(new SCRATCHObservable.Callback<SCRATCHObservableStateData<VodProviderCollection>>()
        {
            @Override
            public void onEvent(SCRATCHObservable.Token subscriptionToken, SCRATCHObservableStateData<VodProviderCollection> eventData)
            {
                if (eventData.isSuccess())
                {
                    vodProviderCollection = eventData.getData();
                    VodProvider vodProvider = vodProviderCollection.findById(seriesExcerpt.getProviderId(), seriesExcerpt.getSubProviderId());
                    if (vodProvider != null)
                    {
                        channelLogoArtworks = vodProvider.getArtworks();
                    }
                }
            }
        });
    }
    
    /**
     * Cancelling the running operation and removing its callback stops a result from an earlier
     * filter selection from reaching `didFinish` after a newer request. The platforms string is
     * rebuilt on every call.
     */
    private void fetchVodSeries()
    {
        if (fetchVodSeriesOperation != null)
        {
            fetchVodSeriesOperation.removeCallbackAndCancel();
        }
        
        fetchVodSeriesOperation = fetchVodSeriesOperationFactory.createNew(seriesExcerpt.getProviderId(), seriesExcerpt.getSeriesId(),
                vodStoreAvailabilityFilterFactory.createPlatformsString());
        fetchVodSeriesOperation.setCallback(this);
        fetchVodSeriesOperation.start();
    }

    @Override
    public String getDescription()
    {
        // Returns an empty string until a full series is known, whether it was fetched or passed
        // to the constructor.
        return series == null ? "" : series.getDescription();
    }

    @Override
    public String getGenre()
    {
        // Genres are joined with a comma and a space; for example, ["Drama", "Crime"] gives
        // "Drama, Crime".
        return series == null ? "" : Joiner.on(", ").join(series.getGenres());
    }

    @Override
    public String getArtworkUrlForSize(int width, int height)
    {
        // Returns null while the provider collection or the manager is missing, for example before
        // the provider lookup has succeeded.
        return (vodProviderCollection == null || cardArtworkManager == null) ? null : cardArtworkManager.getPosterArtworkUrl(width, height);
    }

    private ArtworkService getArtworkService()
    {
        return Environment.currentServiceFactory.provideArtworkService();
    }

    @Override
    public String getChannelArtworkUrlForSize(int width, int height)
    {
        // TVOD series get no logo URL. Other types ask the artwork service for an aspect-fit 4:3
        // logo from the provider artworks.
        return seriesExcerpt.getProductType() != ProductType.TVOD ? getArtworkService().getArtworkUrl(channelLogoArtworks, FonseArtworkPreferences.LOGO,
                ArtworkService.ContentMode.ASPECT_FIT, ArtworkRatio.RATIO_4x3, width, height, null) : null;
    }
    
    @Override
    public String getChannelArtworkPlaceholder()
    {
        // Only SVOD series use the provider id as placeholder text; every other type gets an empty
        // string.
        return seriesExcerpt.getProductType() != ProductType.SVOD ? "" : seriesExcerpt.getProviderId();
    }

    @Override
    public void subscribeOnSeriesPageUpdatedListener(OnSeriesPageUpdatedListener onSeriesPageUpdatedListener, DispatchQueue dispatchQueue)
    {
        registeredListeners.add(onSeriesPageUpdatedListener, dispatchQueue);
    }

    @Override
    public void unSubscribeOnSeriesPageUpdated(OnSeriesPageUpdatedListener onSeriesPageUpdatedListener)
    {
        registeredListeners.remove(onSeriesPageUpdatedListener);
    }

    public boolean isContentAvailable()
    {
        // TVOD content counts as available outright. Any other type needs a loaded provider
        // collection and an active subscription to the provider.
        return seriesExcerpt.getProductType() == ProductType.TVOD ? true : vodProviderCollection.isSubscribedToProvider(seriesExcerpt.getProviderId());
    }

    @Override
    public boolean isSeriesPageUpdateCompleted()
    {
        return seriesPageUpdateCompleted;
    }
    
    @Override
    public CardArtworkManager getCardArtworkManager()
    {
        return cardArtworkManager;
    }
    
    @Override
    public String getTitle() {
        return seriesExcerpt.getName();
    }

    @Override
    public ScratchEvent<Pager<Panel>> onPanelsPagerUpdated()
    {
        return onPanelsPagerUpdated;
    }

    /**
     * Publishes the given panels as a pager to the subscribers of {@link #onPanelsPagerUpdated()}.
     */
    private synchronized void notifyPanelsAvailable(List<Panel> panelList)
    {

        // The filtered-out placeholder is what subscribers can show when the pager holds no
        // panels.
        SimplePager<Panel> panelSimplePager = new SimplePager<Panel>(panelList, false);
        panelSimplePager.setEmptyPagePlaceholder(new FileteredOutPlaceholder());
        onPanelsPagerUpdated.notifyEvent(panelSimplePager);
    }

    /**
     * Assets are grouped by season, seasons are ordered ascending, and each season gets one panel
     * of episode cells. For example, assets with seasons 2, 1, 2 and 0 give panels in the order 0,
     * 1, 2, and the season-2 panel holds two cells.
     */
    private List<Panel> createPanelsFromVodAssetList(List<VodAsset> assets)
    {
        List<Panel> panels = new ArrayList<Panel>();
        Map<Integer, List<VodAsset>> assetsPerSeasonNumber = groupAssetsPerSeasonNumber(assets);
        List<Integer> seasonNumbers = getSeasonNumbers(assetsPerSeasonNumber);

        for (Integer seasonNumber : seasonNumbers)
        {
            List<VodAsset> vodAssets = assetsPerSeasonNumber.get(seasonNumber);
            // Sorts the season's list in place, inside the grouping map.
            sortEpisodesAscending(vodAssets);

            // Creation of asset section panels
            SeriesSeasonEpisodesFlowPanelImpl seriesSeasonEpisodesFlowPanel = new SeriesSeasonEpisodesFlowPanelImpl();
            // The map size tells whether more than one season exists; this only changes the title
            // of season numbers that are zero or below.
            seriesSeasonEpisodesFlowPanel.title = getSeasonTabTitle(assetsPerSeasonNumber.size() > 1, seasonNumber);
            panels.add(seriesSeasonEpisodesFlowPanel);

            ArrayList<Cell> cells = new ArrayList<Cell>();
            for (VodAsset vodAsset : vodAssets)
            {
                // Creation of asset cell
                String targetRoute = RouteUtil.createVodAssetCardRoute(vodAsset.getAssetId(), vodAsset.getEpisodeTitle(), vodAsset.getSeriesName());
                // Playability is worked out per episode against the provider collection as it
                // stands when the panels are built.
                boolean canPlay = VodUtils.canPlay(vodProviderCollection, vodAsset);
                SeriesEpisodeAssetCellImpl seriesEpisodeVodAssetCell = new SeriesEpisodeAssetCellImpl(
                        vodAsset.getEpisodeTitle(), targetRoute, vodAsset.getArtworks(), channelLogoArtworks, getChannelArtworkPlaceholder(), canPlay);
                seriesEpisodeVodAssetCell.seasonNumber = vodAsset.getSeasonNumber();
                seriesEpisodeVodAssetCell.episodeNumber = vodAsset.getEpisodeNumber();
                seriesEpisodeVodAssetCell.priceInCents = vodAsset.getPriceInCents();
                // Only assets reported as new get a marker; the others keep the cell's default.
                if (vodAsset.isNew())
                {
                    seriesEpisodeVodAssetCell.setMarker(CellMarker.NEW);
                }
                cells.add(seriesEpisodeVodAssetCell);
            }
            seriesSeasonEpisodesFlowPanel.setCellsPager(PagerAdapterFromList.createWithList(cells));
        }
        return panels;
    }

    /**
     * A positive number gives the formatted "season N" title, for example 3 gives season "3". Zero
     * or a negative number gives the "other season" title when there are several seasons, and the
     * "no season" title otherwise.
     */
    private String getSeasonTabTitle(boolean hasManySeasons, Integer seasonNumber)
    {
        return seasonNumber > 0 ? CoreLocalizedStrings.SERIES_PAGE_SEASONS_TAB_TITLE_SEASON.getFormatted(String.valueOf(seasonNumber))
                : (hasManySeasons ? CoreLocalizedStrings.SERIES_PAGE_SEASONS_TAB_TITLE_WHEN_OTHER_SEASON.get()
                        : CoreLocalizedStrings.SERIES_PAGE_SEASONS_TAB_TITLE_WHEN_NO_SEASON.get());
    }

    /**
     * Orders by season, then by episode. Within one season group the season difference is zero, so
     * episodes 3, 1, 2 end up as 1, 2, 3.
     */
    private void sortEpisodesAscending(List<VodAsset> vodAssets)
    {
        Collections.sort(vodAssets, new Comparator<VodAsset>()
        {

            @Override
            public int compare(VodAsset o1, VodAsset o2)
            {
                int result = o1.getSeasonNumber() - o2.getSeasonNumber();
                if (result == 0)
                {
                    result = o1.getEpisodeNumber() - o2.getEpisodeNumber();
                }
                return result;
            }
        });
    }

    /**
     * The map's key set has no order, so the season numbers are copied and sorted ascending to fix
     * the order of the panels.
     */
    private List<Integer> getSeasonNumbers(Map<Integer, List<VodAsset>> assetsPerSeasonNumber)
    {
        ArrayList<Integer> seasonNumbers = new ArrayList<Integer>(assetsPerSeasonNumber.keySet());
        Collections.sort(seasonNumbers, new Comparator<Integer>()
        {
            @Override
            public int compare(Integer o1, Integer o2)
            {
                return o1 - o2;
            }
        });
        return seasonNumbers;
    }

    /**
     * Assets within each season keep their input order here; ordering by episode happens later in
     * `sortEpisodesAscending`.
     */
    private Map<Integer, List<VodAsset>> groupAssetsPerSeasonNumber(List<VodAsset> assets)
    {
        Map<Integer, List<VodAsset>> assetsPerSeasonMap = new HashMap<Integer, List<VodAsset>>();
        for (VodAsset asset : assets)
        {
            List<VodAsset> seasonAssets = assetsPerSeasonMap.get(asset.getSeasonNumber());
            if (seasonAssets == null)
            {
                seasonAssets = new ArrayList<VodAsset>();
                assetsPerSeasonMap.put(asset.getSeasonNumber(), seasonAssets);
            }
            seasonAssets.add(asset);
        }
        return assetsPerSeasonMap;
    }

    /**
     * An error or a cancellation publishes the "no episode" panel and reports the errors to
     * listeners. Success stores the series, rebuilds the panels and artwork manager, and reports
     * the update. In both branches, listeners are notified before the panels are published.
     */
    @Override
    public void didFinish(final FetchVodSeriesOperation.Result result)
    {
        List<Panel> pagePanels;
        // notify listener
        if (result.hasErrors() || result.isCancelled())
        {
            pagePanels = createPanelsForEmptyData();
            final SeriesPageImpl impl = this;
            registeredListeners.notifyAllListeners(new SCRATCHRegisteredListeners.CallbackGenerator<OnSeriesPageUpdatedListener>()
            {
                @Override
                public void executeCallbackForListener(OnSeriesPageUpdatedListener listener)
                {
                    listener.onUpdatingSeriesPageError(impl, result.getErrors());
                }
            });
        }
        else
        {
            series = result.getVodSeries();
            // A successful result without a series throws here, before any page state is changed.
            Validate.notNull(series);
            seriesPageUpdateCompleted = true;
            seriesExcerpt = series;
            pagePanels = createPanelsFromVodAssetList(series.getAssets());
            // Runs after the excerpt is replaced, so the manager is built from the full series'
            // artworks.
            createCardArtworkManager();
            final SeriesPageImpl impl = this;
            registeredListeners.notifyAllListeners(new SCRATCHRegisteredListeners.CallbackGenerator<OnSeriesPageUpdatedListener>()
            {
                @Override
                public void executeCallbackForListener(OnSeriesPageUpdatedListener listener)
                {
                    listener.onSeriesPageUpdated(impl);
                }
            });
        }
        notifyPanelsAvailable(pagePanels);

    }

    /**
     * Builds a single panel that has only a title and no cells pager set.
     */
    private List<Panel> createPanelsForEmptyData()
    {
        List<Panel> panels = new ArrayList<Panel>();
        SeriesSeasonEpisodesFlowPanelImpl seriesSeasonEpisodesFlowPanel = new SeriesSeasonEpisodesFlowPanelImpl();
        seriesSeasonEpisodesFlowPanel.title = CoreLocalizedStrings.SERIES_PAGE_EPISODE_SECTION_NO_EPISODE_AVAILABLE.get();
        panels.add(seriesSeasonEpisodesFlowPanel);
        return panels;
    }
    
    @Override
    public PageFilters getPageFilters()
    {
        return pageFilters;
    }

    /**
     * Supplies the image and localized texts for a pager that holds no panels.
     */
    private class FileteredOutPlaceholder implements EmptyPagePlaceholder
    {

        @Override
        public PagePlaceholder.Image getImage()
        {
            return PagePlaceholder.Image.ITEMS_FILTERED_OUT;
        }

        @Override
        public String getMainText()
        {
            return CoreLocalizedStrings.VOD_SERIES_PAGE_FILTERD_OUT_TITLE.get();
        }

        @Override
        public String getSubText()
        {
            return CoreLocalizedStrings.VOD_SERIES_PAGE_FILTERD_OUT_MESSAGE.get();
        }
    }

	@Override
	public void refresh() {
	}
}
