package ca.evtara.fiberemote.core.playback.service;

import ca.evtara.fiberemote.core.playback.service.parameter.Playable;

import com.dralanor.scratch.core.event.SCRATCHObservable;

/**
 * {@link NextPlayableService} is meant to find the item to be played after a specific playable ends.
 *
 */
public interface NextPlayableService
{

    /**
     * Finds the next playable item based on a currently playing item.
     */
    SCRATCHObservable<Playable> findNextPlayable(Playable currentPlayable);

}
