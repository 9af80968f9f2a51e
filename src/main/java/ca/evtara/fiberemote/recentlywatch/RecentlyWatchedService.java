/*
 * Declares the recently watched contract: record a playable, recall the previous channel, and
 * observe list updates.
 */
package ca.evtara.fiberemote.recentlywatch;

import ca.evtara.fiberemote.core.operation.ScratchEvent;
import ca.evtara.fiberemote.playback.service.parameter.Playable;

import java.util.List;

public interface RecentlyWatchedService
{

    void addPlayable(Playable playableToAdd);

    Playable getLastWatchedChannelPlayable();

    ScratchEvent<List<Playable>> getRecentlyWatchedUpdatedEvent();
}
