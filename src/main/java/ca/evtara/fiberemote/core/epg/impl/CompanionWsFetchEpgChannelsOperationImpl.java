/*
 * Fetches the TV account's channels through a companion web service operation and turns them into
 * EPG channel data. start creates the inner fetch for the merged TV account, stores it and a
 * one-shot finish subscription in a subscription manager, and then starts it. When the fetch
 * finishes, the callback stores the result and adds this operation to its operation queue;
 * internalRun then dispatches the errors, the cancellation or the converted channels. Before
 * conversion, PPV channels lose their access rights when the session disables PPV playback on
 * NSCREEN. Instances are made through the nested Factory, because the constructor is private.
 */
package ca.evtara.fiberemote.core.epg.impl;

import ca.evtara.fiberemote.core.Feature;
import ca.evtara.fiberemote.core.authentication.SessionConfiguration;
import ca.evtara.fiberemote.core.epg.EpgChannel;
import ca.evtara.fiberemote.core.epg.EpgChannelsData;
import ca.evtara.fiberemote.core.epg.FetchEpgChannelsOperation;
import ca.evtara.fiberemote.core.epg.datasource.channel.CompanionV3FetchCompanionWsChannelsOperation;
import ca.evtara.fiberemote.core.epg.entity.ChannelType;
import ca.evtara.fiberemote.core.epg.entity.CompanionWsChannel;
import ca.evtara.fiberemote.core.epg.entity.rights.RightsUtils;
import ca.evtara.fiberemote.core.operation.SimpleOperationFactory;
import ca.evtara.fiberemote.core.utils.PendingList;

import com.dralanor.scratch.core.event.SCRATCHObservable;
import com.dralanor.scratch.core.event.SCRATCHSubscriptionManager;
import com.dralanor.scratch.core.operation.SCRATCHBaseOperation;
import com.dralanor.scratch.core.operation.SCRATCHDispatchQueue;
import com.dralanor.scratch.core.operation.SCRATCHOperation;
import com.dralanor.scratch.core.operation.SCRATCHOperationError;
import com.dralanor.scratch.core.operation.SCRATCHOperationQueue;
import com.dralanor.scratch.core.operation.SCRATCHOperationResult;

import java.util.List;

public class CompanionWsFetchEpgChannelsOperationImpl extends SCRATCHBaseOperation<EpgChannelsData> implements FetchEpgChannelsOperation {
    private final SCRATCHSubscriptionManager subscriptionManager = new SCRATCHSubscriptionManager();
    private final CompanionV3FetchCompanionWsChannelsOperation.Factory getChannelsOperationFactory;
    private final SessionConfiguration sessionConfiguration;
    /**
     * Set by the finish callback just before this operation is queued; internalRun reads it and
     * expects it to be set by then.
     */
    private SCRATCHOperationResult<List<CompanionWsChannel>> operationResult;

    private CompanionWsFetchEpgChannelsOperationImpl(SCRATCHOperationQueue operationQueue,
                                                     SCRATCHDispatchQueue dispatchQueue,
                                                     CompanionV3FetchCompanionWsChannelsOperation.Factory getChannelsOperationFactory,
                                                     SessionConfiguration sessionConfiguration) {
        super(operationQueue, dispatchQueue);
        this.getChannelsOperationFactory = getChannelsOperationFactory;
        this.sessionConfiguration = sessionConfiguration;
    }

    @Override
    public void cancel() {
        // The subscription manager holds both the inner fetch and its finish subscription, so both
        // are cancelled before the base operation cancels.
        subscriptionManager.cancel();
        super.cancel();
    }

    @Override
    public void start() {
        // The channel list is always requested for the merged TV account of the session.
        SCRATCHOperation<List<CompanionWsChannel>> getChannelsOperation = getChannelsOperationFactory.createNew(sessionConfiguration.getMergedTvAccount());
        subscriptionManager.add(getChannelsOperation);
        // The one-shot finish subscription is made before the inner fetch starts, so the finish
        // event is already being observed when the fetch begins.
        subscriptionManager.add(getChannelsOperation.didFinishEvent().subscribeOnce(newGetChannelsOperationCallback(this)));
        getChannelsOperation.start();
    }

    private SCRATCHObservable.Callback<SCRATCHOperationResult<List<CompanionWsChannel>>> newGetChannelsOperationCallback(final CompanionWsFetchEpgChannelsOperationImpl weakThis) {
        return new SCRATCHObservable.Callback<SCRATCHOperationResult<List<CompanionWsChannel>>>() {
            @Override
            public void onEvent(SCRATCHObservable.Token subscriptionToken, SCRATCHOperationResult<List<CompanionWsChannel>> operationResult) {
                CompanionWsFetchEpgChannelsOperationImpl strongThis = weakThis;
                if (strongThis != null) {
                    strongThis.operationResult = operationResult;
                    // The result is not processed inside the finish callback; it is handed to the
                    // operation queue, which runs this operation with the stored result.
                    strongThis.operationQueue.add(strongThis);
                }
            }
        };
    }

    @Override
    protected void internalRun() {
        // Errors are checked before cancellation, so a result that carries errors is dispatched as
        // an error even if it is also marked cancelled.
        if (operationResult.hasErrors()) {
            List<SCRATCHOperationError> errors = operationResult.getErrors();
            dispatchOperationResultWithErrors(errors);
        } else if (operationResult.isCancelled()) {
            dispatchCancelledOperationResult();
        } else {
            List<CompanionWsChannel> successValue = operationResult.getSuccessValue();

            // Changes the fetched channel objects in place before conversion, so the converted PPV
            // channels carry the reduced rights.
            adjustPpvChannelPropertiesBasedOnSessionConfiguration(sessionConfiguration, successValue);

            ConverterCompanionWsChannelsToEpgChannels converter = new ConverterCompanionWsChannelsToEpgChannels();

            PendingList<EpgChannel> epgChannels = converter.convert(successValue);

            // The same converted list is passed as both constructor arguments.
            dispatchSuccess(new EpgChannelsDataImpl(epgChannels, epgChannels));
        }
    }

    /**
     * When PPV channels are not playable on NSCREEN according to the session configuration,
     * removes all access rights from every PPV channel of the list.
     *
     * @param sessionConfiguration The session configuration whose features are checked
     * @param channelList Modified, the list of channels whose PPV entries are adjusted
     */
    static void adjustPpvChannelPropertiesBasedOnSessionConfiguration(SessionConfiguration sessionConfiguration, List<CompanionWsChannel> channelList) {
        // Runs only when the feature is disabled; with the feature enabled, or with an empty list,
        // no channel is changed.
        if (!sessionConfiguration.isFeatureEnabled(Feature.PPV_CHANNELS_PLAYABLE_ON_NSCREEN)) {
            for (CompanionWsChannel companionWsChannel : channelList) {
                if (companionWsChannel.getType() == ChannelType.PPV) {
                    // Only PPV channels are touched; channels of every other type keep their
                    // rights.
                    companionWsChannel.rights = RightsUtils.NO_ACCESS;
                }
            }
        }
    }

    /**
     * Holds the queues and the inner fetch factory; each createNew call builds a new, not yet
     * started operation for the given session.
     */
    public static class Factory extends SimpleOperationFactory implements FetchEpgChannelsOperation.Factory {
        private final CompanionV3FetchCompanionWsChannelsOperation.Factory fetchCompanionWsChannelOperationFactory;

        public Factory(SCRATCHOperationQueue operationQueue,
                       SCRATCHDispatchQueue dispatchQueue,
                       CompanionV3FetchCompanionWsChannelsOperation.Factory fetchCompanionWsChannelOperationFactory) {
            this.fetchCompanionWsChannelOperationFactory = fetchCompanionWsChannelOperationFactory;
            // The queues are stored in fields inherited from SimpleOperationFactory, which
            // createNew passes to every operation it builds.
            this.operationQueue = operationQueue;
            this.dispatchQueue = dispatchQueue;
        }

        @Override
        public FetchEpgChannelsOperation createNew(SessionConfiguration sessionConfiguration) {
            return new CompanionWsFetchEpgChannelsOperationImpl(operationQueue, dispatchQueue, fetchCompanionWsChannelOperationFactory, sessionConfiguration);
        }
    }
}
