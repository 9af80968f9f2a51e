package ca.evtara.fiberemote.pairing;

import ca.evtara.fiberemote.core.asd.programdetail.ProgramDetail;
import ca.evtara.fiberemote.core.authentication.TvAccount;
import ca.evtara.fiberemote.core.dateprovider.DateProvider;
import ca.evtara.fiberemote.core.epg.EpgChannel;
import ca.evtara.fiberemote.core.epg.EpgScheduleItem;
import ca.evtara.fiberemote.core.epg.entity.ChannelType;
import ca.evtara.fiberemote.core.formatting.DateFormatter;
import ca.evtara.fiberemote.core.stb.DetectedStb;
import ca.evtara.fiberemote.core.stb.StbCommandErrorListener;
import ca.evtara.fiberemote.core.stb.StbEventListener;
import ca.evtara.fiberemote.core.stb.StbService;
import ca.evtara.fiberemote.core.stb.WatchableDevice;
import ca.evtara.fiberemote.core.stb.state.ConsumptionPlaybackStateImpl;
import ca.evtara.fiberemote.core.stb.state.PlaybackState;
import ca.evtara.fiberemote.core.stb.state.PvrPlaybackStateImpl;
import ca.evtara.fiberemote.core.stb.state.VodPlaybackStateImpl;
import ca.evtara.fiberemote.core.vod.VodAsset;

import com.dralanor.scratch.core.event.SCRATCHObservable;
import com.dralanor.scratch.core.event.SCRATCHObservableImpl;

import java.util.Date;
import java.util.List;

public class HandheldStbService implements StbService {

    /**
     * One instance lives for the whole service, and nothing in this class changes it after
     * construction, so every caller of activeStbAwake gets the same object.
     */
    private SCRATCHObservable<Boolean> activeStbAwake = new SCRATCHObservableImpl<Boolean>(true, true);

    @Override
    public void subscribeStbCommandError(StbCommandErrorListener stbCommandErrorListener) {

    }

    @Override
    public void unsubscribeStbCommandError(StbCommandErrorListener stbCommandErrorListener) {

    }

    @Override
    public void sendStbCommand(STBCommand command) {

    }

    @Override
    public void sendRefreshCommand(String id) {

    }

    @Override
    public void subscribeStbStateUpdatedUpdated(StbEventListener stbEventListener) {

    }

    @Override
    public void unSubscribeStbStateUpdatedUpdated(StbEventListener stbEventListener) {

    }

    @Override
    public SCRATCHObservable<WatchableDevice> onPairedStbAvailabilityChanged() {
        // Returns null rather than an observable, so callers must null-check before subscribing;
        // onDetectedStbsChanged does the same.
        return null;
    }

    @Override
    public SCRATCHObservable<List<DetectedStb>> onDetectedStbsChanged() {
        return null;
    }

    @Override
    public SCRATCHObservable<Boolean> activeStbAwake() {
        return activeStbAwake;
    }

    @Override
    public boolean isStbOn() {
        return false;
    }

    @Override
    public boolean isStbOn(String deviceId) {
        return false;
    }

    @Override
    public String stbName() {
        return "";
    }

    @Override
    public void seekBack() {

    }

    @Override
    public void seekForward() {

    }

    @Override
    public void playPause() {

    }

    @Override
    public int currentSeekSpeed() {
        // Returns 1, unlike the other numeric getters, which return 0.
        return 1;
    }

    @Override
    public long minSeekInSeconds() {
        return 0;
    }

    @Override
    public long maxSeekInSeconds() {
        return 0;
    }

    @Override
    public void skipForward() {

    }

    @Override
    public void skipBack() {

    }

    /**
     * Null, like bufferMinimumTime and bufferMaximumTime, so there is no play time or buffer
     * window to report.
     */
    @Override
    public Date currentPlayTime() {
        return null;
    }

    @Override
    public long programElapsedTimeInMillis() {
        return 0;
    }

    @Override
    public List<WatchableDevice> getPairedStbsAsWatchableDevice(TvAccount activeTvAccount) {
        // Returns null, not an empty list, so callers iterating the result must check it first.
        return null;
    }

    @Override
    public Date bufferMinimumTime() {
        return null;
    }

    @Override
    public Date bufferMaximumTime() {
        return null;
    }

    @Override
    public void powerOn() {

    }

    @Override
    public boolean isStbAvailable() {
        return false;
    }

    @Override
    public boolean isStbAvailable(String watchableDeviceId) {
        return false;
    }

    @Override
    public String getCurrentExternalProgramId() {
        return null;
    }

    @Override
    public int getCurrentChannelNumber() {
        return 0;
    }

    @Override
    public ChannelType getCurrentChannelType() {
        // NONE instead of null, so equality or switch checks on the channel type work without a
        // null guard.
        return ChannelType.NONE;
    }

    @Override
    public String getCurrentRecordingId() {
        return null;
    }

    /**
     * Live playback state built from the given channel, schedule item, clock and formatter, with
     * this service supplying the zero and null box values.
     */
    @Override
    public PlaybackState generateState(EpgChannel currentChannel, EpgScheduleItem scheduleItem, DateProvider dateProvider, DateFormatter dateFormatter) {
        return new ConsumptionPlaybackStateImpl(this, dateProvider, currentChannel, scheduleItem, dateFormatter);
    }

    /**
     * The VOD state wraps only the asset and this service.
     */
    @Override
    public PlaybackState generateState(VodAsset vodAsset) {
        return new VodPlaybackStateImpl(this, vodAsset);
    }

    @Override
    public PlaybackState generateState(ProgramDetail programDetail, EpgChannel currentChannel, EpgScheduleItem scheduleItem) {
        // The PVR state combines the program detail with the channel and schedule item.
        return new PvrPlaybackStateImpl(this, programDetail, currentChannel, scheduleItem);
    }
}
