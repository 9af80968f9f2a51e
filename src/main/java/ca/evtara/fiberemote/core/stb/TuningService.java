/*
 * Declares tuning of channels, VOD assets and recordings, plus listener registration for tune
 * outcomes and a query for the previously tuned channel.
 */
package ca.evtara.fiberemote.core.stb;

import ca.evtara.fiberemote.core.vod.VodAsset;

import java.io.Serializable;

public interface TuningService extends Serializable {
    void tuneChannelNumber(int channelNumber);

    void refreshCurrentProgram();

    void restartCurrentChannel();

    void restartRecording();

    void registerTuningServiceListener(Listener tuningServiceListener);

    void unregisterTuningServiceListener(Listener tuningService);

    /**
     * onFailure receives the channel still tuned, then the one requested, which is the order
     * FixtureStbAndTuningService passes them in.
     */
    interface Listener {
        void onSuccess(int channelNumber);

        void onFailure(int tunedChannelNumber, int channelNumber);
    }

    void tuneVodAsset(VodAsset vodAsset, VodAssetTuningAction vodAssetTuningAction);

    void tuneRecording(String externalId);

    void tuneRecording(String recordingId, int videoPositionInSeconds);

    void setStbCurrentId(String stbCurrentId);

    int getPreviouslyTunedChannelNumber();
}
