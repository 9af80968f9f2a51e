/*
 * Builds a provider's download page as three panels, Downloaded, Download Queue and On Other
 * Devices, and publishes them as a pager of panels. On attach it gets that provider's download
 * monitor and subscribes to three sources: the provider collection, the monitor's queue list and
 * its downloaded list. A collection event picks a card artwork manager and recreates all three
 * panels. A monitor event caches its list and refills only its own panel. Every event republishes
 * all three current panels in a new pager. The panel fields and the cached last lists are the
 * state these callbacks share. Cells can only be built once a collection has arrived, because each
 * cell looks its provider up there.
 */
package ca.evtara.fiberemote.core.pages.impl;

import ca.evtara.fiberemote.core.ObservableFilter;
import ca.evtara.fiberemote.core.artwork.Artwork;
import ca.evtara.fiberemote.core.artwork.FonseArtworkPreferences;
import ca.evtara.fiberemote.core.attachable.impl.AttachableMultipleTimes;
import ca.evtara.fiberemote.core.card.impl.AssetCardArtworkManagerFactory;
import ca.evtara.fiberemote.core.card.impl.CardArtworkManager;
import ca.evtara.fiberemote.core.card.impl.NoArtworksCardManager;
import ca.evtara.fiberemote.core.downloadandgo.Download;
import ca.evtara.fiberemote.core.downloadandgo.DownloadManager;
import ca.evtara.fiberemote.core.downloadandgo.DownloadQueueElement;
import ca.evtara.fiberemote.core.downloadandgo.PersistedVodAsset;
import ca.evtara.fiberemote.core.downloadandgo.ProviderDownloadMonitor;
import ca.evtara.fiberemote.core.dynamic.RadioGroup;
import ca.evtara.fiberemote.core.navigation.NavigationService;
import ca.evtara.fiberemote.core.pages.VodProviderDownloadAndGoPage;
import ca.evtara.fiberemote.core.route.RouteUtil;
import ca.evtara.fiberemote.core.ui.dynamic.Cell;
import ca.evtara.fiberemote.core.ui.dynamic.CellMarker;
import ca.evtara.fiberemote.core.ui.dynamic.PageFilters;
import ca.evtara.fiberemote.core.ui.dynamic.Pager;
import ca.evtara.fiberemote.core.ui.dynamic.Panel;
import ca.evtara.fiberemote.core.ui.dynamic.SimplePager;
import ca.evtara.fiberemote.core.ui.dynamic.impl.NavigateToRouteCellExecuteCallback;
import ca.evtara.fiberemote.core.ui.dynamic.impl.PageFiltersImpl;
import ca.evtara.fiberemote.core.ui.dynamic.impl.PagerAdapterFromList;
import ca.evtara.fiberemote.core.ui.dynamic.impl.SeriesEpisodeAssetCellImpl;
import ca.evtara.fiberemote.core.ui.dynamic.impl.SeriesSeasonEpisodesFlowPanelImpl;
import ca.evtara.fiberemote.core.vod.VodAsset;
import ca.evtara.fiberemote.core.vod.VodProvider;
import ca.evtara.fiberemote.core.vod.VodProviderCollection;
import ca.evtara.fiberemote.core.vod.VodProvidersService;
import ca.evtara.fiberemote.core.vod.fake.FakeVodProvider;

import com.dralanor.scratch.core.event.SCRATCHObservable;
import com.dralanor.scratch.core.event.SCRATCHObservableImpl;
import com.dralanor.scratch.core.event.SCRATCHObservableStateData;
import com.dralanor.scratch.core.event.SCRATCHSubscriptionManager;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class VodProviderDownloadAndGoPageImpl extends AttachableMultipleTimes implements VodProviderDownloadAndGoPage
{
    /**
     * Not transient, so it keeps its value through serialization, unlike the observables below;
     * setVisibility publishes only real changes.
     */
    private final SCRATCHObservableImpl<Boolean> visibility = new SCRATCHObservableImpl<Boolean>(true, true);
    /**
     * Transient observables and caches are all recreated by initializeTransients, both from the
     * constructor and after deserialization.
     */
    private transient SCRATCHObservableImpl<Pager<Panel>> onPanelsPagerUpdated;
    private transient SCRATCHObservableImpl<String> providerName;
    private transient SCRATCHObservableImpl<CardArtworkManager> cardArtworkManager;

    private final String providerId;
    private final String subProviderId;
    private final String title;
    private final VodProvidersService vodProvidersService;
    private final NavigationService navigationService;
    private final String subRoute;
    /**
     * Set by each collection event and read for every cell by addAssetsToPanel.
     */
    private VodProviderCollection vodProviderCollection;
    /**
     * These references are replaced by every collection event; monitor callbacks refill whichever
     * instances are current.
     */
    private SeriesSeasonEpisodesFlowPanelImpl downloadedPanel;
    private SeriesSeasonEpisodesFlowPanelImpl downloadingPanel;
    private SeriesSeasonEpisodesFlowPanelImpl otherDevicesPanel;
    private transient SCRATCHObservableImpl<Integer> availableDownloadCountLeft;
    /**
     * Last lists from the monitor, kept so that a rebuild after a collection event still shows
     * current downloads and queue entries.
     */
    private transient List<PersistedVodAsset> lastDownloadedAssets;
    private transient List<PersistedVodAsset> lastQueuedAssets;
    /**
     * Queue elements keyed by asset id, so queue cells can be matched back to their element.
     */
    private transient Map<String, DownloadQueueElement> lastQueueElements;

    private final DownloadManager downloadManager;
    private transient ProviderDownloadMonitor providerDownloadMonitor;

    public VodProviderDownloadAndGoPageImpl(String pProviderId, String pSubProviderId, String title,
            VodProvidersService vodProvidersService, NavigationService navigationService, String subRoute, DownloadManager downloadManager)
    {
        providerId = pProviderId;
        subProviderId = pSubProviderId;
        this.title = title;
        this.vodProvidersService = vodProvidersService;
        this.navigationService = navigationService;
        this.subRoute = subRoute;
        this.downloadManager = downloadManager;

        initializeTransients();
    }

    @Override
    protected void doAttach(SCRATCHSubscriptionManager subscriptionManager)
    {
        super.doAttach(subscriptionManager);

        // Fetched fresh on each attach and released explicitly in doDetach rather than through the
        // subscription manager.
        providerDownloadMonitor = downloadManager.getProviderDownloadMonitor(providerId);
        providerDownloadMonitor.attach();

        subscriptionManager.add(ObservableFilter.ignoreInitialPendingState(vodProvidersService.vodProviderCollection())
                .subscribe(new SCRATCHObservable.Callback<SCRATCHObservableStateData<VodProviderCollection>>()
                {
                    @Override
                    public void onEvent(SCRATCHObservable.Token subscriptionToken, SCRATCHObservableStateData<VodProviderCollection> eventData)
                    {
                        vodProviderCollection = eventData.getData();
                        // Looked up by both provider and sub-provider id; null when the collection
                        // has no such provider.
                        VodProvider vodProvider = vodProviderCollection.findById(providerId, subProviderId);

                        CardArtworkManager artworkManager;
                        // A known provider gets a TV-show artwork manager built from its own
                        // artworks with the channel-banner preference; an unknown one gets a
                        // manager with no artworks.
                        if (vodProvider != null)
                        {
                            artworkManager = new AssetCardArtworkManagerFactory.TvShowCardArtworkManager(FonseArtworkPreferences.CHANNEL_BANNER, vodProvider.getArtworks(), true);
                        }
                        else
                        {
                            artworkManager = new NoArtworksCardManager(true);
                        }
                        cardArtworkManager.notifyEvent(artworkManager);
                        // Rebuilds all three panels from scratch. Downloaded and Download Queue
                        // start from the lists last delivered by the monitor callbacks.
                        Panel[] panels = createDownloadedAssetsPanels(lastDownloadedAssets,
                                lastQueuedAssets, generateDownloadedAssets());
                        notifyPanelsAvailable(panels);
                    }
                }));

        subscriptionManager.add(providerDownloadMonitor.downloading().subscribe(new SCRATCHObservable.Callback<List<DownloadQueueElement>>()
        {
            @Override
            public void onEvent(SCRATCHObservable.Token subscriptionToken, List<DownloadQueueElement> eventData)
            {
                // Builds a list and a map from one event. If two elements share an asset id, both
                // assets stay in the list but the map keeps only the later element, so both cells
                // show that element.
                List<PersistedVodAsset> assets = new ArrayList<PersistedVodAsset>();
                Map<String, DownloadQueueElement> elements = new HashMap<String, DownloadQueueElement>();
                for (DownloadQueueElement element : eventData)
                {
                    assets.add(element.getPlayable());
                    elements.put(element.getPlayable().getAssetId(), element);

                }
                // Cached before refilling so a later collection rebuild starts from this same list
                // and map.
                lastQueuedAssets = assets;
                lastQueueElements = elements;
                // Only the queue panel's cells change, but all three panels are published again in
                // a new pager so observers see the update.
                addAssetsToPanel(downloadingPanel, assets, elements);
                notifyPanelsAvailable(downloadedPanel, downloadingPanel, otherDevicesPanel);
            }
        }));

        subscriptionManager.add(providerDownloadMonitor.downloaded().subscribe(new SCRATCHObservable.Callback<List<Download>>()
        {
            @Override
            public void onEvent(SCRATCHObservable.Token subscriptionToken, List<Download> eventData)
            {
                List<PersistedVodAsset> assets = new ArrayList<PersistedVodAsset>();
                for (Download element : eventData)
                {
                    assets.add(element.getPlayable());
                }
                lastDownloadedAssets = assets;
                // No element map is passed, so downloaded cells never carry a queue element.
                addAssetsToPanel(downloadedPanel, assets, null);
                notifyPanelsAvailable(downloadedPanel, downloadingPanel, otherDevicesPanel);
            }
        }));

    }

    @Override
    protected void doDetach()
    {
        super.doDetach();
        // Pairs with the attach in doAttach; the callbacks themselves are cancelled through the
        // subscription manager the base class supplied.
        providerDownloadMonitor.detach();
    }

    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException
    {
        in.defaultReadObject();
        initializeTransients();
    }

    private void initializeTransients()
    {
        onPanelsPagerUpdated = new SCRATCHObservableImpl<Pager<Panel>>(true);
        providerName = new SCRATCHObservableImpl<String>(true);
        cardArtworkManager = new SCRATCHObservableImpl<CardArtworkManager>(true);
        availableDownloadCountLeft = new SCRATCHObservableImpl<Integer>(true);
        availableDownloadCountLeft.notifyEvent(37);
        // Empty starting lists mean a collection event that arrives before any monitor event
        // builds empty Downloaded and Queue panels.
        lastDownloadedAssets = Collections.<PersistedVodAsset> emptyList();
        lastQueuedAssets = Collections.<PersistedVodAsset> emptyList();
        // Null here makes addAssetsToPanel skip queue elements until the first queue event
        // arrives.
        lastQueueElements = null;
    }

    /**
     * Takes at most the first four assets of each FakeVodProvider, since i <= 3 admits i from 0 to
     * 3. A provider with 10 assets adds 4 and one with 2 adds both. The result fills the On Other
     * Devices panel.
     */
    private List<PersistedVodAsset> generateDownloadedAssets()
    {
        ArrayList<PersistedVodAsset> vodAssets = new ArrayList<PersistedVodAsset>();
        for (FakeVodProvider vodProvider : FakeVodProvider.allVodProviders)
        {
            int i = 0;
            for (VodAsset vodAsset : vodProvider.getVodAssets())
            {
                if (i <= 3)
                {
                    i++;
                    vodAssets.add(vodAsset);
                }
                else
                {
                    break;
                }
            }
        }

        return vodAssets;
    }

    @Override
    public RadioGroup availablePagesOptions()
    {
        return null;
    }

    @Override
    public SCRATCHObservable<Pager<Panel>> onPanelsPagerUpdated()
    {
        return onPanelsPagerUpdated;
    }

    /**
     * Synchronized because all three subscription callbacks publish through here; each call wraps
     * a fresh list view of the given panels, in argument order.
     */
    private synchronized void notifyPanelsAvailable(Panel... panelList)
    {
        SimplePager<Panel> panelSimplePager = new SimplePager<Panel>(Arrays.asList(panelList), false);
        // When the pager has nothing to show, the filtered-out placeholder is what observers get.
        panelSimplePager.setEmptyPagePlaceholder(new VodSeriesFilteredOutEmptyPagePlaceholder());
        onPanelsPagerUpdated.notifyEvent(panelSimplePager);
    }

    private Panel[] createDownloadedAssetsPanels(List<PersistedVodAsset> vodAssets, List<PersistedVodAsset> vod, List<PersistedVodAsset> onOtherDevices)
    {
        // Array order fixes the panel order in the pager: downloaded at 0, queue at 1, other
        // devices at 2.
        Panel[] panels = new Panel[3];
        panels[0] = downloadedPanel = addPanel("Downloaded");
        addAssetsToPanel(downloadedPanel, vodAssets, null);
        panels[1] = downloadingPanel = addPanel("Download Queue");
        // The cached queue elements let queue cells get their elements back after a rebuild.
        addAssetsToPanel(downloadingPanel, vod, lastQueueElements);
        panels[2] = otherDevicesPanel = addPanel("On Other Devices");
        addAssetsToPanel(otherDevicesPanel, onOtherDevices, null);
        return panels;
    }

    private SeriesSeasonEpisodesFlowPanelImpl addPanel(String title)
    {
        SeriesSeasonEpisodesFlowPanelImpl seriesSeasonEpisodesFlowPanel = new SeriesSeasonEpisodesFlowPanelImpl();
        seriesSeasonEpisodesFlowPanel.title = title;
        return seriesSeasonEpisodesFlowPanel;
    }

    private void addAssetsToPanel(SeriesSeasonEpisodesFlowPanelImpl panel, List<PersistedVodAsset> vodAssets,
            Map<String, DownloadQueueElement> elements)
    {
        ArrayList<Cell> cells = new ArrayList<Cell>();
        // One cell per asset, in list order; an empty list yields a panel with an empty cells
        // pager.
        for (int i = 0; i < vodAssets.size(); i++)
        {
            PersistedVodAsset vodAsset = vodAssets.get(i);
            String targetRoute = RouteUtil.createVodAssetCardRoute(vodAsset.getAssetId(), vodAsset.getEpisodeTitle(), vodAsset.getSeriesName(), vodAsset.getShowType());
            boolean canPlay = true;
            String vodProviderArtworkPlaceholder = "";
            List<Artwork> vodProviderArtworks = null;
            // The provider lookup repeats for every asset and gives the same result each time;
            // when it is null, the cells get no provider artworks and keep the initial placeholder
            // value.
            VodProvider vodProvider = vodProviderCollection.findById(providerId, subProviderId);
            if (vodProvider != null)
            {
                vodProviderArtworks = vodProvider.getArtworks();
                vodProviderArtworkPlaceholder = vodProvider.getName();
            }

            SeriesEpisodeAssetCellImpl seriesEpisodeVodAssetCell = new SeriesEpisodeAssetCellImpl(
                    vodAsset.getEpisodeTitle(),
                    null,
                    targetRoute,
                    vodAsset.getArtworks(),
                    vodProviderArtworks,
                    vodProviderArtworkPlaceholder,
                    canPlay,
                    new NavigateToRouteCellExecuteCallback(navigationService));
            // A null map skips this step; with a map, an asset id that has no entry sets a null
            // element.
            if (elements != null)
            {
                seriesEpisodeVodAssetCell.setDownloadQueueElement(elements.get(vodAsset.getAssetId()));
            }
            seriesEpisodeVodAssetCell.seasonNumber = vodAsset.getSeasonNumber();
            seriesEpisodeVodAssetCell.episodeNumber = vodAsset.getEpisodeNumber();
            seriesEpisodeVodAssetCell.priceInCents = vodAsset.getPriceInCents();
            // Only new assets get a marker; other cells are left unmarked.
            if (vodAsset.isNew())
            {
                seriesEpisodeVodAssetCell.setMarker(CellMarker.NEW);
            }
            cells.add(seriesEpisodeVodAssetCell);
        }
        // Replaces the panel's whole cells pager rather than adding to the cells it had.
        panel.setCellsPager(PagerAdapterFromList.createWithList(cells));
    }

    @Override
    public String getTitle()
    {
        return title;
    }

    @Override
    public PageFilters getPageFilters()
    {
        // The evaluator reports nothing as filtered, and the filter list is empty.
        return new PageFiltersImpl(new PageFilters.FilteredEvaluator()
        {
            @Override
            public boolean isFiltered(PageFilters pageFilters)
            {
                return false;
            }
        }, new ArrayList<>());
    }

    @Override
    public void refresh()
    {
    }

    @Override
    public void setVisibility(boolean visible)
    {
        visibility.notifyEventIfChanged(visible);
    }

    @Override
    public SCRATCHObservable<Boolean> visibility()
    {
        return visibility;
    }

}
