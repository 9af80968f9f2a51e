/*
 * Publishes the schedule item airing now on one channel as state data, and keeps it current by
 * arming an alarm at the end of each item. On connect it combines the channel lookup from the
 * filtered channel service with the parental control settings, and waits until neither one is
 * pending. A channel error is passed on as an error state. Otherwise fetchScheduleItemForDate
 * fetches a one-minute window at the current time and emits its first item, or null. When that
 * item ends, the alarm fires and the same fetch runs again at the end date, so updates chain from
 * one program to the next.
 */
package ca.evtara.fiberemote.core.epg;

import ca.evtara.fiberemote.core.DateUtils;
import ca.evtara.fiberemote.core.parentalcontrol.ParentalControlService;
import ca.evtara.fiberemote.core.parentalcontrol.ParentalControlSettingsConfiguration;

import com.dralanor.scratch.core.SCRATCHCollectionUtils;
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
import com.dralanor.scratch.core.event.SCRATCHSubscriptionManager;
import com.dralanor.scratch.core.operation.SCRATCHOperation;
import com.dralanor.scratch.core.operation.SCRATCHOperationResult;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.util.Date;
import java.util.List;

/**
 * A cold observable that will publish the currently playing EpgScheduleItem on a given channel.
 *
 * The observable will report an error if the channel is invalid and will publish null if no programs are airing.
 *
 * The observable will re-emit the schedule item every time the current time changes the currently playing program.
 */
public class CurrentlyPlayingEpgScheduleItemOnChannel extends SCRATCHColdObservable<SCRATCHObservableStateData<EpgScheduleItem>> {

    /**
     * Id passed to the channel service on every connect; it is fixed for the lifetime of the
     * observable.
     */
    private final String channelId;

    private final FilteredEpgChannelService epgChannelService;
    private final ParentalControlService parentalControlService;

    private SCRATCHDateProvider dateProvider;
    private final SCRATCHAlarmClock alarmClock;

    public CurrentlyPlayingEpgScheduleItemOnChannel(String channelId,
                                                    FilteredEpgChannelService epgChannelService,
                                                    ParentalControlService parentalControlService,
                                                    SCRATCHDateProvider dateProvider,
                                                    SCRATCHAlarmClock alarmClock) {

        this.channelId = Validate.notNull(channelId);
        this.epgChannelService = Validate.notNull(epgChannelService);
        this.parentalControlService = Validate.notNull(parentalControlService);
        this.dateProvider = Validate.notNull(dateProvider);
        this.alarmClock = Validate.notNull(alarmClock);

        // Emits pending from the start, so a subscriber sees pending before the first connect
        // resolves anything.
        initializeTransientCurrentlyPlayingEpgScheduleItemOnChannel();
    }

    /**
     * Java serialization hook: after the default fields are restored it runs the same
     * initialisation as the constructor, so a deserialised instance also starts in the pending
     * state.
     */
    private void readObject(ObjectInputStream input) throws IOException, ClassNotFoundException {
        input.defaultReadObject();

        initializeTransientCurrentlyPlayingEpgScheduleItemOnChannel();
    }
    
    private void initializeTransientCurrentlyPlayingEpgScheduleItemOnChannel() {
        notifyEvent(SCRATCHObservableStateData.<EpgScheduleItem>createPending());
    }

    @Override
    protected void connect(final SCRATCHSubscriptionManager subscriptionManager) {

        // A new channel lookup is requested on each connect, and the subscription manager keeps a
        // reference to it.
        final SCRATCHObservable<SCRATCHObservableStateData<EpgChannel>> channelByIdObservable = epgChannelService.channelById(channelId);
        subscriptionManager.add(new SCRATCHObjectReference<>(channelByIdObservable));

        // Each addObservable call returns a typed key, and the key later reads that source's
        // latest value out of the combined Object[] event.
        final SCRATCHObservableCombineLatest.Builder builder = new SCRATCHObservableCombineLatest.Builder();
        final SCRATCHObservableCombineLatest.TypedValue<SCRATCHObservableStateData<ParentalControlSettingsConfiguration>> parentalControlSettingsKey = builder.addObservable(parentalControlService.parentalControlSettings());
        final SCRATCHObservableCombineLatest.TypedValue<SCRATCHObservableStateData<EpgChannel>> channelByIdKey = builder.addObservable(channelByIdObservable);
        SCRATCHObservableCombineLatest combinedObservable = builder.build();
    
        subscriptionManager.add(new SCRATCHObjectReference<>(channelByIdObservable));
        // The child subscription manager passed to onEvent is the one that receives the fetch
        // operation and alarms created for that event.
        combinedObservable.subscribe(new SCRATCHObservableCallbackWithChildSubscriptionManager<Object[]>(subscriptionManager) {
            @Override
            protected void onEvent(SCRATCHSubscriptionManager thisEventSubscriptionManager, Object[] eventData) {

                SCRATCHObservableStateData<EpgChannel> channelStateData = channelByIdKey.getFromArray(eventData);
                SCRATCHObservableStateData<ParentalControlSettingsConfiguration> parentalControlSettings = parentalControlSettingsKey.getFromArray(eventData);

                // Pending on either source gives pending output. The parental control value itself
                // is never read here, but a new value from it produces another combined event and
                // therefore another fetch.
                if (channelStateData.isPending() || parentalControlSettings.isPending()) {
                    notifyEvent(SCRATCHObservableStateData.<EpgScheduleItem>createPending());
                }
                else{
                    
                    // Channel errors are forwarded with null data, and no fetch is started.
                    if(channelStateData.hasErrors()){
                        notifyEvent(SCRATCHObservableStateData.<EpgScheduleItem>createWithErrors(channelStateData.getErrors(), null));
                    }
                    else{
                        // The fetch starts from the provider's current time, not from any time
                        // carried by the event.
                        fetchScheduleItemForDate(thisEventSubscriptionManager,
                                                 channelStateData.getData(),
                                                 dateProvider.now());
                    }
                }
            }
        });
    }

    private void fetchScheduleItemForDate(final SCRATCHSubscriptionManager thisEventSubscriptionManager, final EpgChannel channel, final Date date) {
        // A one-minute window starting at date, so the first returned item is taken to be the one
        // airing at that moment.
        final SCRATCHOperation<List<EpgScheduleItem>> fetchEpgScheduleItemsOperation = channel.createANewFetchEpgScheduleItemOperation(date, 1);

        // Registering the operation ties its lifetime to the per-event subscription manager.
        thisEventSubscriptionManager.add(fetchEpgScheduleItemsOperation);
        // The callback is subscribed before start() is called, so it is already registered when
        // the operation finishes.
        fetchEpgScheduleItemsOperation.didFinishEvent().subscribe(new SCRATCHObservable.Callback<SCRATCHOperationResult<List<EpgScheduleItem>>>() {
            @Override
            public void onEvent(SCRATCHObservable.Token subscriptionToken, final SCRATCHOperationResult<List<EpgScheduleItem>> eventData) {
                // A result that has no errors and is not a success emits nothing.
                if (eventData.hasErrors()) {
                    notifyEvent(SCRATCHObservableStateData.<EpgScheduleItem>createWithErrors(eventData.getErrors(), null));
                } else if (eventData.isSuccess()) {
                    // An empty or missing list gives null, which is published as a successful
                    // state with no item.
                    final EpgScheduleItem currentlyPlayingScheduleItem = SCRATCHCollectionUtils.firstOrNull(eventData.getSuccessValue());

                    notifyEvent(SCRATCHObservableStateData.createSuccess(currentlyPlayingScheduleItem));

                    // Nothing airing: no end date to wait for
                    if (currentlyPlayingScheduleItem == null) {
                        return;
                    }

                    // End of the current item: for example, a start of 20:00 with 30 minutes gives
                    // 20:30.
                    final Date nextScheduleItemDate = DateUtils.addMinutes(currentlyPlayingScheduleItem.getStartDate(), currentlyPlayingScheduleItem.getDurationInMinutes());

                    // The alarm is set for the item's end moment in epoch milliseconds.
                    SCRATCHObservable<SCRATCHAlarmClock.AlarmStatus> netxScheduleItemAlarm = CurrentlyPlayingEpgScheduleItemOnChannel.this.alarmClock.createAlarm(SCRATCHMoment.createInstance(nextScheduleItemDate.getTime()));
    
                    thisEventSubscriptionManager.add(new SCRATCHObjectReference<>(netxScheduleItemAlarm));
                    netxScheduleItemAlarm.subscribe(new SCRATCHObservableCallback<SCRATCHAlarmClock.AlarmStatus>(thisEventSubscriptionManager) {
                        @Override
                        protected void onEvent(SCRATCHAlarmClock.AlarmStatus eventData) {
                            // Only EXPIRED triggers a refetch, and other statuses are ignored. The
                            // refetch uses the end date rather than the current time, so in the
                            // example it looks up 20:30 and finds the item that follows.
                            if (eventData == SCRATCHAlarmClock.AlarmStatus.EXPIRED) {
                                fetchScheduleItemForDate(thisEventSubscriptionManager, channel, nextScheduleItemDate);
                            }
                        }
                    });
                }
            }
        });
        fetchEpgScheduleItemsOperation.start();
    }

}
