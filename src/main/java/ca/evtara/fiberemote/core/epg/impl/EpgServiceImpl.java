/*
 * Provides the time window of EPG guide data, passes channel listing and filtering through to a
 * FilteredEpgChannelService, and fans schedule-item change notifications out to registered
 * listeners. The private constructor, reached through Builder.create, subscribes to PVR recording
 * changes, network state changes and channel filter changes when those services are given. A
 * recording change is turned into a map from channel number to start dates for listeners, while
 * the other two events send every listener the all-channel notification. The constructor ends by
 * calling newSessionConfigurationAvailable(null), which reads the window size from preferences and
 * computes the start date.
 */
package ca.evtara.fiberemote.core.epg.impl;

import ca.evtara.fiberemote.core.DateUtils;
import ca.evtara.fiberemote.core.authentication.NetworkStateChangeData;
import ca.evtara.fiberemote.core.authentication.NetworkStateService;
import ca.evtara.fiberemote.core.authentication.SessionConfiguration;
import ca.evtara.fiberemote.core.card.impl.SerializableStandIn;
import ca.evtara.fiberemote.core.dateprovider.DateProvider;
import ca.evtara.fiberemote.core.epg.ChannelsScheduleItemStateChangeListener;
import ca.evtara.fiberemote.core.epg.EpgChannel;
import ca.evtara.fiberemote.core.epg.EpgChannelsData;
import ca.evtara.fiberemote.core.epg.EpgService;
import ca.evtara.fiberemote.core.epg.FilteredEpgChannelService;
import ca.evtara.fiberemote.core.filters.ChannelFiltersService;
import ca.evtara.fiberemote.core.filters.Filter;
import ca.evtara.fiberemote.core.preferences.ApplicationPreferences;
import ca.evtara.fiberemote.core.preferences.FonseApplicationPreferenceKeys;
import ca.evtara.fiberemote.core.pvr.PvrService;
import ca.evtara.fiberemote.core.pvr.recorded.PvrRecordedRecording;
import ca.evtara.fiberemote.core.pvr.scheduled.PvrScheduledRecording;
import ca.evtara.fiberemote.core.pvr.scheduled.PvrSeriesRecording;

import com.dralanor.scratch.core.Validate;
import com.dralanor.scratch.core.event.SCRATCHObservable;
import com.dralanor.scratch.core.event.SCRATCHSubscriptionManager;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class EpgServiceImpl implements EpgService
{
    /**
     * Hours of guide data kept before the current time slot; read from preferences and used by
     * updateStartDate to move the start back.
     */
    private int availablePastHours;
    /**
     * Total window length in minutes, covering both past and future hours.
     */
    private int availableDataDurationInMinutes;
    /**
     * Created once, then mutated in place by updateStartDate on later calls.
     */
    private Date availableDataStartDate;
    
    /**
     * Holds the three event subscriptions made in the constructor.
     */
    protected final SCRATCHSubscriptionManager subscriptionManager = new SCRATCHSubscriptionManager();
    /**
     * Plain list: adding a listener twice makes it receive each notification twice, and remove
     * drops only the first occurrence.
     */
    private final List<ChannelsScheduleItemStateChangeListener> scheduleItemStateChangeListeners = new ArrayList<>();
    
    private final SerializableStandIn<EpgService> standIn;
    private final DateProvider dateProvider;
    private final FilteredEpgChannelService channelService;
    private final ApplicationPreferences applicationPreferences;

    private EpgServiceImpl(final SerializableStandIn<EpgService> standIn,
                           FilteredEpgChannelService channelService,
                           PvrService pvrService,
                           NetworkStateService networkStateService,
                           DateProvider dateProvider,
                           ChannelFiltersService epgFiltersService,
                           ApplicationPreferences applicationPreferences)
    {
        this.standIn = standIn;
        this.dateProvider = dateProvider;
        this.channelService = channelService;
        this.applicationPreferences = applicationPreferences;

        if (pvrService != null)
        {
            // Each recording change event is grouped by channel number and pushed to listeners
            // from inside this callback.
            this.subscriptionManager.add(pvrService.onRecordingStateChanged().subscribe(new SCRATCHObservable.Callback<PvrService.RecordingLists>()
            {
                @Override
                public void onEvent(SCRATCHObservable.Token subscriptionToken, PvrService.RecordingLists recordingLists)
                {
                    EpgServiceImpl.this.notifyScheduleItemStateListeners(EpgServiceImpl.this.updatedChannels(
                            recordingLists.getScheduledRecordings(),
                            recordingLists.getSeriesRecordings(),
                            recordingLists.getRecordedPrograms()));
                }
            }));
        }

        if (networkStateService != null)
        {
            // Network changes are not narrowed to any channel; every listener gets the all-channel
            // notification.
            this.subscriptionManager.add(networkStateService.onNetworkStateChanged().subscribe(new SCRATCHObservable.Callback<NetworkStateChangeData>()
            {
                @Override
                public void onEvent(SCRATCHObservable.Token subscriptionToken, NetworkStateChangeData networkStateChangeData)
                {
                    EpgServiceImpl.this.notifyAllChannelStateChange();
                }
            }));
        }

        if (epgFiltersService != null)
        {
            // A new channel filter is handed to the channel service, which then also notifies
            // every listener.
            this.subscriptionManager.add(epgFiltersService.onChannelFilterChanged().subscribe(new SCRATCHObservable.Callback<Filter<EpgChannel>>()
            {
                @Override
                public void onEvent(SCRATCHObservable.Token subscriptionToken, Filter<EpgChannel> epgChannelFilter)
                {
                    EpgServiceImpl.this.setChannelsFilter(epgChannelFilter);
                }
            }));
        }

        // Runs the preference read and start date computation once during construction; the null
        // argument is not read by that method.
        newSessionConfigurationAvailable(null);
    }

    @Override
    public void prepareForSessionConfigurationChange()
    {
    }

    @Override
    public void newSessionConfigurationAvailable(SessionConfiguration sessionConfiguration)
    {
        // Both values are read again on every session change, so a changed preference takes effect
        // at the next session configuration.
        int availableFutureHours = this.applicationPreferences.getInt(FonseApplicationPreferenceKeys.EPG_AVAILABLE_FUTURE_HOURS);
        availablePastHours = applicationPreferences.getInt(FonseApplicationPreferenceKeys.EPG_AVAILABLE_PAST_HOURS);

        // Example: 6 past hours and 18 future hours give (6 + 18) * 60 = 1440 minutes.
        this.availableDataDurationInMinutes = (this.availablePastHours + availableFutureHours) * 60;
        updateStartDate();
    }

    protected Object writeReplace()
    {
        return this.standIn;
    }

    private void notifyAllChannelStateChange()
    {
        for (ChannelsScheduleItemStateChangeListener scheduleItemStateChangeListener : this.scheduleItemStateChangeListeners)
        {
            scheduleItemStateChangeListener.onAllChannelScheduleItemStateChange();
        }
    }

    /**
     * Groups updated items by channel number, each entry listing start dates in the order
     * scheduled recordings, series recordings, recorded programs, with duplicates kept. Example: a
     * scheduled recording starting at d1 and a recorded program starting at d2, both on channel 5,
     * give {5: [d1, d2]}. Null lists are skipped, so all-null input yields an empty map.
     */
    private Map<Integer, List<Date>> updatedChannels(final List<PvrScheduledRecording> updatedRecordings,
                                                     List<PvrSeriesRecording> updatedSeriesRecordings,
                                                     List<PvrRecordedRecording> updatedRecordedPrograms)
    {
        final Map<Integer, List<Date>> updatedChannelsMap = new HashMap<>();
        if (updatedRecordings != null)
        {
            for (PvrScheduledRecording updatedRecording : updatedRecordings)
            {
                List<Date> dates = updatedChannelsMap.get(updatedRecording.getChannelNumber());
                if (dates == null)
                {
                    dates = new ArrayList<>();
                }
                dates.add(updatedRecording.getStartDate());
                // Putting the list back is needed when it was just created; for an existing list
                // it stores the same reference again.
                updatedChannelsMap.put(updatedRecording.getChannelNumber(), dates);
            }
        }
        if (updatedSeriesRecordings != null)
        {
            for (PvrSeriesRecording updatedSeriesRecording : updatedSeriesRecordings)
            {
                List<Date> dates = updatedChannelsMap.get(updatedSeriesRecording.getChannelNumber());
                if (dates == null)
                {
                    dates = new ArrayList<>();
                }
                dates.add(updatedSeriesRecording.getStartDate());
                updatedChannelsMap.put(updatedSeriesRecording.getChannelNumber(), dates);
            }
        }
        if (updatedRecordedPrograms != null)
        {
            for (PvrRecordedRecording updatedRecordedProgram : updatedRecordedPrograms)
            {
                List<Date> dates = updatedChannelsMap.get(updatedRecordedProgram.getChannelNumber());
                if (dates == null)
                {
                    dates = new ArrayList<>();
                }
                dates.add(updatedRecordedProgram.getStartDate());
                updatedChannelsMap.put(updatedRecordedProgram.getChannelNumber(), dates);
            }
        }
        return updatedChannelsMap;
    }

    @Override
    public Date getAvailableDataStartDate()
    {
        return availableDataStartDate;
    }

    @Override
    public long getAvailableDataDurationInMinutes()
    {
        return this.availableDataDurationInMinutes;
    }

    @Override
    public SCRATCHObservable<EpgChannelsData> onChannelListUpdated()
    {
        // Direct pass-through; channelService is non-null because Builder.create validates it
        // before construction.
        return this.channelService.onChannelListUpdated();
    }

    private void setChannelsFilter(Filter<EpgChannel> channelFilter)
    {
        if (this.channelService != null)
        {
            this.channelService.setChannelsFilter(channelFilter);
        }

        // Listeners are notified after the filter has been passed to the channel service.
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
        this.scheduleItemStateChangeListeners.remove(listener);
    }

    @Override
    public void updateStartDate()
    {
        // The start is aligned to the beginning of the current time slot, then moved back by the
        // configured past hours. Example: with 3 past hours and now rounding to 14:00, the start
        // becomes 11:00.
        Date startOfCurrentTimeSlot = DateUtils.roundToStartOfTimeSlot(this.dateProvider.now());
        long newTimeInMillis = startOfCurrentTimeSlot.getTime() - TimeUnit.HOURS.toMillis(availablePastHours);

        // Mutating the existing Date rather than replacing it means references already returned by
        // getAvailableDataStartDate follow the update.
        if(this.availableDataStartDate != null)
        {
            this.availableDataStartDate.setTime(newTimeInMillis);
        }
        else
        {
            this.availableDataStartDate = new Date(newTimeInMillis);
        }
    }

    @Override
    public int getPrimeTimeHour()
    {
        // Fixed hour, not read from preferences or from the session.
        return 19;
    }

    @Override
    public FilteredEpgChannelService getChannelService()
    {
        return this.channelService;
    }

    @Override
    public void refreshChannelList()
    {
        if(this.channelService != null)
        {
            this.channelService.tryReloadChannelList();
        }
    }

    /**
     * Every listener receives the same map instance, so a listener that modifies it changes what
     * later listeners see.
     */
    private void notifyScheduleItemStateListeners(Map<Integer, List<Date>> updatedChannels)
    {
        for (ChannelsScheduleItemStateChangeListener scheduleItemStateChangeListener : this.scheduleItemStateChangeListeners)
        {
            scheduleItemStateChangeListener.onChannelScheduleItemStateChange(updatedChannels);
        }
    }

    /**
     * Collects dependencies for the private constructor. Only channelService is checked before
     * construction, so a null pvrService, networkStateService or epgFiltersService just skips that
     * subscription, but dateProvider and applicationPreferences are used during construction and
     * must be set.
     */
    public static class Builder
    {
        private FilteredEpgChannelService channelService;
        private PvrService pvrService;
        private NetworkStateService networkStateService;
        private DateProvider dateProvider;
        private ChannelFiltersService epgFiltersService;
        private SerializableStandIn<EpgService> standIn;
        private ApplicationPreferences applicationPreferences;

        public EpgServiceImpl create()
        {
            validateMandatoryFields();
            return new EpgServiceImpl(standIn, channelService, pvrService, networkStateService, dateProvider, epgFiltersService, applicationPreferences);
        }

        private void validateMandatoryFields()
        {
            Validate.notNull(channelService, "channelService");
        }

        /**
         * Only this setter and setPvrService return the builder for chaining; the other setters
         * return void and must be called as separate statements.
         */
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

        public void setStandIn(SerializableStandIn<EpgService> standIn)
        {
            this.standIn = standIn;
        }

        public void setApplicationPreferences(ApplicationPreferences applicationPreferences)
        {
            this.applicationPreferences = applicationPreferences;
        }
    }
}
