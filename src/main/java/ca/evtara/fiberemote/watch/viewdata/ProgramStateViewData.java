/*
 * A read-only contract for displaying current playback. It covers the playing flag, schedule item
 * and tuned channel, seek bar position with its start, end and current texts, and the left and
 * right speed indicator strings. It also gives the VOD excerpt, recording asset or empty-playback
 * info, the title, the playable type, and whether the data is flagged as from the Stb.
 */
package ca.evtara.fiberemote.watch.viewdata;

import ca.evtara.fiberemote.epg.EpgChannel;
import ca.evtara.fiberemote.epg.EpgScheduleItem;
import ca.evtara.fiberemote.pvr.asset.RecordingAsset;
import ca.evtara.fiberemote.stb.state.EmptyPlaybackInfo;
import ca.evtara.fiberemote.stb.state.PlaybackState;
import ca.evtara.fiberemote.vod.impl.VodAssetExcerpt;

public interface ProgramStateViewData {
    public boolean isPlaying();


    public EpgScheduleItem scheduleItem();

    public EpgChannel tunedChannel();


    public float seekBarProgressPercentage();

    public String startText();

    public String endText();

    public String currentText();


    public String currentLeftSpeed();

    public String currentRightSpeed();

    public VodAssetExcerpt vodAssetExcerpt();

    public RecordingAsset recordingAsset();

    public EmptyPlaybackInfo emptyPlaybackInfo();

    public boolean isDataFromStb();

    public String title();

    public PlaybackState.PlayableType playableType();
}
