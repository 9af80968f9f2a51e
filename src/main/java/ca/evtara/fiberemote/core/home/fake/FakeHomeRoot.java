package ca.evtara.fiberemote.core.home.fake;

import ca.evtara.fiberemote.core.artwork.ArtworkService;
import ca.evtara.fiberemote.core.home.HomeRoot;
import ca.evtara.fiberemote.core.pages.PageService;
import ca.evtara.fiberemote.core.route.NavigateToRouteExecutableCallbackFactory;
import ca.evtara.fiberemote.core.route.strategy.ShowVodAssetOnDeviceRouteStrategy;
import ca.evtara.fiberemote.core.route.strategy.ShowVodSeriesPageRouteStrategy;
import ca.evtara.fiberemote.core.ui.dynamic.Cell;
import ca.evtara.fiberemote.core.ui.dynamic.FlowPanel;
import ca.evtara.fiberemote.core.ui.dynamic.HorizontalFlowPanel;
import ca.evtara.fiberemote.core.ui.dynamic.Page;
import ca.evtara.fiberemote.core.ui.dynamic.Panel;
import ca.evtara.fiberemote.core.ui.dynamic.PanelsPage;
import ca.evtara.fiberemote.core.ui.dynamic.fake.FakeDynamicContent;
import ca.evtara.fiberemote.core.ui.dynamic.impl.HorizontalFlowPanelImpl;
import ca.evtara.fiberemote.core.ui.dynamic.impl.PagerAdapterFromList;
import ca.evtara.fiberemote.core.ui.dynamic.impl.SimplePage;
import ca.evtara.fiberemote.core.ui.dynamic.item.impl.vod.CanPlayVodAssetStrategy;
import ca.evtara.fiberemote.core.ui.dynamic.item.impl.vod.VodAssetContentItem;
import ca.evtara.fiberemote.core.ui.dynamic.item.impl.vod.VodSeriesContentItem;
import ca.evtara.fiberemote.core.utils.PendingArrayList;
import ca.evtara.fiberemote.core.utils.PendingList;
import ca.evtara.fiberemote.core.vod.VodAsset;
import ca.evtara.fiberemote.core.vod.VodProviderForIdService;
import ca.evtara.fiberemote.core.vod.VodSeries;
import ca.evtara.fiberemote.core.vod.fake.FakeVodAssets;
import ca.evtara.fiberemote.core.vod.fake.FakeVodProvider;
import ca.evtara.fiberemote.core.watchlist.WatchListService;

import java.util.ArrayList;
import java.util.List;

/**
 * Home root filled with fixed sample panels, so the home screen can be built without real content
 * sources.
 */
public class FakeHomeRoot extends FakeDynamicContent implements HomeRoot {

    private final ArtworkService artworkService;
    private final VodProviderForIdService vodProviderForIdService;

    public FakeHomeRoot(PageService pageService, WatchListService watchListService, ArtworkService artworkService, VodProviderForIdService vodProviderForIdService) {
        super(pageService, watchListService);
        this.artworkService = artworkService;
        this.vodProviderForIdService = vodProviderForIdService;
        initialize();
    }

    @Override
    protected PendingList<Page> getRootPagesForSearchTerms() {
        PendingList<Page> pages = new PendingArrayList<>();
        pages.add(createPage1());
        return pages;
    }

    /**
     * Builds three panels in a fixed order. First come large hero movies (8 cells), then a mixed
     * watch list (2 + 4 + 2 = 8 cells), then large subscription titles (8 cells).
     */
    public PanelsPage createPage1() {
        List<Panel> panels = new ArrayList<>();
        {
            // Each panel is built in its own block so the same local names can be reused without
            // clashing.
            HorizontalFlowPanelImpl horizontalFlowPanel = new HorizontalFlowPanelImpl();
            horizontalFlowPanel.itemsSize = FlowPanel.ItemsSize.LARGE;
            horizontalFlowPanel.title = "Popular Movies on Fibe";
            horizontalFlowPanel.panelId = horizontalFlowPanel.title;
            horizontalFlowPanel.subTitle = "Enjoy one of these movies tonight!";
            horizontalFlowPanel.headerStyle = HorizontalFlowPanel.HeaderStyle.INLINE;
            PagerAdapterFromList<Cell> cellsPager = PagerAdapterFromList.createWithList(createContentItems(movieVodAssets(), 8));
            horizontalFlowPanel.setCellsPager(cellsPager);
            horizontalFlowPanel.backgroundStyle = HorizontalFlowPanel.BackgroundStyle.HERO_BLUE_1;
            panels.add(horizontalFlowPanel);
        }
        {
            HorizontalFlowPanelImpl horizontalFlowPanel = new HorizontalFlowPanelImpl();
            horizontalFlowPanel.title = "Watch List";
            horizontalFlowPanel.panelId = horizontalFlowPanel.title;
            // Starts empty and appends in turn, so the cells run CTV first, then movies, then HBO.
            PagerAdapterFromList<Cell> cellsPager = PagerAdapterFromList.createWithList(new ArrayList<Cell>());
            cellsPager.addAll(createContentItems(vodItems(new FakeVodProvider.FakeVodProvider_CTV()), 2));
            cellsPager.addAll(createContentItems(movieVodAssets(), 4));
            cellsPager.addAll(createContentItems(vodItems(new FakeVodProvider.FakeVodProvider_HBO()), 2));
            horizontalFlowPanel.setCellsPager(cellsPager);
            panels.add(horizontalFlowPanel);
        }
        {
            HorizontalFlowPanelImpl horizontalFlowPanel = new HorizontalFlowPanelImpl();
            horizontalFlowPanel.itemsSize = FlowPanel.ItemsSize.LARGE;
            horizontalFlowPanel.title = "Subscription On Demand";
            horizontalFlowPanel.panelId = horizontalFlowPanel.title;
            horizontalFlowPanel.subTitle = "Free to watch anytime, anywhere.";
            horizontalFlowPanel.headerStyle = HorizontalFlowPanel.HeaderStyle.INLINE;
            PagerAdapterFromList<Cell> cellsPager = PagerAdapterFromList.createWithList(createContentItems(vodItems(new FakeVodProvider.FakeVodProvider_CTV()), 8));
            horizontalFlowPanel.setCellsPager(cellsPager);
            horizontalFlowPanel.backgroundStyle = HorizontalFlowPanel.BackgroundStyle.HERO_BLUE_2;
            panels.add(horizontalFlowPanel);
        }
        return new SimplePage("Home", panels);
    }

    private static List<Object> movieVodAssets() {
        List<Object> vodAssets = new ArrayList<>();
        for (FakeVodAssets.Movies movie : FakeVodAssets.Movies.values()) {
            vodAssets.add(movie.vodAsset);
        }
        return vodAssets;
    }

    private static List<Object> vodItems(FakeVodProvider fakeVodProvider) {
        List<Object> vodItems = new ArrayList<Object>(fakeVodProvider.getVodAssets());
        vodItems.addAll(fakeVodProvider.getVodSeries());
        return vodItems;
    }

    /**
     * The home's panels hold content items, as the home built from the CMS does: one per asset or
     * series, at most maxItemCount, each opening the asset's card or the series page.
     */
    private List<Cell> createContentItems(List<Object> vodItems, int maxItemCount) {
        List<Cell> contentItems = new ArrayList<>();
        for (Object vodItem : vodItems.subList(0, Math.min(maxItemCount, vodItems.size()))) {
            if (vodItem instanceof VodAsset) {
                VodAsset vodAsset = (VodAsset) vodItem;
                contentItems.add(new VodAssetContentItem(vodAsset, artworkService, vodProviderForIdService, watchListService, CanPlayVodAssetStrategy.ONLY_SUBSCRIBED,
                        new NavigateToRouteExecutableCallbackFactory<>(navigationService, new ShowVodAssetOnDeviceRouteStrategy()).createCallback(vodAsset)));
            } else {
                VodSeries vodSeries = (VodSeries) vodItem;
                contentItems.add(new VodSeriesContentItem(vodSeries, artworkService, vodProviderForIdService, CanPlayVodAssetStrategy.ONLY_SUBSCRIBED,
                        new NavigateToRouteExecutableCallbackFactory<>(navigationService, ShowVodSeriesPageRouteStrategy.sharedInstance).createCallback(vodSeries)));
            }
        }
        return contentItems;
    }

    @Override
    public void invalidateData() {

    }

}
