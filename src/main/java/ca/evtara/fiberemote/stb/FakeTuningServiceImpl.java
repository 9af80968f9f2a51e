/*
 * Simulates a set-top box for tuning and playback, keeping all state in memory. A tune can come
 * from a caller, from powerOn or from the optional auto-tune timer. Each tune stores the channel,
 * restarts the time-shift buffer at the current date and reports success or a simulated failure to
 * channel listeners. Seek, skip and play/pause calls change a seek speed and a play-time offset
 * from now, kept between the buffer start and now, and then tell state listeners that the playing
 * item changed. Paired devices and playback states it hands out are built around this same
 * instance.
 */
package ca.evtara.fiberemote.stb;

import ca.evtara.fiberemote.asd.programdetail.ProgramDetail;
import ca.evtara.fiberemote.core.DateUtils;
import ca.evtara.fiberemote.core.authentication.TvAccount;
import ca.evtara.fiberemote.core.dateprovider.DateProvider;
import ca.evtara.fiberemote.core.epg.entity.ChannelType;
import ca.evtara.fiberemote.core.formatting.DateFormatter;
import ca.evtara.fiberemote.core.timer.FibeTimer;
import ca.evtara.fiberemote.core.timer.FibeTimerCallback;
import ca.evtara.fiberemote.epg.EpgChannel;
import ca.evtara.fiberemote.epg.EpgScheduleItem;
import ca.evtara.fiberemote.stb.impl.WatchableDeviceImpl;
import ca.evtara.fiberemote.stb.impl.WatchableDeviceInfoImpl;
import ca.evtara.fiberemote.stb.state.ConsumptionPlaybackStateImpl;
import ca.evtara.fiberemote.stb.state.PlaybackState;
import ca.evtara.fiberemote.stb.state.PvrPlaybackStateImpl;
import ca.evtara.fiberemote.stb.state.VodPlaybackStateImpl;
import ca.evtara.fiberemote.vod.VodAsset;

import com.dralanor.scratch.core.event.SCRATCHObservable;
import com.dralanor.scratch.core.event.SCRATCHObservableImpl;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Random;
import java.util.Set;

import org.apache.commons.lang.Validate;

public class FakeTuningServiceImpl implements StbService, TuningService {

    /**
     * Listener sets are HashSets, so subscribing the same listener twice keeps one entry, and
     * notification order is unspecified.
     */
    private final Set<TunedChannelUpdatedListener> tunedChannelUpdatedListeners = new HashSet<TunedChannelUpdatedListener>();
    private final Set<StbEventListener> stbEventListeners = new HashSet<StbEventListener>();

    private SCRATCHObservableImpl<WatchableDevice> watchableDeviceSCRATCHObservable = new SCRATCHObservableImpl<WatchableDevice>(true);
    private SCRATCHObservable<List<DetectedStb>> detectedStbObservable = new SCRATCHObservableImpl<List<DetectedStb>>(true);


    /**
     * Pool for random tunes; the first entry, 1101, is the channel at construction.
     */
    private static final List<Integer> channelNumbers = Arrays.asList(1101, 103, 108, 109, 105, 0);

    // offset of the play time relative to now, 0 means live
    private int playtimeOffsetInSeconds;
    private final boolean generateTuningErrors;
    private final DateProvider dateProvider;
    private final FibeTimer autoTuneTimer;
    private final FibeTimer playTimeOffsetUpdateTimer;
    private final int randomTuneTimerRepeatTimeInSeconds;
    /**
     * Replaced with a new callback each time the auto-tune timer is rescheduled.
     */
    private FibeTimerCallback fibeTimerCallback;
    private Integer tunedChannelNumber;
    private int currentSeekSpeed;
    private boolean isLive;
    private Date bufferStartTime;
    private Date currentPlayTime;
    /**
     * Channel held before the last tuneChannelNumber call; -1 until the first tune.
     */
    private Integer previousChannel;

    public FakeTuningServiceImpl(FibeTimer.Factory timerFactory,
                                 int randomTuneTimerDelayInSeconds,
                                 int randomTuneTimerRepeatTimeInSeconds,
                                 boolean generateTuningErrors,
                                 DateProvider dateProvider) {
        this.generateTuningErrors = generateTuningErrors;
        this.dateProvider = dateProvider;
        this.autoTuneTimer = timerFactory.createNew();
        this.playTimeOffsetUpdateTimer = timerFactory.createNew();
        this.randomTuneTimerRepeatTimeInSeconds = randomTuneTimerRepeatTimeInSeconds;

        // A repeat time of zero or less turns auto-tuning off, including the first delayed tune.
        // Seconds are scheduled as milliseconds, so a delay of 5 becomes 5000.
        if (randomTuneTimerRepeatTimeInSeconds > 0) {
            this.fibeTimerCallback = createFibeTimerCallback();
            autoTuneTimer.schedule(fibeTimerCallback, randomTuneTimerDelayInSeconds * 1000);
        }

        this.tunedChannelNumber = channelNumbers.get(0);
        this.currentSeekSpeed = 1;
        this.isLive = true;
        // The buffer starts empty: its start and the play time are both now, so playback begins
        // live.
        this.bufferStartTime = dateProvider.getNow();
        this.currentPlayTime = bufferStartTime;
        previousChannel = -1;
    }

    private FibeTimerCallback createFibeTimerCallback() {
        return new FibeTimerCallback() {
            @Override
            public void onTimeCompletion() {
                // Tunes first, then reschedules with the repeat time rather than the initial
                // delay, so auto-tuning keeps recurring at that interval.
                tuneRandomChannel();

                fibeTimerCallback = createFibeTimerCallback(); // create a new instance
                FakeTuningServiceImpl.this.autoTuneTimer.schedule(fibeTimerCallback, randomTuneTimerRepeatTimeInSeconds * 1000);
            }
        };
    }

    private void tuneRandomChannel() {
        tuneChannelNumber(randomChannelNumber());
    }

    private Integer randomChannelNumber() {
        // Any entry can be picked, including the current channel and 0.
        Random r = new Random();
        return channelNumbers.get(r.nextInt(channelNumbers.size()));
    }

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
    public void sendRefreshCommand(String accountId) {

    }

    @Override
    public synchronized void subscribeTunedChannelUpdated(TunedChannelUpdatedListener tunedChannelUpdatedListener) {
        // Validate.notNull rejects null with IllegalArgumentException before the set is touched.
        Validate.notNull(tunedChannelUpdatedListener);
        tunedChannelUpdatedListeners.add(tunedChannelUpdatedListener);
        // Replays the current channel right away, so a new subscriber does not wait for the next
        // tune.
        if (tunedChannelNumber != null) {
            tunedChannelUpdatedListener.onSuccess(tunedChannelNumber);
        }
    }

    @Override
    public synchronized void unSubscribeTunedChannelUpdated(TunedChannelUpdatedListener tunedChannelUpdatedListener) {
        tunedChannelUpdatedListeners.remove(tunedChannelUpdatedListener);
    }

    @Override
    public synchronized void subscribeStbStateUpdatedUpdated(StbEventListener stbEventListener) {
        stbEventListeners.add(stbEventListener);
        // Sends onStbCurrentlyPlayingItemChanged at once to every state listener, not only the new
        // one.
        notifyStbStateListeners();
    }

    @Override
    public synchronized void unSubscribeStbStateUpdatedUpdated(StbEventListener stbEventListener) {
        stbEventListeners.remove(stbEventListener);
        stopPlayTimeUpdateIfNoListeners();
    }

    private void stopPlayTimeUpdateIfNoListeners() {
        // Cancels the play-time update timer once the last state listener leaves.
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
        // Keeps the old channel so it can be stored as previous and put back if the tune fails.
        Integer tunedChannelNumber = this.tunedChannelNumber;
        previousChannel = tunedChannelNumber;
        this.tunedChannelNumber = channelNumber;
        // A tune resets playback to normal speed, a zero offset and a buffer restarted at now.
        currentSeekSpeed = 1;
        playtimeOffsetInSeconds = 0;
        startBuffering();

        // Checked after the new number is stored, so it tests the target channel: with errors
        // enabled, tuning to 105 fails.
        boolean tuningFailed = fakeFailure();
        // Iterates a copy, so a listener that subscribes or unsubscribes from inside its callback
        // does not change the set mid-loop, which would throw ConcurrentModificationException.
        List<TunedChannelUpdatedListener> listenerCopy = new ArrayList<TunedChannelUpdatedListener>(tunedChannelUpdatedListeners);
        for (TunedChannelUpdatedListener listener : listenerCopy) {
            // The outcome is decided once before the loop; after a failure the channel is
            // restored and every listener is told of the failure.
            if (tuningFailed) {
                this.tunedChannelNumber = tunedChannelNumber;
                listener.onFailure(tunedChannelNumber, channelNumber);
            } else {
                listener.onSuccess(channelNumber);
            }
        }
    }

    @Override
    public void tuneRecording(String recordingId) {

    }

    @Override
    public void tuneVodAsset(VodAsset vodAsset, VodAssetTuningAction vodAssetTuningAction) {

    }

    private void startBuffering() {
        this.bufferStartTime = dateProvider.getNow();
        this.currentPlayTime = bufferStartTime;
    }

    @Override
    public void setStbCurrentId(String stbId) {

    }

    @Override
    public int getPreviouslyTunedChannelNumber() {
        return previousChannel;
    }

    /**
     * Shared by skipForward and skipBack. It moves the offset, recomputes the play time, sets
     * isLive only when the play time lands exactly on now, then notifies state listeners.
     */
    private void updateState(int offset) {
        Date now = dateProvider.getNow();
        offsetPlaytime(now, offset);
        isLive = now.equals(currentPlayTime);
        notifyStbStateListeners();
    }

    private void offsetPlaytime(Date now, int offset) {
        // Offsets add up: two skipBack calls from live give -10 seconds unless the buffer clamp
        // below steps in.
        playtimeOffsetInSeconds += offset;
        currentPlayTime = DateUtils.addSeconds(now, playtimeOffsetInSeconds);

        // A play time at or past now is pinned to now. For example, skipForward while live gives
        // an offset of 30 and a play time of now plus 30s, which becomes an offset of 0 and a play
        // time of now.
        if (wouldBeInTheFuture(currentPlayTime)) {
            playtimeOffsetInSeconds = 0;
            // A paused speed of 0 is kept; any other speed drops back to 1 when a bound is hit.
            if (currentSeekSpeed != 0) {
                currentSeekSpeed = 1;
            }
            currentPlayTime = now;
        } else if (wouldBeOutOfBuffer(currentPlayTime)) {
            // Clamps to the buffer start. If the buffer began 3 seconds ago and the offset reaches
            // -5, it becomes (start - now) / 1000 = -3 and the play time is now minus 3s. The
            // division truncates toward zero.
            playtimeOffsetInSeconds = (int) ((bufferStartTime.getTime() - now.getTime()) / 1000);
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
        // Any non-negative speed jumps straight to -2. Each further call goes one step faster
        // backward, -3, -4, -5, and then stays at -5.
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
        // From 1 or less the speed jumps to 2, then rises by one per call up to a ceiling of 5.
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
        // Any seeking or paused state resumes at speed 1; only normal play pauses to 0.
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
        // Skips always leave playback at normal speed. skipForward moves 30 seconds and skipBack
        // 5, both limited by the buffer bounds.
        currentSeekSpeed = 1;
        updateState(30);
    }

    private boolean wouldBeInTheFuture(Date currentPlayTime) {
        // Reads the date again rather than reusing the now from offsetPlaytime. The equality test
        // goes through currentPlayTime(), which in offsetPlaytime holds the value just assigned,
        // so a play time exactly at now also counts.
        Date now = dateProvider.getNow();
        return now.before(currentPlayTime)
               || now.equals(currentPlayTime());
    }

    @Override
    public void skipBack() {
        currentSeekSpeed = 1;
        updateState(-5);
    }

    @Override
    public Date currentPlayTime() {
        return currentPlayTime;
    }

    @Override
    public long programElapsedTimeInMillis() {
        return 0;
    }

    @Override
    public List<WatchableDevice> getPairedStbsAsWatchableDevice(TvAccount activeTvAccount) {
        ArrayList<WatchableDevice> watchableDeviceInfos = new ArrayList<WatchableDevice>();
        // Builds two new devices on each call, one PVR and one receiver, both using this instance
        // as their STB and tuning service; the account argument is not read.
        WatchableDevice watchableDeviceInfo1 = new WatchableDeviceImpl(new WatchableDeviceInfoImpl("Living Room", WatchableDeviceType.PVR, "LivingRoom"), FakeTuningServiceImpl.this, FakeTuningServiceImpl.this);
        watchableDeviceInfos.add(watchableDeviceInfo1);
        WatchableDevice watchableDeviceInfo2 = new WatchableDeviceImpl(new WatchableDeviceInfoImpl("Bedroom", WatchableDeviceType.RECEIVER, "Bedroom"), FakeTuningServiceImpl.this, FakeTuningServiceImpl.this);
        watchableDeviceInfos.add(watchableDeviceInfo2);
        return watchableDeviceInfos;

    }

    @Override
    public Date bufferMinimumTime() {
        // The buffer runs from the last tune, or from construction, up to now, which is what
        // bufferMaximumTime returns.
        return bufferStartTime;
    }

    @Override
    public Date bufferMaximumTime() {
        return dateProvider.getNow();
    }

    @Override
    public void powerOn() {
        // Tunes a random channel from the pool, with the same listener notifications as any other
        // tune.
        tuneRandomChannel();
    }

    @Override
    public boolean isStbAvailable() {
        // Reports unavailable only while on channel 6, which is not in the random pool.
        return !tunedChannelNumber.equals(6);
    }

    @Override
    public String getCurrentExternalProgramId() {
        return null;
    }

    @Override
    public int getCurrentChannelNumber() {
        return tunedChannelNumber;
    }

    @Override
    public ChannelType getCurrentChannelType() {
        return ChannelType.LIVE;
    }

    @Override
    public boolean isStbOn() {
        // Reports off only while on channel 5, which is also outside the random pool.
        return !tunedChannelNumber.equals(5);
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
        // Copies the set for the same reason as in tuneChannelNumber; only
        // onStbCurrentlyPlayingItemChanged is sent here.
        List<StbEventListener> listenerCopy = new ArrayList<StbEventListener>(stbEventListeners);
        for (StbEventListener listener : listenerCopy) {
            listener.onStbCurrentlyPlayingItemChanged();
        }
    }

    private boolean fakeFailure() {
        return generateTuningErrors && tunedChannelNumber.equals(105);
    }

    @Override
    public PlaybackState generateState(EpgChannel currentChannel, EpgScheduleItem scheduleItem, DateProvider dateProvider, DateFormatter dateFormatter) {
        // Each playback state is given this service itself rather than a copy of its fields.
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
    public boolean isStbAvailable(String deviceId) {
        return false;
    }
}
