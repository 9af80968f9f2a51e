/*
 * Exposes a PlaybackState through ProgramStateViewData. Almost every method passes straight
 * through to the state, while isPlaying and the two speed indicators are derived from
 * currentSeekSpeed. Nothing is cached, so each call reads the state again and reflects whatever it
 * returns at that moment.
 */
package ca.evtara.fiberemote.watch.viewdata;

import ca.evtara.fiberemote.core.StringUtils;
import ca.evtara.fiberemote.epg.EpgChannel;
import ca.evtara.fiberemote.epg.EpgScheduleItem;
import ca.evtara.fiberemote.pvr.asset.RecordingAsset;
import ca.evtara.fiberemote.stb.state.EmptyPlaybackInfo;
import ca.evtara.fiberemote.stb.state.PlaybackState;
import ca.evtara.fiberemote.vod.impl.VodAssetExcerpt;

import org.apache.commons.lang.Validate;

public class ProgramStateViewDataImpl implements ProgramStateViewData {
    /**
     * This is non-null after construction, and every accessor reads through it.
     */
    private final PlaybackState state;

    public ProgramStateViewDataImpl(PlaybackState state) {
        // Validate.notNull throws IllegalArgumentException for a null state, so no accessor needs
        // its own null check.
        Validate.notNull(state);
        this.state = state;
    }

    /**
     * Only a seek speed of exactly 1 counts as playing. A speed of 0, any negative speed, and any
     * speed of 2 or more all return false.
     */
    @Override
    public boolean isPlaying() {
        return currentSeekSpeed() == 1;
    }

    /**
     * This public helper is not part of the interface. Both speed indicators call it, sometimes
     * more than once within a single call.
     */
    public int currentSeekSpeed() {
        return state.currentSeekSpeed();
    }

    @Override
    public EpgScheduleItem scheduleItem() {
        return state.getCurrentlyPlayingScheduleItem();
    }

    @Override
    public EpgChannel tunedChannel() {
        return state.getTunedChannel();
    }


    @Override
    public float seekBarProgressPercentage() {
        return state.currentSeekBarPercentage();
    }

    @Override
    public String startText() {
        return state.startText();
    }

    @Override
    public String endText() {
        return state.endText();
    }

    @Override
    public String currentText() {
        return state.currentText();
    }

    @Override
    public String currentLeftSpeed() {
        String leftSpeedindicator = "";
        // Only speeds of -2 or lower get triangles. The target length is 0 plus the absolute
        // speed, so a speed of -3 asks for length 3 filled with the left triangle, and any speed
        // above -2 returns the empty string.
        if (currentSeekSpeed() <= -2) {
            // file backward x2, x3, etc
            final String BLACK_LEFT_POINTING_TRIANGLE = "\u25C4";
            leftSpeedindicator = StringUtils.leftPadString(leftSpeedindicator, leftSpeedindicator.length() + Math.abs(currentSeekSpeed()), BLACK_LEFT_POINTING_TRIANGLE);
        }
        return leftSpeedindicator;
    }

    @Override
    public String currentRightSpeed() {
        String rightSpeedindicator = "";
        // Normal play (1) and fast forward (2 or more) get pointers: speed 1 asks for length 1 and
        // speed 4 for length 4. Speed 0 and negative speeds return the empty string.
        if (currentSeekSpeed() >= 2 || currentSeekSpeed() == 1) {
            // file forward play, x2, x3, .etc
            final String BLACK_RIGHT_POINTING_POINTER = "\u25BA";
            rightSpeedindicator = StringUtils.rightPadString(rightSpeedindicator, rightSpeedindicator.length() + Math.abs(currentSeekSpeed()), BLACK_RIGHT_POINTING_POINTER);
        }
        return rightSpeedindicator;
    }

    @Override
    public VodAssetExcerpt vodAssetExcerpt() {
        return state.vodAssetExcerpt();
    }

    @Override
    public RecordingAsset recordingAsset() {
        return state.recordingAsset();
    }

    @Override
    public EmptyPlaybackInfo emptyPlaybackInfo() {
        return state.emptyPlaybackInfo();
    }

    @Override
    public boolean isDataFromStb() {
        return state.isFromStb();
    }

    @Override
    public String title() {
        return state.getProgramTitle();
    }

    @Override
    public PlaybackState.PlayableType playableType() {
        return state.getPlayableType();
    }

    @Override
    public String toString() {
        // Shows only the wrapped state's own string form.
        return "ProgramStateViewDataImpl{" +
                "state=" + state +
                '}';
    }
}
