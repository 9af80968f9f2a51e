/*
 * Keeps a VOD search index in step with the latest VOD provider collection and channel list. start
 * subscribes to a combine-latest of both observables, and each usable pair of values is stored in
 * an atomic reference as the next data to index. If no indexing operation is running, one is
 * started. Otherwise the running one is cancelled, and its finish callback starts a new operation
 * from the most recently stored data. Both callbacks are dispatched on synchronizationQueue, so
 * currentIndexingOperation is only read and written from that serial queue.
 */
package ca.evtara.fiberemote.core.indexing;

import ca.evtara.fiberemote.core.StreamStore;
import ca.evtara.fiberemote.core.authentication.NetworkStateService;
import ca.evtara.fiberemote.core.availability.RightsService;
import ca.evtara.fiberemote.core.epg.EpgAllChannelsData;
import ca.evtara.fiberemote.core.logging.Logger;
import ca.evtara.fiberemote.core.logging.LoggerFactory;
import ca.evtara.fiberemote.core.pages.PageService;
import ca.evtara.fiberemote.core.vod.VodProvider;
import ca.evtara.fiberemote.core.vod.VodProviderCollection;

import com.dralanor.scratch.core.Validate;
import com.dralanor.scratch.core.event.SCRATCHObservable;
import com.dralanor.scratch.core.event.SCRATCHObservableCombineLatest;
import com.dralanor.scratch.core.event.SCRATCHObservableStateData;
import com.dralanor.scratch.core.operation.SCRATCHDispatchQueue;
import com.dralanor.scratch.core.operation.SCRATCHNoContent;
import com.dralanor.scratch.core.operation.SCRATCHOperationQueue;
import com.dralanor.scratch.core.operation.SCRATCHOperationResult;
import com.dralanor.scratch.core.operation.SCRATCHSerialQueue;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

public class UserVodSubscriptionsIndexingServiceImpl implements UserVodSubscriptionsIndexingService
{
    private NScreenIndexingService indexingService;
    private SCRATCHObservable<SCRATCHObservableStateData<VodProviderCollection>> vodProviderCollection;
    private SCRATCHObservable<EpgAllChannelsData> observableEpgChannelService;
    private VodProviderIndexingDataOperationFactory vodProviderIndexingDataOperationFactory;
    private PageService pageService;
    private NetworkStateService networkStateService;
    private RightsService rightsService;
    private final SCRATCHOperationQueue operationQueue;
    private final SCRATCHDispatchQueue dispatchQueue;
    /**
     * Non-null while an indexing operation is running, and reset to null in that operation's
     * finish callback just before the next one is created.
     */
    private IndexVodDataOperation currentIndexingOperation;
    /**
     * Holds only the most recent data: each new event overwrites it, so values that arrive while
     * an operation runs are merged into whatever is latest when the next operation is created.
     */
    private AtomicReference<IndexVodDataOperation.DataToIndex> nextDataToIndexAtomicRef = new AtomicReference<IndexVodDataOperation.DataToIndex>();

    private Logger logger = LoggerFactory.withName(this).build();

    private SCRATCHObservableCombineLatest observableIndexingData;
    private SCRATCHObservableCombineLatest.TypedValue<SCRATCHObservableStateData<VodProviderCollection>> latestValueCaptureVodProviderCollection;
    private SCRATCHObservableCombineLatest.TypedValue<EpgAllChannelsData> latestValueCaptureChannelList;
    /**
     * Serial queue on top of operationQueue; the combine-latest callback and every finish callback
     * run here, one at a time.
     */
    private SCRATCHSerialQueue synchronizationQueue;

    public UserVodSubscriptionsIndexingServiceImpl(SCRATCHOperationQueue operationQueue, SCRATCHDispatchQueue dispatchQueue, StreamStore streamStore, NScreenIndexingService indexingService,
            SCRATCHObservable<SCRATCHObservableStateData<VodProviderCollection>> vodProviderCollection, SCRATCHObservable<EpgAllChannelsData> observableEpgChannelService,
            VodProviderIndexingDataOperationFactory vodProviderIndexingDataOperationFactory, PageService pageService, NetworkStateService networkStateService, RightsService rightsService)
    {
        Validate.notNull(streamStore);
        Validate.notNull(indexingService);
        Validate.notNull(vodProviderCollection);
        Validate.notNull(observableEpgChannelService);
        Validate.notNull(pageService);
        Validate.notNull(vodProviderIndexingDataOperationFactory);
        Validate.notNull(networkStateService);
        Validate.notNull(rightsService);

        this.operationQueue = operationQueue;
        this.dispatchQueue = dispatchQueue;
        this.indexingService = indexingService;
        this.vodProviderCollection = vodProviderCollection;
        this.observableEpgChannelService = observableEpgChannelService;
        this.pageService = pageService;
        this.vodProviderIndexingDataOperationFactory = vodProviderIndexingDataOperationFactory;
        this.networkStateService = networkStateService;
        this.rightsService = rightsService;

        // Built once here so that every subscription made later in start and
        // createAndStartNewIndexingOperation shares the same serial queue.
        synchronizationQueue = new SCRATCHSerialQueue(operationQueue);
    }

    public void start()
    {
        // When the indexing service is unavailable, start subscribes to nothing and no indexing
        // ever happens.
        if (indexingService.isIndexingServiceAvailable())
        {
            SCRATCHObservableCombineLatest.Builder builder = new SCRATCHObservableCombineLatest.Builder();
            latestValueCaptureVodProviderCollection = builder.addObservable(vodProviderCollection);
            latestValueCaptureChannelList = builder.addObservable(observableEpgChannelService);

            this.observableIndexingData = builder.build();
            this.observableIndexingData.subscribe(new SCRATCHObservable.Callback<Object[]>()
            {
                @Override
                public void onEvent(SCRATCHObservable.Token subscriptionToken, Object[] eventData)
                {
                    SCRATCHObservableStateData<VodProviderCollection> vodProvidersStateData = latestValueCaptureVodProviderCollection.getFromArray(eventData);
                    // A pending or failed provider collection is ignored, and the channel data is
                    // not even read for that event.
                    if (!vodProvidersStateData.isPending() && !vodProvidersStateData.hasErrors())
                    {
                        EpgAllChannelsData epgAllChannelsData = latestValueCaptureChannelList.getFromArray(eventData);
                        // Channel data is usable only when it has no errors, is not cancelled and
                        // its channel list is no longer pending.
                        if (!epgAllChannelsData.hasErrors() && !epgAllChannelsData.isCancelled() && !epgAllChannelsData.getAllChannels().isPending())
                        {
                            IndexVodDataOperation.DataToIndex dataToIndex = new IndexVodDataOperation.DataToIndex(getVodProviderListToIndex(vodProvidersStateData.getData()),
                                    epgAllChannelsData.getAllChannels());
                            // Stored before starting or cancelling, because the operation created
                            // next reads this reference rather than taking the data as a
                            // parameter.
                            nextDataToIndexAtomicRef.set(dataToIndex);

                            if (currentIndexingOperation == null)
                            {
                                createAndStartNewIndexingOperation();
                            }
                            else
                            {
                                // Cancelling does not start anything directly; the cancelled
                                // operation's finish callback clears the field and creates a new
                                // operation, which picks up the data just stored.
                                currentIndexingOperation.cancel();
                            }
                        }
                    }
                }
            }, synchronizationQueue);
        }
    }

    /**
     * Uses the subscribed providers, falling back to every provider when there are none; for
     * example, a user with zero subscriptions gets all providers indexed.
     */
    private List<VodProvider> getVodProviderListToIndex(VodProviderCollection vodProviderCollection)
    {
        List<VodProvider> vodProviders = vodProviderCollection.allSubscribedProviders();
        if (vodProviders.isEmpty())
        {
            vodProviders = vodProviderCollection.allProviders();
        }
        return vodProviders;
    }

    private void createAndStartNewIndexingOperation()
    {
        // Precondition: callers must clear currentIndexingOperation first, or this check fails.
        Validate.isTrue(currentIndexingOperation == null);

        IndexVodDataOperation.DataToIndex dataToIndex = nextDataToIndexAtomicRef.get();
        currentIndexingOperation = new IndexVodDataOperation(dataToIndex, operationQueue, dispatchQueue, indexingService, vodProviderIndexingDataOperationFactory, pageService, networkStateService, rightsService);
        // subscribeOnce gives each operation exactly one restart. Every finish, whether completed
        // or cancelled, creates a new operation from the latest stored data, so indexing repeats
        // after each finish.
        currentIndexingOperation.didFinishEvent().subscribeOnce(new SCRATCHObservable.Callback<SCRATCHOperationResult<SCRATCHNoContent>>()
        {
            @Override
            public void onEvent(SCRATCHObservable.Token subscriptionToken, SCRATCHOperationResult<SCRATCHNoContent> eventData)
            {
                // Must be cleared before the recursive call so that the isTrue precondition holds.
                currentIndexingOperation = null;
                logger.i("INDEXING: Starting over");
                createAndStartNewIndexingOperation();
            }
        }, synchronizationQueue);
        // Started only after the finish subscription is in place, so an operation that finishes
        // quickly still triggers the restart.
        currentIndexingOperation.start();
    }

}
