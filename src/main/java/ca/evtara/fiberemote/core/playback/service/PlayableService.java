package ca.evtara.fiberemote.core.playback.service;

import ca.evtara.fiberemote.core.playback.service.parameter.Playable;
import ca.evtara.fiberemote.core.route.Route;

import com.dralanor.scratch.core.event.SCRATCHObservable;
import com.dralanor.scratch.core.event.SCRATCHObservableStateData;

/**
 * {@link PlayableService} is meant to find the {@link Playable} object to be played depending on the current context.
 *
 */
public interface PlayableService
{
    /**
     * Unlike NextPlayableService, the Playable comes wrapped in observable state data, not bare.
     */
    SCRATCHObservable<SCRATCHObservableStateData<Playable>> findPlayableFromRoute(Route route);

}
