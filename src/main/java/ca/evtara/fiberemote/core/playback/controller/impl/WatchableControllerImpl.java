/*
 * Controls which device plays content, a handheld or a set-top box, and sends playback requests to
 * the watch-on service. Switching methods check the active device's type first and return early
 * when it already matches. tunePlayable sends each kind of playable to the matching watch-on call.
 * Once attached, the controller subscribes to last-active device changes and passes each one to a
 * listener that is optional.
 */
package ca.evtara.fiberemote.core.playback.controller.impl;

import ca.evtara.fiberemote.core.BaseControllerImpl;
import ca.evtara.fiberemote.core.epg.EpgChannel;
import ca.evtara.fiberemote.core.playback.controller.WatchableController;
import ca.evtara.fiberemote.core.playback.service.parameter.Playable;
import ca.evtara.fiberemote.core.pvr.asset.RecordingAsset;
import ca.evtara.fiberemote.core.pvr.recorded.PvrRecordedRecording;
import ca.evtara.fiberemote.core.stb.WatchOnService;
import ca.evtara.fiberemote.core.stb.WatchableDevice;
import ca.evtara.fiberemote.core.stb.WatchableDeviceInfo;
import ca.evtara.fiberemote.core.stb.WatchableDeviceService;
import ca.evtara.fiberemote.core.stb.WatchableDeviceType;
import ca.evtara.fiberemote.core.vod.VodAsset;

import com.dralanor.scratch.core.event.SCRATCHObservable;
import com.dralanor.scratch.core.event.SCRATCHSubscriptionManager;

import java.util.List;

public class WatchableControllerImpl extends BaseControllerImpl implements WatchableController
{

    private final WatchableDeviceService watchableDeviceService;
    private final WatchOnService watchOnService;
    private WatchableDeviceChangedListener deviceChangedListener;

    public WatchableControllerImpl(WatchableDeviceService watchableDeviceService, WatchOnService watchOnService)
    {
        this.watchableDeviceService = watchableDeviceService;
        this.watchOnService = watchOnService;
    }

    @Override
    public void doAttach(SCRATCHSubscriptionManager subscriptionManager)
    {
        super.doAttach(subscriptionManager);
        // The subscription is registered with the manager, so it lives only as long as the
        // attachment and events reach the listener only while attached.
        subscriptionManager.add(watchableDeviceService.lastActiveWatchableDeviceInfo().subscribe(lastActiveWatchableDeviceInfoChanged()));
    }

    public boolean isHandheldActiveWatchableDevice()
    {
        // Assumes an active device and its info are always present; there is no null check on
        // either.
        return watchableDeviceService.getActiveWatchableDevice().getWatchableDeviceInfo().getType() == WatchableDeviceType.HANDHELD;
    }

    @Override
    public boolean setStbAsActiveWatchableDevice()
    {
        // Any non-handheld active device counts as already being a set-top box, so nothing changes
        // and true is returned.
        if (!isHandheldActiveWatchableDevice())
        {
            return true;
        }

        WatchableDevice lastActiveStb = watchableDeviceService.getLastActiveStb();


        if (lastActiveStb != null)
        {
            watchableDeviceService.setActiveWatchableDevice(lastActiveStb.getWatchableDeviceInfo());
            return true;
        } else
        {
            // With no remembered set-top box, the result comes from the service's attempt to
            // switch to the first one, which may be false.
            return watchableDeviceService.switchToFirstStb();
        }
    }

    @Override
    public boolean setHandheldAsActiveWatchableDevice()
    {
        // Returns true without searching when a handheld is already active.
        if (isHandheldActiveWatchableDevice())
        {
            return true;
        }

        final List<WatchableDevice> watchableDevices = watchableDeviceService.getWatchableDevices();
        // Activates the first handheld found in the service's device order and stops there.
        for (WatchableDevice watchableDevice : watchableDevices)
        {
            final WatchableDeviceInfo watchableDeviceInfo = watchableDevice.getWatchableDeviceInfo();
            if (watchableDeviceInfo.getType() == WatchableDeviceType.HANDHELD)
            {
                watchableDeviceService.setActiveWatchableDevice(watchableDeviceInfo);
                return true;
            }
        }
        // False means the list holds no handheld device, and the active device is left as it was.
        return false;
    }


    @Override
    public void tunePlayable(Playable playable)
    {
        // A playable that matches none of these types is ignored silently.
        if (playable instanceof EpgChannel)
        {
            tuneChannel((EpgChannel) playable);
        }
        else if (playable instanceof RecordingAsset)
        {
            // Both recording types tune by recording id alone, through the same path.
            tuneRecording(((RecordingAsset) playable).getRecordingId());
        }
        else if (playable instanceof PvrRecordedRecording)
        {
            tuneRecording(((PvrRecordedRecording) playable).getRecordingId());
        }
        else if (playable instanceof VodAsset)
        {
            tuneVodAsset((VodAsset) playable);
        }
    }

    public void tuneChannel(EpgChannel currentChannel)
    {
        watchOnService.tuneChannelNumber(currentChannel.getChannelNumber());
    }

    private void tuneRecording(String recordingId)
    {
        watchOnService.tuneRecording(recordingId);
    }

    private void tuneVodAsset(VodAsset vodAsset)
    {
        watchOnService.tuneVodAsset(vodAsset);
    }


    @Override
    public void setListener(WatchableDeviceChangedListener listener)
    {
        // Replaces any earlier listener; passing null stops notifications without ending the
        // subscription.
        deviceChangedListener = listener;
    }

    private SCRATCHObservable.Callback<WatchableDeviceInfo> lastActiveWatchableDeviceInfoChanged()
    {
        return new SCRATCHObservable.Callback<WatchableDeviceInfo>()
        {
            @Override
            public void onEvent(SCRATCHObservable.Token token, WatchableDeviceInfo watchableDeviceInfo)
            {
                // Checked on every event because the listener may be set, replaced or cleared
                // after attachment.
                if (deviceChangedListener != null)
                {
                    deviceChangedListener.onWatchableDeviceChanged(watchableDeviceInfo);
                }
            }
        };
    }
}
