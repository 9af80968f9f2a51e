package ca.evtara.fiberemote.stb;

import ca.evtara.fiberemote.vod.VodAsset;

/**
 * Tunes the STB chosen with setStbCurrentId. Tuning results arrive through
 * TunedChannelUpdatedListener, added with subscribeTunedChannelUpdated and removed with
 * unSubscribeTunedChannelUpdated.
 */
public interface TuningService {

    /**
     * Tune to the channel number passed in parameter.
     */
    void tuneChannelNumber(int channelNumber);

    /**
     * Tune to the VodAsset passed in parameter
     */
    void tuneVodAsset(VodAsset vodAsset, VodAssetTuningAction vodAssetTuningAction);

    /**
     * Set the current STBID to whatever StbID we wish to tune to.
     */
    void setStbCurrentId(String StbId);

    /**
     * Tune to the recording passed in parameter.
     */
    void tuneRecording(String recordingId);

    /**
     * Returns the previously tuned channel number.
     */
    int getPreviouslyTunedChannelNumber();

    /**
     * Restarts the current channel.
     */
    void restartCurrentChannel();

    /**
     * Restarts the current recording.
     */
    void restartRecording();

    /**
     * Reloads the current program.
     */
    void refreshCurrentProgram();

    /**
     * Add a tune channel listener.
     * It will notify if the channel tuning success or failed.
     *
     * @param tunedChannelUpdatedListener this should be added for notify us for the tune channel
     */
    void subscribeTunedChannelUpdated(TunedChannelUpdatedListener tunedChannelUpdatedListener);

    /**
     *  Remove a tune channel listener.
     *
     * @param tunedChannelUpdatedListener this should be removed
     */
    void unSubscribeTunedChannelUpdated(TunedChannelUpdatedListener tunedChannelUpdatedListener);
}
