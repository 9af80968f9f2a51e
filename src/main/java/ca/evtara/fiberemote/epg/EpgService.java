package ca.evtara.fiberemote.epg;

import ca.evtara.fiberemote.core.operation.ScratchEvent;

import java.util.Date;

/**
 * Available data runs from getAvailableDataStartDate() to that date plus
 * getAvailableDataDurationInMinutes(); e.g. 1440 minutes from 06:00 ends at 06:00 the next day.
 */
public interface EpgService
{
    public void fetchChannelById(String channelId, EpgChannelUpdatedListener listener);
    
    public void subscribeChannelsScheduleItemsStateChange(ChannelsScheduleItemStateChangeListener listener);

    public void unSubscribeChannelsScheduleItemsStateChange(ChannelsScheduleItemStateChangeListener listener);

    /**
     * Updates the startDate to now
     */
    public void updateStartDate();

    /**
     * Expose the start date
     * @return the start date
     */
    public Date getAvailableDataStartDate();

    /**
     * Expose how many minutes of data are available after the start date
     */
    public long getAvailableDataDurationInMinutes();

    /**
     * Return the normal hour for prime time
     */
    public int getPrimeTimeHour();
    
    public FilteredEpgChannelService getChannelService();

    public void refreshChannelList();
    
    public ScratchEvent<FetchEpgChannelsOperationResult> onChannelListUpdated();
}
