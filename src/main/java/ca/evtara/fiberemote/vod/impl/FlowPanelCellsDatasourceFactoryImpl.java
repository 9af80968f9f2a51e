/*
 * Builds the data sources that feed cells to flow panels, choosing one by the content type of a
 * CMS panel node. There are two families of data source. Paged ones fetch one HTTP page per
 * content query URL and turn each page into cells through a decorator. Single-operation ones
 * subscribe to a service event in doAttach and publish a new pager wrapping a fresh fetch
 * operation each time the event fires. Both publish Pager objects on onCellsPagerUpdated. A
 * consumer takes a PageDataIterator from a pager, calls next and listens on onNextPageReceived.
 * attach starts any service subscription and detach cancels it.
 */
package ca.evtara.fiberemote.vod.impl;

import ca.evtara.fiberemote.asd.programdetail.ShowType;
import ca.evtara.fiberemote.card.CardService;
import ca.evtara.fiberemote.core.artwork.ArtworkService;
import ca.evtara.fiberemote.core.cms.entity.ParentalControlBundle;
import ca.evtara.fiberemote.core.credential.HttpHeaderProvider;
import ca.evtara.fiberemote.core.dateprovider.DateProvider;
import ca.evtara.fiberemote.core.filters.Filter;
import ca.evtara.fiberemote.core.filters.channel.FavoriteChannelCollection;
import ca.evtara.fiberemote.core.http.HttpRequestFactory;
import ca.evtara.fiberemote.core.operation.Cancelable;
import ca.evtara.fiberemote.core.operation.CancelableManager;
import ca.evtara.fiberemote.core.operation.DispatchQueue;
import ca.evtara.fiberemote.core.operation.NetworkQueue;
import ca.evtara.fiberemote.core.operation.NullCancellable;
import ca.evtara.fiberemote.core.operation.OperationQueue;
import ca.evtara.fiberemote.core.operation.ScratchEvent;
import ca.evtara.fiberemote.core.operation.ScratchEventImpl;
import ca.evtara.fiberemote.core.operation.SynchronousQueue;
import ca.evtara.fiberemote.core.parentalcontrol.ParentalControlService;
import ca.evtara.fiberemote.core.pvr.sorting.PvrRecordingsSorter;
import ca.evtara.fiberemote.core.watchlist.WatchListService;
import ca.evtara.fiberemote.epg.FilteredEpgChannelService;
import ca.evtara.fiberemote.favorite.FavoriteService;
import ca.evtara.fiberemote.pages.PageService;
import ca.evtara.fiberemote.playback.service.parameter.Playable;
import ca.evtara.fiberemote.preferences.TokenResolver;
import ca.evtara.fiberemote.pvr.PvrService;
import ca.evtara.fiberemote.pvr.recorded.PvrRecordedRecording;
import ca.evtara.fiberemote.recentlywatch.RecentlyWatchedService;
import ca.evtara.fiberemote.ui.dynamic.Cell;
import ca.evtara.fiberemote.ui.dynamic.FlowPanelCellsDatasource;
import ca.evtara.fiberemote.ui.dynamic.PageRefresher;
import ca.evtara.fiberemote.ui.dynamic.Pager;
import ca.evtara.fiberemote.ui.dynamic.impl.PageDataImpl;
import ca.evtara.fiberemote.utils.PendingList;
import ca.evtara.fiberemote.vod.VodAsset;
import ca.evtara.fiberemote.vod.VodProviderCollection;
import ca.evtara.fiberemote.vod.VodProvidersService;
import ca.evtara.fiberemote.vod.VodSeries;
import ca.evtara.fiberemote.vod.fetch.FetchObjectListOperation;
import ca.evtara.fiberemote.vod.fetch.FetchVodAssetOperation;
import ca.evtara.fiberemote.vod.fetch.FlowPanelCellsDatasourceFactory;
import ca.evtara.fiberemote.vod.fetch.HttpFetchObjectListOperation;
import ca.evtara.fiberemote.vod.impl.fetch.FetchFavoritesChannelCellsOperation;
import ca.evtara.fiberemote.vod.impl.fetch.FetchRecentRecordingCellsOperation;
import ca.evtara.fiberemote.vod.impl.fetch.NoCellsOperation;

import com.dralanor.scratch.core.event.SCRATCHCancelable;
import com.dralanor.scratch.core.event.SCRATCHObservable;
import com.dralanor.scratch.core.event.SCRATCHObservableStateData;
import com.dralanor.scratch.core.json.map.SCRATCHJsonMapper;

import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.Validate;

/**
 * Holds the services shared by every data source it creates. Each call to
 * createFlowPanelCellsDatasourceFromCmsPanelNode returns a new, independent data source. Of the
 * stored fields, only the two mappers are built here rather than passed in.
 */
public class FlowPanelCellsDatasourceFactoryImpl implements FlowPanelCellsDatasourceFactory
{
    private final NetworkQueue networkQueue;
    private final OperationQueue operationQueue;
    private final DispatchQueue dispatchQueue;
    private final VodProvidersService vodProvidersService;
    private final WatchListService watchListService;
    private final PageService pageService;
    private final VodStoreAvailabilityFilterFactory vodStoreAvailabilityFilterFactory;
    private final FilteredEpgChannelService filteredEpgChannelService;
    private final FavoriteService favoriteService;
    private final PvrService pvrService;
    private final PvrRecordingsSorter pvrRecordingsSorter;
    private final RecentlyWatchedService recentlyWatchedService;
    private final DateProvider dateProvider;
    private final ArtworkService artworkService;
    private final CardService cardService;

    /**
     * Used only to build the decorator for recently watched panels, so that the decorator can
     * fetch VOD assets for playables.
     */
    private final FetchVodAssetOperation.Factory fetchVodAssetOperationFactory;

    /**
     * Built once in the constructor and reused by every VOD asset panel this factory creates;
     * vodSeriesMapper is shared in the same way by series panels.
     */
    private final CompanionV2VodAssetMapper vodAssetMapper;
    private final CompanionV2VodSeriesMapper vodSeriesMapper;
    private final ParentalControlBundle parentalControlBundle;
    private final HttpRequestFactory httpRequestFactory;
    private final HttpHeaderProvider headerProvider;
    private final TokenResolver tokenResolver;
    private final ParentalControlService parentalControlService;

    /**
     * Read only by the favorite channels branch, which passes it to each
     * FetchFavoritesChannelCellsOperation.
     */
    private final ChannelNetworkStateAvailabilityFilter channelNetworkStateAvailabilityFilter;

    public FlowPanelCellsDatasourceFactoryImpl(NetworkQueue networkQueue,
                                               OperationQueue operationQueue,
                                               DispatchQueue dispatchQueue,
                                               VodProvidersService vodProvidersService,
                                               WatchListService watchListService,
                                               PageService pageService,
                                               VodStoreAvailabilityFilterFactory vodStoreAvailabilityFilterFactory,
                                               FilteredEpgChannelService filteredEpgChannelService,
                                               FavoriteService favoriteService,
                                               PvrService pvrService,
                                               PvrRecordingsSorter pvrRecordingsSorter,
                                               ArtworkService artworkService,
                                               CardService cardService,
                                               HttpRequestFactory httpRequestFactory,
                                               HttpHeaderProvider headerProvider,
                                               TokenResolver tokenResolver,
                                               ParentalControlBundle parentalControlBundle,
                                               DateProvider dateProvider,
                                               FetchVodAssetOperation.Factory fetchVodAssetOperationFactory,
                                               ParentalControlService parentalControlService,
                                               RecentlyWatchedService recentlyWatchedService,
                                               ChannelNetworkStateAvailabilityFilter channelNetworkStateAvailabilityFilter)
    {
        this.networkQueue = networkQueue;
        this.operationQueue = operationQueue;
        this.dispatchQueue = dispatchQueue;
        this.vodProvidersService = vodProvidersService;
        this.watchListService = watchListService;
        this.pageService = pageService;
        this.vodStoreAvailabilityFilterFactory = vodStoreAvailabilityFilterFactory;
        this.filteredEpgChannelService = filteredEpgChannelService;
        this.favoriteService = favoriteService;
        this.pvrService = pvrService;
        this.pvrRecordingsSorter = pvrRecordingsSorter;
        this.recentlyWatchedService = recentlyWatchedService;
        this.dateProvider = dateProvider;
        this.artworkService = artworkService;
        this.cardService = cardService;
        this.fetchVodAssetOperationFactory = fetchVodAssetOperationFactory;
        // Both mappers get the same parental control bundle that is also stored below for the
        // playable decorator.
        this.vodAssetMapper = new CompanionV2VodAssetMapper(parentalControlBundle);
        this.vodSeriesMapper = new CompanionV2VodSeriesMapper(parentalControlBundle);
        this.parentalControlBundle = parentalControlBundle;
        this.httpRequestFactory = httpRequestFactory;
        this.headerProvider = headerProvider;
        this.tokenResolver = tokenResolver;
        this.parentalControlService = parentalControlService;
        this.channelNetworkStateAvailabilityFilter = channelNetworkStateAvailabilityFilter;
    }

    @Override
    public FlowPanelCellsDatasource createFlowPanelCellsDatasourceFromCmsPanelNode(final CmsPanelNode cmsPanelNode, String subItemsBasePath, final PageRefresher refresher)
    {
        // Declared final and left unassigned, so the compiler requires each branch below to assign
        // it exactly once.
        final FlowPanelCellsDatasource datasource;
        // Content types are compared by identity, one branch per type. Any type not listed, null
        // included, reaches the last else and gets a panel backed by NoCellsOperation.
        if (cmsPanelNode.contentType == CmsContentType.PAGE_LINKS)
        {
            // Each URL yielded by this iterable becomes one page of the paged HTTP data source.
            final Iterable<String> contentQueryUrlIterable = cmsPanelNode.getContentQueryUrlIterable();
            // The link filter is null when the factory was built without a
            // VodStoreAvailabilityFilterFactory, so the mapper then receives null.
            CmsLinkNodeImpl.CmsLinkNodeImplMapper mapper = new CmsLinkNodeImpl.CmsLinkNodeImplMapper(createLinkFilter());
            final CellDecorator<CmsLinkNodeImpl> cellDecorator;
            // Styles are tested in order: genre, then svod, then the generic page-link decorator.
            // A node with both the genre and svod styles therefore gets the genre decorator.
            if (cmsPanelNode.isStyle("genre"))
            {
                cellDecorator = new CellDecoratorGenre(subItemsBasePath);
            }
            else if (cmsPanelNode.isStyle("svod"))
            {
                cellDecorator = new CellDecoratorSvodProvider(subItemsBasePath, vodProvidersService);
            }
            else
            {
                cellDecorator = new CellDecoratorPageLinks(subItemsBasePath);
            }
            // The plain paged subclass returns null from doAttach, so this panel subscribes to no
            // service event. It fetches pages only when a consumer iterates.
            datasource = new FlowPanelCellsDatasourceFromPagedHttpObjects<CmsLinkNodeImpl>(contentQueryUrlIterable, mapper, cellDecorator, networkQueue, operationQueue,
                                                                                           dispatchQueue, httpRequestFactory, headerProvider, tokenResolver, vodStoreAvailabilityFilterFactory, vodProvidersService);
        }
        else if (cmsPanelNode.contentType == CmsContentType.VOD_ASSETS)
        {
            // VOD asset panels use the same paged HTTP path as page links, but with the shared
            // asset mapper.
            final Iterable<String> contentQueryUrlIterable = cmsPanelNode.getContentQueryUrlIterable();
            final CellDecorator<VodAsset> cellDecorator = new CellDecoratorVodAsset(vodProvidersService, watchListService);
            // This anonymous subclass replaces the null doAttach with a subscription to watch list
            // updates, so the panel reacts to watch-list changes while attached.
            datasource = new FlowPanelCellsDatasourceFromPagedHttpObjects<VodAsset>(contentQueryUrlIterable, vodAssetMapper, cellDecorator, networkQueue, operationQueue, dispatchQueue,
                                                                                    httpRequestFactory, headerProvider, tokenResolver, vodStoreAvailabilityFilterFactory, vodProvidersService)
            {
                @Override
                protected SCRATCHCancelable doAttach()
                {
                    // The returned cancelable becomes the subscription token that detach cancels.
                    return watchListService.getWatchListsUpdatedEvent().subscribe(new SCRATCHObservable.Callback<WatchListService.WatchLists>()
                    {
                        @Override
                        public void onEvent(SCRATCHObservable.Token subscriptionToken, WatchListService.WatchLists data)
                        {
                            // The paged base class's newPagerDataReady builds a new paged pager
                            // from the same URLs. Every watch-list update therefore lets consumers
                            // restart paging from the first URL.
                            FetchObjectListOperation<Cell> impl = new FetchWatchListCellsOperationImpl(cellDecorator, watchListService, null, true, false, false);
                            newPagerDataReady(impl);
                        }
                    });
                }
            };
        }
        else if (cmsPanelNode.contentType == CmsContentType.VOD_SERIES)
        {
            // Series panels are paged like assets but subscribe to nothing; their decorator also
            // needs the page service.
            final Iterable<String> contentQueryUrlIterable = cmsPanelNode.getContentQueryUrlIterable();
            final CellDecorator<VodSeries> cellDecorator = new CellDecoratorVodSeries(pageService, vodProvidersService);
            datasource = new FlowPanelCellsDatasourceFromPagedHttpObjects<VodSeries>(contentQueryUrlIterable, vodSeriesMapper, cellDecorator, networkQueue, operationQueue, dispatchQueue,
                                                                                     httpRequestFactory, headerProvider, tokenResolver, vodStoreAvailabilityFilterFactory, vodProvidersService);
        }
        else if (cmsPanelNode.contentType == CmsContentType.VOD_WATCHLIST)
        {
            // The refresh action only invalidates watch list data. This panel's content changes
            // only when doAttach's subscription receives a watch-lists-updated event.
            final CellDecorator<VodAsset> cellDecorator = new CellDecoratorVodAsset(vodProvidersService, watchListService);
            refresher.addRefreshAction(watchListService, new PageRefresher.RefreshAction()
            {
                @Override
                public void execute()
                {
                    watchListService.invalidateData();
                }
            });
            // Until the first watch-list event arrives after attach, this data source has
            // published no pager.
            datasource = new FlowPanelCellsDatasourceFromFetchObjectOperation()
            {
                @Override
                protected SCRATCHCancelable doAttach()
                {
                    return watchListService.getWatchListsUpdatedEvent().subscribe(new SCRATCHObservable.Callback<WatchListService.WatchLists>()
                    {
                        @Override
                        public void onEvent(SCRATCHObservable.Token subscriptionToken, WatchListService.WatchLists data)
                        {
                            // This is the only watch-list branch that passes a filter. The filter
                            // keeps assets of one show type. Its flag pattern is false, true,
                            // false, where the favorites and rentals branches start with true.
                            FetchObjectListOperation<Cell> impl = new FetchWatchListCellsOperationImpl(cellDecorator, watchListService, createWatchListFilterForPanelNode(cmsPanelNode),
                                                                                                       false, true, false);
                            newPagerDataReady(impl);
                        }

                    });
                }
            };
        }
        else if (cmsPanelNode.contentType == CmsContentType.VOD_FAVORITES)
        {
            // Favorites reuse the watch-list invalidation refresh action and the same decorator
            // type as the asset and rental panels.
            final CellDecorator<VodAsset> cellDecorator = new CellDecoratorVodAsset(vodProvidersService, watchListService);
            refresher.addRefreshAction(watchListService, new PageRefresher.RefreshAction()
            {
                @Override
                public void execute()
                {
                    watchListService.invalidateData();
                }
            });
            datasource = new FlowPanelCellsDatasourceFromFetchObjectOperation()
            {
                @Override
                protected SCRATCHCancelable doAttach()
                {
                    return watchListService.getWatchListsUpdatedEvent().subscribe(new SCRATCHObservable.Callback<WatchListService.WatchLists>()
                    {
                        @Override
                        public void onEvent(SCRATCHObservable.Token subscriptionToken, WatchListService.WatchLists data)
                        {
                            // The third flag depends on the layout: it is true only for an HFLOW
                            // panel, so the same content yields different operations in different
                            // layouts.
                            FetchObjectListOperation<Cell> impl = new FetchWatchListCellsOperationImpl(cellDecorator, watchListService, null, true, true, cmsPanelNode.layout == CmsPanelType.HFLOW);
                            newPagerDataReady(impl);
                        }

                    });
                }
            };
        }
        else if (cmsPanelNode.contentType == CmsContentType.VOD_RENTALS)
        {
            // Rentals register the refresh action before building the decorator. Their operation
            // uses the same flags as the VOD asset branch (true, false, false) and no filter.
            refresher.addRefreshAction(watchListService, new PageRefresher.RefreshAction()
            {
                @Override
                public void execute()
                {
                    watchListService.invalidateData();
                }
            });
            final CellDecorator<VodAsset> cellDecorator = new CellDecoratorVodAsset(vodProvidersService, watchListService);
            datasource = new FlowPanelCellsDatasourceFromFetchObjectOperation()
            {
                @Override
                protected SCRATCHCancelable doAttach()
                {
                    return watchListService.getWatchListsUpdatedEvent().subscribe(new SCRATCHObservable.Callback<WatchListService.WatchLists>()
                    {
                        @Override
                        public void onEvent(SCRATCHObservable.Token subscriptionToken, WatchListService.WatchLists data)
                        {
                            FetchObjectListOperation<Cell> impl = new FetchWatchListCellsOperationImpl(cellDecorator, watchListService, null, true, false, false);
                            newPagerDataReady(impl);
                        }

                    });
                }
            };
        }
        else if (cmsPanelNode.contentType == CmsContentType.EPG_FAVORITE_CHANNELS)
        {
            // Favorite channels register no refresh action. Each favorites change builds a new
            // fetch from the changed collection, the filtered EPG channel service and the
            // network-state availability filter.
            datasource = new FlowPanelCellsDatasourceFromFetchObjectOperation()
            {
                @Override
                protected SCRATCHCancelable doAttach()
                {
                    return favoriteService.onFavoritesChanged().subscribe(new SCRATCHObservable.Callback<FavoriteChannelCollection>()
                    {
                        @Override
                        public void onEvent(SCRATCHObservable.Token subscriptionToken, FavoriteChannelCollection data)
                        {
                            FetchObjectListOperation<Cell> operation = new FetchFavoritesChannelCellsOperation(filteredEpgChannelService, data,
                                                                                                               channelNetworkStateAvailabilityFilter);
                            newPagerDataReady(operation);
                        }
                    });
                }
            };
        }
        else if (cmsPanelNode.contentType == CmsContentType.PVR_LATEST_RECORDINGS)
        {
            // Pulling to refresh asks the PVR service to reload its lists. The panel updates when
            // the resulting recorded-programs event reaches doAttach's subscription.
            refresher.addRefreshAction(pvrService, new PageRefresher.RefreshAction()
            {
                @Override
                public void execute()
                {
                    pvrService.refreshLists();
                }
            });
            datasource = new FlowPanelCellsDatasourceFromFetchObjectOperation()
            {
                @Override
                protected SCRATCHCancelable doAttach()
                {
                    return pvrService.onRecordedProgramsListUpdated().subscribe(new SCRATCHObservable.Callback<PendingList<PvrRecordedRecording>>()
                    {
                        @Override
                        public void onEvent(SCRATCHObservable.Token subscriptionToken, PendingList<PvrRecordedRecording> data)
                        {
                            // The event's PendingList is not passed on; the operation is given
                            // pvrService and reads recordings through it, sorting them with the
                            // injected sorter.
                            FetchObjectListOperation<Cell> operation = new FetchRecentRecordingCellsOperation(operationQueue, dispatchQueue, pvrService, pvrRecordingsSorter,
                                                                                                              dateProvider, artworkService, cardService);
                            newPagerDataReady(operation);
                        }
                    });
                }
            };
        }
        else if (cmsPanelNode.contentType == CmsContentType.RECENTLY_WATCHED)
        {
            // One decorator instance is shared by every recently-watched update for the life of
            // this data source.
            final CellDecoratorPlayable cellDecorator = new CellDecoratorPlayable(filteredEpgChannelService, fetchVodAssetOperationFactory,
                                                                                  parentalControlBundle, vodProvidersService, watchListService, parentalControlService);
            datasource = new FlowPanelCellsDatasourceFromFetchObjectOperation()
            {
                @Override
                protected SCRATCHCancelable doAttach()
                {
                    return recentlyWatchedService.getRecentlyWatchedUpdatedEvent().subscribe(new SCRATCHObservable.Callback<List<Playable>>()
                    {
                        @Override
                        public void onEvent(SCRATCHObservable.Token subscriptionToken, List<Playable> data)
                        {
                            // Each update's list of playables is handed to a new operation
                            // together with the shared decorator.
                            FetchObjectListOperation<Cell> operation = new FetchRecentlyWatchedCellsOperation(data, cellDecorator);
                            newPagerDataReady(operation);
                        }
                    });
                }
            };
        }
        else
        {
            // The fallback subscribes to nothing. doAttach publishes a pager around
            // NoCellsOperation at once, and returns NullCancellable.sharedInstance, so detach has
            // no subscription to cancel.
            datasource = new FlowPanelCellsDatasourceFromFetchObjectOperation()
            {
                @Override
                protected Cancelable doAttach()
                {
                    // Both queues are the synchronous queue, so the operation runs without posting
                    // work to the shared network or dispatch queues.
                    newPagerDataReady(new NoCellsOperation(SynchronousQueue.getInstance(), SynchronousQueue.getInstance()));
                    return NullCancellable.sharedInstance;
                }
            };
        }
        return datasource;
    }

    /**
     * Builds the show-type filter for watch-list panels. Only the exact qualifier pair
     * showType=Movie selects MOVIE; any other value, or no such qualifier, selects TV_SHOW. For
     * example, a node qualified showType=Series keeps only TV_SHOW assets, and assets of any other
     * show type never pass.
     */
    private Filter<VodAsset> createWatchListFilterForPanelNode(CmsPanelNode cmsPanelNode)
    {
        // The show type is resolved once when the filter is built, not on each passesFilter call.
        final ShowType requestedShowType = cmsPanelNode.hasQualifier("showType", "Movie") ? ShowType.MOVIE : ShowType.TV_SHOW;
        Filter<VodAsset> filter = new Filter<VodAsset>()
        {
            @Override
            public boolean passesFilter(VodAsset object)
            {
                return object.getShowType() == requestedShowType;
            }
        };
        return filter;
    }

    private Filter<QualifiedNode> createLinkFilter()
    {
        // Returns null when no availability filter factory was injected; otherwise each call asks
        // the factory for a new content availability filter.
        return vodStoreAvailabilityFilterFactory != null ? vodStoreAvailabilityFilterFactory.createCmsContentAvailabilityFilter() : null;
    }

    /**
     * Base for panels paged over HTTP. It keeps the fetch configuration and publishes pagers. Each
     * pager hands out iterators that build their own paged HTTP factory on the first next, so each
     * iterator reads the URLs from the start.
     */
    private abstract static class AbstractFlowPanelCellsDatasourceFromPagedHttpObjects<T> implements FlowPanelCellsDatasource
    {
        /**
         * Holds whatever doAttach returned, which is null for the plain paged subclass; detach
         * passes it to CancelableManager.safeCancel.
         */
        private SCRATCHCancelable subscriptionToken;
        /**
         * Created with the argument true, unlike the per-iterator page events, which pass false.
         * The constructor notifies it before any subscriber can exist.
         */
        private final ScratchEventImpl<Pager<Cell>> onCellsPagerUpdated = new ScratchEventImpl<Pager<Cell>>(true);
        private final Iterable<String> contentQueryUrlIterable;
        private final SCRATCHJsonMapper<T> jsonMapper;
        private final CellDecorator<T> cellDecorator;
        private final NetworkQueue networkQueue;
        private final OperationQueue operationQueue;
        private final DispatchQueue dispatchQueue;
        private final HttpRequestFactory httpRequestFactory;
        private final HttpHeaderProvider headerProvider;
        private final TokenResolver tokenResolver;
        private final VodStoreAvailabilityFilterFactory vodStoreAvailabilityFilterFactory;
        private final VodProvidersService vodProvidersService;

        public AbstractFlowPanelCellsDatasourceFromPagedHttpObjects(Iterable<String> contentQueryUrlIterable, SCRATCHJsonMapper<T> jsonMapper, CellDecorator<T> cellDecorator,
                                                                    NetworkQueue networkQueue,
                                                                    OperationQueue operationQueue,
                                                                    DispatchQueue dispatchQueue,
                                                                    HttpRequestFactory httpRequestFactory,
                                                                    HttpHeaderProvider headerProvider,
                                                                    TokenResolver tokenResolver,
                                                                    VodStoreAvailabilityFilterFactory vodStoreAvailabilityFilterFactory,
                                                                    VodProvidersService vodProvidersService)
        {
            // Only the providers service is validated, because each iterator's first next
            // subscribes to its event. The availability filter factory may be null and is checked
            // where it is used.
            Validate.notNull(vodProvidersService);

            this.contentQueryUrlIterable = contentQueryUrlIterable;
            this.jsonMapper = jsonMapper;
            this.cellDecorator = cellDecorator;
            this.networkQueue = networkQueue;
            this.operationQueue = operationQueue;
            this.dispatchQueue = dispatchQueue;
            this.httpRequestFactory = httpRequestFactory;
            this.headerProvider = headerProvider;
            this.tokenResolver = tokenResolver;
            this.vodStoreAvailabilityFilterFactory = vodStoreAvailabilityFilterFactory;
            this.vodProvidersService = vodProvidersService;
            // An initial pager is published from the constructor, so this data source offers a
            // pager even if attach is never called.
            onCellsPagerUpdated.notifyEvent(createPager());
        }

        private CellPagerImpl createPager()
        {
            return new CellPagerImpl();
        }

        @Override
        public ScratchEvent<Pager<Cell>> onCellsPagerUpdated()
        {
            return onCellsPagerUpdated;
        }

        @Override
        public void attach()
        {
            // Stores the token from doAttach so that detach can cancel exactly the subscription
            // made here.
            subscriptionToken = doAttach();
        }

        @Override
        public void detach()
        {
            CancelableManager.safeCancel(subscriptionToken);
        }

        /**
         * Publishes a new CellPagerImpl. Paging state lives in each iterator, so consumers of the
         * new pager start again from the first URL.
         */
        public void newPagerDataReady(FetchObjectListOperation<Cell> fetchObjectListOperation)
        {
            onCellsPagerUpdated.notifyEvent(createPager());
        }

        protected abstract SCRATCHCancelable doAttach();

        /**
         * Each pageDataIterator call returns an independent iterator with its own factory, current
         * operation and event, so two consumers fetch pages separately.
         */
        private class CellPagerImpl implements Pager<Cell>
        {
            @Override
            public PageDataIterator<Cell> pageDataIterator()
            {
                return new PageDataIteratorImpl();
            }
        }

        /**
         * Walks the content query URLs one page per next call and reports each page on
         * onNextPageReceived.
         */
        public class PageDataIteratorImpl implements Pager.PageDataIterator<Cell>
        {
            /**
             * Kept so that cancel can stop the page fetch that is in flight.
             */
            private FetchObjectListOperation<T> currentFetchPageLinksOperation;
            /**
             * Null until the first next receives VOD provider data; after that, each next takes
             * the following URL from this factory.
             */
            private FetchObjectListOperation.PagedFactory<T> fetchObjectsOperationPagedFactory;
            private final ScratchEventImpl<Pager.PageData<Cell>> onNextPageReceived = new ScratchEventImpl<Pager.PageData<Cell>>(false);
            /**
             * Starts true. It becomes false when the URLs run out, when a fetch is cancelled or
             * fails, or when a page decorates to no cells.
             */
            private boolean hasNext = true;

            @Override
            public boolean hasNext()
            {
                return hasNext;
            }

            @Override
            public void next()
            {
                // The first call waits for one VOD provider event through subscribeOnce, because
                // the URLs need the providers' subscription token. Later calls go straight to
                // doNext.
                if (fetchObjectsOperationPagedFactory == null)
                {
                    vodProvidersService.getVodProviderUpdatedEvent().subscribeOnce(new SCRATCHObservable.Callback<SCRATCHObservableStateData<VodProviderCollection>>()
                    {
                        @Override
                        public void onEvent(SCRATCHObservable.Token subscriptionToken, SCRATCHObservableStateData<VodProviderCollection> data) {
                            // When the factory exists, the URL iterator is wrapped for
                            // availability filtering; otherwise the raw iterator of the configured
                            // URLs is used.
                            Iterator<String> urlIterator = vodStoreAvailabilityFilterFactory != null
                                    ? vodStoreAvailabilityFilterFactory.wrapUrlIterator(contentQueryUrlIterable.iterator())
                                    : contentQueryUrlIterable.iterator();
                            VodProviderCollection vodProviderCollection = data.getData();
                            // Null provider data is replaced by EMPTY_COLLECTION, so
                            // getSubscriptionsToken is never called on null.
                            if (vodProviderCollection == null)
                            {
                                vodProviderCollection = VodProviderCollection.EMPTY_COLLECTION;
                            }
                            String vodProvidersHashCode = vodProviderCollection.getSubscriptionsToken();
                            // Maps the {subscriptionToken} placeholder to the providers' token.
                            // For example, a URL ending in sub={subscriptionToken} is requested
                            // with the token returned by getSubscriptionsToken in its place.
                            Map<String, String> tokensToReplace = Collections.singletonMap("{subscriptionToken}", vodProvidersHashCode);
                            Iterator<String> urlIterator1 = new ReplaceTokensStringIterator(urlIterator, tokensToReplace);
                            // The factory takes the rewritten iterator, so every page URL it
                            // fetches has the placeholder replaced.
                            fetchObjectsOperationPagedFactory = new HttpFetchObjectListOperation.PagedFactory<T>(urlIterator1, jsonMapper, networkQueue, operationQueue, dispatchQueue,
                                                                                                                httpRequestFactory, headerProvider, tokenResolver);
                            // The first page request starts inside the provider callback, after
                            // the factory has been assigned.
                            doNext();
                        }
                    });
                }
                else
                {
                    doNext();
                }
            }

            /**
             * Requires fetchObjectsOperationPagedFactory to be non-null; next guarantees this by
             * calling here only after assigning it.
             */
            private void doNext()
            {
                // When no URL remains, a success page with no cells is still sent, so a consumer
                // that calls next past the end always gets an event.
                if (!fetchObjectsOperationPagedFactory.hasNext())
                {
                    hasNext = false;
                    final Pager.PageData<Cell> pageData = PageDataImpl.createSuccess(this, Collections.<Cell>emptyList());
                    onNextPageReceived.notifyEvent(pageData);
                }
                else
                {
                    // Each call replaces the tracked operation, so cancel only reaches the most
                    // recent page fetch.
                    currentFetchPageLinksOperation = fetchObjectsOperationPagedFactory.next();
                    // Uses the synchronous queue, so didFinish runs on the thread that completes
                    // the operation rather than on the dispatch queue given to the factory.
                    currentFetchPageLinksOperation.setDispatchQueue(SynchronousQueue.getInstance());

                    // Captures the iterator, because inside the anonymous callback this refers to
                    // the callback.
                    final PageDataIteratorImpl impl = this;
                    currentFetchPageLinksOperation.setCallback(new FetchObjectListOperation.Callback<T>()
                    {
                        @Override
                        public void didFinish(FetchObjectListOperation.Result<T> operationResult)
                        {
                            // Cancellation and errors both end the iteration; only the error page
                            // carries the operation's errors.
                            if (operationResult.isCancelled())
                            {
                                hasNext = false;
                                final Pager.PageData<Cell> pageData = PageDataImpl.createCancelled(impl);
                                onNextPageReceived.notifyEvent(pageData);
                            }
                            else if (operationResult.hasErrors())
                            {
                                hasNext = false;
                                final Pager.PageData<Cell> pageData = PageDataImpl.createWithErrors(impl, operationResult.getErrors());
                                onNextPageReceived.notifyEvent(pageData);
                            }
                            else
                            {
                                List<T> linkNodes = operationResult.getResultValue();
                                // The decorator reports its cells through a callback, so the page
                                // event is sent from there and not directly from didFinish.
                                cellDecorator.createCellsFromList(linkNodes, new CellDecorator.CellCreatedCallback()
                                {
                                    @Override
                                    public void onCellsCreated(List<Cell> cells)
                                    {
                                        // An empty page ends the iteration even if URLs remain.
                                        // For example, with three URLs where the second page
                                        // decorates to zero cells, that empty page is still
                                        // emitted, hasNext becomes false, and the third URL is
                                        // never fetched.
                                        hasNext = !cells.isEmpty();
                                        final Pager.PageData<Cell> pageData = PageDataImpl.createSuccess(impl, cells);
                                        onNextPageReceived.notifyEvent(pageData);
                                    }
                                });
                            }
                        }
                    });
                    // Started only after the callback is set, so the result has a callback to go
                    // to.
                    currentFetchPageLinksOperation.start();
                }
            }

            @Override
            public ScratchEvent<Pager.PageData<Cell>> onNextPageReceived()
            {
                return onNextPageReceived;
            }

            @Override
            public void cancel()
            {
                // The field is read once into a local variable, so the null check and the cancel
                // act on the same operation.
                FetchObjectListOperation<T> localCopyCurrentFetchPageLinksOperation = currentFetchPageLinksOperation;
                if (localCopyCurrentFetchPageLinksOperation != null)
                {
                    // Stops the in-flight page fetch through removeCallbackAndCancel. If cancel
                    // comes before any next, the reference is null and only the event is cleaned
                    // up.
                    localCopyCurrentFetchPageLinksOperation.removeCallbackAndCancel();
                }
                onNextPageReceived.cleanup();
            }
        }
    }

    /**
     * Concrete paged data source with no service subscription, used as is for page links and
     * series, and subclassed for VOD assets.
     */
    private static class FlowPanelCellsDatasourceFromPagedHttpObjects<T> extends AbstractFlowPanelCellsDatasourceFromPagedHttpObjects<T>
    {

        public FlowPanelCellsDatasourceFromPagedHttpObjects(Iterable<String> contentQueryUrlIterable, SCRATCHJsonMapper<T> jsonMapper, CellDecorator<T> cellDecorator,
                                                            NetworkQueue networkQueue,
                                                            OperationQueue operationQueue,
                                                            DispatchQueue dispatchQueue,
                                                            HttpRequestFactory httpRequestFactory,
                                                            HttpHeaderProvider headerProvider,
                                                            TokenResolver tokenResolver,
                                                            VodStoreAvailabilityFilterFactory vodStoreAvailabilityFilterFactory,
                                                            VodProvidersService vodProvidersService)
        {
            super(contentQueryUrlIterable, jsonMapper, cellDecorator, networkQueue, operationQueue, dispatchQueue,
                  httpRequestFactory, headerProvider, tokenResolver, vodStoreAvailabilityFilterFactory, vodProvidersService);
        }

        @Override
        protected SCRATCHCancelable doAttach()
        {
            // No subscription is made, so attach stores null and detach passes null to safeCancel.
            return null;
        }
    }

    /**
     * Base for panels built from one fetch operation at a time. Subclasses subscribe to a service
     * event in doAttach and call newPagerDataReady with a fresh operation for each event. Each
     * operation is wrapped in a PagerImpl whose iterators yield a single page.
     */
    private abstract static class FlowPanelCellsDatasourceFromFetchObjectOperation implements FlowPanelCellsDatasource
    {
        private SCRATCHCancelable subscriptionToken;
        /**
         * Unlike the paged base, the constructor publishes nothing, so the first pager appears
         * only when a doAttach subscription calls newPagerDataReady.
         */
        private final ScratchEventImpl<Pager<Cell>> onCellsPagerUpdatedEvent = new ScratchEventImpl<Pager<Cell>>(true);

        public FlowPanelCellsDatasourceFromFetchObjectOperation()
        {
        }

        @Override
        public ScratchEvent<Pager<Cell>> onCellsPagerUpdated()
        {
            return onCellsPagerUpdatedEvent;
        }

        @Override
        public void attach()
        {
            subscriptionToken = doAttach();
        }

        @Override
        public void detach()
        {
            CancelableManager.safeCancel(subscriptionToken);
        }

        /**
         * Wraps the given operation in a new pager without starting it; the fetch begins only when
         * some iterator of that pager calls next.
         */
        public void newPagerDataReady(FetchObjectListOperation<Cell> fetchObjectListOperation)
        {
            onCellsPagerUpdatedEvent.notifyEvent(new PagerImpl(fetchObjectListOperation));
        }

        protected abstract SCRATCHCancelable doAttach();

        /**
         * One pager owns one operation, and all of its iterators share that operation's single
         * result.
         */
        private class PagerImpl implements Pager<Cell>
        {
            /**
             * Created with the argument true. It carries the operation's cells to every iterator
             * subscribed to it.
             */
            private final ScratchEventImpl<List<Cell>> onCellsAvailableEvent = new ScratchEventImpl<List<Cell>>(true);
            /**
             * Guarded by the pager's monitor in startOperation, so the operation is started at
             * most once however many iterators call next.
             */
            private boolean operationStarted;
            private final FetchObjectListOperation<Cell> fetchObjectListOperation;

            private PagerImpl(FetchObjectListOperation<Cell> fetchObjectListOperation)
            {
                this.fetchObjectListOperation = fetchObjectListOperation;
            }

            @Override
            public PageDataIterator<Cell> pageDataIterator()
            {
                return new PageDataIteratorImpl(this);
            }

            private void startOperation()
            {
                // Locks on the pager instance, so concurrent next calls from different iterators
                // cannot both see operationStarted as false.
                synchronized (this)
                {
                    synchronized (this)
                    {
                        if (!operationStarted)
                        {
                            operationStarted = true;
                            fetchObjectListOperation.setCallback(new FetchObjectListOperation.Callback<Cell>()
                            {
                                @Override
                                public void didFinish(FetchObjectListOperation.Result<Cell> operationResult)
                                {
                                    if (operationResult.isCancelled())
                                    {
                                        // Cancellation and errors are both turned into an empty
                                        // cell list, so iterators report a success page with zero
                                        // cells rather than an error page.
                                        onCellsAvailableEvent.notifyEvent(Collections.<Cell>emptyList());
                                    }
                                    else if (operationResult.hasErrors())
                                    {
                                        onCellsAvailableEvent.notifyEvent(Collections.<Cell>emptyList());
                                    }
                                    else
                                    {
                                        onCellsAvailableEvent.notifyEvent(operationResult.getResultValue());
                                    }
                                }
                            });
                            // Started after the callback is set and the flag is raised, inside the
                            // lock.
                            fetchObjectListOperation.start();
                        }
                    }
                }
            }
        }

        /**
         * Iterator that delivers exactly one page: the full result of the pager's operation.
         */
        public class PageDataIteratorImpl<T> implements Pager.PageDataIterator<Cell>
        {
            private final ScratchEventImpl<Pager.PageData<Cell>> onNextPageReceived = new ScratchEventImpl<Pager.PageData<Cell>>(false);
            private boolean hasNext = true;
            private final PagerImpl pager;
            /**
             * Kept so that cancel can drop the subscription to the pager's result event before the
             * cells arrive.
             */
            SCRATCHObservable.Token onCellsAvailableSubscriptionToken;

            public PageDataIteratorImpl(PagerImpl pager)
            {
                this.pager = pager;
            }

            @Override
            public boolean hasNext()
            {
                return hasNext;
            }

            @Override
            public void next()
            {
                // Set to false before anything else, so a consumer sees no further pages after
                // this single next.
                hasNext = false;
                // Starts the shared operation. For a second iterator on the same pager this does
                // not run the operation again, and that iterator gets its page only through the
                // result event.
                pager.startOperation();
                final PageDataIteratorImpl impl = this;
                onCellsAvailableSubscriptionToken = pager.onCellsAvailableEvent.subscribe(new SCRATCHObservable.Callback<List<Cell>>()
                {
                    @Override
                    public void onEvent(SCRATCHObservable.Token subscriptionToken, List<Cell> data)
                    {
                        // Unsubscribes on the first delivery, so a later notification on the
                        // shared result event cannot produce a second page for this iterator.
                        subscriptionToken.unsubscribe();

                        // Always a success page, because failed or cancelled operations arrive
                        // here as an empty list.
                        final PageDataImpl<Cell> cellPageData = PageDataImpl.createSuccess(impl, data);
                        onNextPageReceived.notifyEvent(cellPageData);
                    }
                });
            }

            @Override
            public ScratchEvent<Pager.PageData<Cell>> onNextPageReceived()
            {
                return onNextPageReceived;
            }

            @Override
            public void cancel()
            {
                // Cleans up this iterator's page event and its subscription only; the pager's
                // shared operation is not cancelled.
                onNextPageReceived.cleanup();
                CancelableManager.safeCancel(onCellsAvailableSubscriptionToken);
            }
        }
    }
}
