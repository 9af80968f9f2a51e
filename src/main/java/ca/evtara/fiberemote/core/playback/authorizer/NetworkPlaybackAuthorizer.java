/*
 * Attachable source of network playback authorization, published as an observable stream of
 * events.
 */
package ca.evtara.fiberemote.core.playback.authorizer;

import ca.evtara.fiberemote.core.attachable.Attachable;

import com.dralanor.scratch.core.event.SCRATCHObservable;

public interface NetworkPlaybackAuthorizer extends Attachable {
    SCRATCHObservable<NetworkPlaybackAuthorization> networkPlaybackAuthorization();
}
