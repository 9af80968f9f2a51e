/*
 * Drives a progress bar for a schedule item, shown only while the item is airing. It listens to an
 * observable of Key values, where a Key holds a start date and a duration in minutes. For each new
 * Key it sets two alarms, one at the start and one at the end, and combines their statuses. The
 * bar is visible only while the start alarm has expired and the end alarm is still scheduled. The
 * two createKey factories let the same progress logic run from a live schedule-item observable or
 * from a fixed search result.
 */
package ca.evtara.fiberemote.core.ui.dynamic.item.impl.epg;

import ca.evtara.fiberemote.core.DateUtils;
import ca.evtara.fiberemote.core.epg.EpgScheduleItem;
import ca.evtara.fiberemote.core.movetoscratch.SCRATCHMappedStateDataObservable;
import ca.evtara.fiberemote.core.search.resultitem.ProgramSearchResultItem;
import ca.evtara.fiberemote.core.ui.dynamic.item.ProgressInfo;
import ca.evtara.fiberemote.core.ui.dynamic.item.Visibility;
import ca.evtara.fiberemote.core.ui.dynamic.item.VisibilityDecorator;
import ca.evtara.fiberemote.core.ui.dynamic.item.impl.ProgressInfoBasedOnDate;
import ca.evtara.fiberemote.core.ui.dynamic.item.impl.VisibilityDecoratorImpl;

import com.dralanor.scratch.core.Validate;
import com.dralanor.scratch.core.clock.SCRATCHAlarmClock;
import com.dralanor.scratch.core.date.SCRATCHDateProvider;
import com.dralanor.scratch.core.date.SCRATCHMoment;
import com.dralanor.scratch.core.event.SCRATCHColdObservable;
import com.dralanor.scratch.core.event.SCRATCHObjectReference;
import com.dralanor.scratch.core.event.SCRATCHObservable;
import com.dralanor.scratch.core.event.SCRATCHObservableCallback;
import com.dralanor.scratch.core.event.SCRATCHObservableCallbackWithChildSubscriptionManager;
import com.dralanor.scratch.core.event.SCRATCHObservableCombineLatest;
import com.dralanor.scratch.core.event.SCRATCHObservableStateData;
import com.dralanor.scratch.core.event.SCRATCHSingleValueObservable;
import com.dralanor.scratch.core.event.SCRATCHSubscriptionManager;

import java.io.Serializable;
import java.util.Date;

public class EpgScheduleItemProgress extends SCRATCHColdObservable<VisibilityDecorator<ProgressInfo>>
{
    /**
     * One shared hidden value, which carries no ProgressInfo, for every case in which no bar
     * should show.
     */
    private static final VisibilityDecorator<ProgressInfo> PROGRESS_GONE = new VisibilityDecoratorImpl<ProgressInfo>(Visibility.GONE, null);
    private final SCRATCHObservable<SCRATCHObservableStateData<Key>> scheduleItemObservable;
    private final SCRATCHDateProvider dateProvider;
    private final SCRATCHAlarmClock alarmClock;

    /**
     * The alarm clock is null-checked here while the date provider is not; the date provider is
     * used only when a visible ProgressInfoBasedOnDate is built.
     */
    public EpgScheduleItemProgress(SCRATCHObservable<SCRATCHObservableStateData<Key>> scheduleItemObservable, SCRATCHDateProvider dateProvider, SCRATCHAlarmClock alarmClock)
    {
        this.scheduleItemObservable = scheduleItemObservable;
        this.dateProvider = dateProvider;
        this.alarmClock = Validate.notNull(alarmClock);
    }

    @Override
    protected void connect(SCRATCHSubscriptionManager subscriptionManager)
    {
        // The callback type gives every source event its own subscription manager, and the alarms
        // and combined subscription below are registered there, tied to the Key they were built
        // for.
        scheduleItemObservable.subscribe(new SCRATCHObservableCallbackWithChildSubscriptionManager<SCRATCHObservableStateData<Key>>(subscriptionManager)
        {
            @Override
            protected void onEvent(SCRATCHSubscriptionManager thisEventSubscriptionManager, SCRATCHObservableStateData<Key> eventData)
            {
                // A pending or failed Key hides the bar at once, without creating any alarms.
                if (eventData.isPending() || eventData.hasErrors())
                {
                    notifyEventIfChanged(PROGRESS_GONE);
                }
                else
                {
                    final Date startDate = eventData.getData().getStartDate();
                    // The end is derived from the start, not stored: a start at 20:00 with 30
                    // minutes gives an end alarm at 20:30.
                    final Date endDate = DateUtils.addMinutes(startDate, eventData.getData().getDurationInMinutes());
                    SCRATCHObservableCombineLatest.Builder builder = new SCRATCHObservableCombineLatest.Builder();
                    // An alarm is created for each boundary; their statuses are read back by
                    // startKey and endKey from the combined event array.
                    SCRATCHObservableCombineLatest.TypedValue<SCRATCHAlarmClock.AlarmStatus> startKey = builder.addObservable(alarmClock.createAlarm(SCRATCHMoment.createInstance(startDate.getTime())));
                    SCRATCHObservableCombineLatest.TypedValue<SCRATCHAlarmClock.AlarmStatus> endKey = builder.addObservable(alarmClock.createAlarm(SCRATCHMoment.createInstance(endDate.getTime())));

                    SCRATCHObservableCombineLatest combinedObservable = builder.build();
                    // The combined observable is registered with this event's manager, so its
                    // lifetime follows that one Key's event.
                    thisEventSubscriptionManager.add(new SCRATCHObjectReference<SCRATCHObservableCombineLatest>(combinedObservable));
                    combinedObservable.subscribe(new SCRATCHObservableCallback<Object[]>(thisEventSubscriptionManager)
                    {
                        @Override
                        protected void onEvent(Object[] eventData)
                        {
                            SCRATCHAlarmClock.AlarmStatus startDateStatus = startKey.getFromArray(eventData);
                            SCRATCHAlarmClock.AlarmStatus endDateStatus = endKey.getFromArray(eventData);
                            // With start 20:00 and end 20:30: at 19:50 both alarms are scheduled,
                            // so the bar is hidden; at 20:10 start has expired and end is
                            // scheduled, so it shows; after 20:30 both have expired, so it hides
                            // again.
                            if (startDateStatus == SCRATCHAlarmClock.AlarmStatus.EXPIRED && endDateStatus == SCRATCHAlarmClock.AlarmStatus.SCHEDULED)
                            {
                                // A visible value is created on every qualifying event with
                                // notifyEvent, whereas the hidden case goes through
                                // notifyEventIfChanged with the shared constant.
                                notifyEvent(VisibilityDecoratorImpl.create(Visibility.VISIBLE, new ProgressInfoBasedOnDate(dateProvider, startDate, endDate)));
                            }
                            else
                            {
                                notifyEventIfChanged(PROGRESS_GONE);
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * Adapts a live schedule-item observable so that each successful item becomes a Key of its
     * start date and duration.
     */
    public static SCRATCHObservable<SCRATCHObservableStateData<Key>> createKey(SCRATCHObservable<SCRATCHObservableStateData<EpgScheduleItem>> scheduleObservable)
    {
        return new Key_EpgScheduleItemObservable(scheduleObservable);
    }

    /**
     * Wraps a search result's start and duration in a single-value observable that is always a
     * success, so the same progress logic serves search results.
     */
    public static SCRATCHObservable<SCRATCHObservableStateData<Key>> createKey(ProgramSearchResultItem input)
    {
        return new SCRATCHSingleValueObservable<SCRATCHObservableStateData<Key>>(SCRATCHObservableStateData.createSuccess(new Key(input.getStartDate(),
                input.getDurationInMinutes())));

    }

    /**
     * Serializable pair of start date and duration in minutes; this is all the progress logic
     * reads from a schedule item.
     */
    public static class Key implements Serializable
    {
        private final Date startDate;
        private final long durationInMinutes;

        public Key(Date startDate, long durationInMinutes)
        {
            this.startDate = startDate;
            this.durationInMinutes = durationInMinutes;
        }

        public Date getStartDate()
        {
            return startDate;
        }

        public long getDurationInMinutes()
        {
            return durationInMinutes;
        }
    }

    /**
     * Only the success mapping is defined here; pending and error states are left to
     * SCRATCHMappedStateDataObservable.
     */
    private static class Key_EpgScheduleItemObservable extends SCRATCHMappedStateDataObservable<EpgScheduleItem, Key>
    {
        public Key_EpgScheduleItemObservable(SCRATCHObservable<SCRATCHObservableStateData<EpgScheduleItem>> sourceObservable)
        {
            super(sourceObservable);
        }

        @Override
        public SCRATCHObservableStateData<Key> applyForSuccess(EpgScheduleItem input)
        {
            return SCRATCHObservableStateData.createSuccess(new Key(input.getStartDate(), input.getDurationInMinutes()));
        }
    }
}
