/*
 * Turns CMS link nodes that point at VOD provider pages into provider banner cells.
 * createCellsFromList first waits for the provider collection, ignoring its initial pending state,
 * and caches it in vodProviders; only then does it run the base list creation.
 * synchronousCreateCellsFromList filters the cells with vodCellFilter and moves subscribed banners
 * ahead of the rest. createCell reads vodProviders, so the collection must already be cached
 * before any cell is built.
 */
package ca.evtara.fiberemote.core.ui.dynamic.item.impl.vod;

import ca.evtara.fiberemote.core.ObservableFilter;
import ca.evtara.fiberemote.core.artwork.Artwork;
import ca.evtara.fiberemote.core.filters.FilteredList;
import ca.evtara.fiberemote.core.navigation.NavigationService;
import ca.evtara.fiberemote.core.route.NavigateToRouteExecutableCallbackFactory;
import ca.evtara.fiberemote.core.route.Route;
import ca.evtara.fiberemote.core.route.RouteUtil;
import ca.evtara.fiberemote.core.ui.dynamic.Cell;
import ca.evtara.fiberemote.core.vod.VodProvider;
import ca.evtara.fiberemote.core.vod.VodProviderCollection;
import ca.evtara.fiberemote.core.vod.VodProvidersService;
import ca.evtara.fiberemote.core.vod.impl.CellDecorator;
import ca.evtara.fiberemote.core.vod.impl.CellDecoratorCmsLinks;
import ca.evtara.fiberemote.core.vod.impl.CmsContentType;
import ca.evtara.fiberemote.core.vod.impl.CmsLinkNodeImpl;
import ca.evtara.fiberemote.core.vod.impl.VodCellFilter;

import com.dralanor.scratch.core.SCRATCHCollectionUtils;
import com.dralanor.scratch.core.Validate;
import com.dralanor.scratch.core.event.SCRATCHObservable;
import com.dralanor.scratch.core.event.SCRATCHObservableStateData;

import java.util.ArrayList;
import java.util.List;

/**
 * This decorator transforms a CMS Link Node... that contains VOD Link information
 * into a Vod Banner that will deliver a link to this provider Vod page
 */
public class PageLinksSvodProviderToBannerItemCellDecorator extends CellDecoratorCmsLinks {

    /**
     * Stays null until the first provider event is handled; after that it holds the last
     * successful collection, or the empty collection.
     */
    private VodProviderCollection vodProviders;

    public static interface CheckVodProviderSubscriptionStrategy {

        boolean isSubscribed(VodProvider vodProvider);

    }

    public static final CheckVodProviderSubscriptionStrategy USE_VOD_PROVIDER_SUBSCRIPTION_FROM_ACCOUNT = new CheckVodProviderSubscriptionStrategy() {

        @Override
        public boolean isSubscribed(VodProvider vodProvider) {
            // Reports the subscription flag that the provider itself carries.
            return vodProvider.isSubscribed();
        }

    };

    public static final CheckVodProviderSubscriptionStrategy SUBSCRIBED_TO_ALL_VOD_PROVIDERS = new CheckVodProviderSubscriptionStrategy() {

        @Override
        public boolean isSubscribed(VodProvider vodProvider) {
            // Marks every provider as subscribed, so the subscribed-first sort keeps the filtered
            // order unchanged.
            return true;
        }

    };

    private final VodProvidersService vodProvidersService;
    private final NavigationService navigationService;
    private VodCellFilter vodCellFilter;
    private final CheckVodProviderSubscriptionStrategy checkVodProviderSubscriptionStrategy;

    public PageLinksSvodProviderToBannerItemCellDecorator(String itemsBaseUrl,
                                                          VodProvidersService vodProvidersService,
                                                          NavigationService navigationService,
                                                          VodCellFilter vodCellFilter,
                                                          CheckVodProviderSubscriptionStrategy checkVodProviderSubscriptionStrategy) {
        super(itemsBaseUrl);
        // The filter and the subscription strategy are checked for null here; the two services are
        // not.
        Validate.notNull(vodCellFilter);
        Validate.notNull(checkVodProviderSubscriptionStrategy);
        this.vodProvidersService = vodProvidersService;
        this.navigationService = navigationService;
        this.vodCellFilter = vodCellFilter;
        this.checkVodProviderSubscriptionStrategy = checkVodProviderSubscriptionStrategy;
    }

    @Override
    public void createCellsFromList(final List<? extends CmsLinkNodeImpl> items, final CellDecorator.CellCreatedCallback cellCreatedCallback) {


        // Waits for the vod provider collection before creating the items.
        ObservableFilter.ignoreInitialPendingState(vodProvidersService.vodProviderCollection()).subscribeOnce(new SCRATCHObservable.Callback<SCRATCHObservableStateData<VodProviderCollection>>() {
            @Override
            public void onEvent(SCRATCHObservable.Token subscriptionToken, SCRATCHObservableStateData<VodProviderCollection> eventData) {
                // Only one non-pending event is handled. On success its data replaces the cache;
                // on failure the cache keeps any collection from an earlier call.
                if (eventData.isSuccess()) {
                    vodProviders = eventData.getData();
                }

                // With no collection at all, the empty collection is used, so every lookup in
                // createCell fails and yields a null cell rather than a null-pointer dereference.
                if (vodProviders == null) {
                    vodProviders = VodProviderCollection.EMPTY_COLLECTION;
                }
                // A plain super call inside the anonymous callback would name the callback's own
                // superclass, and calling createCellsFromList again would re-enter this override
                // and wait again, so the helper reaches the base implementation.
                superCreateCellsFromList(items, cellCreatedCallback);
            }
        });
    }

    private void superCreateCellsFromList(List<? extends CmsLinkNodeImpl> itemsList, CellDecorator.CellCreatedCallback cellCreatedCallback) {
        super.createCellsFromList(itemsList, cellCreatedCallback);
    }

    @Override
    public List<Cell> synchronousCreateCellsFromList(List<? extends CmsLinkNodeImpl> list) {
        List<Cell> cellList = super.synchronousCreateCellsFromList(list);
        // Filtering runs before sorting, so only cells that pass the filter are reordered.
        cellList = applyFiltering(cellList);
        return sortSubscribedChannelsFirst(cellList);
    }

    private List<Cell> applyFiltering(List<Cell> cellList) {
        return new FilteredList<Cell>(cellList, vodCellFilter);
    }

    /**
     * A stable partition: subscribed flags A no, B yes, C no, D yes give the order B, D, A, C.
     */
    private List<Cell> sortSubscribedChannelsFirst(List<Cell> cellList) {
        List<Cell> subscribedChannels = new ArrayList<Cell>();
        List<Cell> notSubscribedChannels = new ArrayList<Cell>();
        for (Cell cell : cellList) {
            // Every cell that reaches this point must be a VodProviderBannerItem, or the cast
            // throws ClassCastException.
            VodProviderBannerItem vodProviderCell = (VodProviderBannerItem) cell;
            if (vodProviderCell.isSubscribed()) {
                subscribedChannels.add(cell);
            } else {
                notSubscribedChannels.add(cell);
            }
        }

        List<Cell> sortedChannels = new ArrayList<Cell>();
        sortedChannels.addAll(subscribedChannels);
        sortedChannels.addAll(notSubscribedChannels);
        return sortedChannels;
    }

    @Override
    public Cell createCell(CmsLinkNodeImpl linkNode) {
        // The provider is identified by the node's "providerId" qualifier, together with its
        // "subProviderId" qualifier in the lookup below.
        String id = linkNode.qualifiers.get("providerId");
        VodProviderBannerItem vodProviderBannerItem = null;
        // Overwrites the node's own path with the panels-page URL, so anything that reads this
        // node later sees the converted path.
        linkNode.path = CmsContentType.PANELS_PAGE.getUrl(linkNode.path);
        Route route = RouteUtil.createCmsPageQueryPageRoute(linkNode.title, linkNode.path);
        VodProvider provider = vodProviders.findById(id, linkNode.qualifiers.get("subProviderId"));
        // When no provider matches, no banner is built and null is returned for this node.
        if (provider != null) {
            List<Artwork> allArtworks = null;
            // The combined list starts with the link node's artworks, followed by the provider's.
            allArtworks = SCRATCHCollectionUtils.safeAddAll(allArtworks, linkNode.artworks);
            allArtworks = SCRATCHCollectionUtils.safeAddAll(allArtworks, provider.getArtworks());
            NavigateToRouteExecutableCallbackFactory.NavigateToRouteExecutable cellExecuteCallback = new NavigateToRouteExecutableCallbackFactory.NavigateToRouteExecutable(navigationService, route);
            // The subscription flag is worked out once, here, through the strategy, and the
            // subscribed-first sort relies on it.
            vodProviderBannerItem = new VodProviderBannerItem(linkNode.title, allArtworks, checkVodProviderSubscriptionStrategy.isSubscribed(provider), cellExecuteCallback);
        }
        return vodProviderBannerItem;
    }


}
