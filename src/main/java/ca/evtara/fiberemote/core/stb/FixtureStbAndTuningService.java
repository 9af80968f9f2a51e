/*
 * Simulates a set-top box and its tuner in memory, with one object serving as both StbService and
 * TuningService. A tune moves the current channel into the previous one, can fake a failure on one
 * channel, restarts a time-shift buffer and reports the outcome to tuning listeners. Playback
 * controls change a seek speed or a play-time offset inside that buffer and notify state
 * listeners. An optional timer retunes to a random channel at a fixed interval. The methods that
 * tune or change listener sets are synchronized; the playback controls are not.
 */
package ca.evtara.fiberemote.core.stb;

import ca.evtara.fiberemote.core.DateUtils;
import ca.evtara.fiberemote.core.asd.programdetail.ProgramDetail;
import ca.evtara.fiberemote.core.authentication.TvAccount;
import ca.evtara.fiberemote.core.dateprovider.DateProvider;
import ca.evtara.fiberemote.core.epg.EpgChannel;
import ca.evtara.fiberemote.core.epg.EpgScheduleItem;
import ca.evtara.fiberemote.core.epg.entity.ChannelType;
import ca.evtara.fiberemote.core.formatting.DateFormatter;
import ca.evtara.fiberemote.core.stb.impl.WatchableDeviceImpl;
import ca.evtara.fiberemote.core.stb.impl.WatchableDeviceInfoImpl;
import ca.evtara.fiberemote.core.stb.state.ConsumptionPlaybackStateImpl;
import ca.evtara.fiberemote.core.stb.state.PlaybackState;
import ca.evtara.fiberemote.core.stb.state.PvrPlaybackStateImpl;
import ca.evtara.fiberemote.core.stb.state.VodPlaybackStateImpl;
import ca.evtara.fiberemote.core.vod.VodAsset;

import com.dralanor.scratch.core.Validate;
import com.dralanor.scratch.core.event.SCRATCHObservable;
import com.dralanor.scratch.core.event.SCRATCHObservableImpl;
import com.dralanor.scratch.core.timer.SCRATCHTimer;
import com.dralanor.scratch.core.timer.SCRATCHTimerCallback;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Random;
import java.util.Set;

public class FixtureStbAndTuningService implements StbService, TuningService {

    /**
     * Both listener sets are HashSets, so a listener registered twice is kept once and notified
     * once.
     */
    private final Set<Listener> tuningServiceListeners = new HashSet<Listener>();
    private final Set<StbEventListener> stbEventListeners = new HashSet<StbEventListener>();
    private final SCRATCHObservableImpl<WatchableDevice> watchableDeviceSCRATCHObservable = new SCRATCHObservableImpl<WatchableDevice>(true);
    private final SCRATCHObservable<List<DetectedStb>> detectedStbObservable = new SCRATCHObservableImpl<List<DetectedStb>>(true);
    private final SCRATCHObservable<Boolean> activeStbAwake = new SCRATCHObservableImpl<Boolean>(true);
    /**
     * When true, tuning to channel 105 is reported as a failure and the tuned channel stays
     * unchanged.
     */
    private final boolean generateTuningErrors;
    private final DateProvider dateProvider;
    private final SCRATCHTimer autoTuneTimer;
    private final SCRATCHTimer playTimeOffsetUpdateTimer;
    /**
     * Zero or less disables auto-tuning entirely.
     */
    private final int randomTuneTimerRepeatTimeInSeconds;

    private SCRATCHTimerCallback timerCallback;
    private Integer tunedChannelNumber;
    /**
     * 1 plays, 0 pauses, 2 to 5 fast-forward and -2 to -5 rewind, as set by the seek and playPause
     * methods.
     */
    private int currentSeekSpeed;
    /**
     * Seconds between now and the play position. Skips add to it, and offsetPlaytime resets it
     * when a skip would pass live or the buffer start.
     */
    private int playtimeOffsetInSeconds;
    private boolean isLive;
    private Date bufferStartTime;
    private Date currentPlayTime;
    /**
     * Holds -1 until a tune succeeds.
     */
    private Integer previousChannel;

    public FixtureStbAndTuningService(SCRATCHTimer.Factory timerFactory,
                                      int randomTuneTimerDelayInSeconds,
                                      int randomTuneTimerRepeatTimeInSeconds,
                                      boolean generateTuningErrors,
                                      DateProvider dateProvider) {
        super();
        this.generateTuningErrors = generateTuningErrors;
        this.dateProvider = dateProvider;
        autoTuneTimer = timerFactory.createNew();
        playTimeOffsetUpdateTimer = timerFactory.createNew();
        this.randomTuneTimerRepeatTimeInSeconds = randomTuneTimerRepeatTimeInSeconds;
        // The initial delay is used only when the repeat interval is positive. Both values are in
        // seconds and are multiplied by 1000 before scheduling.
        if (randomTuneTimerRepeatTimeInSeconds > 0) {
            timerCallback = createTimerCallback();
            autoTuneTimer.schedule(timerCallback, randomTuneTimerDelayInSeconds * 1000);
        }
        // Starts on the first listed channel, which is 1101 with the default list. An empty list
        // from an override makes List.get throw IndexOutOfBoundsException here.
        tunedChannelNumber = channelNumbers().get(0);
        currentSeekSpeed = 1;
        isLive = true;
        bufferStartTime = dateProvider.now();
        currentPlayTime = bufferStartTime;
        previousChannel = -1;
    }

    /**
     * Each firing tunes a random channel and then schedules a fresh callback at the repeat
     * interval, so retuning repeats after every firing.
     */
    private SCRATCHTimerCallback createTimerCallback() {
        return new SCRATCHTimerCallback() {
            @Override
            public void onTimeCompletion() {
                tuneRandomChannel();
                timerCallback = createTimerCallback();
                autoTuneTimer.schedule(timerCallback, randomTuneTimerRepeatTimeInSeconds * 1000);
            }
        };
    }

    /**
     * Protected so that a subclass can supply its own channels. The default list includes 105, the
     * fake-failure channel, but neither 5 nor 6.
     */
    @SuppressWarnings("boxing")
    protected List<Integer> channelNumbers() {
        return Arrays.asList(1101, 103, 108, 109, 105, 0);
    }

    private void tuneRandomChannel() {
        tuneChannelNumber(randomChannelNumber());
    }

    @Override
    public void subscribeStbCommandError(StbCommandErrorListener stbCommandErrorListener) {

    }

    @Override
    public void unsubscribeStbCommandError(StbCommandErrorListener stbCommandErrorListener) {

    }

    /**
     * Picks uniformly with a new Random on each call. channelNumbers() is called twice, so the
     * size and the indexed list must agree; an empty list makes nextInt throw
     * IllegalArgumentException.
     */
    private Integer randomChannelNumber() {
        Random r = new Random();
        return channelNumbers().get(r.nextInt(channelNumbers().size()));
    }

    @Override
    public void sendStbCommand(STBCommand command) {
    }

    @Override
    public void sendRefreshCommand(String command) {
    }

    @Override
    public synchronized void registerTuningServiceListener(final Listener tuningServiceListener) {
        Validate.notNull(tuningServiceListener);
        tuningServiceListeners.add(tuningServiceListener);
        // The new listener gets onSuccess with the current channel right away, without waiting for
        // the next tune.
        if (tunedChannelNumber != null) {
            tuningServiceListener.onSuccess(tunedChannelNumber);
        }
    }

    @Override
    public synchronized void unregisterTuningServiceListener(Listener tuningService) {
        tuningServiceListeners.remove(tuningService);
    }

    @Override
    public synchronized void subscribeStbStateUpdatedUpdated(final StbEventListener stbEventListener) {
        stbEventListeners.add(stbEventListener);
        // Every registered listener receives the notification on each subscription, not only the
        // new one.
        notifyStbStateListeners();
    }

    @Override
    public synchronized void unSubscribeStbStateUpdatedUpdated(StbEventListener stbEventListener) {
        stbEventListeners.remove(stbEventListener);
        // Cancels the play-time timer once the last listener is gone.
        stopPlayTimeUpdateIfNoListeners();
    }

    private void stopPlayTimeUpdateIfNoListeners() {
        if (stbEventListeners.size() == 0) {
            playTimeOffsetUpdateTimer.cancel();
        }
    }

    @Override
    public void refreshCurrentProgram() {
    }

    @Override
    public void restartCurrentChannel() {
    }

    @Override
    public void restartRecording() {

    }

    @Override
    public synchronized void tuneChannelNumber(int channelNumber) {
        // Saves both channel fields first so that they can be restored if the fake failure fires.
        final Integer tunedChannelNumber = this.tunedChannelNumber;
        final Integer previousChannel = this.previousChannel;
        this.previousChannel = tunedChannelNumber;
        this.tunedChannelNumber = channelNumber;
        // fakeFailure reads the field that was just set, so it tests the requested channel;
        // calling it before the assignment would test the old channel instead.
        final boolean failed = fakeFailure();
        if (failed) {
            this.tunedChannelNumber = tunedChannelNumber;
            this.previousChannel = previousChannel;
        }
        // Speed, offset and buffer are reset even when the tune fails, so playback returns to live
        // at normal speed either way.
        this.currentSeekSpeed = 1;
        this.playtimeOffsetInSeconds = 0;
        startBuffering();

        // Listeners are called from a copy, so a listener that registers or unregisters during its
        // callback does not disturb the loop.
        final ArrayList<Listener> listenerCopy = new ArrayList<Listener>(tuningServiceListeners);
        final List<Listener> currentListeners = listenerCopy;

        // For example, with errors on, tuned 1101 and previous -1, tuning 105 restores 1101 and -1
        // and calls onFailure(1101, 105). With errors off, it leaves 105 tuned, 1101 as previous,
        // and calls onSuccess(105).
        for (final Listener listener : currentListeners) {
            if (failed) {
                listener.onFailure(tunedChannelNumber, channelNumber);
            } else {
                listener.onSuccess(channelNumber);
            }
        }
    }

    @Override
    public void tuneRecording(String recordingId, int videoPositionInSeconds) {

    }

    @Override
    public void tuneRecording(String recordingId) {

    }

    @Override
    public void tuneVodAsset(VodAsset vodAsset, VodAssetTuningAction vodAssetTuningAction) {

    }

    private void startBuffering() {
        this.bufferStartTime = dateProvider.now();
        this.currentPlayTime = bufferStartTime;

    }

    @Override
    public void setStbCurrentId(String id) {

    }

    @Override
    public int getPreviouslyTunedChannelNumber() {
        return previousChannel;
    }

    /**
     * Applies a skip, marks playback live when the clamped position equals now, then notifies
     * state listeners.
     */
    private void updateState(int offset) {
        final Date now = dateProvider.now();
        offsetPlaytime(now, offset);
        isLive = now.equals(currentPlayTime);
        notifyStbStateListeners();
    }

    private void offsetPlaytime(final Date now, int offset) {
        // The position is recomputed from the current time plus the running total, not from the
        // previous position.
        playtimeOffsetInSeconds += offset;
        currentPlayTime = DateUtils.addSeconds(now, playtimeOffsetInSeconds);
        // Example: the buffer started 60 s ago and the offset is 0. skipForward gives +30, which
        // lies ahead of now, so both the offset and the position return to live. Thirteen skipBack
        // calls then reach -65, which is before the buffer start, so the offset becomes -60.
        if (wouldBeInTheFuture(currentPlayTime)) {
            playtimeOffsetInSeconds = 0;
            // A paused speed of 0 is kept; any rewind or fast-forward speed drops to 1 on a clamp.
            if (currentSeekSpeed != 0) {
                currentSeekSpeed = 1;
            }
            currentPlayTime = now;
        } else if (wouldBeOutOfBuffer(currentPlayTime)) {
            // Integer division truncates toward zero, so a buffer start 60.5 s back yields -60 and
            // lands half a second inside the buffer.
            playtimeOffsetInSeconds = (int) ((bufferStartTime.getTime() - now.getTime()) / 1000L);
            if (currentSeekSpeed != 0) {
                currentSeekSpeed = 1;
            }
            currentPlayTime = DateUtils.addSeconds(now, playtimeOffsetInSeconds);
        }
    }

    private boolean wouldBeOutOfBuffer(Date currentPlayTime) {
        return currentPlayTime.before(bufferStartTime);
    }

    @Override
    public void seekBack() {
        // From play, pause or fast-forward, the first press rewinds at -2. Later presses go to -3,
        // -4 and -5, then stay at -5. Only the speed changes; the position does not move.
        if (currentSeekSpeed >= 0) {
            currentSeekSpeed = -2;
        } else {
            currentSeekSpeed--;
        }
        currentSeekSpeed = Math.max(currentSeekSpeed, -5);
        notifyStbStateListeners();
    }

    @Override
    public void seekForward() {
        // Any speed of 1 or less, including rewind and pause, jumps to 2. Later presses go to 3, 4
        // and 5, then stay at 5.
        if (currentSeekSpeed <= 1) {
            currentSeekSpeed = 2;
        } else {
            currentSeekSpeed++;
        }
        currentSeekSpeed = Math.min(currentSeekSpeed, 5);
        notifyStbStateListeners();
    }

    @Override
    public void playPause() {
        // From any speed other than 1, including rewind and fast-forward, this resumes play at 1;
        // from 1 it pauses at 0.
        if (currentSeekSpeed != 1) {
            currentSeekSpeed = 1;
        } else {
            currentSeekSpeed = 0;
        }
        notifyStbStateListeners();
    }

    @Override
    public int currentSeekSpeed() {
        return currentSeekSpeed;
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
        // Resets the speed first, then moves 30 s ahead, clamped to live.
        currentSeekSpeed = 1;
        updateState(30);
    }

    private boolean wouldBeInTheFuture(Date currentPlayTime) {
        final Date now = dateProvider.now();
        // A position exactly at now also counts as future. The equality test reads the field
        // through currentPlayTime(), which offsetPlaytime has just set to the argument.
        return now.before(currentPlayTime) || now.equals(currentPlayTime());
    }

    @Override
    public void skipBack() {
        this.currentSeekSpeed = 1;
        // Moves 5 s back, clamped at the buffer start.
        updateState(-5);
    }

    @Override
    public Date currentPlayTime() {
        return this.currentPlayTime;
    }

    @Override
    public long programElapsedTimeInMillis() {
        return 0;
    }

    @Override
    public List<WatchableDevice> getPairedStbsAsWatchableDevice(TvAccount activeTvAccount) {
        // Ignores the account and builds a new list on each call: a PVR named Living Room and a
        // receiver named Bedroom. Each device gets this fixture as both of its trailing
        // constructor arguments.
        final ArrayList<WatchableDevice> watchableDeviceInfos = new ArrayList<WatchableDevice>();
        WatchableDevice watchableDeviceInfo1 = new WatchableDeviceImpl(new WatchableDeviceInfoImpl("Living Room",
                                                                                                   WatchableDeviceType.PVR,
                                                                                                   "LivingRoom"),
                                                                       this,
                                                                       this);
        watchableDeviceInfos.add(watchableDeviceInfo1);
        WatchableDevice watchableDeviceInfo2 = new WatchableDeviceImpl(new WatchableDeviceInfoImpl("Bedroom",
                                                                                                   WatchableDeviceType.RECEIVER,
                                                                                                   "Bedroom"),
                                                                       this,
                                                                       this);
        watchableDeviceInfos.add(watchableDeviceInfo2);
        return watchableDeviceInfos;
    }

    /**
     * Both devices are driven by this fixture, as isStbOn(String) is.
     */
    @Override
    public boolean isStbAvailable(String watchableDeviceId) {
        return isStbAvailable();
    }

    @Override
    public Date bufferMinimumTime() {
        // The window runs from the last tune attempt to the current time and widens as the clock
        // advances.
        return bufferStartTime;
    }

    @Override
    public Date bufferMaximumTime() {
        return dateProvider.now();
    }

    @Override
    public void powerOn() {
        // Retunes to a random listed channel, which can fake a failure on 105 when errors are
        // enabled.
        tuneRandomChannel();
    }

    @Override
    public boolean isStbAvailable() {
        // False only while channel 6 is tuned; the int is boxed to Integer for equals.
        return !this.tunedChannelNumber.equals(6);
    }

    @Override
    public String getCurrentExternalProgramId() {
        return null;
    }

    @Override
    public int getCurrentChannelNumber() {
        return this.tunedChannelNumber;
    }

    @Override
    public ChannelType getCurrentChannelType() {
        return ChannelType.LIVE;
    }

    @Override
    public boolean isStbOn() {
        // False only while channel 5 is tuned.
        return !this.tunedChannelNumber.equals(5);
    }

    @Override
    public boolean isStbOn(String deviceId) {
        return isStbOn();
    }

    @Override
    public String stbName() {
        return "fakeStb";
    }

    private void notifyStbStateListeners() {
        // The copy lets a listener subscribe or unsubscribe inside its callback. Only
        // onStbCurrentlyPlayingItemChanged is fired.
        final ArrayList<StbEventListener> listenerCopy = new ArrayList<StbEventListener>(stbEventListeners);
        for (final StbEventListener stbEventListener : listenerCopy) {
            stbEventListener.onStbCurrentlyPlayingItemChanged();
        }
    }

    private static final int TUNING_ERROR_CHANNEL_NUMBER = 105;

    private boolean fakeFailure() {
        // This depends on tuneChannelNumber having already stored the requested channel.
        return generateTuningErrors && tunedChannelNumber.equals(TUNING_ERROR_CHANNEL_NUMBER);
    }

    @Override
    public PlaybackState generateState(EpgChannel currentChannel, EpgScheduleItem scheduleItem, DateProvider dateProvider, DateFormatter dateFormatter) {
        // Each overload wraps this fixture in a playback state that matches its input: a live
        // channel with its schedule item, a VOD asset, or program detail with its channel and
        // schedule item.
        return new ConsumptionPlaybackStateImpl(this, dateProvider, currentChannel, scheduleItem, dateFormatter);
    }

    @Override
    public PlaybackState generateState(VodAsset vodAsset) {
        return new VodPlaybackStateImpl(this, vodAsset);
    }

    @Override
    public PlaybackState generateState(ProgramDetail programDetail, EpgChannel currentChannel, EpgScheduleItem scheduleItem) {
        return new PvrPlaybackStateImpl(this, programDetail, currentChannel, scheduleItem);
    }

    @Override
    public String getCurrentRecordingId() {
        return null;
    }

    @Override
    public SCRATCHObservable<WatchableDevice> onPairedStbAvailabilityChanged() {
        return watchableDeviceSCRATCHObservable;
    }

    @Override
    public SCRATCHObservable<List<DetectedStb>> onDetectedStbsChanged() {
        return detectedStbObservable;
    }

    @Override
    public SCRATCHObservable<Boolean> activeStbAwake() {
        return activeStbAwake;
    }

}
