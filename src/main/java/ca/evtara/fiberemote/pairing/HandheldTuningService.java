/*
 * Keeps the tuned channel number in memory and pushes it to subscribed TunedChannelUpdatedListener
 * instances. Subscribing delivers the current number at once. Each tuneChannelNumber call stores
 * the new number and then notifies every registered listener with it.
 * getPreviouslyTunedChannelNumber reads the same field.
 */
package ca.evtara.fiberemote.pairing;

import ca.evtara.fiberemote.stb.TunedChannelUpdatedListener;
import ca.evtara.fiberemote.stb.TuningService;
import ca.evtara.fiberemote.stb.VodAssetTuningAction;
import ca.evtara.fiberemote.vod.VodAsset;

import com.dralanor.scratch.core.operation.SCRATCHRegisteredListeners;

public class HandheldTuningService implements TuningService
{
    private SCRATCHRegisteredListeners<TunedChannelUpdatedListener> listeners = new SCRATCHRegisteredListeners<TunedChannelUpdatedListener>();
    /**
     * -1 is the value subscribers and getPreviouslyTunedChannelNumber receive before any
     * tuneChannelNumber call.
     */
    private int tunedChannelNumber = -1;

    @Override
    public void subscribeTunedChannelUpdated(final TunedChannelUpdatedListener tunedChannelUpdatedListener)
    {
        this.listeners.add(tunedChannelUpdatedListener);
        // A new subscriber gets the current number (or -1) here without waiting for the next tune,
        // and stays registered for later ones.
        tunedChannelUpdatedListener.onSuccess(this.tunedChannelNumber);
    }

    @Override
    public void unSubscribeTunedChannelUpdated(final TunedChannelUpdatedListener tunedChannelUpdatedListener)
    {
        this.listeners.remove(tunedChannelUpdatedListener);
    }

    @Override
    public void tuneChannelNumber(final int channelNumber)
    {
        // The field is set before notifying, so callbacks and later subscribers all see the new
        // value; for example, tuneChannelNumber(7) sends onSuccess(7) to each listener.
        this.tunedChannelNumber = channelNumber;
        this.listeners.notifyAllListeners(new SCRATCHRegisteredListeners.CallbackGenerator<TunedChannelUpdatedListener>()
        {
            @Override
            public void executeCallbackForListener(final TunedChannelUpdatedListener listener)
            {
                listener.onSuccess(HandheldTuningService.this.tunedChannelNumber);
            }
        });
    }

    @Override
    public void tuneRecording(String recordingId)
    {

    }

    @Override
    public void tuneVodAsset(VodAsset vodAsset, VodAssetTuningAction vodAssetTuningAction)
    {

    }

    @Override
    public void refreshCurrentProgram()
    {
    }

    @Override
    public void restartCurrentChannel()
    {
    }

    @Override
    public void restartRecording()
    {

    }

    @Override
    public void setStbCurrentId(String stbId)
    {

    }

    @Override
    public int getPreviouslyTunedChannelNumber()
    {
        return this.tunedChannelNumber;
    }
}
