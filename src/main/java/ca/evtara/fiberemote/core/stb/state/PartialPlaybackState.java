/*
 * Gives subclasses a playback state where every query returns a neutral value (null, false, 0 or
 * an empty string) and refresh does nothing, so they override only what applies. It also holds a
 * date formatter taken from the global service factory, both at construction and again after
 * deserialization.
 */
package ca.evtara.fiberemote.core.stb.state;

import ca.evtara.fiberemote.core.epg.EpgChannel;
import ca.evtara.fiberemote.core.epg.EpgScheduleItem;
import ca.evtara.fiberemote.core.fonse.EnvironmentFactory;
import ca.evtara.fiberemote.core.formatting.DateFormatter;
import ca.evtara.fiberemote.core.pvr.asset.RecordingAsset;
import ca.evtara.fiberemote.core.stb.StbService;
import ca.evtara.fiberemote.core.vod.impl.VodAssetExcerpt;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.util.Date;

/**
 * Base implementation for {@link PlaybackState} where the implemented methods return false, 0, null or an empty string.
 */
public abstract class PartialPlaybackState implements PlaybackState {

    /**
     * Not transient, but readObject overwrites it after default deserialization with the formatter
     * from the current service factory.
     */
    protected DateFormatter dateFormatter;

    public PartialPlaybackState() {
        // Called from the constructor, so an override of initializeServices runs before the
        // subclass's own field initializers and constructor body.
        this.initializeServices();
    }

    private void readObject(ObjectInputStream ois) throws IOException, ClassNotFoundException {
        ois.defaultReadObject();
        // Must come after defaultReadObject, or the deserialized field value would replace the
        // newly provided formatter.
        this.initializeServices();
    }

    protected void initializeServices() {
        // Reads a static service factory field, which must be set before any instance is built or
        // deserialized.
        this.dateFormatter = EnvironmentFactory.currentServiceFactory.provideDateFormatterService();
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
    public Date currentPlayTime() {
        return null;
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
    public boolean isFromStb() {
        return false;
    }

    @Override
    public void refresh(StbService stbService) {
        // no-op
    }
}
