package ca.evtara.fiberemote.core.epg;

import ca.evtara.fiberemote.core.authentication.SessionConfigurationAware;
import ca.evtara.fiberemote.core.epg.operation.channels.search.LocalSearchResult;
import ca.evtara.fiberemote.core.filters.Filter;
import ca.evtara.fiberemote.core.filters.channel.FavoriteChannelCollection;
import ca.evtara.fiberemote.core.operation.OperationCallback;
import ca.evtara.fiberemote.core.scheduler.ScheduledTask;

import com.dralanor.scratch.core.event.SCRATCHObservable;
import com.dralanor.scratch.core.event.SCRATCHObservableCombinePair;
import com.dralanor.scratch.core.event.SCRATCHObservableStateData;

import java.io.Serializable;

/**
 * Provides channel related features on top of the EPG data, such as getting
 * a channel from its given PVR channel id.
 * 
 */
public interface FilteredEpgChannelService extends SessionConfigurationAware, ChannelByIdService, Serializable {

    /**
     * @param channelId
     *            the channel id to get the currently playing scheduled item
     * @return an observable that returns the scheduled item currently playing
     *         for a given channel id.
     */
    SCRATCHObservable<SCRATCHObservableStateData<EpgScheduleItem>> currentlyPlayingScheduleItemForChannelId(String channelId);

    /**
     * Finds a channel that matches the identifier.
     * @param channelId the channel ID to find.
     */
    EpgChannel getChannelByIdSync(String channelId);

    /**
     * The reverse operation of {@link #getPvrChannelIdForChannelId(String)};
     * get the channel id for a given PVR channel id.
     */
    String getChannelIdForPvrChannelId(String pvrChannelId);

    /**
     * Filters channels using the given String.
     *
     * @param channelsToFilterString sub String to filter
     * @param operationCallback callback receiving the search result
     */
    void getChannelsByString(String channelsToFilterString, OperationCallback<LocalSearchResult> operationCallback);

    /**
     * @return the user PVR channel.
     */
    EpgChannel getPvrChannel();

    /**
     * Get the PVR channel id for the given content channel id.
     *
     * The reverse operation of {@link #getChannelIdForPvrChannelId(String)}.
     */
    String getPvrChannelIdForChannelId(String contentChannelId);

    /**
     * returns the channel number of the PVR channel
     */
    int getPvrChannelNumber();

    /**
     * @return a task that can be used to stop the recurring refresh of the
     * channel list when the result is no longer needed.
     */
    ScheduledTask getRefreshChannelsTask();

    /**
     * Takes no channel argument, so it applies to every channel at once.
     */
    void invalidateAllScheduleItems();

    /**
     * Returns an observable that tracks the list of all channels.
     *
     * @return the list of all channels (not filtered)
     */
    SCRATCHObservable<EpgAllChannelsData> onAllChannelListUpdated();

    /**
     * Pairs each channel list update with the favorites. FavoritesChannelListObservable reads
     * first() as the channel data, checking it for errors, cancellation and pending. It reads
     * second() as the favorite ids.
     */
    SCRATCHObservable<SCRATCHObservableCombinePair.PairValue<EpgChannelsData, FavoriteChannelCollection>> onChannelListAndFavoritesUpdated();

    /**
     * Returns an observable that tracks the list of channels.
     *
     * @return the list of channels, filtered by using the
     * {@link #setChannelsFilter(Filter)} method.
     */
    SCRATCHObservable<EpgChannelsData> onChannelListUpdated();

    /**
     * Emits a String, not channel data. Subscribers needing the channels still use
     * onChannelListUpdated.
     */
    SCRATCHObservable<String> onChannelMapUpdated();

    /**
     * Returns nothing and takes no callback, so the outcome is seen only through the channel list
     * observables.
     */
    void tryReloadChannelList();

    /**
     * Change the channel list filter to the given filter.
     * 
     * @param filter
     *            the filter to set
     */
    void setChannelsFilter(Filter<EpgChannel> filter);
}
