package ca.evtara.fiberemote.playback.service.error;

public enum DeletePlaybackSessionError {
    UNKNOWN,
    SESSION_NOT_FOUND;

    public static DeletePlaybackSessionError valueOf(ca.evtara.fiberemote.core.epg.entity.Error error) {
        // Only code 404 is recognized. Every other code gives UNKNOWN.
        switch (error.getCode()) {
            case 404:
                return SESSION_NOT_FOUND;
            default:
                return UNKNOWN;
        }
    }
}
