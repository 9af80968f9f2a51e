package ca.evtara.fiberemote.stb;

import ca.evtara.fiberemote.asd.programdetail.ProgramDetail;
import ca.evtara.fiberemote.core.authentication.TvAccount;
import ca.evtara.fiberemote.core.dateprovider.DateProvider;
import ca.evtara.fiberemote.core.epg.entity.ChannelType;
import ca.evtara.fiberemote.core.formatting.DateFormatter;
import ca.evtara.fiberemote.epg.EpgChannel;
import ca.evtara.fiberemote.epg.EpgScheduleItem;
import ca.evtara.fiberemote.stb.state.PlaybackState;
import ca.evtara.fiberemote.vod.VodAsset;

import com.google.j2objc.annotations.ObjectiveCName;
import com.dralanor.scratch.core.event.SCRATCHObservable;

import java.util.Date;
import java.util.List;

/**
 * Commands and state queries without a device id act on the currently selected STB. The overloads
 * that take a device id ask about that STB only and leave the selection unchanged.
 */
public interface StbService {

    /**
     * Returns the current STB name.
     *
     * @return STB Name.
     */
    String stbName();

    /**
     * True if the currently selected StbID is currently available as a running service.
     */
    boolean isStbAvailable();

    /**
     * True if the STB with the given device id is currently available as a running service.
     */
    @ObjectiveCName("isStbAvailableForDeviceId:")
    boolean isStbAvailable(String deviceId);

    /**
     * True if the currently selected StbID is currently powered on.
     */
    boolean isStbOn();

    /**
     * True if the STB with the given device id is currently powered on.
     */
    @ObjectiveCName("isStbOnForDeviceId:")
    boolean isStbOn(String deviceId);

    /**
     * Return the WatchableDevice representation of all paired stbs.
     */
    @ObjectiveCName("getPairedStbsAsWatchableDeviceForActiveTvAccount:")
    List<WatchableDevice> getPairedStbsAsWatchableDevice(TvAccount activeTvAccount);

    /**
     * Generate STB state
     */
    @ObjectiveCName("generateStateForCurrentChannel:scheduleItem:withDateProvider:dateFormatter:")
    PlaybackState generateState(EpgChannel currentChannel, EpgScheduleItem scheduleItem, DateProvider dateProvider, DateFormatter dateFormatter);

    /**
     * Generate STB state
     */
    @ObjectiveCName("generateStateForProgramDetail:currentChannel:scheduleItem:")
    PlaybackState generateState(ProgramDetail programDetail, EpgChannel currentChannel, EpgScheduleItem scheduleItem);

    /**
     * Generate STB state
     */
    @ObjectiveCName("generateStateForVodAsset:")
    PlaybackState generateState(VodAsset vodAsset);

    /**
     * Returns the buffer maximum position available from the STB.
     *
     * @return Date when the buffer ends.
     */
    Date bufferMaximumTime();

    /**
     * Returns the buffer minimum position available from the STB.
     *
     * @return Date when the buffer begins.
     */
    Date bufferMinimumTime();

    /**
     * How much time, in milliseconds, has elapsed for the currently playing program
     *
     * @return - time, in milliseconds, that has elapsed for the currently playing program
     */
    long programElapsedTimeInMillis();

    /**
     * Returns the current play time position of the program that is being played in the STB.
     *
     * @return Date with the current play time position.
     */
    Date currentPlayTime();

    /**
     * Returns the current speed of the program being played.
     *
     * @return Speed of the media being played.
     */
    int currentSeekSpeed();

    /**
     * Returns the current external program id of the PVR.
     *
     * @return an external program id
     */
    @ObjectiveCName("currentExternalProgramId")
    String getCurrentExternalProgramId();

    /**
     * Returns the current recording id of the PVR.
     *
     * @return an recording id
     */
    @ObjectiveCName("currentRecordingId")
    String getCurrentRecordingId();

    /**
     * Returns the min seek position that can be reached during rewind.
     */
    long minSeekInSeconds();

    /**
     * Returns the max seek position that can be reached during forward.
     */
    public long maxSeekInSeconds();

    /**
     * Power on the stb
     */
    void powerOn();

    /**
     * Play / Pause the program.
     */
    void playPause();

    /**
     * Seek forward the currently program playing in the Stb.
     */
    void seekForward();

    /**
     * Seek back the currently program playing in the Stb.
     */
    void seekBack();

    /**
     * Skip forward the recording
     */
    void skipForward();

    /**
     * Skip back the recording
     */
    void skipBack();

    /**
     * Send a Refresh Command to the STB with the given device id
     */
    @ObjectiveCName("sendRefreshCommandToDeviceId:")
    void sendRefreshCommand(String deviceId);

    /**
     * Sends a command from a predefined list of STBCommands to the STB. These commands simulate the same actions as
     * the buttons on the remote control.
     */
    @ObjectiveCName("sendStbCommand:")
    void sendStbCommand(STBCommand stbCommand);

    /**
     * Returns the STB current channel number of the active watchable device stb service
     */
    @ObjectiveCName("currentChannelNumber")
    int getCurrentChannelNumber();

    /**
     * Returns the STB current channel type
     */
    @ObjectiveCName("currentChannelType")
    ChannelType getCurrentChannelType();

    /**
     * Add a stb state updated listener.
     *
     * @param stbEventListener StbEventListener to be subscribed.
     */
    @ObjectiveCName("subscribeToStbStateUpdatedWithListener:")
    void subscribeStbStateUpdatedUpdated(StbEventListener stbEventListener);

    /**
     * Remove a stb state updated listener
     *
     * @param stbEventListener StbEventListener to remove.
     */
    @ObjectiveCName("unSubscribeToStbStateUpdatedWithListener:")
    void unSubscribeStbStateUpdatedUpdated(StbEventListener stbEventListener);

    /**
     * Adds a listener that is told when a command sent to the STB fails. Remove it with
     * unsubscribeStbCommandError when it is no longer needed.
     */
    @ObjectiveCName("subscribeToStbCommandErrorWithListener:")
    void subscribeStbCommandError(StbCommandErrorListener stbCommandErrorListener);

    /**
     * Removes previously added Listener.
     *
     * @param stbCommandErrorListener StbCommandErrorListener to remove.
     */
    @ObjectiveCName("unSubscribeToStbCommandErrorWithListener:")
    void unsubscribeStbCommandError(StbCommandErrorListener stbCommandErrorListener);

    /**
     * Emits the full list of detected STBs each time it changes, not only the entries that
     * changed.
     */
    SCRATCHObservable<List<DetectedStb>> onDetectedStbsChanged();

    /**
     * Emits the paired STB whose availability changed, as a WatchableDevice.
     */
    SCRATCHObservable<WatchableDevice> onPairedStbAvailabilityChanged();

    /**
     * Remote control buttons that sendStbCommand can simulate.
     */
    enum STBCommand {
        SELECT,
        UP,
        LEFT,
        DOWN,
        RIGHT,
        /**
         * NUMBER_0 comes after NUMBER_9, so an ordinal does not give the digit value. Map each
         * digit explicitly instead.
         */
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
