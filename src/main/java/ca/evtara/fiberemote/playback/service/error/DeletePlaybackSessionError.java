/*
 * Maps a delete-session error by its HTTP code: 404 becomes SESSION_NOT_FOUND and every other code
 * becomes UNKNOWN.
 */
package ca.evtara.fiberemote.playback.service.error;

import java.net.HttpURLConnection;

public enum DeletePlaybackSessionError {
    UNKNOWN,
    SESSION_NOT_FOUND;

    public static DeletePlaybackSessionError valueOf(ca.evtara.fiberemote.core.epg.entity.Error error) {
        switch (error.getCode()) {
            case HttpURLConnection.HTTP_NOT_FOUND:
                return SESSION_NOT_FOUND;
            default:
                return UNKNOWN;
        }
    }
}
