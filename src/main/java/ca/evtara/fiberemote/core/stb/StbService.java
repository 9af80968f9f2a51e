/*
 * Declares what the app can ask of a set-top box: subscriptions to state changes and command
 * errors, remote-key commands, playback speed and skip controls, buffer bounds, power and channel
 * queries, paired-device lookup, and factories for playback state. Subscribe and unsubscribe calls
 * come in pairs that take the same listener type. Three observables publish paired-device
 * availability, detected boxes, and whether the active box is awake.
 */
package ca.evtara.fiberemote.core.stb;

import ca.evtara.fiberemote.core.asd.programdetail.ProgramDetail;
import ca.evtara.fiberemote.core.authentication.TvAccount;
import ca.evtara.fiberemote.core.dateprovider.DateProvider;
import ca.evtara.fiberemote.core.epg.EpgChannel;
import ca.evtara.fiberemote.core.epg.EpgScheduleItem;
import ca.evtara.fiberemote.core.epg.entity.ChannelType;
import ca.evtara.fiberemote.core.formatting.DateFormatter;
import ca.evtara.fiberemote.core.stb.state.PlaybackState;
import ca.evtara.fiberemote.core.vod.VodAsset;

import com.dralanor.scratch.core.event.SCRATCHObservable;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

public interface StbService extends Serializable {
    void subscribeStbStateUpdatedUpdated(StbEventListener stbEventListener);

    void unSubscribeStbStateUpdatedUpdated(StbEventListener stbEventListener);

    void sendStbCommand(STBCommand command);

    void subscribeStbCommandError(StbCommandErrorListener stbCommandErrorListener);

    void unsubscribeStbCommandError(StbCommandErrorListener stbCommandErrorListener);

    void sendRefreshCommand(String refreshCommand);

    List<WatchableDevice> getPairedStbsAsWatchableDevice(TvAccount activeTvAccount);

    Date currentPlayTime();

    /**
     * Three overloads build a PlaybackState from one of three inputs: a live channel with its
     * schedule item, date provider and formatter; a VOD asset; or program detail with its channel
     * and schedule item.
     */
    PlaybackState generateState(EpgChannel currentChannel, EpgScheduleItem scheduleItem, DateProvider dateProvider, DateFormatter dateFormatter);

    PlaybackState generateState(VodAsset vodAsset);

    PlaybackState generateState(ProgramDetail programDetail, EpgChannel currentChannel, EpgScheduleItem scheduleItem);

    /**
     * Each query that takes a device id sits beside one without it; the fixture here answers both
     * alike.
     */
    boolean isStbAvailable(String deviceId);

    void seekBack();
    void seekForward();

    void playPause();

    int currentSeekSpeed();

    long minSeekInSeconds();

    long maxSeekInSeconds();

    void skipForward();

    void skipBack();

    long programElapsedTimeInMillis();

    Date bufferMinimumTime();

    Date bufferMaximumTime();

    void powerOn();

    boolean isStbAvailable();

    String getCurrentExternalProgramId();

    int getCurrentChannelNumber();

    ChannelType getCurrentChannelType();

    boolean isStbOn();

    boolean isStbOn(String deviceId);

    String stbName();

    String getCurrentRecordingId();

    SCRATCHObservable<WatchableDevice> onPairedStbAvailabilityChanged();

    SCRATCHObservable<List<DetectedStb>> onDetectedStbsChanged();

    SCRATCHObservable<Boolean> activeStbAwake();

    /**
     * Remote keys accepted by sendStbCommand; StbCommandErrorListener receives the same enum.
     */
    enum STBCommand {
        SELECT,
        UP,
        LEFT,
        DOWN,
        RIGHT,
        NUMBER_1,
        NUMBER_2,
        NUMBER_3,
        NUMBER_4,
        NUMBER_5,
        NUMBER_6,
        NUMBER_7,
        NUMBER_8,
        NUMBER_9,
        NUMBER_0,
        CHANNEL_UP,
        CHANNEL_DOWN,
        CHANNEL_LAST,
        BACK,
        GUIDE,
        PVR,
        ON_DEMAND,
        MENU,
        RECORD,
        EXIT,
        STOP
    }
}
