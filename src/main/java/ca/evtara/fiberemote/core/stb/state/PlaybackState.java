/*
 * Defines the view of what the set-top box is playing, shared by the live, on-demand and empty
 * states. refresh is the one method that feeds in a newer box service. Because the interface is
 * Serializable, implementations can be stored and restored.
 */
package ca.evtara.fiberemote.core.stb.state;

import ca.evtara.fiberemote.core.epg.EpgChannel;
import ca.evtara.fiberemote.core.epg.EpgScheduleItem;
import ca.evtara.fiberemote.core.pvr.asset.RecordingAsset;
import ca.evtara.fiberemote.core.stb.StbService;
import ca.evtara.fiberemote.core.vod.impl.VodAssetExcerpt;

import java.io.Serializable;
import java.util.Date;

public interface PlaybackState extends Serializable {

    /**
     * The states here report NONE for the empty state and LIVE for both live states.
     */
    enum PlayableType {
        NONE,
        VOD,
        PVR,
        LIVE;
    }

    PlayableType getPlayableType();

    EpgChannel getTunedChannel();

    EpgScheduleItem getCurrentlyPlayingScheduleItem();

    boolean isLive();

    int currentSeekSpeed();

    Date currentPlayTime();

    String getProgramTitle();

    long getRemainingDurationInSeconds();

    public float currentSeekBarPercentage();

    boolean isPlayable();

    boolean isReplayable();

    boolean isRestartable();

    String startText();

    String currentText();

    String endText();

    String getExternalId();

    RecordingAsset recordingAsset();

    VodAssetExcerpt vodAssetExcerpt();

    boolean isFromStb();

    /**
     * Refreshes this state with the given set-top box service.
     */
    void refresh(StbService stbService);
}
