/*
 * Schedules a later retry of starting a playable for a playback session, and announces through an
 * observable when to restart.
 */
package ca.evtara.fiberemote.core.watchon.device;

import ca.evtara.fiberemote.core.playback.entity.PlaybackSession;
import ca.evtara.fiberemote.core.playback.service.parameter.Playable;

import com.dralanor.scratch.core.event.SCRATCHObservable;
import com.dralanor.scratch.core.operation.SCRATCHNoContent;

public  interface PlaybackRetryScheduler {

    void scheduleRetryStartPlayable(PlaybackSession customizedPlaybackSession, Playable playable);

    SCRATCHObservable<SCRATCHNoContent> restartPlayable();
}
