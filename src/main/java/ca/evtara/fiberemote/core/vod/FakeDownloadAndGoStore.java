/*
 * Supplies the download store's dynamic content as two pages, Downloaded and Manage, built from
 * the download manager's observable lists. The Downloaded page shows every stored download as a
 * cell marked downloaded. The Manage page shows one link cell per provider that has queued or
 * stored items. Both Manage subscriptions write snapshots into shared fields and then rebuild the
 * same panel, so each rebuild counts the latest queue and store together. Asset cells built by the
 * base class are overridden to show as downloaded, and provider links navigate to a
 * provider-specific download page.
 */
package ca.evtara.fiberemote.core.vod;

import ca.evtara.fiberemote.core.ObservableFilter;
import ca.evtara.fiberemote.core.artwork.FonseArtworkPreferences;
import ca.evtara.fiberemote.core.downloadandgo.Download;
import ca.evtara.fiberemote.core.downloadandgo.DownloadManager;
import ca.evtara.fiberemote.core.downloadandgo.DownloadQueueElement;
import ca.evtara.fiberemote.core.pages.PageService;
import ca.evtara.fiberemote.core.playback.service.parameter.Playable;
import ca.evtara.fiberemote.core.route.NavigateToRouteExecutableCallbackFactory;
import ca.evtara.fiberemote.core.route.Route;
import ca.evtara.fiberemote.core.route.RouteUtil;
import ca.evtara.fiberemote.core.ui.dynamic.Cell;
import ca.evtara.fiberemote.core.ui.dynamic.CellMarker;
import ca.evtara.fiberemote.core.ui.dynamic.CellText;
import ca.evtara.fiberemote.core.ui.dynamic.FlowPanel;
import ca.evtara.fiberemote.core.ui.dynamic.Page;
import ca.evtara.fiberemote.core.ui.dynamic.Panel;
import ca.evtara.fiberemote.core.ui.dynamic.fake.FakeDynamicContent;
import ca.evtara.fiberemote.core.ui.dynamic.impl.AssetCellImpl;
import ca.evtara.fiberemote.core.ui.dynamic.impl.BaseFlowPanelImpl;
import ca.evtara.fiberemote.core.ui.dynamic.impl.CellTextImpl;
import ca.evtara.fiberemote.core.ui.dynamic.impl.GenericEmptyPagePlaceholder;
import ca.evtara.fiberemote.core.ui.dynamic.impl.LinkContentItem;
import ca.evtara.fiberemote.core.ui.dynamic.impl.PagerAdapterFromList;
import ca.evtara.fiberemote.core.ui.dynamic.impl.SimplePage;
import ca.evtara.fiberemote.core.ui.dynamic.impl.VerticalFlowPanelImpl;
import ca.evtara.fiberemote.core.utils.PendingArrayList;
import ca.evtara.fiberemote.core.utils.PendingList;
import ca.evtara.fiberemote.core.vod.fake.FakeVodProvider;
import ca.evtara.fiberemote.core.watchlist.WatchListService;

import com.dralanor.scratch.core.event.SCRATCHObservable;
import com.dralanor.scratch.core.event.SCRATCHObservableStateData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class FakeDownloadAndGoStore extends FakeDynamicContent implements DownloadAndGoStore
{
    /**
     * Latest snapshot of queued playables, replaced in full on each downloadQueue emission and
     * read by buildProviderCells.
     */
    private List<Playable> downloadQueuePlayables = new ArrayList<Playable>();
    /**
     * Latest snapshot of stored playables, replaced in full on each downloadStore emission. It is
     * kept apart from the queue snapshot so that either emission can rebuild the panel from both.
     */
    private List<Playable> downloadStorePlayables = new ArrayList<Playable>();
    private DownloadManager downloadManager;
    private VodProvidersService vodProvidersService;

    public FakeDownloadAndGoStore(PageService pageService, WatchListService watchListService, DownloadManager downloadManager, VodProvidersService vodProvidersService)
    {
        super(pageService, watchListService);
        this.downloadManager = downloadManager;
        this.vodProvidersService = vodProvidersService;
        // Runs after both fields are set, so anything initialize triggers already sees the
        // download manager and the provider service.
        initialize();
    }

    @Override
    protected PendingList<Page> getRootPagesForSearchTerms()
    {
        PendingList<Page> pages = new PendingArrayList<Page>();

        // The order of these adds fixes the page order: Downloaded first, then Manage.
        pages.add(createPageDownloaded());
        pages.add(createPageManage());

        return pages;
    }

    private Page createPageDownloaded()
    {
        // The page is created waiting for more items, with an empty-page placeholder. Its panel
        // gets its pager later, from the subscription below.
        SimplePage page = SimplePage.createSimplePageWaitingForMoreItems("Downloaded", new GenericEmptyPagePlaceholder(), null);
        final VerticalFlowPanelImpl newReleasesPanel = new VerticalFlowPanelImpl();
        newReleasesPanel.title = "";
        newReleasesPanel.itemsSize = FlowPanel.ItemsSize.MEDIUM;
        // Each emission of stored downloads replaces the whole pager, so the panel mirrors the
        // latest list instead of accumulating cells.
        downloadManager.downloadStore().subscribe(new SCRATCHObservable.Callback<List<Download>>()
        {
            @Override
            public void onEvent(SCRATCHObservable.Token subscriptionToken, List<Download> eventData)
            {
                newReleasesPanel.setCellsPager(PagerAdapterFromList.createWithList(buildDownloadedAssetCells(eventData)));
            }
        });
        page.addPanel(newReleasesPanel, false);
        return page;
    }

    private List<Cell> buildDownloadedAssetCells(List<Download> eventData)
    {
        List<Cell> downloadedAssets = new ArrayList<Cell>();
        for (Download download : eventData)
        {
            // Makes one cell per download, in list order, each carrying the DOWNLOADED marker. An
            // empty list yields an empty pager.
            downloadedAssets.add(createCellFromVodAsset(download.getPlayable(), CellMarker.DOWNLOADED));
        }
        return downloadedAssets;
    }

    private Page createPageManage()
    {
        final VerticalFlowPanelImpl flowPanel = new VerticalFlowPanelImpl();
        flowPanel.itemsSize = FlowPanel.ItemsSize.MEDIUM;
        flowPanel.title = "";
        List<Panel> panels = new ArrayList<Panel>();
        panels.add(flowPanel);

        downloadManager.downloadQueue().subscribe(new SCRATCHObservable.Callback<List<DownloadQueueElement>>()
        {
            @Override
            public void onEvent(SCRATCHObservable.Token subscriptionToken, List<DownloadQueueElement> eventData)
            {
                // The list is cleared before refilling so the snapshot holds only the latest queue
                // and no entries from earlier emissions.
                downloadQueuePlayables.clear();
                for (DownloadQueueElement element : eventData)
                {
                    downloadQueuePlayables.add(element.getPlayable());
                }

                // Skips the provider collection's initial pending state and takes a single value,
                // so each queue emission triggers at most one rebuild of the panel.
                ObservableFilter.ignoreInitialPendingState(vodProvidersService.vodProviderCollection()).subscribeOnce(new SCRATCHObservable.Callback<SCRATCHObservableStateData<VodProviderCollection>>()
                {
                    @Override
                    public void onEvent(SCRATCHObservable.Token subscriptionToken, SCRATCHObservableStateData<VodProviderCollection> eventData)
                    {
                        flowPanel.setCellsPager(PagerAdapterFromList.createWithList(buildProviderCells(eventData.getData())));
                    }
                });
            }
        });

        downloadManager.downloadStore().subscribe(new SCRATCHObservable.Callback<List<Download>>()
        {
            @Override
            public void onEvent(SCRATCHObservable.Token subscriptionToken, List<Download> eventData)
            {
                downloadStorePlayables.clear();
                for (Download download : eventData)
                {
                    downloadStorePlayables.add(download.getPlayable());
                }
                // This is the same rebuild as on the queue path. Whichever callback sets the pager
                // last decides what the panel shows, and both callbacks read the same shared
                // snapshots.
                ObservableFilter.ignoreInitialPendingState(vodProvidersService.vodProviderCollection()).subscribeOnce(new SCRATCHObservable.Callback<SCRATCHObservableStateData<VodProviderCollection>>()
                {
                    @Override
                    public void onEvent(SCRATCHObservable.Token subscriptionToken, SCRATCHObservableStateData<VodProviderCollection> eventData)
                    {
                        flowPanel.setCellsPager(PagerAdapterFromList.createWithList(buildProviderCells(eventData.getData())));
                    }
                });
            }
        });

        return new SimplePage("Manage", panels);
    }

    /**
     * Counts queued and stored playables per provider key and returns one link cell per key. For
     * example, if the queue holds two items of provider A and the store holds one of A and one of
     * B, this yields cell A with count 3 and cell B with count 1. An item that is both queued and
     * stored is counted twice. Cell order follows HashMap key iteration, so it is not guaranteed.
     */
    private List<Cell> buildProviderCells(VodProviderCollection providers)
    {
        HashMap<VodProviderCollection.VodProviderKey, VodProvider> providersWithDownloads = new HashMap<VodProviderCollection.VodProviderKey, VodProvider>();
        HashMap<VodProviderCollection.VodProviderKey, Integer> downloadCounts = new HashMap<VodProviderCollection.VodProviderKey, Integer>();

        for (Playable playable : downloadQueuePlayables)
        {
            extractProvider(playable, providersWithDownloads, downloadCounts, providers);
        }
        
        for (Playable playable : downloadStorePlayables)
        {
            extractProvider(playable, providersWithDownloads, downloadCounts, providers);
        }

        ArrayList<Cell> cells = new ArrayList<Cell>();
        for (VodProviderCollection.VodProviderKey key : providersWithDownloads.keySet())
        {
            // Every key in providersWithDownloads also has a count, because extractProvider fills
            // both maps in the same call. So the unboxing here always finds a value.
            cells.add(createVodProviderDownloadAndGoCell(providersWithDownloads.get(key), downloadCounts.get(key).intValue()));
        }
        return cells;
    }

    private void extractProvider(Playable playable, HashMap<VodProviderCollection.VodProviderKey, VodProvider> vodProviders, HashMap<VodProviderCollection.VodProviderKey, Integer> downloadCounts, VodProviderCollection vodProviderCollection)
    {
        String providerId = playable.getProviderId();
        String subProviderId = playable.getSubProviderId();
        // The provider id and sub-provider id together form the map key.
        VodProviderCollection.VodProviderKey key = VodProviderCollection.VodProviderKey.createNew(providerId, subProviderId);

        // The provider is looked up in the collection only the first time a key is seen. Later
        // items with that key reuse the stored provider.
        if (!vodProviders.containsKey(key))
        {
            VodProvider provider = vodProviderCollection.findById(providerId, subProviderId);
            vodProviders.put(key, provider);
        }

        // A missing count starts at zero, so the first item for a key stores 1 and the second
        // stores 2.
        Integer downloadCount = downloadCounts.get(key);
        if (downloadCount == null)
        {
            downloadCount = Integer.valueOf(0);
        }
        downloadCounts.put(key, Integer.valueOf(downloadCount.intValue() + 1));
    }

    @Override
    protected void overrideData(AssetCellImpl cell)
    {
        // Base data is applied first, then the marker and detail text overwrite it. As a result,
        // every asset cell here shows as downloaded with the same fixed availability line.
        super.overrideData(cell);
        cell.setMarker(CellMarker.DOWNLOADED);
        cell.setText1(new CellTextImpl("Available for 32 days", CellText.Style.DETAILS, 1));
    }

    /**
     * Titles the given panel with the provider name and gives it a new pager filled from
     * createVodAssetsCellsForProvider. It then returns that same panel instance.
     */
    @Override
    public BaseFlowPanelImpl setupVodProviderPanel(BaseFlowPanelImpl flowPanelImpl, FakeVodProvider fakeVodProvider, int maxItemCount)
    {
        // version special for download&go 
        flowPanelImpl.title = fakeVodProvider.getName();

        PagerAdapterFromList<Cell> pager = PagerAdapterFromList.createEmpty();
        pager.addAll(createVodAssetsCellsForProvider(fakeVodProvider, maxItemCount, false));
        flowPanelImpl.setCellsPager(pager);

        return flowPanelImpl;
    }

    /**
     * Left empty, so invalidation rebuilds nothing here. The panels change only through the
     * download manager subscriptions.
     */
    @Override
    public void invalidateData()
    {
    }

    /**
     * Builds a link cell that shows the provider's name and channel-banner artwork. When executed,
     * the cell navigates to the provider's download page route, built from the provider's id,
     * sub-provider id and name.
     */
    public LinkContentItem createVodProviderDownloadAndGoCell(VodProvider vodProvider, int downloadCount)
    {
        Route targetRoute = RouteUtil.createVodProviderDownloadAndGoPageRoute(vodProvider.getId(), vodProvider.getSubProviderId(), vodProvider.getName());
        NavigateToRouteExecutableCallbackFactory.NavigateToRouteExecutable navigateToRouteExecutable = new NavigateToRouteExecutableCallbackFactory.NavigateToRouteExecutable(navigationService, targetRoute);

        LinkContentItem linkCell = new LinkContentItem(vodProvider.getName(), vodProvider.getArtworks(), FonseArtworkPreferences.CHANNEL_BANNER, null,
                null, true, navigateToRouteExecutable);

        return linkCell;
    }
}
