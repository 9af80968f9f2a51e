/*
 * Bridges the watch-on service and tuned-channel listeners: attaching registers this object for
 * tuning results, and tune requests are forwarded unchanged to the service. Success callbacks
 * update a cached channel number that is pushed to every registered listener.
 */
package ca.evtara.fiberemote.core.stbcontrol.impl;

import ca.evtara.fiberemote.core.BaseControllerImpl;
import ca.evtara.fiberemote.core.stb.TuningService;
import ca.evtara.fiberemote.core.stb.WatchOnService;
import ca.evtara.fiberemote.core.stbcontrol.TunedChannelController;

import com.dralanor.scratch.core.event.SCRATCHSubscriptionManager;

import java.util.HashSet;
import java.util.Set;

public class TunedChannelControllerImpl extends BaseControllerImpl implements TuningService.Listener, TunedChannelController
{
    private final Set<TunedChannelController.Listener> listeners = new HashSet<TunedChannelController.Listener>();
    /**
     * Starts at -1, so a listener registered before any successful tune receives
     * onChannelTuned(-1).
     */
    private Integer tunedChannelNumber = -1;
    private final WatchOnService watchOnService;

    public TunedChannelControllerImpl(WatchOnService watchOnService)
    {
        this.watchOnService = watchOnService;
    }

    @Override
    public void doAttach(SCRATCHSubscriptionManager subscriptionManager)
    {
        super.doAttach(subscriptionManager);
        watchOnService.registerTuningServiceListener(this);
    }

    @Override
    public void doDetach()
    {
        super.doDetach();
        // Dropping listeners here means nothing is notified after detach, and callers must
        // register again after a later attach.
        listeners.clear();
        watchOnService.unregisterTuningServiceListener(this);
    }

    @Override
    public void tuneChannel(int channelNumber)
    {
        watchOnService.tuneChannelNumber(channelNumber);
    }

    @Override
    public void tuneRecording(String recordingId)
    {
        watchOnService.tuneRecording(recordingId);
    }

    @Override
    public void tuneRecording(String recordingId, int startTimeInSeconds)
    {
        watchOnService.tuneRecording(recordingId, startTimeInSeconds);
    }

    private void notifyListenersChannelTuned()
    {
        for (TunedChannelController.Listener listener : listeners)
        {
            listener.onChannelTuned(tunedChannelNumber);
        }
    }

    private void notifyListenersTuningFailed()
    {
        for (TunedChannelController.Listener listener : listeners)
        {
            listener.onTuneFailed(tunedChannelNumber);
        }
    }

    @Override
    public void registerForTunedChannelChangedNotification(TunedChannelController.Listener tunedChannelListener)
    {
        // The set ignores a listener that was already added. The notify that follows goes to every
        // listener, so existing ones get the current number again each time another registers.
        listeners.add(tunedChannelListener);
        notifyListenersChannelTuned();
    }

    @Override
    public void onSuccess(int channelNumber)
    {
        // A repeated success for the same channel is ignored. With 5 stored, onSuccess(5) does
        // nothing, while onSuccess(7) stores 7 and notifies onChannelTuned(7).
        if ((tunedChannelNumber == null || !tunedChannelNumber.equals(channelNumber)))
        {
            tunedChannelNumber = channelNumber;
            notifyListenersChannelTuned();
        }
    }

    @Override
    public void onFailure(int tunedChannelNumber, int failedChannelNumber)
    {
        notifyListenersTuningFailed();
    }
}
