/*
 * Builds the channel list for one TV account, with each channel's channel map and playability
 * filled in, using three chained HTTP fetches. The chain is wired up in the constructor: EPG info
 * is fetched first, then the account's subscriptions, then every channel of the subscribed channel
 * map at the EPG version, each step attached with continueWithSuccess. Two captures carry the EPG
 * info and the subscriptions forward between steps. The last step marks each fetched channel with
 * the map id and with whether its call sign is subscribed, then dispatches the merged list as the
 * success result.
 */
package ca.evtara.fiberemote.core.epg.datasource.channel;

import ca.evtara.fiberemote.core.epg.entity.CompanionWsChannel;
import ca.evtara.fiberemote.core.epg.operation.channels.CompanionV2ChannelJsonMapper;
import ca.evtara.fiberemote.core.epg.operation.epginfo.CompanionV2EpgInfo;
import ca.evtara.fiberemote.core.epg.operation.epginfo.CompanionV2EpgInfoJsonMapper;
import ca.evtara.fiberemote.core.epg.operation.lineup.CompanionV2EpgSubscriptions;
import ca.evtara.fiberemote.core.http.UriBuilder;
import ca.evtara.fiberemote.core.http.impl.FetchObjectHttpOperationFactory;
import ca.evtara.fiberemote.core.http.impl.HttpRequestParameter;
import ca.evtara.fiberemote.core.operation.DispatchQueue;
import ca.evtara.fiberemote.core.operation.HttpOperationFactory;
import ca.evtara.fiberemote.core.operation.OperationQueue;
import ca.evtara.fiberemote.core.operation.scratch.FonseScratchOperationResult;
import ca.evtara.fiberemote.core.operation.scratch.NScreenOperationContinuation;
import ca.evtara.fiberemote.preferences.FonseApplicationPreferenceKeys;
import ca.evtara.fiberemote.vod.fetch.FetchObjectOperation;

import com.dralanor.scratch.core.operation.SCRATCHCapture;
import com.dralanor.scratch.core.operation.SCRATCHContinuation;
import com.dralanor.scratch.core.operation.SCRATCHOperationResultResponse;
import com.dralanor.scratch.core.operation.SCRATCHSequentialOperationResultList;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.apache.commons.lang.Validate;

public class CompanionV2bFetchCompanionWsChannelsOperation extends SCRATCHSequentialOperationResultList<CompanionWsChannel>
{
    private final FetchObjectHttpOperationFactory fetchObjectHttpOperationFactory;
    /**
     * Account whose subscriptions are fetched; it becomes a path segment of the subscriptions
     * request.
     */
    private final String tvAccountId;

    private CompanionV2bFetchCompanionWsChannelsOperation(OperationQueue operationQueue,
            DispatchQueue dispatchQueue,
            FetchObjectHttpOperationFactory fetchObjectHttpOperationFactory,
            String tvAccountId)
    {
        super(CompanionWsChannel.class, operationQueue, dispatchQueue);

        Validate.notNull(fetchObjectHttpOperationFactory);
        Validate.notNull(tvAccountId);

        this.fetchObjectHttpOperationFactory = fetchObjectHttpOperationFactory;
        this.tvAccountId = tvAccountId;

        // The chain is built once here, so an instance returned by the factory is already fully
        // configured.
        configure();
    }

    /**
     * <b>Sequence of Calls</b>
     * <p>
     * The various HTTP calls are done in this order:
     * </p><p>
     * <ol>
     * <li>Retrieve EPG Info</li>
     * <li>Retrieve EPG Subscriptions info</li>
     * <li>Retrieve all channels of the subscribed channel map</li>
     * </ol>
     * </p><p>
     * Data coming back from each call is linked using the {@link SCRATCHCapture} entities.
     * </p>
     */
    public void configure()
    {
        // Captures hold values across continuations: epgInfo is set in the second step and read in
        // the third, while subscriptions is set in the third and read both by the channel request
        // and by the merge.
        final SCRATCHCapture<CompanionV2EpgInfo> epgInfo = new SCRATCHCapture<>();
        final SCRATCHCapture<CompanionV2EpgSubscriptions> subscriptions = new SCRATCHCapture<>();

        beginWith(new NScreenOperationContinuation<Void, CompanionV2EpgInfo>()
        {
            @Override
            public FetchObjectOperation<CompanionV2EpgInfo> then(FonseScratchOperationResult<Void> previousResult)
            {
                return createNewFetchEpgInfoOperation();
            }
        }).continueWithSuccess(new NScreenOperationContinuation<CompanionV2EpgInfo, CompanionV2EpgSubscriptions>()
        {
            @Override
            public FetchObjectOperation<CompanionV2EpgSubscriptions> then(final FonseScratchOperationResult<CompanionV2EpgInfo> previousResult)
            {
                // Stored before the subscriptions request so that the channel step can later read
                // the EPG version and hand the info to the channel mapper.
                epgInfo.set(previousResult.getSuccessValue());
                return createFetchEpgSubscriptionsOperation();
            }
        }).continueWithSuccess(new NScreenOperationContinuation<CompanionV2EpgSubscriptions, List<CompanionWsChannel>>()
        {
            @Override
            public FetchObjectOperation<List<CompanionWsChannel>> then(final FonseScratchOperationResult<CompanionV2EpgSubscriptions> previousResult)
            {
                subscriptions.set(previousResult.getSuccessValue());
                // The channel URL needs both the subscribed channel map and the EPG version, which
                // is why this fetch must come after the other two.
                return createNewFetchAllChannelsFromChannelMap(epgInfo.get(), subscriptions);
            }
        }).continueWithSuccess(new SCRATCHContinuation<List<CompanionWsChannel>, List<CompanionWsChannel>>()
        {
            @Override
            public void then(SCRATCHOperationResultResponse<List<CompanionWsChannel>> previousResult, ResultDispatcher<List<CompanionWsChannel>> resultDispatcher)
            {
                List<CompanionWsChannel> allChannelsList = previousResult.getSuccessValue();
                // The channel map id and the subscribed call signs both come from the
                // subscriptions captured in the previous step, not from the channel reply.
                List<CompanionWsChannel> mergedChannels = mergeSubscriptionsChannelsWithAllChannels(subscriptions.get().channelMap,
                        subscriptions.get().subscribedCallSigns,
                        allChannelsList);

                // The merged list, not the raw fetched list, is what the whole operation delivers.
                dispatchSuccessResult(mergedChannels);
            }
        });
    }

    /**
     * Mutates each channel in place and collects the same objects, in the same order, into a new
     * list sized to the input; an empty input gives an empty list. For example, with subscribed
     * call signs {A, B} and fetched channels A and C, both get the channel map id, A becomes
     * playable and C does not.
     */
    private List<CompanionWsChannel> mergeSubscriptionsChannelsWithAllChannels(String channelMapId,
            Set<String> subscribedCallSigns,
            List<CompanionWsChannel> allChannelsList)
    {
        List<CompanionWsChannel> channelsForTva = new ArrayList<>(allChannelsList.size());

        for (CompanionWsChannel companionWsChannel : allChannelsList)
        {
            companionWsChannel.channelMap = channelMapId;
            // Playability depends only on exact membership of the channel's call sign in the
            // subscribed set.
            companionWsChannel.playable = subscribedCallSigns.contains(companionWsChannel.callSign);
            channelsForTva.add(companionWsChannel);
        }

        return channelsForTva;
    }

    private FetchObjectOperation<CompanionV2EpgInfo> createNewFetchEpgInfoOperation()
    {
        // The request path is an "epgInfo" segment under the base path named by the EPG info
        // service preference key.
        HttpRequestParameter httpRequestParameter = new UriBuilder()
                .setBasePathToken(FonseApplicationPreferenceKeys.WS_BASEURL_EPG_INFO_SERVICE)
                .addPathSegment("epgInfo")
                .toGetRequestParameter();

        return fetchObjectHttpOperationFactory.newSingleObjectOperation(httpRequestParameter, new CompanionV2EpgInfoJsonMapper());
    }

    private FetchObjectOperation<CompanionV2EpgSubscriptions> createFetchEpgSubscriptionsOperation()
    {
        // Subscriptions are per account: the path is subscriptions followed by the TV account id,
        // under the subscriptions service base path.
        HttpRequestParameter httpRequestParameter = new UriBuilder()
                .setBasePathToken(FonseApplicationPreferenceKeys.WS_BASEURL_EPG_SUBSCRIPTIONS_SERVICE)
                .addPathSegment("subscriptions")
                .addPathSegment(tvAccountId)
                .toGetRequestParameter();

        return fetchObjectHttpOperationFactory.newSingleObjectOperation(
                httpRequestParameter,
                new CompanionV2EpgSubscriptions.Mapper());
    }

    private FetchObjectOperation<List<CompanionWsChannel>> createNewFetchAllChannelsFromChannelMap(
            CompanionV2EpgInfo epgInfo,
            SCRATCHCapture<CompanionV2EpgSubscriptions> subscriptions)
    {
        // The channel mapper receives the fetched EPG info; the path is channels, then the
        // subscribed channel map, then the EPG version.
        CompanionV2ChannelJsonMapper jsonMapper = new CompanionV2ChannelJsonMapper(epgInfo);
        HttpRequestParameter httpRequestParameter = new UriBuilder()
                .setBasePathToken(FonseApplicationPreferenceKeys.WS_BASEURL_EPG_ALLCHANNELS_SERVICE)
                .addPathSegment("channels")
                .addPathSegment(subscriptions.get().channelMap)
                .addPathSegment(epgInfo.version)
                .toGetRequestParameter();

        // Unlike the two earlier fetches, which each return one object, this one returns a list of
        // channels.
        return fetchObjectHttpOperationFactory.newObjectListOperation(httpRequestParameter, jsonMapper);
    }

    /**
     * Creates one operation per TV account from the fetch factory given at construction and the
     * queues held by the base factory.
     */
    public static class Factory extends HttpOperationFactory
    {
        protected final FetchObjectHttpOperationFactory fetchHttpOperationFactory;

        public Factory(FetchObjectHttpOperationFactory fetchHttpOperationFactory)
        {
            this.fetchHttpOperationFactory = fetchHttpOperationFactory;
        }

        public SCRATCHSequentialOperationResultList<CompanionWsChannel> createNew(String tvAccountId)
        {
            // A null account id passes this check but throws IllegalArgumentException in the
            // operation's constructor.
            validateMandatoryParameters();

            return new CompanionV2bFetchCompanionWsChannelsOperation(
                    operationQueue,
                    dispatchQueue,
                    fetchHttpOperationFactory,
                    tvAccountId);
        }

        @Override
        protected void validateMandatoryParameters()
        {
            // Only the fetch factory is checked here; the superclass's own checks are not invoked.
            Validate.notNull(fetchHttpOperationFactory);
        }
    }
}
