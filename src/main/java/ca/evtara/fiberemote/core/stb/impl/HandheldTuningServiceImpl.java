/*
 * Tracks the tuned channel number for a handheld device, with -1 meaning no channel is tuned. The
 * value is loaded from preferences at construction. Every tuning call updates it, saves it under
 * LAST_CHANNEL_KEY and reports it to the registered listeners through onSuccess. Recording and VOD
 * tuning do not tune a channel, so they set -1. Refresh, restart and STB-id calls do nothing on
 * handhelds.
 */
package ca.evtara.fiberemote.core.stb.impl;

import ca.evtara.fiberemote.core.card.impl.SerializableStandIn;
import ca.evtara.fiberemote.core.preferences.ApplicationPreferences;
import ca.evtara.fiberemote.core.preferences.IntegerApplicationPreferenceKey;
import ca.evtara.fiberemote.core.stb.TuningService;
import ca.evtara.fiberemote.core.stb.VodAssetTuningAction;
import ca.evtara.fiberemote.core.vod.VodAsset;

import com.dralanor.scratch.core.Validate;
import com.dralanor.scratch.core.operation.SCRATCHRegisteredListeners;

public class HandheldTuningServiceImpl implements TuningService {

    /**
     * Defaults to -1 when no value has been saved, matching the no-channel value.
     */
    public static final IntegerApplicationPreferenceKey LAST_CHANNEL_KEY = new IntegerApplicationPreferenceKey("handled.tuning.service.lastChannel", -1);
    private final SCRATCHRegisteredListeners<Listener> tuningServiceListeners = new SCRATCHRegisteredListeners<Listener>();
    private final SerializableStandIn<TuningService> standIn;
    private ApplicationPreferences applicationPreferences;
    private int tunedChannelNumber = -1;

    public HandheldTuningServiceImpl(SerializableStandIn<TuningService> standIn, ApplicationPreferences applicationPreferences) {
        this.standIn = standIn;
        this.applicationPreferences = applicationPreferences;
        // Restores the last saved channel number, or -1 if none was saved.
        tunedChannelNumber = applicationPreferences.getInt(LAST_CHANNEL_KEY);
    }

    protected Object writeReplace() {
        return standIn;
    }

    @Override
    public void registerTuningServiceListener(Listener tuningServiceListener) {
        Validate.notNull(tuningServiceListener);
        tuningServiceListeners.add(tuningServiceListener);
        // A newly registered listener is called right away with the current number, so it gets the
        // state without waiting for the next tune.
        tuningServiceListener.onSuccess(tunedChannelNumber);
    }

    @Override
    public void unregisterTuningServiceListener(Listener tuningServiceListener) {
        Validate.notNull(tuningServiceListener);
        tuningServiceListeners.remove(tuningServiceListener);
    }

    @Override
    public void tuneChannelNumber(int channelNumber) {
        tunedChannelNumber = channelNumber;
        notifyListenersChannelUpdated(tunedChannelNumber);
    }

    @Override
    public void tuneRecording(String recordingId, int videoPositionInSeconds) {
        // The recording id and position are not used here; only the channel number is cleared to
        // -1.
        tunedChannelNumber = -1;
        notifyListenersChannelUpdated(tunedChannelNumber);
    }

    @Override
    public void tuneRecording(String recordingId) {
        tunedChannelNumber = -1;
        notifyListenersChannelUpdated(tunedChannelNumber);
    }

    @Override
    public void tuneVodAsset(VodAsset vodAsset, VodAssetTuningAction vodAssetTuningAction) {
        tunedChannelNumber = -1;
        notifyListenersChannelUpdated(tunedChannelNumber);
    }

    @Override
    public void refreshCurrentProgram() {
        // Do not refresh for handheld devices
    }

    @Override
    public void restartCurrentChannel() {
        // Do not restart for handheld devices
    }

    @Override
    public void restartRecording() {
        // Do not restart for handheld devices
    }

    @Override
    public void setStbCurrentId(String nCurrentStbId) {
        // Only applies to STBs
    }

    /**
     * Returns the current tuned number, which is the same value the listeners last received.
     */
    @Override
    public int getPreviouslyTunedChannelNumber() {
        return tunedChannelNumber;
    }

    private void notifyListenersChannelUpdated(final int channelNumber) {
        // The preference is written before the listeners are called, so any listener reading
        // preferences sees the new number.
        applicationPreferences.putInt(LAST_CHANNEL_KEY, channelNumber);
        tuningServiceListeners.notifyAllListeners(new SCRATCHRegisteredListeners.CallbackGenerator<Listener>() {
            @Override
            public void executeCallbackForListener(Listener listener) {
                listener.onSuccess(channelNumber);
            }
        });
    }
}
