/*
 * Chooses a ConsumptionView implementation from the playback session type of a Playable and builds
 * it with the given context and controller. CHANNEL gives a live view, VOD and NPVR share the VOD
 * view, VOD_PLAYLIST gives the loop channel view, and any other type throws RuntimeException.
 */
package ca.evtara.fiberemote.consumption;

import android.content.Context;

import ca.evtara.fiberemote.consumption.view.ConsumptionView;
import ca.evtara.fiberemote.consumption.view.LiveConsumptionView;
import ca.evtara.fiberemote.consumption.view.LoopChannelConsumptionView;
import ca.evtara.fiberemote.consumption.view.VodConsumptionView;
import ca.evtara.fiberemote.core.playback.service.parameter.Playable;
import ca.evtara.fiberemote.core.playback.service.parameter.PlaybackSessionType;
import ca.evtara.fiberemote.core.watchon.device.WatchOnDeviceController;

public class ConsumptionViewFactory {

    public static ConsumptionView newInstance(final Context context, final WatchOnDeviceController watchOnDeviceController, final Playable playable) {
        final ConsumptionView playerView;
        // playable must not be null, and a null session type makes the switch below throw
        // NullPointerException.
        final PlaybackSessionType playbackSessionType = playable.getPlaybackSessionType();
        switch (playbackSessionType) {
            case CHANNEL:
                playerView = new LiveConsumptionView(context, watchOnDeviceController);
                break;
            case VOD:
            case NPVR:
                playerView = new VodConsumptionView(context, watchOnDeviceController);
                break;
            case VOD_PLAYLIST:
                playerView = new LoopChannelConsumptionView(context, watchOnDeviceController);
                break;
            // Reached by any enum constant not listed above, so adding a session type needs a case
            // here or it fails at runtime.
            default:
                String message = "Cannot associated a view for PlaybackSessionType " + playbackSessionType;
                throw new RuntimeException(message);
        }
        return playerView;
    }

}
