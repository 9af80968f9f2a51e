/*
 * Holds the settings a consumption view starts playback with: starting bitrate and position,
 * bandwidth and bitrate bounds, closed caption and audio track choice, the streaming id and a
 * debug switch.
 */
package ca.evtara.fiberemote.consumption.view;

import ca.evtara.fiberemote.core.watchon.device.AudioTrackSelector;

/**
 * Every field is final and has only a getter, so an instance cannot be reassigned after
 * construction; the constructor does no checking, so ranges and nulls are whatever the caller
 * passes.
 */
public class ConsumptionViewData {
    private final int startingBitrate;
    private final int startingPosition;
    private final int maxBandwidthKbps;
    private final int minBitrateInKbps;
    private final boolean isClosedCaptionEnabled;
    /**
     * Kept by reference, so the selector's own state can still change if its class allows it.
     */
    private final AudioTrackSelector audioTrackSelector;
    private final String streamingId;
    private final boolean debugMode;

    public ConsumptionViewData(int startingBitrate,
                               int startingPosition,
                               int maxBandwidthKbps,
                               int minBitrateInKbps,
                               boolean isClosedCaptionEnabled,
                               AudioTrackSelector audioTrackSelector,
                               String streamingId,
                               boolean debugMode) {
        this.startingBitrate = startingBitrate;
        this.startingPosition = startingPosition;
        this.maxBandwidthKbps = maxBandwidthKbps;
        this.minBitrateInKbps = minBitrateInKbps;
        this.isClosedCaptionEnabled = isClosedCaptionEnabled;
        this.audioTrackSelector = audioTrackSelector;
        this.streamingId = streamingId;
        this.debugMode = debugMode;
    }

    public int getStartingBitrate() {
        return startingBitrate;
    }

    public int getStartingPosition() {
        return startingPosition;
    }

    public int getMaxBandwidthKbps() {
        return maxBandwidthKbps;
    }

    public int getMinBitrateInKbps() {
        return minBitrateInKbps;
    }

    public boolean isClosedCaptionEnabled() {
        return isClosedCaptionEnabled;
    }

    public AudioTrackSelector getAudioTrackSelector() {
        return audioTrackSelector;
    }

    public String getStreamingId() {
        return streamingId;
    }

    public boolean isDebugMode() {
        return debugMode;
    }
}
