/*
 * Receives playback failures through three processError overloads: a stop reason with a numeric
 * code and message, a network authorization result, or a session create or update error. It
 * exposes observables for the outcomes: a placeholder page when playback stops, and signals to
 * restart playback or to retry HDCP. It is attachable. Callers can also clear the placeholder or
 * report the reason playback is unauthorized.
 */
package ca.evtara.fiberemote.core.watchon.device;

import ca.evtara.fiberemote.core.attachable.Attachable;
import ca.evtara.fiberemote.core.playback.authorizer.NetworkPlaybackAuthorization;
import ca.evtara.fiberemote.core.playback.service.Reason;
import ca.evtara.fiberemote.core.playback.service.error.CreateUpdatePlaybackSessionError;
import ca.evtara.fiberemote.core.ui.dynamic.ErrorPagePlaceholder;

import com.dralanor.scratch.core.event.SCRATCHObservable;
import com.dralanor.scratch.core.operation.SCRATCHNoContent;

public  interface PlaybackErrorHandler extends Attachable {

    public static enum PlayableStoppedError {
        UNKNOWN,
        INVALID_PLAYABLE_ROUTE,
        CYTETOR,
        FLASH_NOT_INSTALLED,
        FLASH_ACCESS_BLOCKED,
        FLASH_PLUGIN_BLOCKED
    }

    void processError(PlayableStoppedError error, int errorCode, String message);

    void processError(NetworkPlaybackAuthorization authorization);

    void processError(CreateUpdatePlaybackSessionError createUpdatePlaybackError);

    SCRATCHObservable<ErrorPagePlaceholder> stopPlayable();

    SCRATCHObservable<SCRATCHNoContent> restartPlayable();

    SCRATCHObservable<SCRATCHNoContent> retryHDCP();

    void clearPagePlaceholder();

    void notifyUnauthorizedForReason(Reason reason);

}
