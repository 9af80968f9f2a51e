/*
 * Cold observable that decides whether to show a progress bar for a recording, based on the airing
 * that starts at the recording's start date. On connect it subscribes to the channel; each channel
 * event hides the bar, then fetches one schedule item from the start date. When the fetch
 * succeeds, two alarms at the item's start and end are combined, and each change in their statuses
 * shows or hides a date-based progress value. The callbacks are static nested classes that hold
 * the parent and its subscription manager in fields.
 */
package ca.evtara.fiberemote.core.ui.dynamic.item.impl.pvr;

import ca.evtara.fiberemote.core.DateUtils;
import ca.evtara.fiberemote.core.epg.EpgChannel;
import ca.evtara.fiberemote.core.epg.EpgScheduleItem;
import ca.evtara.fiberemote.core.ui.dynamic.item.ProgressInfo;
import ca.evtara.fiberemote.core.ui.dynamic.item.Visibility;
import ca.evtara.fiberemote.core.ui.dynamic.item.VisibilityDecorator;
import ca.evtara.fiberemote.core.ui.dynamic.item.impl.ProgressInfoBasedOnDate;
import ca.evtara.fiberemote.core.ui.dynamic.item.impl.VisibilityDecoratorImpl;

import com.dralanor.scratch.core.SCRATCHCollectionUtils;
import com.dralanor.scratch.core.Validate;
import com.dralanor.scratch.core.clock.SCRATCHAlarmClock;
import com.dralanor.scratch.core.date.SCRATCHDateProvider;
import com.dralanor.scratch.core.date.SCRATCHMoment;
import com.dralanor.scratch.core.event.SCRATCHColdObservable;
import com.dralanor.scratch.core.event.SCRATCHObjectReference;
import com.dralanor.scratch.core.event.SCRATCHObservable;
import com.dralanor.scratch.core.event.SCRATCHObservableCallback;
import com.dralanor.scratch.core.event.SCRATCHObservableCombineLatest;
import com.dralanor.scratch.core.event.SCRATCHObservableStateData;
import com.dralanor.scratch.core.event.SCRATCHSubscriptionManager;
import com.dralanor.scratch.core.operation.SCRATCHOperation;
import com.dralanor.scratch.core.operation.SCRATCHOperationResult;

import java.util.Date;
import java.util.List;

public class RecordingProgress extends SCRATCHColdObservable<VisibilityDecorator<ProgressInfo>>
{

    private final SCRATCHObservable<SCRATCHObservableStateData<EpgChannel>> channelObservable;
    private final SCRATCHDateProvider dateProvider;
    private final SCRATCHAlarmClock alarmClock;
    /**
     * Anchor for the schedule lookup: the fetch asks the channel for items from this date.
     */
    private final Date startDate;

    /**
     * Single shared hidden value with no progress info, reused wherever the bar must be hidden.
     */
    private static final VisibilityDecorator<ProgressInfo> PROGRESS_GONE    = new VisibilityDecoratorImpl<ProgressInfo>(Visibility.GONE, null);

    public RecordingProgress(SCRATCHObservable<SCRATCHObservableStateData<EpgChannel>> channelObservable, SCRATCHDateProvider dateProvider, SCRATCHAlarmClock alarmClock, Date startDate)
    {
        this.channelObservable = channelObservable;
        this.dateProvider = dateProvider;
        // Only the alarm clock is checked here, because the end of the chain cannot run without
        // it.
        this.alarmClock = Validate.notNull(alarmClock);
        this.startDate = startDate;
    }

    @Override
    protected void connect(SCRATCHSubscriptionManager subscriptionManager)
    {
        // Events are handled by the callback, which holds the subscription manager so later
        // operations and subscriptions stay bound to it.
        channelObservable.subscribe(new ChannelStateDataCallback(subscriptionManager, this));
    }

    private static class ChannelStateDataCallback extends SCRATCHObservableCallback<SCRATCHObservableStateData<EpgChannel>>
    {
        private final SCRATCHSubscriptionManager subscriptionManager;
        /**
         * Despite its name, this is a plain strong reference; onEvent copies it into a local
         * before using it.
         */
        private final RecordingProgress weakParent;

        public ChannelStateDataCallback(SCRATCHSubscriptionManager subscriptionManager, RecordingProgress weakParent)
        {
            super(subscriptionManager);
            this.subscriptionManager = subscriptionManager;
            this.weakParent = weakParent;
        }

        @Override
        protected void onEvent(SCRATCHObservableStateData<EpgChannel> eventData)
        {
            RecordingProgress strongParent = this.weakParent;
            SCRATCHSubscriptionManager strongSubscriptionManager = this.subscriptionManager;

            if (strongParent == null || strongSubscriptionManager == null)
            {
                return;
            }

            // The bar is hidden first on every channel event, so progress for an earlier channel
            // state is not shown while the new fetch runs or after a failed channel state.
            strongParent.notifyEventIfChanged(PROGRESS_GONE);
            if (eventData.isSuccess())
            {
                // Requests one schedule item starting at the recording's start date; only the
                // first result is used later.
                SCRATCHOperation<List<EpgScheduleItem>> fetchEpgScheduleItemsOperation = eventData.getData().createANewFetchEpgScheduleItemOperation(strongParent.startDate, 1);
                // Registering the operation ties its lifetime to this subscription.
                strongSubscriptionManager.add(fetchEpgScheduleItemsOperation);
                // The listener is attached before start() so that a result reported during start
                // is not missed.
                fetchEpgScheduleItemsOperation.didFinishEvent().subscribe(new FetchEpgScheduleItemOperationCallback(strongSubscriptionManager, strongParent));
                fetchEpgScheduleItemsOperation.start();
            }
        }
    }

    private static class FetchEpgScheduleItemOperationCallback extends SCRATCHObservableCallback<SCRATCHOperationResult<List<EpgScheduleItem>>>
    {
        private final SCRATCHSubscriptionManager subscriptionManager;
        private final RecordingProgress weakParent;

        public FetchEpgScheduleItemOperationCallback(SCRATCHSubscriptionManager subscriptionManager, RecordingProgress weakParent)
        {
            super(subscriptionManager);
            this.subscriptionManager = subscriptionManager;
            this.weakParent = weakParent;
        }

        @Override
        protected void onEvent(SCRATCHOperationResult<List<EpgScheduleItem>> eventData)
        {
            RecordingProgress strongParent = this.weakParent;
            SCRATCHSubscriptionManager strongSubscriptionManager = this.subscriptionManager;

            if (strongParent == null || strongSubscriptionManager == null)
            {
                return;
            }

            // A failed fetch or an empty list leaves nothing to measure against, so the bar stays
            // hidden.
            if (!eventData.isSuccess() || eventData.getSuccessValue().isEmpty())
            {
                strongParent.notifyEventIfChanged(PROGRESS_GONE);
                return;
            }

            final EpgScheduleItem scheduleItem = SCRATCHCollectionUtils.first(eventData.getSuccessValue());
            final Date startDate = scheduleItem.getStartDate();
            // End is derived from the item, not the recording; for example, a start of 20:00 with
            // a duration of 30 minutes gives an end of 20:30.
            final Date endDate = DateUtils.addMinutes(startDate, scheduleItem.getDurationInMinutes());

            SCRATCHObservableCombineLatest.Builder builder = new SCRATCHObservableCombineLatest.Builder();

            // Each alarm reports its status for its moment, and the returned keys pull each status
            // back out of the combined array.
            final SCRATCHObservableCombineLatest.TypedValue<SCRATCHAlarmClock.AlarmStatus> startKey = builder.addObservable(strongParent.alarmClock.createAlarm(SCRATCHMoment.createInstance(startDate.getTime())));
            final SCRATCHObservableCombineLatest.TypedValue<SCRATCHAlarmClock.AlarmStatus> endKey = builder.addObservable(strongParent.alarmClock.createAlarm(SCRATCHMoment.createInstance(endDate.getTime())));
            final SCRATCHObservableCombineLatest combineLatest = builder.build();

            // Keeps a reference to the combined observable so it lives as long as the
            // subscription.
            strongSubscriptionManager.add(new SCRATCHObjectReference<>(combineLatest));
            combineLatest.subscribe(new SCRATCHObservableCallback<Object[]>(strongSubscriptionManager)
            {
                @Override
                protected void onEvent(Object[] eventData)
                {
                    SCRATCHAlarmClock.AlarmStatus startDateStatus = startKey.getFromArray(eventData);
                    SCRATCHAlarmClock.AlarmStatus endDateStatus = endKey.getFromArray(eventData);

                    // Progress shows only inside the airing window: at 19:50 both alarms are
                    // scheduled and the bar is hidden; at 20:10 start is expired and end is
                    // scheduled, so it is visible; after 20:30 both are expired and it hides
                    // again.
                    if (startDateStatus == SCRATCHAlarmClock.AlarmStatus.EXPIRED && endDateStatus == SCRATCHAlarmClock.AlarmStatus.SCHEDULED)
                    {
                        // notifyEvent, not notifyEventIfChanged, is used because a new decorator
                        // object is built here each time. The progress itself is computed from the
                        // date provider between the start and end dates.
                        strongParent.notifyEvent(VisibilityDecoratorImpl.create(Visibility.VISIBLE, new ProgressInfoBasedOnDate(strongParent.dateProvider, startDate, endDate)));
                    }
                    else
                    {
                        strongParent.notifyEventIfChanged(PROGRESS_GONE);
                    }
                }
            });
        }
    }

}
