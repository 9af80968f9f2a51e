/*
 * Adapts a PlaybackState into RemoteControlInformation. Each getter reads the held PlaybackState
 * when it is called rather than caching a result. The recording-settings answer also asks the PVR
 * service about the current channel and program.
 */
package ca.evtara.fiberemote.core.watchon.tv.impl;

import ca.evtara.fiberemote.core.RecordingHelper;
import ca.evtara.fiberemote.core.RecordingState;
import ca.evtara.fiberemote.core.epg.EpgChannel;
import ca.evtara.fiberemote.core.epg.EpgScheduleItem;
import ca.evtara.fiberemote.core.pvr.PvrService;
import ca.evtara.fiberemote.core.stb.state.PlaybackState;
import ca.evtara.fiberemote.core.watchon.tv.RemoteControlInformation;

import com.dralanor.scratch.core.Validate;

import java.util.Set;

public class RemoteControlInformationImpl implements RemoteControlInformation
{
    private final PlaybackState playbackState;
    private PvrService pvrService;

    public RemoteControlInformationImpl(PlaybackState playbackState, PvrService pvrService)
    {
        Validate.notNull(playbackState);
        Validate.notNull(pvrService);
        this.pvrService = pvrService;
        this.playbackState = playbackState;

    }

    @Override
    public PlayState getPlayState()
    {
        // Any positive seek speed counts as PLAY, and zero or a negative speed maps to PAUSE:
        // speed 1 gives PLAY, while 0 or -2 gives PAUSE.
        return playbackState.currentSeekSpeed() > 0 ? PlayState.PLAY : PlayState.PAUSE;
    }

    @Override
    public boolean isEnabled()
    {
        return playbackState.isPlayable();
    }

    @Override
    public boolean isRecordingButtonEnabled()
    {
        return playbackState.isLive();
    }

    @Override
    public boolean hasRecordingSettings()
    {
        // Stays false when the tuned channel or the current schedule item is null, because there
        // is then nothing to look up.
        boolean hasRecordingSettings = false;
        EpgScheduleItem scheduleItem = playbackState.getCurrentlyPlayingScheduleItem();
        EpgChannel tunedChannel = playbackState.getTunedChannel();
        if (tunedChannel != null && scheduleItem != null)
        {
            Set<RecordingState> recordingStates = RecordingHelper.getRecordingStates(pvrService, tunedChannel, scheduleItem.getProgramId(),
                                                                                     scheduleItem.getStartDate(), scheduleItem.getPvrSeriesId());
            // True only when the returned set lacks NONE, so an empty set also yields true.
            if (!recordingStates.contains(RecordingState.NONE))
                hasRecordingSettings = true;
            else
                hasRecordingSettings = false;
        }
        return hasRecordingSettings;
    }
}
