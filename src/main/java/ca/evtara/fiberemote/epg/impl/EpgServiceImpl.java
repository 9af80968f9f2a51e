/*
 * Maintains the programme-guide window and relays change events to schedule-item listeners. The
 * constructor subscribes to up to three optional sources. Recording-state changes become a
 * per-channel map of start dates. Network-state and channel-filter changes become an all-channels
 * notification. The filter change also pushes the new filter into the channel service first. The
 * start of the available data is rounded to a time slot, moved back by a number of past hours, and
 * kept in one Date object that is updated in place. Instances come only from the nested Builder,
 * and finalize drops the subscriptions.
 */
package ca.evtara.fiberemote.epg.impl;

import ca.evtara.fiberemote.core.DateUtils;
import ca.evtara.fiberemote.core.authentication.NetworkState;
import ca.evtara.fiberemote.core.authentication.NetworkStateChangeListenerAdapter;
import ca.evtara.fiberemote.core.authentication.NetworkStateService;
import ca.evtara.fiberemote.core.dateprovider.DateProvider;
import ca.evtara.fiberemote.core.filters.ChannelFiltersService;
import ca.evtara.fiberemote.core.filters.Filter;
import ca.evtara.fiberemote.core.operation.ScratchEvent;
import ca.evtara.fiberemote.epg.ChannelsScheduleItemStateChangeListener;
import ca.evtara.fiberemote.epg.EpgChannel;
import ca.evtara.fiberemote.epg.EpgChannelUpdatedListener;
import ca.evtara.fiberemote.epg.EpgService;
import ca.evtara.fiberemote.epg.FetchEpgChannelsOperationResult;
import ca.evtara.fiberemote.epg.FilteredEpgChannelService;
import ca.evtara.fiberemote.pvr.PvrService;
import ca.evtara.fiberemote.pvr.recorded.PvrRecordedRecording;
import ca.evtara.fiberemote.pvr.scheduled.PvrScheduledRecording;
import ca.evtara.fiberemote.pvr.scheduled.PvrSeriesRecording;

import com.dralanor.scratch.core.event.SCRATCHObservable;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.Validate;

public class EpgServiceImpl implements EpgService
{
    /**
     * Returned unchanged by getAvailableDataDurationInMinutes, widened to long; nothing in this
     * class derives it.
     */
    private final int availableDataDurationInMinutes;

    /**
     * Whole hours subtracted from the current slot start in updateStartDate.
     */
    private final int availablePastHours;

    private final NetworkStateService networkStateService;

    private final DateProvider dateProvider;

    private final FilteredEpgChannelService channelService;

    /**
     * Listeners are kept in subscription order and notified in that order. A listener added twice
     * is called twice per event.
     */
    private final List<ChannelsScheduleItemStateChangeListener> scheduleItemStateChangeListeners = new ArrayList<ChannelsScheduleItemStateChangeListener>();

    /**
     * Subscription handles kept so finalize can release them; each is null when its source service
     * was not supplied to the Builder.
     */
    private final SCRATCHObservable.Token pvrServiceRecordingStateChanged;

    private final NetworkStateChangeListenerAdapter networkStateServiceChangeListener;

    private final SCRATCHObservable.Token epgFiltersServiceOnChannelFilterChanged;

    /**
     * Created on the first updateStartDate call, then only mutated. Callers holding the returned
     * reference therefore see later updates.
     */
    private Date availableDataStartDate;

    /**
     * Private so that instances pass through Builder.create, which requires a channel service. The
     * PVR, network and filter services may each be null, and the matching subscription is then
     * skipped.
     */
    private EpgServiceImpl(int availableDataDurationInMinutes, int availablePastHours, FilteredEpgChannelService channelService, final PvrService pvrService,
                           NetworkStateService networkStateService, DateProvider dateProvider, ChannelFiltersService epgFiltersService)
    {
        this.availableDataDurationInMinutes = availableDataDurationInMinutes;
        this.availablePastHours = availablePastHours;
        this.networkStateService = networkStateService;
        this.dateProvider = dateProvider;
        this.channelService = channelService;

        if (pvrService != null)
        {
            pvrServiceRecordingStateChanged = pvrService.onRecordingStateChanged().subscribe(new SCRATCHObservable.Callback<PvrService.RecordingLists>()
            {
                @Override
                public void onEvent(SCRATCHObservable.Token subscriptionToken, PvrService.RecordingLists eventData)
                {
                    notifyScheduleItemStateListeners(updatedChannels(eventData.getScheduledRecordings(), eventData.getSeriesRecordings(), eventData.getRecordedPrograms()));
                }
            });
        }
        else
        {
            pvrServiceRecordingStateChanged = null;
        }

        if (this.networkStateService != null)
        {
            // The listener is assigned inside the call argument, so the final field is set before
            // the service sees it; the else branch sets it to null to complete the assignment.
            networkStateService.subscribeForNetWorkStateChange(this.networkStateServiceChangeListener = new NetworkStateChangeListenerAdapter()
            {
                @Override
                public void onNetworkStateChange(NetworkState newNetworkState, NetworkState previousNetworkState)
                {
                    notifyAllChannelStateChange();
                }
            });
        }
        else
        {
            this.networkStateServiceChangeListener = null;
        }

        if (epgFiltersService != null)
        {
            epgFiltersServiceOnChannelFilterChanged = epgFiltersService.onChannelFilterChanged().subscribe(new SCRATCHObservable.Callback<Filter<EpgChannel>>()
            {
                @Override
                public void onEvent(SCRATCHObservable.Token subscriptionToken, Filter<EpgChannel> eventData)
                {
                    // Routes through setChannelsFilter so listeners are told about every channel
                    // after the filter reaches the channel service.
                    setChannelsFilter(eventData);
                }
            });
        }
        else
        {
            epgFiltersServiceOnChannelFilterChanged = null;
        }

        // Runs last, once dateProvider and availablePastHours are set. A null dateProvider makes
        // construction fail here.
        updateStartDate();
    }

    /**
     * Releases the filter, network and PVR subscriptions when the object is collected.
     * super.finalize sits in finally so it still runs if an unsubscribe call throws.
     */
    @Override
    protected void finalize() throws Throwable
    {
        try
        {
            if (epgFiltersServiceOnChannelFilterChanged != null)
            {
                epgFiltersServiceOnChannelFilterChanged.unsubscribe();
            }

            if (networkStateService != null && networkStateServiceChangeListener != null)
            {
                this.networkStateService.unsubscribeFromNetworkStateChange(networkStateServiceChangeListener);
            }
            if (pvrServiceRecordingStateChanged != null)
            {
                pvrServiceRecordingStateChanged.unsubscribe();
            }
        }
        finally
        {
            super.finalize();
        }
    }

    /**
     * Iterates the live listener list, so listeners should not subscribe or unsubscribe from
     * inside the callback.
     */
    private void notifyAllChannelStateChange()
    {
        for (ChannelsScheduleItemStateChangeListener scheduleItemStateChangeListener : scheduleItemStateChangeListeners)
        {
            scheduleItemStateChangeListener.onAllChannelScheduleItemStateChange();
        }
    }

    /**
     * Keys are channel numbers. Each channel's list collects the start dates of every updated item
     * on it, in order: scheduled, then series, then recorded. Example: scheduled on channel 5 at
     * 20:00 and recorded on channel 5 at 18:00 gives {5: [20:00, 18:00]}. Null lists are skipped.
     * If all three are null, listeners still receive an empty map.
     */
    private Map<Integer, List<Date>> updatedChannels(List<PvrScheduledRecording> updatedRecordings, List<PvrSeriesRecording> updatedSeriesRecordings,
            List<PvrRecordedRecording> updatedRecordedPrograms)
    {

        Map<Integer, List<Date>> updatedChannels = new HashMap<Integer, List<Date>>();
        if (updatedRecordings != null)
        {
            for (PvrScheduledRecording updatedRecording : updatedRecordings)
            {
                // An existing list is reused and appended to; the put that follows then stores the
                // same list object again.
                List<Date> dates = updatedChannels.containsKey(updatedRecording.getChannelNumber()) ? updatedChannels.get(updatedRecording.getChannelNumber()) : new ArrayList<Date>();
                dates.add(updatedRecording.getStartDate());
                updatedChannels.put(updatedRecording.getChannelNumber(), dates);

            }
        }
        if (updatedSeriesRecordings != null)
        {
            for (PvrSeriesRecording updatedSeriesRecording : updatedSeriesRecordings)
            {
                List<Date> dates = updatedChannels.containsKey(updatedSeriesRecording.getChannelNumber()) ? updatedChannels.get(updatedSeriesRecording.getChannelNumber()) : new ArrayList<Date>();
                dates.add(updatedSeriesRecording.getStartDate());
                updatedChannels.put(updatedSeriesRecording.getChannelNumber(), dates);
            }
        }
        if (updatedRecordedPrograms != null)
        {
            for (PvrRecordedRecording updatedRecordedProgram : updatedRecordedPrograms)
            {
                List<Date> dates = updatedChannels.containsKey(updatedRecordedProgram.getChannelNumber()) ? updatedChannels.get(updatedRecordedProgram.getChannelNumber()) : new ArrayList<Date>();
                dates.add(updatedRecordedProgram.getStartDate());
                updatedChannels.put(updatedRecordedProgram.getChannelNumber(), dates);
            }
        }
        return updatedChannels;
    }

    @Override
    public Date getAvailableDataStartDate()
    {
        // Returns the shared Date that updateStartDate mutates, not a snapshot.
        return availableDataStartDate;
    }

    @Override
    public long getAvailableDataDurationInMinutes()
    {
        return availableDataDurationInMinutes;
    }

    @Override
    public void fetchChannelById(String channelId, EpgChannelUpdatedListener listener)
    {
        // The listener is handed straight to the channel service, which produces the result.
        channelService.getChannelById(channelId, listener);
    }

    @Override
    public ScratchEvent<FetchEpgChannelsOperationResult> onChannelListUpdated()
    {
        return channelService.onChannelListUpdated();
    }

    private void setChannelsFilter(Filter<EpgChannel> channelFilter)
    {
        if (channelService != null)
        {
            channelService.setChannelsFilter(channelFilter);
        }
        // Listeners are notified even when there is no channel service.
        notifyAllChannelStateChange();
    }

    @Override
    public void subscribeChannelsScheduleItemsStateChange(ChannelsScheduleItemStateChangeListener channelsScheduleItemStateChangeListener)
    {
        this.scheduleItemStateChangeListeners.add(channelsScheduleItemStateChangeListener);
    }

    @Override
    public void unSubscribeChannelsScheduleItemsStateChange(ChannelsScheduleItemStateChangeListener listener)
    {
        // Removes only the first matching entry, so a listener subscribed twice stays subscribed
        // once.
        this.scheduleItemStateChangeListeners.remove(listener);
    }

    @Override
    public void updateStartDate()
    {
        // The current time is rounded to the start of its time slot, then availablePastHours hours
        // are removed in milliseconds. With 3 past hours and a slot start of 20:00, the window
        // starts at 17:00.
        long newTime = DateUtils.roundToStartOfTimeSlot(dateProvider.getNow()).getTime() - (availablePastHours * 60 * 60 * 1000);
        if (availableDataStartDate != null)
        {
            // Updates the existing object rather than replacing it, so references previously
            // returned by getAvailableDataStartDate stay current.
            availableDataStartDate.setTime(newTime);
        }
        else
        {
            availableDataStartDate = new Date(newTime);
        }
    }

    @Override
    public int getPrimeTimeHour()
    {
        // Fixed value; it depends on no configuration.
        return 19;
    }

    @Override
    public FilteredEpgChannelService getChannelService()
    {
        return channelService;
    }

    @Override
    public void refreshChannelList()
    {
        if (channelService != null)
        {
            channelService.tryReloadChannelList();
        }
    }

    private void notifyScheduleItemStateListeners(Map<Integer, List<Date>> updatedChannels)
    {

        // Every listener receives the same map instance.
        for (ChannelsScheduleItemStateChangeListener scheduleItemStateChangeListener : scheduleItemStateChangeListeners)
        {
            scheduleItemStateChangeListener.onChannelScheduleItemStateChange(updatedChannels);
        }
    }

    /**
     * Collects constructor arguments. Only channelService is checked; every other value keeps its
     * default, 0 or null, if no setter is called.
     */
    public static class Builder
    {
        private int availableDataDurationInMinutes;

        private FilteredEpgChannelService channelService;

        private PvrService pvrService;

        private int availablePastHours;

        private NetworkStateService networkStateService;

        private DateProvider dateProvider;

        private ChannelFiltersService epgFiltersService;

        public EpgServiceImpl create()
        {
            validateMandatoryFields();
            return new EpgServiceImpl(availableDataDurationInMinutes, availablePastHours, channelService, pvrService, networkStateService, dateProvider,
                    epgFiltersService);
        }

        private void validateMandatoryFields()
        {
            // Validate.notNull throws IllegalArgumentException with this message when the channel
            // service was not set.
            Validate.notNull(channelService, "channelService");
        }

        public Builder setAvailableDataDurationInMinutes(int availableDataDurationInMinutes)
        {
            this.availableDataDurationInMinutes = availableDataDurationInMinutes;
            return this;
        }

        public Builder setChannelService(FilteredEpgChannelService channelService)
        {
            this.channelService = channelService;
            return this;
        }

        public Builder setPvrService(PvrService pvrService)
        {
            this.pvrService = pvrService;
            return this;
        }

        /**
         * This setter and the three after it return nothing, so they cannot be chained like the
         * first three.
         */
        public void setAvailablePastHours(int availablePastHours)
        {
            this.availablePastHours = availablePastHours;
        }

        public void setNetworkStateService(NetworkStateService networkStateService)
        {
            this.networkStateService = networkStateService;
        }

        public void setDateProvider(DateProvider dateProvider)
        {
            this.dateProvider = dateProvider;
        }

        public void setEpgFiltersService(ChannelFiltersService epgFiltersService)
        {
            this.epgFiltersService = epgFiltersService;
        }

    }

}
