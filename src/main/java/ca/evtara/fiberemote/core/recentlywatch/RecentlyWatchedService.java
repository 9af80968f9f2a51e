package ca.evtara.fiberemote.core.recentlywatch;

import ca.evtara.fiberemote.core.MutableStringAdapterFromTvAccountApplicationPreferences;
import ca.evtara.fiberemote.core.authentication.SessionConfigurationAware;
import ca.evtara.fiberemote.core.epg.EpgChannel;
import ca.evtara.fiberemote.core.playback.service.parameter.Playable;
import ca.evtara.fiberemote.core.scheduler.ScheduledTask;
import ca.evtara.fiberemote.core.vod.VodAsset;

import com.dralanor.scratch.core.event.SCRATCHObservable;
import com.dralanor.scratch.core.event.SCRATCHObservableStateData;

import java.io.Serializable;
import java.util.List;

/**
 * Extends Serializable, so every field of an implementation must be serializable or transient for
 * a saved instance to restore.
 */
public interface RecentlyWatchedService extends SessionConfigurationAware, Serializable {

    /**
     * @return key used to serialize the {@link #rawplayables()} object
     */
    MutableStringAdapterFromTvAccountApplicationPreferences getRecentlyWatchedSerializationKey();

    /**
     * @return the raw playable that should be serialized
     */
    SCRATCHObservable<String> rawplayables();

    /**
     * Create a {@link Playable} out of the raw playable serialization which restore the state of the last used playable
     * @return the last used playable
     */
    Playable getLastWatchedChannelPlayable();

    /**
     * Takes any Playable. getLastWatchedChannelPlayable later rebuilds the last used one from the
     * rawplayables serialization.
     */
    void addPlayable(Playable lastWatchedChannelPlayable);
    void stopPlayable(Playable playable);

    /**
     * Recent channels observable which will trigger when new recents are loaded or added manually
     * @return List of recently watched channels
     */
    SCRATCHObservable<SCRATCHObservableStateData<List<EpgChannel>>> recentChannels();
    void invalidateRecentChannels();

    /**
     * Continue enjoying observable which will trigger when new continue enjoyings are loaded or added manually
     * @return List of continue enjoying assets
     */
    SCRATCHObservable<SCRATCHObservableStateData<List<VodAsset>>> continueEnjoyingAssets();
    void invalidateContinueEnjoyingAssets();

    /**
     * @return Configured {@link ScheduledTask} for updating the {@link #continueEnjoyingAssets()}
     */
    ScheduledTask getContinueEnjoyingRefreshTask();

    /**
     * @return a copy of the list of recent channels
     */
    List<EpgChannel> getRecentChannelsListCopy();
}
