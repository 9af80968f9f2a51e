package ca.evtara.fiberemote.core.analytics;

import ca.evtara.fiberemote.core.attachable.Attachable;

/**
 * Report different event that can occur during a playback.
 * Methods calls should be made synchronously
 * Note: A single PlaybackEvent reporter should be used for all playback that can occurs.
 */
public interface PlaybackEventsReporter extends Attachable {

    /**
     * Initiates a playback
     */
    void initPlayback();

    /**
     * After initiating a playback, call this method when media starts playing
     *
     * @param stbId should be the streamingId return by the data layer when the media is requested
     */
    void startPlayback(String stbId);

    /**
     * Call this to pause the media.
     * Should be called only if media was previously playing
     */
    void pausePlayback();

    /**
     * Call this to resume the media.
     * Should be called only if media was previously pause
     *
     * @param stbId should be the streamingId return by the data layer when the media is requested
     */
    void resumePlayback(String stbId);

    /**
     * Call this to stop the media.
     * Should be called when media is playing OR it is paused
     */
    void stopPlayback();

    /**
     * Call this to report when a playback failed.
     * Should be called when media is playing OR it is paused
     *
     * @param errorCode    should be the error code value returned
     * @param errorMessage error description, for debugging purpose
     */
    void playbackError(int errorCode, String errorMessage);

    /**
     * Should be called when buffering will occur
     */
    void startBuffering();


    /**
     * Should be called when buffering just stop
     *
     * @param stbId should be the streamingId return by the data layer when the media is requested
     */
    void stopBuffering(String stbId);

    /**
     * Call this when reset between two playback is needed
     */
    void reset();

    /**
     * Should be called before starting the playback in order to know the init bitrate
     * after playback started, this should be sent with changeBitrate
     *
     * @param bitrate initial bitrate
     * @param stbId   should be the streamingId return by the data layer when the media is requested
     */
    void changeBitrate(int bitrate, String stbId);

}
