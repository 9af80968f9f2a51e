/*
 * Fetches EPG info once, then starts one channel fetch per merged TV account and merges every
 * channel list into a single list keyed by call sign. The constructor chains the two
 * continuations, so the per-account fetches always receive the EpgInfo produced by the first step.
 * The merge runs once, when the combined finish events of all per-account operations fire, and it
 * dispatches the result of this sequential operation. Accounts whose fetch failed add nothing to
 * the merged list.
 */
package ca.evtara.fiberemote.core.epg.datasource.channel;

import ca.evtara.fiberemote.core.authentication.MergedTvAccount;
import ca.evtara.fiberemote.core.authentication.SessionConfigurationTvAccount;
import ca.evtara.fiberemote.core.authentication.TvAccount;
import ca.evtara.fiberemote.core.authentication.TvService;
import ca.evtara.fiberemote.core.epg.entity.CompanionWsChannel;
import ca.evtara.fiberemote.core.epg.entity.rights.RightsImpl;
import ca.evtara.fiberemote.core.epg.entity.rights.RightsUtils;
import ca.evtara.fiberemote.core.epg.operation.lineup.CompanionV3EpgSubscriptionsInfo;
import ca.evtara.fiberemote.core.fonse.ws.model.epg.EpgInfo;
import ca.evtara.fiberemote.core.operation.HttpOperationFactory;

import com.dralanor.scratch.core.Validate;
import com.dralanor.scratch.core.event.SCRATCHObservable;
import com.dralanor.scratch.core.event.SCRATCHObservableCombineLatest;
import com.dralanor.scratch.core.operation.SCRATCHContinuation;
import com.dralanor.scratch.core.operation.SCRATCHDispatchQueue;
import com.dralanor.scratch.core.operation.SCRATCHOperation;
import com.dralanor.scratch.core.operation.SCRATCHOperationQueue;
import com.dralanor.scratch.core.operation.SCRATCHOperationResult;
import com.dralanor.scratch.core.operation.SCRATCHSequentialOperationResultList;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

/**
 * Sequential operation whose single success value is the merged channel list for all TV accounts
 * of a merged account.
 */
public class CompanionV3FetchCompanionWsChannelsOperation extends SCRATCHSequentialOperationResultList<CompanionWsChannel> {

    private final FetchEpgPartsOperationFactory fetchEpgPartsOperationFactory;

    private CompanionV3FetchCompanionWsChannelsOperation(SCRATCHOperationQueue operationQueue, SCRATCHDispatchQueue dispatchQueue, FetchEpgPartsOperationFactory fetchEpgPartsOperationFactory, MergedTvAccount mergedTvAccount) {
        super(CompanionWsChannel.class, operationQueue, dispatchQueue);
        Validate.notNull(fetchEpgPartsOperationFactory);
        this.fetchEpgPartsOperationFactory = fetchEpgPartsOperationFactory;

        // The second step reads the first step's success value, so it is chained with
        // continueWithSuccess and runs only when the EpgInfo fetch succeeded.
        beginWith(fetchEpgInfo()).continueWithSuccess(fetchAllChannelsPerTvAccount(mergedTvAccount.getMergedTvAccounts()));
    }

    private SCRATCHContinuation<Void, EpgInfo> fetchEpgInfo() {
        return new SCRATCHContinuation<Void, EpgInfo>() {
            @Override
            public void then(SCRATCHOperationResult<Void> previousResult, ResultDispatcher<EpgInfo> resultDispatcher) {
                SCRATCHOperation<EpgInfo> operation = fetchEpgPartsOperationFactory.createNewFetchEpgInfoOperation();
                startOperationAndDispatchResult(operation, resultDispatcher);
            }
        };
    }

    /**
     * Starts every per-account operation right away, so they run in parallel, and waits on all
     * their finish events together; the continuation's own resultDispatcher is never used, since
     * the result is dispatched from the merge instead.
     */
    private SCRATCHContinuation<EpgInfo, List<CompanionWsChannel>> fetchAllChannelsPerTvAccount(final List<TvAccount> tvAccounts) {
        return new SCRATCHContinuation<EpgInfo, List<CompanionWsChannel>>() {
            @Override
            public void then(SCRATCHOperationResult<EpgInfo> previousResult, ResultDispatcher<List<CompanionWsChannel>> resultDispatcher) {
                EpgInfo epgInfo = previousResult.getSuccessValue();
                SCRATCHObservableCombineLatest.Builder observableCombineBuilder = new SCRATCHObservableCombineLatest.Builder();
                for (TvAccount account : tvAccounts) {
                    // Every account in the merged list must be a SessionConfigurationTvAccount, or
                    // this cast throws ClassCastException.
                    SessionConfigurationTvAccount tvAccount = (SessionConfigurationTvAccount) account;
                    final TvService tvService = tvAccount.getTvService();
                    final CompanionV3EpgSubscriptionsInfo epgSubscriptionsInfo = new CompanionV3EpgSubscriptionsInfo();
                    epgSubscriptionsInfo.channelMap = tvAccount.getChannelMap();
                    // Copies the subscribed call signs into a new HashSet, so the operation gets
                    // its own set and later changes to the account's collection do not reach it.
                    epgSubscriptionsInfo.subscribedCallSigns = new HashSet<>(tvAccount.getSubscribedCallSigns());
                    SCRATCHOperation<List<CompanionWsChannel>> operation =
                            fetchEpgPartsOperationFactory.createNewFetchAllChannelsOperation(tvService, epgSubscriptionsInfo.channelMap, epgSubscriptionsInfo.subscribedCallSigns, epgInfo);
                    // Each operation's finish event joins the combined observable, so the merge
                    // only sees results once every account's operation has reported.
                    observableCombineBuilder.addObservable(operation.didFinishEvent());
                    operation.start();
                }

                observableCombineBuilder.build()
                        .subscribeOnce(new SCRATCHObservable.Callback<Object[]>() {
                            @Override
                            public void onEvent(SCRATCHObservable.Token subscriptionToken, Object[] eventData) {
                                mergeAllChannelsAndDispatchResult(eventData);
                            }
                        });
            }
        };
    }

    @SuppressWarnings("unchecked")
    private void mergeAllChannelsAndDispatchResult(Object[] fetchedWsChannelsOperationResult) {
        Map<String, CompanionWsChannel> mergedChannels = new HashMap<>();
        for (Object resultObject : fetchedWsChannelsOperationResult) {
            SCRATCHOperationResult<List<CompanionWsChannel>> operationResult = (SCRATCHOperationResult<List<CompanionWsChannel>>) resultObject;
            if (operationResult.isSuccess()) {
                List<CompanionWsChannel> channelList = operationResult.getSuccessValue();

                for (CompanionWsChannel channel : channelList) {
                    CompanionWsChannel mergedChannel = mergedChannels.get(channel.callSign);

                    if (mergedChannel == null) {
                        mergedChannels.put(channel.callSign, channel);
                    } else if (channel.rights != null) {
                        RightsImpl mergedRights = RightsUtils.buildFrom(mergedChannel.rights);
                        //Take only the rights specific to the channel's TV service and merge them
                        //into a single rights object
                        switch (channel.tvService) {
                            case FIBE:
                                mergedRights.setNScreenInHomeWifiRights(channel.rights.getNScreenInHomeWifiRights());
                                mergedRights.setNScreenOutOfHomeWifiRights(channel.rights.getNScreenOutOfHomeWifiRights());
                                mergedRights.setNScreenMobileRights(channel.rights.getNScreenMobileRights());
                                break;
                            case MOBILETV:
                                mergedRights.setMobilityWifiRights(channel.rights.getMobilityWifiRights());
                                mergedRights.setMobilityMobileRights(channel.rights.getMobilityMobileRights());
                                break;
                        }
                        mergedChannel.rights = mergedRights;
                    }
                }
            }
        }

        // The list comes from HashMap values, so its order does not follow the order of the
        // accounts or of the fetched channels.
        dispatchSuccessResult(new ArrayList<>(mergedChannels.values()));
    }

    /**
     * Builds the merge operation with the queues inherited from HttpOperationFactory and the
     * injected EPG parts factory.
     */
    public static class Factory extends HttpOperationFactory {

        protected final FetchEpgPartsOperationFactory fetchEpgPartsOperationFactory;

        public Factory(FetchEpgPartsOperationFactory fetchEpgPartsOperationFactory) {
            this.fetchEpgPartsOperationFactory = fetchEpgPartsOperationFactory;
        }

        public SCRATCHOperation<List<CompanionWsChannel>> createNew(MergedTvAccount mergedTvAccount) {
            // Fails fast on a null EPG parts factory before any operation is built.
            validateMandatoryParameters();
            return new CompanionV3FetchCompanionWsChannelsOperation(operationQueue, dispatchQueue, fetchEpgPartsOperationFactory, mergedTvAccount);
        }

        @Override
        protected void validateMandatoryParameters() {
            Validate.notNull(fetchEpgPartsOperationFactory);
        }

    }

}
