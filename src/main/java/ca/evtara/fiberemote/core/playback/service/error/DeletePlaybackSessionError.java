/*
 * Classifies a failed playback-session deletion by the Error's HTTP status alone: 404 becomes
 * SESSION_NOT_FOUND and every other code, success codes included, becomes UNKNOWN.
 */
package ca.evtara.fiberemote.core.playback.service.error;

import java.net.HttpURLConnection;

public enum DeletePlaybackSessionError {

    UNKNOWN,
    SESSION_NOT_FOUND;

    public static DeletePlaybackSessionError valueOf(ca.evtara.fiberemote.core.Error error) {
        final DeletePlaybackSessionError e;
        switch (error.getCode()) {
            case HttpURLConnection.HTTP_NOT_FOUND:
                e = SESSION_NOT_FOUND;
                break;
            default:
                e = UNKNOWN;
                break;
        }
        return e;
    }
}
