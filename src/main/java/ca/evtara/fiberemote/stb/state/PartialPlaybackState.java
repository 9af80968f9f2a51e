/*
 * Base for playback states built from a single asset or channel rather than from live STB data: it
 * answers every PlaybackState query except the playable type, program title and target route with
 * a neutral default (null, false, zero or an empty string), and refresh does nothing. Subclasses
 * override only what their one source can supply.
 */
package ca.evtara.fiberemote.stb.state;

import ca.evtara.fiberemote.core.fonse.Environment;
import ca.evtara.fiberemote.core.formatting.DateFormatter;
import ca.evtara.fiberemote.epg.EpgChannel;
import ca.evtara.fiberemote.epg.EpgScheduleItem;
import ca.evtara.fiberemote.pvr.asset.RecordingAsset;
import ca.evtara.fiberemote.stb.StbService;
import ca.evtara.fiberemote.vod.impl.VodAssetExcerpt;

/**
 * Playback state for which only part of the information is available
 * (for instance only the asset or only the channel), with default values for the rest.
 */
public abstract class PartialPlaybackState implements PlaybackState {

    /**
     * Set by initializeServices during construction; subclasses such as the recording state use it
     * when building a route.
     */
    protected DateFormatter dateFormatter;

    /**
     * initializeServices is overridable and runs here, before any subclass constructor body, so an
     * override must not read subclass fields, and any subclass field it assigns must have no
     * initializer or that initializer would overwrite the value.
     */
    public PartialPlaybackState() {
        initializeServices();
    }

    protected void initializeServices() {
        this.dateFormatter = Environment.currentServiceFactory.provideDateFormatterService();
    }

    @Override
    public EpgChannel getTunedChannel() {
        return null;
    }

    @Override
    public EpgScheduleItem getCurrentlyPlayingScheduleItem() {
        return null;
    }

    @Override
    public boolean isLive() {
        return false;
    }

    @Override
    public int currentSeekSpeed() {
        return 0;
    }

    @Override
    public boolean isPlayable() {
        return false;
    }

    @Override
    public boolean isReplayable() {
        return false;
    }

    @Override
    public boolean isRestartable() {
        return false;
    }

    @Override
    public boolean isCompleted() {
        return false;
    }

    @Override
    public long getRemainingDurationInSeconds() {
        return 0;
    }

    @Override
    public float currentSeekBarPercentage() {
        return 0;
    }

    @Override
    public String startText() {
        return "";
    }

    @Override
    public String currentText() {
        return "";
    }

    @Override
    public String endText() {
        return "";
    }

    @Override
    public String getExternalId() {
        return null;
    }

    @Override
    public RecordingAsset recordingAsset() {
        return null;
    }

    @Override
    public VodAssetExcerpt vodAssetExcerpt() {
        return null;
    }

    @Override
    public EmptyPlaybackInfo emptyPlaybackInfo() {
        return null;
    }

    @Override
    public boolean isFromStb() {
        return false;
    }

    @Override
    public void refresh(StbService service) {
    }
}
