/*
 * Turns a stream of schedule-item keys into a stream of recording markers for a UI cell. Each key
 * (channel, start date, program, series id) comes from one of the createKey adapters, which map an
 * EPG schedule item, a search result or a PVR item onto the Key interface. On connect the marker
 * first emits NONE and then subscribes to the key stream. Every successful key opens a PVR
 * recording-state subscription, and each state update is reduced to one marker by a fixed
 * priority. A failed key or a failed state yields NONE.
 */
package ca.evtara.fiberemote.core.ui.dynamic.item.impl.epg;

import ca.evtara.fiberemote.core.RecordingState;
import ca.evtara.fiberemote.core.epg.EpgScheduleItem;
import ca.evtara.fiberemote.core.movetoscratch.SCRATCHMappedStateDataObservable;
import ca.evtara.fiberemote.core.pvr.BaseSinglePvrItem;
import ca.evtara.fiberemote.core.pvr.EpgScheduleItemRecordingState;
import ca.evtara.fiberemote.core.pvr.PvrService;
import ca.evtara.fiberemote.core.search.resultitem.ProgramSearchResultItem;
import ca.evtara.fiberemote.core.search.resultitem.ScheduleItemSearchResultItem;
import ca.evtara.fiberemote.core.ui.dynamic.item.RecordingStateMarker;

import com.dralanor.scratch.core.date.SCRATCHDateProvider;
import com.dralanor.scratch.core.event.SCRATCHColdObservable;
import com.dralanor.scratch.core.event.SCRATCHObservable;
import com.dralanor.scratch.core.event.SCRATCHObservableCallbackWithChildSubscriptionManager;
import com.dralanor.scratch.core.event.SCRATCHObservableStateData;
import com.dralanor.scratch.core.event.SCRATCHSingleValueObservable;
import com.dralanor.scratch.core.event.SCRATCHSubscriptionManager;

import java.util.Date;
import java.util.Set;

/**
 * Provides a RecordingStateMarker based on an EpgSchedule
 */
public class EpgScheduleItemRecordingMarker extends SCRATCHColdObservable<RecordingStateMarker>
{

    /**
     * Identifies one airing for the PVR lookup; connect passes the four values to
     * epgScheduleItemRecordingState in the order channel, start date, program, series.
     */
    public interface Key
    {
        String channelId();

        Date startDate();

        String programId();

        String pvrSeriesId();
    }

    /**
     * Source of keys: a successful key starts a recording-state lookup, and a failed one resets
     * the marker to NONE.
     */
    private final SCRATCHObservable<SCRATCHObservableStateData<Key>> epgScheduleItemKeyObservable;
    private final PvrService pvrService;
    /**
     * Supplies the current time used to decide whether the matched PVR item is recording locally.
     */
    private final SCRATCHDateProvider dateProvider;

    public EpgScheduleItemRecordingMarker(final SCRATCHObservable<SCRATCHObservableStateData<Key>> epgScheduleItemKeyObservable,
                                          PvrService pvrService, SCRATCHDateProvider dateProvider)
    {
        this.epgScheduleItemKeyObservable = epgScheduleItemKeyObservable;
        this.pvrService = pvrService;
        this.dateProvider = dateProvider;
    }

    @Override
    protected void connect(final SCRATCHSubscriptionManager subscriptionManager)
    {
        // Emits NONE before subscribing, so observers have a value while the key and the PVR state
        // are still pending.
        notifyEvent(RecordingStateMarker.NONE);

        // The callback hands each key event its own child subscription manager, so the PVR
        // subscription opened for that key is tied to that event rather than to the whole
        // connection.
        subscriptionManager.add(epgScheduleItemKeyObservable.subscribe(new SCRATCHObservableCallbackWithChildSubscriptionManager<SCRATCHObservableStateData<Key>>(subscriptionManager)
        {
            @Override
            protected void onEvent(SCRATCHSubscriptionManager eventSubscriptionManager, SCRATCHObservableStateData<Key> eventData)
            {
                if (eventData.isSuccess())
                {
                    final Key epgScheduleItemKey = eventData.getData();
                    // The subscription goes into eventSubscriptionManager, not
                    // subscriptionManager, so its lifetime follows the key event that created it.
                    eventSubscriptionManager.add(pvrService.epgScheduleItemRecordingState(epgScheduleItemKey.channelId(), epgScheduleItemKey.startDate(), epgScheduleItemKey.programId(), epgScheduleItemKey.pvrSeriesId()).subscribe(new SCRATCHObservable.Callback<SCRATCHObservableStateData<EpgScheduleItemRecordingState>>()
                    {
                        @Override
                        public void onEvent(final SCRATCHObservable.Token subscriptionToken, final SCRATCHObservableStateData<EpgScheduleItemRecordingState> eventData)
                        {
                            if (eventData.isSuccess())
                            {
                                EpgScheduleItemRecordingState recordingState = eventData.getData();
                                BaseSinglePvrItem pvrItem = recordingState.getPvrItem();
                                // A marker other than NONE is shown only when a PVR item exists
                                // and is recording locally when this state arrives. The time is
                                // read once per state event, so the check is not redone later
                                // unless the state stream emits again.
                                if (pvrItem == null || !pvrItem.isLocallyRecording(dateProvider.now()))
                                {
                                    // notifyEventIfChanged skips a marker equal to the last one
                                    // emitted, so repeated NONE results cause no extra updates.
                                    notifyEventIfChanged(RecordingStateMarker.NONE);
                                }
                                else
                                {
                                    notifyEventIfChanged(getRecordingStateMarkerFromRecordingStates(recordingState.getStates()));
                                }
                            }
                            else
                            {
                                // A failed PVR state clears the marker instead of keeping the
                                // previous one.
                                notifyEventIfChanged(RecordingStateMarker.NONE);
                            }
                        }
                    }));
                }
                else
                {
                    // A failed key clears the marker, and no PVR lookup is started for it.
                    notifyEventIfChanged(RecordingStateMarker.NONE);
                }
            }
        }));
    }

    /**
     * Reduces a set of states to one marker by priority: conflict first, then series, then
     * RECORDED or RECORDING_EPISODE as plain RECORDING, else NONE. For example, {RECORDING_SERIES,
     * RECORDING_CONFLICT} gives RECORDING_CONFLICT, {RECORDED} gives RECORDING, and an empty set
     * gives NONE.
     */
    private RecordingStateMarker getRecordingStateMarkerFromRecordingStates(Set<RecordingState> recordingStates)
    {
        RecordingStateMarker recordingStateMarker = RecordingStateMarker.NONE;
        if (recordingStates.contains(RecordingState.RECORDING_CONFLICT))
        {
            recordingStateMarker = RecordingStateMarker.RECORDING_CONFLICT;
        }
        else if (recordingStates.contains(RecordingState.RECORDING_SERIES))
        {
            recordingStateMarker = RecordingStateMarker.RECORDING_SERIES;
        }
        else if (recordingStates.contains(RecordingState.RECORDED) || recordingStates.contains(RecordingState.RECORDING_EPISODE))
        {
            recordingStateMarker = RecordingStateMarker.RECORDING;
        }

        return recordingStateMarker;
    }

    /**
     * Maps a changing stream of schedule items to keys, so each new item yields a new key and a
     * new PVR lookup.
     */
    public static SCRATCHObservable<SCRATCHObservableStateData<Key>> createKey(final SCRATCHObservable<SCRATCHObservableStateData<EpgScheduleItem>> source)
    {
        return new Key_EpgScheduleItemObservable(source);
    }

    /**
     * Wraps one fixed item as a single successful value, so the key stream carries one successful
     * key for that item.
     */
    public static SCRATCHObservable<SCRATCHObservableStateData<Key>> createKey(final EpgScheduleItem source)
    {
        return new Key_EpgScheduleItemObservable(new SCRATCHSingleValueObservable<SCRATCHObservableStateData<EpgScheduleItem>>(SCRATCHObservableStateData.createSuccess(source)));
    }

    public static SCRATCHObservable<SCRATCHObservableStateData<Key>> createKey(final ProgramSearchResultItem source)
    {
        return new Key_ScheduleItemSearchResultItem(source);
    }

    /**
     * Builds a key from a PVR item using its own channel, start date, program and series ids, so
     * the item can look up its own recording state.
     */
    public static SCRATCHObservable<SCRATCHObservableStateData<Key>> createKey(final BaseSinglePvrItem source)
    {
        return new Key_pvrItem(source);
    }

    /**
     * The anonymous Key reads from the item on each call instead of copying the values, so it
     * reflects the item as it is when connect queries it.
     */
    private static class Key_EpgScheduleItemObservable extends SCRATCHMappedStateDataObservable<EpgScheduleItem, Key>
    {
        public Key_EpgScheduleItemObservable(SCRATCHObservable<SCRATCHObservableStateData<EpgScheduleItem>> sourceObservable)
        {
            super(sourceObservable);
        }

        @Override
        public SCRATCHObservableStateData<Key> applyForSuccess(final EpgScheduleItem successInput)
        {
            return SCRATCHObservableStateData.createSuccess((Key) new Key()
            {
                @Override
                public String channelId()
                {
                    return successInput.getChannelId();
                }

                @Override
                public Date startDate()
                {
                    return successInput.getStartDate();
                }

                @Override
                public String programId()
                {
                    return successInput.getProgramId();
                }

                @Override
                public String pvrSeriesId()
                {
                    return successInput.getPvrSeriesId();
                }
            });
        }
    }

    /**
     * Same mapping as the schedule-item adapter, with one fixed search result as its only source
     * value.
     */
    private static class Key_ScheduleItemSearchResultItem extends SCRATCHMappedStateDataObservable<ScheduleItemSearchResultItem, Key>
    {
        public Key_ScheduleItemSearchResultItem(ScheduleItemSearchResultItem source)
        {
            super(new SCRATCHSingleValueObservable<SCRATCHObservableStateData<ScheduleItemSearchResultItem>>(SCRATCHObservableStateData.createSuccess(source)));
        }

        @Override
        public SCRATCHObservableStateData<Key> applyForSuccess(final ScheduleItemSearchResultItem successInput)
        {
            return SCRATCHObservableStateData.createSuccess((Key) new Key()
            {
                @Override
                public String channelId()
                {
                    return successInput.getChannelId();
                }

                @Override
                public Date startDate()
                {
                    return successInput.getStartDate();
                }

                @Override
                public String programId()
                {
                    return successInput.getProgramId();
                }

                @Override
                public String pvrSeriesId()
                {
                    return successInput.getPvrSeriesId();
                }
            });
        }
    }

    /**
     * Same mapping again, fed by one fixed PVR item wrapped as a successful value.
     */
    private static class Key_pvrItem extends SCRATCHMappedStateDataObservable<BaseSinglePvrItem, Key>
    {
        public Key_pvrItem(BaseSinglePvrItem source)
        {
            super(new SCRATCHSingleValueObservable<SCRATCHObservableStateData<BaseSinglePvrItem>>(SCRATCHObservableStateData.createSuccess(source)));
        }

        @Override
        public SCRATCHObservableStateData<Key> applyForSuccess(final BaseSinglePvrItem successInput)
        {
            return SCRATCHObservableStateData.createSuccess((Key) new Key()
            {
                @Override
                public String channelId()
                {
                    return successInput.getChannelId();
                }

                @Override
                public Date startDate()
                {
                    return successInput.getStartDate();
                }

                @Override
                public String programId()
                {
                    return successInput.getProgramId();
                }

                @Override
                public String pvrSeriesId()
                {
                    return successInput.getPvrSeriesId();
                }
            });
        }
    }

}
