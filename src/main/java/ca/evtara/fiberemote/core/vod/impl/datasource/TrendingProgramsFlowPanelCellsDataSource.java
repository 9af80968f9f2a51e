/*
 * Supplies flow-panel cells for popular programs fetched from paged HTTP queries through the base
 * class. On attach, it combines the EPG channel list, parental control settings and network state,
 * and asks for a new pager on each combined emission unless EPG data is being refetched. If the
 * CMS panel node carries a refresh-rate qualifier, a timer chain periodically asks the base class
 * whether fresh data differs from the remembered first page, and only schedules the next timer
 * once that check reports completion. createPager requests the first page eagerly so
 * currentFirstPage is filled for these comparisons, and every subscription and timer is registered
 * on the subscription manager given to doAttach.
 */
package ca.evtara.fiberemote.core.vod.impl.datasource;

import ca.evtara.fiberemote.core.PlatformSpecificImplementations;
import ca.evtara.fiberemote.core.authentication.NetworkStateService;
import ca.evtara.fiberemote.core.credential.HttpHeaderProvider;
import ca.evtara.fiberemote.core.epg.EpgAllChannelsData;
import ca.evtara.fiberemote.core.epg.FilteredEpgChannelService;
import ca.evtara.fiberemote.core.parentalcontrol.ParentalControlService;
import ca.evtara.fiberemote.core.preferences.TokenResolver;
import ca.evtara.fiberemote.core.reco.PopularProgram;
import ca.evtara.fiberemote.core.ui.dynamic.Cell;
import ca.evtara.fiberemote.core.ui.dynamic.Pager;
import ca.evtara.fiberemote.core.vod.impl.CellDecorator;
import ca.evtara.fiberemote.core.vod.impl.CmsPanelNode;
import ca.evtara.fiberemote.core.vod.impl.VodStoreAvailabilityFilterFactory;

import com.dralanor.scratch.core.event.SCRATCHObservable;
import com.dralanor.scratch.core.event.SCRATCHObservableCallback;
import com.dralanor.scratch.core.event.SCRATCHObservableCombineLatest;
import com.dralanor.scratch.core.event.SCRATCHSubscriptionManager;
import com.dralanor.scratch.core.http.SCRATCHHttpRequestFactory;
import com.dralanor.scratch.core.json.map.SCRATCHJsonMapper;
import com.dralanor.scratch.core.operation.SCRATCHDispatchQueue;
import com.dralanor.scratch.core.operation.SCRATCHNetworkQueue;
import com.dralanor.scratch.core.operation.SCRATCHOperationQueue;
import com.dralanor.scratch.core.timer.SCRATCHTimer;
import com.dralanor.scratch.core.timer.SCRATCHTimerCallback;

public class TrendingProgramsFlowPanelCellsDataSource extends BaseFlowPanelCellsDataSourceFromPagedHttpObjects<PopularProgram> {

    private final CmsPanelNode cmsPanelNode;
    private final NetworkStateService networkStateService;
    private final ParentalControlService parentalControlService;
    /**
     * First page delivered by the most recently created pager, stored by OnFirstPageReceived; it
     * stays null until a first page arrives and is the baseline handed to
     * checkForNewPagerDataReady on each timed refresh.
     */
    private Pager.PageData<Cell> currentFirstPage;

    public TrendingProgramsFlowPanelCellsDataSource(Iterable<String> contentQueryUrlIterable, SCRATCHJsonMapper<PopularProgram> jsonMapper,
                                                    CellDecorator<PopularProgram> cellDecoratorPopularProgram, SCRATCHNetworkQueue networkQueue,
                                                    SCRATCHOperationQueue operationQueue, SCRATCHDispatchQueue dispatchQueue,
                                                    SCRATCHHttpRequestFactory httpRequestFactory, HttpHeaderProvider headerProvider,
                                                    TokenResolver tokenResolver, VodStoreAvailabilityFilterFactory vodStoreAvailabilityFilterFactory,
                                                    FilteredEpgChannelService epgChannelService,
                                                    CmsPanelNode cmsPanelNode,
                                                    NetworkStateService networkStateService,
                                                    ParentalControlService parentalControlService) {

        super(contentQueryUrlIterable, jsonMapper, cellDecoratorPopularProgram, networkQueue, operationQueue, dispatchQueue,
              httpRequestFactory, headerProvider, tokenResolver, vodStoreAvailabilityFilterFactory, epgChannelService);

        this.cmsPanelNode = cmsPanelNode;
        this.networkStateService = networkStateService;
        this.parentalControlService = parentalControlService;
    }

    @Override
    protected void doAttach(final SCRATCHSubscriptionManager subscriptionManager) {
        super.doAttach(subscriptionManager);

        // The timer chain starts only when the panel node defines the qualifier; without it the
        // pager changes only through the combined observable below.
        setupOptionalRefreshTimer(subscriptionManager, cmsPanelNode);

        //noinspection unchecked
        SCRATCHObservableCombineLatest.Builder builder = new SCRATCHObservableCombineLatest.Builder();
        // The typed value remembers where the EPG observable sits in the combined Object[] event,
        // so getFromArray can pull it out without a cast; the other two sources are added only to
        // trigger emissions and their values are never read.
        final SCRATCHObservableCombineLatest.TypedValue<EpgAllChannelsData> epgAllChannelsDataTypedValue = builder.addObservable(epgChannelService.onAllChannelListUpdated());
        builder.addObservable(parentalControlService.onParentalControlSettingsChanged());
        builder.addObservable(networkStateService.onNetworkStateChanged());
        SCRATCHObservableCombineLatest combinedObservable = builder.build();

        // The callback is bound to subscriptionManager, so the combined subscription shares the
        // lifetime of the other subscriptions made during this attach.
        combinedObservable.subscribe(new SCRATCHObservableCallback<Object[]>(subscriptionManager) {
            @Override
            protected void onEvent(Object[] eventData) {
                // Update only if not fetching Epg data, it will update later through onAllChannelListUpdated()
                EpgAllChannelsData epgAllChannelsData = epgAllChannelsDataTypedValue.getFromArray(eventData);
                // Refreshing means a fetch has been executed and its channel list is still
                // pending; data that has not been executed yet counts as not refreshing, so an
                // early emission still rebuilds the pager, while a pending refetch is skipped and
                // the later channel-list emission triggers the rebuild instead.
                boolean epgIsRefreshing = epgAllChannelsData.isExecuted() && epgAllChannelsData.getAllChannels().isPending();
                if (!epgIsRefreshing) {
                    updatePagerData(subscriptionManager);
                }
            }
        });
    }

    private void setupOptionalRefreshTimer(SCRATCHSubscriptionManager subscriptionManager, CmsPanelNode cmsPanelNode) {
        // The qualifier is a millisecond count held as a string; a null return means the panel has
        // no automatic refresh.
        String refreshRateMilli = cmsPanelNode.getQualifierValue("refreshRateMilli");
        if (refreshRateMilli != null) {
            // Long.valueOf throws NumberFormatException for a non-numeric value, which would abort
            // doAttach after super.doAttach; for example "60000" schedules the first check one
            // minute after attach.
            scheduleRefresh(subscriptionManager, Long.valueOf(refreshRateMilli));
        }
    }

    /**
     * Each call creates a fresh timer and registers it with the subscription manager; the chain
     * continues only because the check callback calls back here, so the gap between checks is
     * measured from when the previous check completes, not from when it started.
     */
    private void scheduleRefresh(SCRATCHSubscriptionManager subscriptionManager, long refreshRateInMilli) {
        SCRATCHTimer timer = PlatformSpecificImplementations.getInstance().createTimerFactory().createNew();
        timer.schedule(new ScheduleRefreshTimerCallback(subscriptionManager, refreshRateInMilli), refreshRateInMilli);
        subscriptionManager.add(timer);
    }

    @Override
    protected CellPagerImpl<PopularProgram> createPager(SCRATCHSubscriptionManager subscriptionManager) {
        // The base class builds the pager; this override only adds first-page tracking on top of
        // it.
        CellPagerImpl<PopularProgram> pager = super.createPager(subscriptionManager);
        Pager.PageDataIterator<Cell> cellPageDataIterator = pager.pageDataIterator();
        subscriptionManager.add(cellPageDataIterator);
        // subscribeOnce keeps only the first page emitted by this iterator, so later pages never
        // overwrite the comparison baseline; both the iterator and the subscription are tied to
        // the manager.
        subscriptionManager.add(cellPageDataIterator.onNextPageReceived().subscribeOnce(new OnFirstPageReceived()));
        // Requesting the first page here makes sure currentFirstPage is captured even if nothing
        // else ever pulls from this pager.
        cellPageDataIterator.next();
        return pager;
    }

    /**
     * Delegates to the base class with the same manager so the new pager's subscriptions live
     * under this attach.
     */
    private void updatePagerData(SCRATCHSubscriptionManager subscriptionManager) {
        createNewPager(subscriptionManager);
    }

    private void checkForNewPagerData(final SCRATCHSubscriptionManager subscriptionManager, final long refreshRateInMilli) {
        // The check compares against whatever currentFirstPage holds at this moment, and the next
        // refresh is scheduled only from onCheckCompleted, so if the callback is never invoked the
        // timer chain stops.
        checkForNewPagerDataReady(subscriptionManager, currentFirstPage, new CheckForNewPagerCallback() {

            @Override
            public void onCheckCompleted() {
                scheduleRefresh(subscriptionManager, refreshRateInMilli);
            }
        });
    }

    private void setCurrentPage(Pager.PageData<Cell> page) {
        this.currentFirstPage = page;
    }

    /**
     * Listener attached once per pager in createPager; it records the pager's first page as the
     * new baseline for timed refresh checks.
     */
    private class OnFirstPageReceived implements SCRATCHObservable.Callback<Pager.PageData<Cell>> {

        @Override
        public void onEvent(SCRATCHObservable.Token subscriptionToken, Pager.PageData<Cell> firstPage) {
            setCurrentPage(firstPage);
        }
    }

    /**
     * Carries the manager and interval across the timer delay so the check, and the next timer it
     * schedules, reuse both values unchanged.
     */
    private class ScheduleRefreshTimerCallback implements SCRATCHTimerCallback {

        private final SCRATCHSubscriptionManager subscriptionManager;
        private final long refreshRateInMilli;

        ScheduleRefreshTimerCallback(SCRATCHSubscriptionManager subscriptionManager, long refreshRateInMilli) {
            this.subscriptionManager = subscriptionManager;
            this.refreshRateInMilli = refreshRateInMilli;
        }

        @Override
        public void onTimeCompletion() {
            // Runs when the delay elapses and starts a comparison, which in turn schedules the
            // following timer on completion.
            checkForNewPagerData(subscriptionManager, refreshRateInMilli);
        }
    }
}
