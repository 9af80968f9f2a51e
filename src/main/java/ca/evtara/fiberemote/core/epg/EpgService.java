package ca.evtara.fiberemote.core.epg;

import ca.evtara.fiberemote.core.authentication.SessionConfigurationAware;

import com.dralanor.scratch.core.event.SCRATCHObservable;

import java.io.Serializable;
import java.util.Date;

/**
 * The {@link EpgService} is the main entry point to get EPG data.
 * 
 */
public interface EpgService extends SessionConfigurationAware, Serializable {

    /**
     * Determines the maximum amount of data in minutes that is retrieved in a
     * fetch EPG channel operation.
     */
    long getAvailableDataDurationInMinutes();

    /**
     * Represents the start date of the data available from the
     * {@link EpgService}.
     */
    Date getAvailableDataStartDate();

    /**
     * Returns an instance of the filtered service.
     * 
     */
    FilteredEpgChannelService getChannelService();

    /**
     * @return an {@link SCRATCHObservable} that will receive events when the channel list update.
     */
    SCRATCHObservable<EpgChannelsData> onChannelListUpdated();

    /**
     * Forces a reload of the channel list
     */
    void refreshChannelList();

    /**
     * Get the primetime hour
     * 
     * @return the prime time hour
     */
    int getPrimeTimeHour();

    /**
     * Update the schedule start date
     */
    void updateStartDate();

	/**
	 * @param channelsScheduleItemStateChangeListener to add to the channel schedule item list of listeners
	 */
	void subscribeChannelsScheduleItemsStateChange(ChannelsScheduleItemStateChangeListener channelsScheduleItemStateChangeListener);

	/**
	 * @param channelsScheduleItemStateChangeListener to remove from the channel schedule item list of listeners
	 */
	void unSubscribeChannelsScheduleItemsStateChange(ChannelsScheduleItemStateChangeListener channelsScheduleItemStateChangeListener);

}
