package ca.evtara.fiberemote.stb.state;

/**
 * Represents a playback state that references a recording during playback.
 */
public interface RecordingPlaybackState {

    /**
     * Returns the recording id that is being played
     */
    String getRecordingId();
}
