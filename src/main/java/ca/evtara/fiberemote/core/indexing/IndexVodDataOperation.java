/*
 * Builds one sequential operation that refreshes the search index for subscribed VOD providers and
 * live EPG channels. The constructor lays out the whole chain up front: open an indexing batch
 * keyed by a reference hash, replace the VOD provider pages domain, replace the live channels
 * domain, then for each provider a series segment and a movies segment, and finally close the
 * batch and report success. Each segment waits for a WiFi network, runs a fetch operation from the
 * factory, and replaces that provider's domain with the fetched items. The anonymous continuations
 * share the service fields and the logger, and every step starts only when the step chained before
 * it hands on its result.
 */
package ca.evtara.fiberemote.core.indexing;

import ca.evtara.fiberemote.core.CoreLocalizedStrings;
import ca.evtara.fiberemote.core.StringUtils;
import ca.evtara.fiberemote.core.authentication.NetworkState;
import ca.evtara.fiberemote.core.authentication.NetworkStateService;
import ca.evtara.fiberemote.core.authentication.NetworkType;
import ca.evtara.fiberemote.core.authentication.impl.WaitForNetworkStateOperation;
import ca.evtara.fiberemote.core.availability.RightsService;
import ca.evtara.fiberemote.core.epg.EpgChannel;
import ca.evtara.fiberemote.core.filters.AndFilter;
import ca.evtara.fiberemote.core.filters.ChannelFilterFactory;
import ca.evtara.fiberemote.core.filters.FilteredList;
import ca.evtara.fiberemote.core.logging.Logger;
import ca.evtara.fiberemote.core.logging.LoggerFactory;
import ca.evtara.fiberemote.core.pages.PageService;
import ca.evtara.fiberemote.core.route.RouteRootSection;
import ca.evtara.fiberemote.core.route.RouteUtil;
import ca.evtara.fiberemote.core.utils.PendingList;
import ca.evtara.fiberemote.core.vod.VodProvider;

import com.dralanor.scratch.core.Validate;
import com.dralanor.scratch.core.operation.SCRATCHContinuation;
import com.dralanor.scratch.core.operation.SCRATCHDispatchQueue;
import com.dralanor.scratch.core.operation.SCRATCHNoContent;
import com.dralanor.scratch.core.operation.SCRATCHOperation;
import com.dralanor.scratch.core.operation.SCRATCHOperationQueue;
import com.dralanor.scratch.core.operation.SCRATCHOperationResult;
import com.dralanor.scratch.core.operation.SCRATCHOperationResultNoContent;
import com.dralanor.scratch.core.operation.SCRATCHSequentialOperation;

import java.util.ArrayList;
import java.util.List;

public class IndexVodDataOperation extends SCRATCHSequentialOperation<SCRATCHNoContent> {

    private final NetworkStateService networkStateService;
    private final NScreenIndexingService nscreenIndexingService;
    private final RightsService rightsService;
    private final PageService pageService;
    private Logger logger = LoggerFactory.withName(this).build();

    /**
     * Steps run in the order they are chained, so the step count depends on the provider list:
     * three opening steps, four per segment with two segments per provider, and two closing steps;
     * for 2 providers that is 3 + 16 + 2 = 21 steps.
     */
    public IndexVodDataOperation(
            DataToIndex dataToIndex,
            SCRATCHOperationQueue operationQueue,
            SCRATCHDispatchQueue dispatchQueue,
            NScreenIndexingService indexingService,
            VodProviderIndexingDataOperationFactory vodProviderIndexingDataOperationFactory,
            PageService pageService,
            NetworkStateService networkStateService, RightsService rightsService) {
        super(SCRATCHNoContent.class, operationQueue, dispatchQueue);

        this.networkStateService = networkStateService;
        Validate.notNull(networkStateService);
        this.nscreenIndexingService = indexingService;
        this.rightsService = rightsService;
        this.pageService = pageService;

        // The hash is computed once and given to both the begin and the end step, so the batch is
        // opened and closed under the same key.
        String referenceHash = dataToIndex.generateReferenceHash();
        ChainedContinuation<SCRATCHNoContent, SCRATCHNoContent> continuation = beginWith(beginIndexingBatch(referenceHash))
                .continueWith(indexSubscribedVodProviders(dataToIndex.vodProviders))
                .continueWith(indexEpgChannels(dataToIndex.epgChannels));

        // Each provider adds its series segment before its movies segment, and each segment writes
        // to its own domain id, for example "indexDomain.abc.series" and then
        // "indexDomain.abc.movies".
        for (VodProvider vodProvider : dataToIndex.vodProviders) {
            continuation = continueWithIndexNewItemsFromFetchIndexItemsOperation(continuation,
                    vodProviderIndexingDataOperationFactory.createFetchSeriesIndexItemsOperation(vodProvider),
                    generateIndexDomainIdForVodProvider(vodProvider, "series"));

            continuation = continueWithIndexNewItemsFromFetchIndexItemsOperation(continuation,
                    vodProviderIndexingDataOperationFactory.createFetchMoviesIndexItemsOperation(vodProvider),
                    generateIndexDomainIdForVodProvider(vodProvider, "movies"));

        }
        // Appended after the provider loop, so closing the batch is always the last work in the
        // chain, after every provider segment.
        continueWithFlagIndexingAsCompleted(continuation, referenceHash);
    }

    /**
     * Chooses the description wording from the rights service's answer for this device; the chosen
     * format is later filled with the channel's display number and call sign.
     */
    private CoreLocalizedStrings getChannelDescriptionFormat(EpgChannel epgChannel) {
        return rightsService.isCurrentlyPlayableOnDevice(epgChannel) ?
                CoreLocalizedStrings.OS_APP_INDEXING_LIVE_CHANNEL_PLAYABLE_ON_DEVICE_DESCRIPTION_FORMAT :
                CoreLocalizedStrings.OS_APP_INDEXING_LIVE_CHANNEL_PLAYABLE_ON_TV_ONLY_DESCRIPTION_FORMAT;
    }

    /**
     * The route is the EPG root part joined with the channel card route built from the channel id;
     * it doubles as the item's unique id.
     */
    private static String getChannelTargetRoute(EpgChannel epgChannel) {
        return RouteUtil.concatenateRoutes(RouteRootSection.EPG.getRoutePart(), RouteUtil.createChannelCardRoute(epgChannel.getId()));
    }

    /**
     * First step of the chain: it ignores the empty previous result, and the outcome of the
     * service's begin-batch operation becomes the result this step hands on.
     */
    private SCRATCHContinuation<Void, SCRATCHNoContent> beginIndexingBatch(final String referenceHash) {
        return new SCRATCHContinuation<Void, SCRATCHNoContent>() {
            @Override
            public void then(SCRATCHOperationResult<Void> previousResult, ResultDispatcher<SCRATCHNoContent> resultDispatcher) {
                startOperationAndDispatchResult(nscreenIndexingService.beginIndexingBatch(referenceHash), resultDispatcher);
            }
        };
    }

    /**
     * Builds "indexDomain.<id>[-<subProviderId>].<suffix>"; for provider id "abc" with
     * sub-provider "x" and suffix "series" this gives "indexDomain.abc-x.series", and with a blank
     * sub-provider id it gives "indexDomain.abc.series".
     */
    private String generateIndexDomainIdForVodProvider(VodProvider vodProvider, String domainSuffix) {
        StringBuilder sb = new StringBuilder();
        sb.append("indexDomain.");
        sb.append(vodProvider.getId());
        if (StringUtils.isNotBlank(vodProvider.getSubProviderId())) {
            sb.append("-");
            sb.append(vodProvider.getSubProviderId());
        }
        sb.append(".");
        sb.append(domainSuffix);
        return sb.toString();
    }

    /**
     * Builds one index item per provider whose VOD content page is available and replaces the
     * whole "indexDomain.vodProviders" domain with them; when no provider qualifies, the replace
     * call still runs, with an empty list.
     */
    private SCRATCHContinuation<SCRATCHNoContent,SCRATCHNoContent> indexSubscribedVodProviders(final List<VodProvider> subscribedVodProviders) {
        return new SCRATCHContinuation<SCRATCHNoContent, SCRATCHNoContent>() {
            @Override
            public void then(SCRATCHOperationResult<SCRATCHNoContent> previousResult, ResultDispatcher<SCRATCHNoContent> resultDispatcher) {

                logger.i("INDEXING: Vod provider's pages");
                List<IndexItem> indexItems = new ArrayList<>();

                for (VodProvider vodProvider : subscribedVodProviders) {
                    if (vodProvider.isVodContentPageAvailable()) {
                        IndexItemImpl indexItem = new IndexItemImpl();
                        indexItem.titleField = vodProvider.getName();
                        indexItem.itemDescriptionField = CoreLocalizedStrings.OS_APP_INDEXING_VODPROVIDER_DESCRIPTION_FORMAT.getFormatted(vodProvider.getName());
                        indexItem.targetRouteField = RouteUtil.concatenateRoutes(RouteRootSection.ON_DEMAND.getRoutePart(),
                                RouteUtil.createVodProviderPageRoute(vodProvider.getId(), vodProvider.getSubProviderId(), vodProvider.getName()));
                        // The route is used as the unique id, so two providers that produce the
                        // same route yield items with the same id.
                        indexItem.uniqueIdField = indexItem.targetRouteField;
                        indexItems.add(indexItem);
                    }
                }
                startOperationAndDispatchResult(nscreenIndexingService.replaceIndexItemsForDomain("indexDomain.vodProviders", indexItems), resultDispatcher);
            }
        };
    }

    /**
     * Indexes only channels that pass both the subscribed and best-quality filters and also report
     * themselves as playable, replacing the whole "indexDomain.liveChannels" domain.
     */
    private SCRATCHContinuation<SCRATCHNoContent, SCRATCHNoContent> indexEpgChannels(final List<EpgChannel> epgChannelsToIndex) {
        return new SCRATCHContinuation<SCRATCHNoContent, SCRATCHNoContent>() {
            @Override
            public void then(SCRATCHOperationResult<SCRATCHNoContent> previousResult, ResultDispatcher<SCRATCHNoContent> resultDispatcher) {
                logger.i("INDEXING: EPG channels");
                List<IndexItem> indexItems = new ArrayList<>();
                // AndFilter requires both filters to accept a channel; the FilteredList is built
                // over the pending channel list given in the constructor.
                FilteredList<EpgChannel> filteredEpgChannelsToIndex = new FilteredList<>(epgChannelsToIndex,  AndFilter.<EpgChannel>newWithFilters(ChannelFilterFactory.Filters.SUBSCRIBED.getFilter(), ChannelFilterFactory.Filters.BEST_QUALITY.getFilter()));
                for (EpgChannel epgChannel : filteredEpgChannelsToIndex) {
                    if (epgChannel.isPlayable()) {
                        IndexItemImpl indexItem = new IndexItemImpl();
                        // Formatting with "%s" turns a null channel name into the text "null"
                        // instead of a null title.
                        indexItem.titleField = String.format("%s", epgChannel.getName());
                        indexItem.itemDescriptionField = getChannelDescriptionFormat(epgChannel)
                                .getFormatted(epgChannel.getDisplayNumber(), epgChannel.getCallSign());
                        indexItem.targetRouteField = getChannelTargetRoute(epgChannel);
                        indexItem.uniqueIdField = indexItem.targetRouteField;
                        indexItems.add(indexItem);
                    }
                }
                startOperationAndDispatchResult(nscreenIndexingService.replaceIndexItemsForDomain("indexDomain.liveChannels", indexItems), resultDispatcher);
            }
        };
    }

    /**
     * Appends four steps for one domain: wait for WiFi, run the fetch, replace the domain with the
     * fetched items, then report success. It returns the extended chain, which the constructor
     * uses as the base for the next segment.
     */
    private SCRATCHSequentialOperation.ChainedContinuation<SCRATCHNoContent,SCRATCHNoContent> continueWithIndexNewItemsFromFetchIndexItemsOperation(ChainedContinuation<SCRATCHNoContent,SCRATCHNoContent> previousContinuation, final SCRATCHOperation<List<IndexItem>> fetchIndexItemsOperation, final String indexDomainId) {
        return previousContinuation
                .continueWith(new SCRATCHContinuation<SCRATCHNoContent, NetworkState>() {
                    @Override
                    public void then(SCRATCHOperationResult<SCRATCHNoContent> previousResult, ResultDispatcher<NetworkState> resultDispatcher) {
                        logger.i("INDEXING: Waiting for WiFi network");
                        // The fetch step cannot start until this operation yields a network state
                        // of in-home or out-of-home WiFi.
                        startOperationAndDispatchResult(new WaitForNetworkStateOperation(networkStateService, NetworkType.IN_HOME_WIFI, NetworkType.OUT_OF_HOME_WIFI), resultDispatcher);
                    }
                })
                .continueWith(new SCRATCHContinuation<NetworkState, List<IndexItem>>() {
                    @Override
                    public void then(SCRATCHOperationResult<NetworkState> previousResult, ResultDispatcher<List<IndexItem>> resultDispatcher) {
                        logger.i("INDEXING: Starting fetching index items operation - " + indexDomainId);
                        // The network state passed in is not inspected; reaching this step is
                        // enough to start the fetch.
                        startOperationAndDispatchResult(fetchIndexItemsOperation, resultDispatcher);
                    }
                })
                .continueWith(new SCRATCHContinuation<List<IndexItem>, SCRATCHNoContent>() {
                    @Override
                    public void then(SCRATCHOperationResult<List<IndexItem>> previousResult, ResultDispatcher<SCRATCHNoContent> resultDispatcher) {
                        // When the fetch fails, its errors are forwarded and no replace call is
                        // made, so the domain is not overwritten with an empty or partial list.
                        if (previousResult.isSuccess()) {
                            final List<IndexItem> itemsToIndex = previousResult.getSuccessValue();
                            logger.i(String.format("INDEXING: Sending items to index (count: %d) - %s", itemsToIndex.size(), indexDomainId));
                            startOperationAndDispatchResult(nscreenIndexingService.replaceIndexItemsForDomain(indexDomainId, itemsToIndex), resultDispatcher);
                        } else {
                            logger.i("INDEXING: Fetch data error - " + indexDomainId);
                            resultDispatcher.dispatchErrors(previousResult.getErrors());
                        }
                    }
                })
                .continueWith(new SCRATCHContinuation<SCRATCHNoContent, SCRATCHNoContent>() {
                    @Override
                    public void then(SCRATCHOperationResult<SCRATCHNoContent> previousResult, ResultDispatcher<SCRATCHNoContent> resultDispatcher) {
                        logger.i("INDEXING: Completed indexing items operation" + indexDomainId);
                        // Success is dispatched whatever previousResult holds, so errors from this
                        // domain's fetch or replace are not passed to the next provider's segment.
                        resultDispatcher.dispatchResult(SCRATCHOperationResultNoContent.<SCRATCHNoContent>success());
                    }
                });

    }

    /**
     * Appends the closing steps: end the batch opened under the same reference hash, then report
     * success for the whole operation.
     */
    private SCRATCHSequentialOperation.ChainedContinuation<SCRATCHNoContent,SCRATCHNoContent> continueWithFlagIndexingAsCompleted(ChainedContinuation<SCRATCHNoContent,SCRATCHNoContent> previousContinuation, final String referenceHash) {
        return previousContinuation.continueWith(new SCRATCHContinuation<SCRATCHNoContent, SCRATCHNoContent>() {
            @Override
            public void then(SCRATCHOperationResult<SCRATCHNoContent> previousResult, ResultDispatcher<SCRATCHNoContent> resultDispatcher) {
                logger.i("INDEXING: completing indexing batch");
                startOperationAndDispatchResult(nscreenIndexingService.endIndexingBatch(referenceHash), resultDispatcher);
            }
        }).continueWith(new SCRATCHContinuation<SCRATCHNoContent, SCRATCHNoContent>() {
            @Override
            public void then(SCRATCHOperationResult<SCRATCHNoContent> previousResult, ResultDispatcher<SCRATCHNoContent> resultDispatcher) {
                logger.i("INDEXING: All Indexing completed");
                // Reports success whatever the end-batch step returned.
                resultDispatcher.dispatchSuccess(SCRATCHNoContent.sharedInstance());
            }
        });
    }

    /**
     * Simple wrapper class
     */
    public static class  DataToIndex {

        /**
         * Package-private fields that the outer operation reads directly when building its steps.
         */
        List<VodProvider> vodProviders;
        PendingList<EpgChannel> epgChannels;

        public DataToIndex(List<VodProvider> vodProviders, PendingList<EpgChannel> epgChannels) {
            this.vodProviders = vodProviders;
            this.epgChannels = epgChannels;
        }

        /**
         * Joins the decimal hash codes of both lists with a dot; for hash codes 42 and -7 the
         * result is "42.-7". For the provider List, the hash depends on element order and on each
         * element's hashCode.
         */
        public String generateReferenceHash() {
            String vodProvidersHash = Integer.valueOf(this.vodProviders.hashCode()).toString();
            String epgChannelsHash = Integer.valueOf(this.epgChannels.hashCode()).toString();
            return vodProvidersHash + "." + epgChannelsHash;
        }
    }
}
