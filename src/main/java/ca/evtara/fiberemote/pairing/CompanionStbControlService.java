/*
 * Connects the app's STB control and tuning interfaces to a companion STBManager. It picks one
 * paired STB as the controlled one, wraps it in a PairedSTBCommand, and sends remote keys, tune
 * URLs, open-application and refresh commands through that wrapper. Property observers on the
 * manager, on each paired STB and on the controlled STB's tuner status report changes back. Those
 * changes update the tuned channel number, the snapshot in currentValidTunerStatusInfo and the
 * seek helper, then go out to the tuning, command-error and STB-event listeners. stbCommand is
 * null exactly while no STB is controlled, and most command methods do nothing while it is.
 */
package ca.evtara.fiberemote.pairing;

import ca.evtara.fiberemote.core.CoreInt;
import ca.evtara.fiberemote.core.PlatformSpecificImplementations;
import ca.evtara.fiberemote.core.asd.programdetail.ProgramDetail;
import ca.evtara.fiberemote.core.authentication.SessionConfiguration;
import ca.evtara.fiberemote.core.authentication.TvAccount;
import ca.evtara.fiberemote.core.dateprovider.DateProvider;
import ca.evtara.fiberemote.core.epg.EpgChannel;
import ca.evtara.fiberemote.core.epg.EpgScheduleItem;
import ca.evtara.fiberemote.core.epg.FilteredEpgChannelService;
import ca.evtara.fiberemote.core.epg.entity.ChannelType;
import ca.evtara.fiberemote.core.formatting.DateFormatter;
import ca.evtara.fiberemote.core.preferences.ApplicationPreferences;
import ca.evtara.fiberemote.core.stb.DetectedStb;
import ca.evtara.fiberemote.core.stb.StbCommandErrorListener;
import ca.evtara.fiberemote.core.stb.StbEventListener;
import ca.evtara.fiberemote.core.stb.StbService;
import ca.evtara.fiberemote.core.stb.StbServiceSeekPositionHelper;
import ca.evtara.fiberemote.core.stb.TuningService;
import ca.evtara.fiberemote.core.stb.VodAssetTuningAction;
import ca.evtara.fiberemote.core.stb.WatchableDevice;
import ca.evtara.fiberemote.core.stb.WatchableDeviceInfo;
import ca.evtara.fiberemote.core.stb.WatchableDeviceType;
import ca.evtara.fiberemote.core.stb.impl.WatchableDeviceImpl;
import ca.evtara.fiberemote.core.stb.impl.WatchableDeviceInfoImpl;
import ca.evtara.fiberemote.core.stb.state.CompanionPlaybackStateImpl;
import ca.evtara.fiberemote.core.stb.state.EmptyPlaybackStateImpl;
import ca.evtara.fiberemote.core.stb.state.PlaybackState;
import ca.evtara.fiberemote.core.stb.state.PvrPlaybackStateImpl;
import ca.evtara.fiberemote.core.stb.state.VodPlaybackStateImpl;
import ca.evtara.fiberemote.core.stb.utils.StbUtil;
import ca.evtara.fiberemote.core.utils.Throttler;
import ca.evtara.fiberemote.core.vod.VodAsset;
import ca.evtara.fiberemote.core.vod.VodMedia;

import com.evtara.cts.iptv.companion.sdk.stb.PairedSTB;
import com.evtara.cts.iptv.companion.sdk.stb.STB;
import com.evtara.cts.iptv.companion.sdk.stb.STBInfo;
import com.evtara.cts.iptv.companion.sdk.stb.STBManager;
import com.evtara.cts.iptv.companion.sdk.stb.TunerStatusInfo;
import com.evtara.cts.iptv.companion.sdk.stb.command.CommandCallback;
import com.evtara.cts.iptv.companion.sdk.stb.command.CommandException;
import com.evtara.cts.iptv.companion.sdk.stb.command.OpenApplicationCommand;
import com.evtara.cts.iptv.companion.sdk.stb.command.RefreshSTBInfoCommand;
import com.evtara.cts.iptv.companion.sdk.stb.command.RefreshTunerStatusInfoCommand;
import com.evtara.cts.iptv.companion.sdk.stb.command.RemoteKeyCommand;
import com.evtara.cts.iptv.companion.sdk.stb.command.RemoteKeyCommand.RemoteKey;
import com.evtara.cts.iptv.companion.sdk.stb.command.STBBaseCommand;
import com.evtara.cts.iptv.companion.sdk.stb.command.TuneCommand;
import com.evtara.cts.iptv.companion.sdk.stb.impl.TunerStatusInfoImpl;
import com.evtara.cts.iptv.companion.sdk.util.PropertyObserver;
import com.dralanor.scratch.core.SCRATCHCollectionUtils;
import com.dralanor.scratch.core.Validate;
import com.dralanor.scratch.core.event.SCRATCHObservable;
import com.dralanor.scratch.core.event.SCRATCHObservableImpl;
import com.dralanor.scratch.core.timer.SCRATCHTimer;
import com.dralanor.scratch.core.timer.SCRATCHTimerCallback;

import dagger.ObjectGraph;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.inject.Inject;

/**
 * One object serves both the STB and the tuning role, which is why WatchableDeviceImpl receives
 * this instance for both.
 */
public class CompanionStbControlService implements StbService, TuningService
{
    @Inject
    ApplicationPreferences applicationPreferences;
    
    @Inject
    DateProvider dateProvider;
    
    @Inject
    FilteredEpgChannelService epgChannelService;
    
    /**
     * Source of the paired and detected STB lists; its "PairedSTBs" and "DetectedSTBs" properties
     * are observed from initialize onward.
     */
    private final STBManager stbManager;

    /**
     * Emits a WatchableDevice built from whichever paired STB fired an "Available" change.
     */
    private SCRATCHObservableImpl<WatchableDevice> onPairedStbAvailabilityChanged;
    
    private PropertyObserver stbManagerPropertyObserver;
    private PropertyObserver pairedStbStbInfoPropertyObserver;
    private PropertyObserver pairedStbPropertyObserver;
    private PropertyObserver pairedStbTunerStatusInfoPropertyObserver;
    /**
     * Emits the detected STBs, reduced to their friendly names, whenever the manager's
     * "DetectedSTBs" property changes.
     */
    private SCRATCHObservableImpl<List<DetectedStb>> onDetectedStbAvailabilityChanged;
        
    /**
     * The STB that commands go to, or null when nothing is paired; reads go through
     * getCurrentControlledSTB, which never returns null.
     */
    private PairedSTB controlledSTB;
    /**
     * Bound to controlledSTB and rebuilt every time updateControlledSTB picks a different STB
     * object.
     */
    private PairedSTBCommand stbCommand;
        
    /**
     * The three listener lists are copy-on-write, so a listener can subscribe or unsubscribe
     * inside a notification loop without breaking the iteration.
     */
    private List<StbCommandErrorListener> stbCommandErrorListeners;
    private List<Listener> tuningServiceListeners;
    private List<StbEventListener> stbEventListeners;

    /**
     * -1 means no known channel; registerTuningServiceListener and registerSTBMonitoring announce
     * only values of 0 or more.
     */
    private int currentTunedChannelNumber;
    /**
     * Holds the value currentTunedChannelNumber had before the last
     * updateCurrentTunedChannelNumber call; starts at -1.
     */
    private int previouslyTunedChannelNumber;

    /**
     * The list whose STBs currently carry the "Available" and "Awake" observers, kept so those
     * observers can be detached when the list is replaced.
     */
    private List<PairedSTB> pairedSTBs;
    /**
     * Returned by getCurrentControlledSTB when no STB is controlled, so name, availability and
     * awake queries need no null check.
     */
    private PairedSTB dummyStb;
    /**
     * Tuner status the getters read from. compareTunerInfoStatuses replaces it with the live
     * status once the pending count is back to 0. When the pending count rises from 0, it holds a
     * frozen copy instead.
     */
    private TunerStatusInfo currentValidTunerStatusInfo;
    /**
     * Elapsed time recorded after each SeekSpeed event and compared against in
     * shouldNotifySeekSpeedUpdate.
     */
    private long lastElapsedTime;
    private long lastRefreshTimeInMillis;

    /**
     * Turns the last reported seek position and the current seek speed into the program's elapsed
     * time.
     */
    private StbServiceSeekPositionHelper seekPositionHelper;

    /**
     * Decides how long a channel tune must wait so tunes keep the configured minimum spacing.
     */
    private final Throttler throttler;
    /**
     * Holds at most one deferred tune; a new deferred tune gets a fresh timer.
     */
    private SCRATCHTimer timer;
    /**
     * Republishes isStbOn() of the controlled STB each time an Awake or Available change arrives.
     */
    private SCRATCHObservableImpl<Boolean> activeStbAwake;
    /**
     * Device id of the STB to control, matched case-insensitively; when it is null,
     * updateControlledSTB fills it from its first pick, so that pick is kept on later list
     * updates.
     */
    private String currentStbId;

    /**
     * Schedule item passed to the most recent channel-based generateState call.
     */
    private EpgScheduleItem currentScheduleItemFromState;

    @Inject
    SCRATCHObservable<SessionConfiguration> sessionConfiguration;

    /**
     * The order of steps matters. The observers and listener lists are created before initialize,
     * which registers observers and may start monitoring an STB at once. inject runs before the
     * throttler and the session subscription, which read dateProvider and sessionConfiguration.
     */
    public CompanionStbControlService(STBManager stbManager, CoreInt minimumDelayBetweenPlaybacksInMillis, ObjectGraph applicationGraph)
    {
        stbManagerPropertyObserver = new StbManagerPropertyObserver();
        pairedStbStbInfoPropertyObserver = new PairedStbStbInfoPropertyObserver();
        pairedStbPropertyObserver = new PairedStbPropertyObserver();
        pairedStbTunerStatusInfoPropertyObserver = new PairedStbTunerStatusInfoPropertyObserver();
        stbCommandErrorListeners = new CopyOnWriteArrayList<>();
        tuningServiceListeners = new CopyOnWriteArrayList<>();
        stbEventListeners = new CopyOnWriteArrayList<>();
        currentTunedChannelNumber = -1;
        previouslyTunedChannelNumber = -1;
        pairedSTBs = new ArrayList<>();
        activeStbAwake = new SCRATCHObservableImpl<>(true, false);
        // Fills the @Inject fields, so dateProvider, epgChannelService, applicationPreferences and
        // sessionConfiguration are usable only after this call.
        applicationGraph.inject(this);

        this.stbManager = stbManager;
        onPairedStbAvailabilityChanged = new SCRATCHObservableImpl<>(false);
        onDetectedStbAvailabilityChanged = new SCRATCHObservableImpl<>(true);

        // Attaches the manager observers and picks the initial controlled STB from the current
        // paired list.
        initialize();
        
        dummyStb = new DummyPairedSTB();

        lastElapsedTime = 0;
        lastRefreshTimeInMillis = System.currentTimeMillis();
        seekPositionHelper = new StbServiceSeekPositionHelper();

        throttler = new Throttler(dateProvider, minimumDelayBetweenPlaybacksInMillis);
        // This first timer exists so that sendThrottledCommand and updateControlledSTB can always
        // cancel without a null check.
        timer = PlatformSpecificImplementations.getInstance().createTimerFactory().createNew();

        // Each session configuration pushes the master TV account's service key to the manager.
        sessionConfiguration.subscribe(new SCRATCHObservable.Callback<SessionConfiguration>() {
            @Override
            public void onEvent(SCRATCHObservable.Token subscriptionToken, SessionConfiguration eventData) {
                stbManager.setServiceType(eventData.getMasterTvAccount().getTvService().getKey());
            }
        });
    }

    /**
     * Reads the paired list once, turning a null list into an empty one; later lists arrive
     * through StbManagerPropertyObserver.
     */
    private void initialize()
    {
        // Both property names are dispatched by StbManagerPropertyObserver.propertyChanged.
        stbManager.observeProperty(stbManagerPropertyObserver, "PairedSTBs");
        stbManager.observeProperty(stbManagerPropertyObserver, "DetectedSTBs");
        
        updatePairedSTBs(SCRATCHCollectionUtils.nullSafeList(stbManager.getPairedSTBs()));
    }

    /**
     * Re-runs selection with the new id. If no paired STB matches, selection falls back to the
     * first STB in the list, but the id given here is kept.
     */
    @Override
    public void setStbCurrentId(String currentStbId)
    {
        this.currentStbId = currentStbId;
        updateControlledSTB(stbManager.getPairedSTBs());
    }

    /**
     * Stays -1 until updateCurrentTunedChannelNumber has run while a channel was already known.
     */
    @Override
    public int getPreviouslyTunedChannelNumber()
    {
        return previouslyTunedChannelNumber;
    }

    @Override
    public void subscribeStbCommandError(StbCommandErrorListener stbCommandErrorListener)
    {
        stbCommandErrorListeners.add(stbCommandErrorListener);
    }

    @Override
    public void unsubscribeStbCommandError(StbCommandErrorListener stbCommandErrorListener)
    {
        stbCommandErrorListeners.remove(stbCommandErrorListener);
    }

    /**
     * Maps each app command to a named remote key, or to a digit key for NUMBER_0 to NUMBER_9. If
     * the send fails, the error listeners receive the original STBCommand, not the key.
     */
    @Override
    public void sendStbCommand(final STBCommand command)
    {
        switch(command)
        {
            case SELECT:
                createRemoteCommand(RemoteKey.SELECT, command);
                break;
            case UP:
                createRemoteCommand(RemoteKey.UP, command);
                break;
            case LEFT:
                createRemoteCommand(RemoteKey.LEFT, command);
                break;
            case DOWN:
                createRemoteCommand(RemoteKey.DOWN, command);
                break;
            case RIGHT:
                createRemoteCommand(RemoteKey.RIGHT, command);
                break;
            case NUMBER_1:
                // Digits go through the String overload, which sends the first character as a
                // character key; "1" becomes '1'.
                createRemoteCommand("1", command);
                break;
            case NUMBER_2:
                createRemoteCommand("2", command);
                break;
            case NUMBER_3:
                createRemoteCommand("3", command);
                break;
            case NUMBER_4:
                createRemoteCommand("4", command);
                break;
            case NUMBER_5:
                createRemoteCommand("5", command);
                break;
            case NUMBER_6:
                createRemoteCommand("6", command);
                break;
            case NUMBER_7:
                createRemoteCommand("7", command);
                break;
            case NUMBER_8:
                createRemoteCommand("8", command);
                break;
            case NUMBER_9:
                createRemoteCommand("9", command);
                break;
            case NUMBER_0:
                createRemoteCommand("0", command);
                break;
            case CHANNEL_UP:
                createRemoteCommand(RemoteKey.CHANNELUP, command);
                break;
            case CHANNEL_DOWN:
                createRemoteCommand(RemoteKey.CHANNELDOWN, command);
                break;
            case CHANNEL_LAST:
                createRemoteCommand(RemoteKey.RECENT, command);
                break;
            case BACK:
                createRemoteCommand(RemoteKey.BACK, command);
                break;
            case GUIDE:
                createRemoteCommand(RemoteKey.GUIDE, command);
                break;
            case PVR:
                createRemoteCommand(RemoteKey.RECORDEDTV, command);
                break;
            case ON_DEMAND:
                createRemoteCommand(RemoteKey.VOD, command);
                break;
            case MENU:
                createRemoteCommand(RemoteKey.MENU, command);
                break;
            case EXIT:
                createRemoteCommand(RemoteKey.EXIT, command);
                break;
            case STOP:
                createRemoteCommand(RemoteKey.STOP, command);
                break;
            // Commands without a case send nothing and notify no listener.
            default:
                break;
        }
    }

    private void createRemoteCommand(RemoteKeyCommand.RemoteKey remoteKey, STBCommand referredCommand)
    {
        RemoteKeyCommand command = new RemoteKeyCommand(remoteKey);
        sendRemoteCommand(command, referredCommand);
    }

    /**
     * Overload for digit keys built from a character rather than a RemoteKey constant.
     */
    private void createRemoteCommand(String digit, STBCommand referredCommand)
    {
        RemoteKeyCommand command = new RemoteKeyCommand(digit.charAt(0));
        sendRemoteCommand(command, referredCommand);
    }

    /**
     * Success is ignored. Failure reports referredCommand to every command-error listener. With no
     * controlled STB, the command is dropped without any callback.
     */
    private void sendRemoteCommand(RemoteKeyCommand remoteKeyCommand, final STBCommand referredCommand)
    {
        // stbCommand is null while no STB is controlled, and commands are dropped while it is.
        if (stbCommand != null)
        {
            stbCommand.sendCommand(remoteKeyCommand, new CommandCallback()
            {
                @Override
                public void success()
                {
                }

                @Override
                public void failure(CommandException e)
                {
                    for (StbCommandErrorListener listener : stbCommandErrorListeners)
                    {
                        listener.onStbCommandError(referredCommand);
                    }
                }
            });
        }
    }

    /**
     * Replays the current channel at once when it is known (0 or more), so a listener added late
     * does not wait for the next tune.
     */
    @Override
    public void registerTuningServiceListener(Listener tuningServiceListener)
    {
        tuningServiceListeners.add(tuningServiceListener);
        
        if (currentTunedChannelNumber >= 0)
        {
            tuningServiceListener.onSuccess(currentTunedChannelNumber);
        }
    }

    @Override
    public void unregisterTuningServiceListener(Listener tuningServiceListener)
    {
        tuningServiceListeners.remove(tuningServiceListener);
    }

    @Override
    public SCRATCHObservable<WatchableDevice> onPairedStbAvailabilityChanged()
    {
        return onPairedStbAvailabilityChanged;
    }

    @Override
    public SCRATCHObservable<List<DetectedStb>> onDetectedStbsChanged()
    {
        return onDetectedStbAvailabilityChanged;
    }

    @Override
    public SCRATCHObservable<Boolean> activeStbAwake()
    {
        return activeStbAwake;
    }

    /**
     * Updates the channel and notifies listeners before anything is sent, then sends through the
     * throttler. On success, listeners get onSuccess for the same channel a second time. On
     * failure, the channel is reset to what the last valid tuner status reports.
     */
    @Override
    public void tuneChannelNumber(final int channel)
    {
        if (stbCommand != null)
        {
            // Also moves the old channel into previouslyTunedChannelNumber. The failure path below
            // changes only the current number, so previous still holds the channel from before the
            // attempt.
            updateCurrentTunedChannelNumber(channel);
            
            TuneCommand command = TuneCommand.commandWithTuneUrl(StbUtil.buildChannelURLCommand(channel));
            sendThrottledCommand(command, new CommandCallback()
            {
                @Override
                public void success()
                {
                    notifyListenersChannelUpdated(channel);
                }

                @Override
                public void failure(CommandException e)
                {
                    // channel tune error has occurred, revalidate current tune channel number and notify tuningservice listeners
                    String currentChannel = currentValidTunerStatusInfo.getChannelNumber();
                    // Changes currentTunedChannelNumber directly, not through
                    // updateCurrentTunedChannelNumber, so no onSuccess is sent for the restored
                    // value.
                    currentTunedChannelNumber = StbUtil.adjustChannelNumberForBounds(currentChannel);
                    notifyListenersChannelTuneFail(currentTunedChannelNumber);
                }
            });
        }
    }

    /**
     * Sent at once, without the throttler, and currentTunedChannelNumber is left untouched. On
     * success, listeners get the EPG service's PVR channel number when it is 0 or more, and
     * otherwise a failure carrying that negative number.
     */
    @Override
    public void tuneRecording(String recordingId, int position)
    {
        if (stbCommand != null)
        {
            TuneCommand command = TuneCommand.commandWithTuneUrl(StbUtil.buildRecordingURLCommand(recordingId, position));
            
            stbCommand.sendCommand(command, new CommandCallback()
            {
                @Override
                public void success()
                {
                    int pvrChannelNumber = epgChannelService.getPvrChannelNumber();
                    if (pvrChannelNumber >= 0)
                    {
                        notifyListenersChannelUpdated(pvrChannelNumber);
                    }
                    else
                    {
                        notifyListenersChannelTuneFail(pvrChannelNumber);
                    }
                }

                @Override
                public void failure(CommandException e)
                {
                    notifyListenersChannelTuneFail(epgChannelService.getPvrChannelNumber());
                }
            });
        }
    }

    /**
     * Handles the outcome the same way as the positional overload; only the command differs, since
     * it carries the recording id instead of a built tune URL.
     */
    @Override
    public void tuneRecording(String recordingId)
    {
        if (stbCommand != null)
        {
            TuneCommand command = TuneCommand.commandWithRecordingId(recordingId);
            stbCommand.sendCommand(command, new CommandCallback()
            {
                @Override
                public void success()
                {
                    int pvrChannelNumber = epgChannelService.getPvrChannelNumber();
                    if (pvrChannelNumber >= 0)
                    {
                        notifyListenersChannelUpdated(pvrChannelNumber);
                    }
                    else
                    {
                        notifyListenersChannelTuneFail(pvrChannelNumber);
                    }
                }

                @Override
                public void failure(CommandException e)
                {
                    notifyListenersChannelTuneFail(epgChannelService.getPvrChannelNumber());
                }
            });
        }
    }

    /**
     * Cancels any pending deferred tune first, so only the latest tune in a burst goes out. For
     * example, if the throttler returns 300 ms and then, for a second tune, 200 ms, the first tune
     * is cancelled and the second is sent after 200 ms. With a delay of 0 or less, the command
     * goes out at once.
     */
    private void    sendThrottledCommand(final STBBaseCommand command, final CommandCallback commandCallback)
    {
        timer.cancel();
        
        int delay = throttler.getThrottlingDelayInMillisForNewAction();
        if (delay > 0)
        {
            timer = PlatformSpecificImplementations.getInstance().createTimerFactory().createNew();
            timer.schedule(new SCRATCHTimerCallback() {
                @Override
                public void onTimeCompletion() {
                    // stbCommand is read when the timer fires, not when it was scheduled;
                    // updateControlledSTB cancels the timer before it clears stbCommand.
                    stbCommand.sendCommand(command, commandCallback);
                }
            }, delay);
        }
        else
        {
            stbCommand.sendCommand(command, commandCallback);
        }
    }

    /**
     * Never returns null; with no controlled STB it answers from dummyStb.
     */
    private PairedSTB getCurrentControlledSTB()
    {
        return controlledSTB != null ? controlledSTB : dummyStb;
    }

    /**
     * Builds the restart URL from the program start time in the last valid tuner status and the
     * current channel; outcome handling is in sendTuningUrlCommand.
     */
    @Override
    public void restartCurrentChannel()
    {
        if (stbCommand != null)
        {
            Date programStarTime = currentValidTunerStatusInfo.getProgramStartTime();
            String command = StbUtil.buildRestartChannelURLCommand(programStarTime, currentTunedChannelNumber);
            sendTuningUrlCommand(command);
        }
    }

    /**
     * The restart URL depends only on the current channel number.
     */
    @Override
    public void restartRecording()
    {
        if (stbCommand != null)
        {
            String command = StbUtil.buildRestartRecordingURLCommand(currentTunedChannelNumber);
            sendTuningUrlCommand(command);
        }
    }

    /**
     * Callers check stbCommand first. Success re-announces currentTunedChannelNumber without
     * changing it. Failure resets it from the last valid tuner status and reports the failure.
     */
    private void sendTuningUrlCommand(String tuningCommand)
    {
        stbCommand.sendCommand(TuneCommand.commandWithTuneUrl(tuningCommand), new CommandCallback()
        {
            @Override
            public void success()
            {
                notifyListenersChannelUpdated(currentTunedChannelNumber);
            }
                
            @Override
            public void failure(CommandException e)
            {
                String currentChannel = currentValidTunerStatusInfo.getChannelNumber();
                currentTunedChannelNumber = StbUtil.adjustChannelNumberForBounds(currentChannel);
                notifyListenersChannelTuneFail(currentTunedChannelNumber);
            }
        });
    }

    /**
     * Does nothing without a controlled STB or with a null asset. PREVIEW and FEATURE open the
     * first media of the action's media type. Every other action opens the asset item. The
     * open-application outcome is ignored either way.
     */
    @Override
    public void tuneVodAsset(VodAsset asset, VodAssetTuningAction tuningAction)
    {
        if (stbCommand != null && asset != null)
        {
            String url;
            switch (tuningAction)
            {
            case PREVIEW:
            case FEATURE:
                url = getVodAssetUrlForMedia(asset.getMedias(), tuningAction.getVodMediaType());
                if (url == null)
                {
                    // open the asset in whatever format a generic STB would open
                    url = getVodAssetItemUrl(asset.getMdsId());
                }
                break;
            default:
                url = getVodAssetItemUrl(asset.getMdsId());
                break;
            }
            
            stbCommand.sendCommand(new OpenApplicationCommand(url), new CommandCallback()
            {
                @Override
                public void success()
                {
                }

                @Override
                public void failure(CommandException e)
                {
                }
            });
        }
    }

    /**
     * Passes both the channel held now and the given one; callers that reset
     * currentTunedChannelNumber first pass the same value twice.
     */
    private void notifyListenersChannelTuneFail(int tunedChannel)
    {
        for (Listener tuningServiceListener : tuningServiceListeners)
        {
            tuningServiceListener.onFailure(this.currentTunedChannelNumber, tunedChannel);
        }
    }

    private void notifyListenersChannelUpdated(int tunedChannel)
    {
        for (Listener tuningServiceListener : tuningServiceListeners)
        {
            tuningServiceListener.onSuccess(tunedChannel);
        }
    }

    /**
     * False only when the elapsed time moved against the seek direction. For example, elapsed 5000
     * ms against a last value of 6000 ms with speed 2 gives false, and the same drop with speed -2
     * gives true. Zero or unchanged elapsed time always gives true. Each
     * programElapsedTimeInMillis call recomputes the value from the seek helper.
     */
    private boolean shouldNotifySeekSpeedUpdate()
    {
        return (programElapsedTimeInMillis() == 0) ||
                (programElapsedTimeInMillis() > lastElapsedTime && currentSeekSpeed() >= 0) ||
                (programElapsedTimeInMillis() < lastElapsedTime && currentSeekSpeed() < 0) ||
                (programElapsedTimeInMillis() == lastElapsedTime);
    }

    private void notifyStbCurrentlyPlayingItemChangedListeners()
    {
        for (StbEventListener listener : stbEventListeners)
        {
            listener.onStbCurrentlyPlayingItemChanged();
        }
    }

    private void notifyStbInfoChangedListeners()
    {
        for (StbEventListener listener : stbEventListeners)
        {
            listener.onStbInfoChanged();
        }
    }

    /**
     * Fills activeStbAwake before calling the listeners, so both report the same state. A change
     * on any paired STB triggers it, but the value sent is always the controlled STB's.
     */
    private void notifyStbAwakeChangedListeners()
    {
        activeStbAwake.notifyEvent(isStbOn());

        for (StbEventListener listener : stbEventListeners)
        {
            listener.onStbAwakeChanged();
        }
    }

    /**
     * For example, current 5 and a tune to 12 leave previous 5 and current 12, and listeners get
     * onSuccess(12).
     */
    private void updateCurrentTunedChannelNumber(int tunedChannel)
    {
        previouslyTunedChannelNumber = currentTunedChannelNumber;
        currentTunedChannelNumber = tunedChannel;
        notifyListenersChannelUpdated(currentTunedChannelNumber);
    }

    /**
     * newPairedSTBs must not be null, since it is iterated. updateControlledSTB runs while
     * pairedSTBs still holds the old list, so any Awake observers it moves act on the old STBs,
     * which the loop below then detaches.
     */
    private void updatePairedSTBs(List<PairedSTB> newPairedSTBs)
    {
        updateControlledSTB(newPairedSTBs);

        // stop observing then start observing to ensure the observers is not added twice
        if (pairedSTBs != null)
        {
            for (PairedSTB stb : pairedSTBs)
            {
                stb.removePropertyObserver(pairedStbPropertyObserver, "Available");
                stb.getSTBInfo().removePropertyObserver(pairedStbStbInfoPropertyObserver, "Awake");
            }
        }

        this.pairedSTBs = newPairedSTBs;

        for (PairedSTB stb : newPairedSTBs)
        {
            stb.observeProperty(pairedStbPropertyObserver, "Available");
            stb.getSTBInfo().observeProperty(pairedStbStbInfoPropertyObserver, "Awake");
        }
    }

    /**
     * Picks the STB whose device id matches currentStbId, otherwise the first one, and none for an
     * empty list. Monitoring moves only when the pick is a different object. The old STB's
     * observers are removed, then a new command wrapper and observers are set up. With no STB
     * left, the pending tune timer is cancelled and stbCommand is cleared.
     */
    protected void updateControlledSTB(List<PairedSTB> pairedSTBs)
    {
        PairedSTB newSTB = null;

        if (pairedSTBs.size() > 0)
        {
            PairedSTB currentActiveStb = findActiveStb(pairedSTBs);
            if (currentActiveStb != null)
            {
                newSTB = currentActiveStb;
            }
            else
            {
                newSTB = pairedSTBs.get(0);
            }

            if (currentStbId == null)
            {
                currentStbId = newSTB.getDeviceId();
            }
        }

        // This compares references, so a new list holding new objects for the same device still
        // counts as a change and rebuilds the command.
        if (newSTB != this.controlledSTB)
        {
            unregisterSTBMonitoring();
            this.controlledSTB = newSTB;
            if (controlledSTB != null)
            {
                stbCommand = new PairedSTBCommand(controlledSTB);
                registerSTBMonitoring();
            }
            else
            {
                timer.cancel();
                stbCommand = null;
            }
        }
    }
    
    /**
     * With currentStbId null nothing matches, because equalsIgnoreCase(null) is false, so the
     * caller falls back to the first STB.
     */
    private PairedSTB findActiveStb(List<PairedSTB> stbs)
    {
        String currentStbDeviceId = currentStbId;
        return getPairedStbByDeviceId(stbs, currentStbDeviceId);
    }
    
    /**
     * Searches the manager's live list rather than pairedSTBs.
     */
    private PairedSTB getPairedStbByDeviceId(String deviceId)
    {
        return getPairedStbByDeviceId(stbManager.getPairedSTBs(), deviceId);
    }

    /**
     * Returns the first STB whose device id matches case-insensitively, or null.
     */
    private PairedSTB getPairedStbByDeviceId(List<PairedSTB> stbs, String deviceId)
    {
        PairedSTB activeStb = null;
        
        for (PairedSTB stb : stbs)
        {
            if (stb.getDeviceId().equalsIgnoreCase(deviceId))
            {
                activeStb = stb;
                break;
            }
        }
        
        return activeStb;
    }

    /**
     * Takes the tuner status and channel number from the new STB and attaches the tuner-status
     * observer to seven properties. It re-adds the Awake observer on every paired STB and
     * announces a known channel. Auto refresh is turned on last, after all observers are attached.
     */
    private void registerSTBMonitoring()
    {
        if (controlledSTB != null)
        {
            currentValidTunerStatusInfo = controlledSTB.getTunerStatusInfo();

            String currentChannel = currentValidTunerStatusInfo.getChannelNumber();
            // Set directly, so previouslyTunedChannelNumber keeps its earlier value after a switch
            // of STB.
            currentTunedChannelNumber = StbUtil.adjustChannelNumberForBounds(currentChannel);

            // observe channel number to be notified when the current channel
            // has been updated
            controlledSTB.getTunerStatusInfo().observeProperty(pairedStbTunerStatusInfoPropertyObserver, "ChannelNumber");

            // observe the seek speed property to know if the program progress is
            // being updated
            controlledSTB.getTunerStatusInfo().observeProperty(pairedStbTunerStatusInfoPropertyObserver, "SeekSpeed");

            // event observed to detect current playing program change
            controlledSTB.getTunerStatusInfo().observeProperty(pairedStbTunerStatusInfoPropertyObserver, "ProgramExternalId");
            // These four properties are routed by PairedStbTunerStatusInfoPropertyObserver; the
            // property names must stay identical to those removed in unregisterSTBMonitoring.
            controlledSTB.getTunerStatusInfo().observeProperty(pairedStbTunerStatusInfoPropertyObserver, "CurrentSeek");
            controlledSTB.getTunerStatusInfo().observeProperty(pairedStbTunerStatusInfoPropertyObserver, "ProgramSeekPosition");
            controlledSTB.getTunerStatusInfo().observeProperty(pairedStbTunerStatusInfoPropertyObserver, "PendingCount");
            controlledSTB.getTunerStatusInfo().observeProperty(pairedStbTunerStatusInfoPropertyObserver, "ErrorCount");

            for (PairedSTB stb : pairedSTBs)
            {
                stb.getSTBInfo().observeProperty(pairedStbStbInfoPropertyObserver, "Awake");
            }

            // A channel of -1, from an unknown or out-of-bounds status, is not announced.
            if (currentTunedChannelNumber >= 0)
            {
                notifyListenersChannelUpdated(currentTunedChannelNumber);
            }

            controlledSTB.enableAutoRefresh();
        }
        else
        {
            // no controlled STB: reset the tuned channel number
            currentTunedChannelNumber = -1;
        }
    }

    /**
     * Turns auto refresh off first, then removes the same seven tuner-status observers registered
     * in registerSTBMonitoring. Removing any fewer would leave the old STB reporting into this
     * service.
     */
    private void unregisterSTBMonitoring()
    {
        if (controlledSTB != null)
        {
            controlledSTB.disableAutoRefresh();
            controlledSTB.getTunerStatusInfo().removePropertyObserver(pairedStbTunerStatusInfoPropertyObserver, "ChannelNumber");
            controlledSTB.getTunerStatusInfo().removePropertyObserver(pairedStbTunerStatusInfoPropertyObserver, "SeekSpeed");
            controlledSTB.getTunerStatusInfo().removePropertyObserver(pairedStbTunerStatusInfoPropertyObserver, "ProgramExternalId");
            controlledSTB.getTunerStatusInfo().removePropertyObserver(pairedStbTunerStatusInfoPropertyObserver, "CurrentSeek");
            controlledSTB.getTunerStatusInfo().removePropertyObserver(pairedStbTunerStatusInfoPropertyObserver, "ProgramSeekPosition");
            controlledSTB.getTunerStatusInfo().removePropertyObserver(pairedStbTunerStatusInfoPropertyObserver, "PendingCount");
            controlledSTB.getTunerStatusInfo().removePropertyObserver(pairedStbTunerStatusInfoPropertyObserver, "ErrorCount");

            for (PairedSTB stb : pairedSTBs)
            {
                stb.getSTBInfo().removePropertyObserver(pairedStbStbInfoPropertyObserver, "Awake");
            }
        }
    }

    /**
     * Fire-and-forget: unlike sendRemoteCommand, failures reach no error listener.
     */
    private void sendRemoteKeyCommand(RemoteKey key)
    {
        if (stbCommand != null)
        {
            stbCommand.sendCommand(new RemoteKeyCommand(key), new CommandCallback()
            {
                @Override
                public void success()
                {
                }
                
                @Override
                public void failure(CommandException e)
                {
                }
            });
        }
    }

    /**
     * Asks the controlled STB to refresh its tuner status and ignores the outcome.
     */
    @Override
    public void refreshCurrentProgram()
    {
        if(stbCommand != null){
            stbCommand.sendCommand(new RefreshTunerStatusInfoCommand(), new CommandCallback()
            {
                @Override
                public void success()
                {
                }
                
                @Override
                public void failure(CommandException e)
                {
                }
            });
        }
    }

    /**
     * Targets any paired STB by device id, not only the controlled one, through a one-off
     * PairedSTBCommand; stbCommand is not used.
     */
    @Override
    public void sendRefreshCommand(String stbDeviceId)
    {
        PairedSTB stb = getPairedStbByDeviceId(stbDeviceId);
        PairedSTBCommand command = new PairedSTBCommand(stb);
        command.sendCommand(new RefreshSTBInfoCommand(), new CommandCallback()
        {
            @Override
            public void success()
            {
            }

            @Override
            public void failure(CommandException e)
            {
            }
        }, false);
    }

    @Override
    public void subscribeStbStateUpdatedUpdated(StbEventListener stbEventListener)
    {
        stbEventListeners.add(stbEventListener);
    }

    @Override
    public void unSubscribeStbStateUpdatedUpdated(StbEventListener stbEventListener)
    {
        stbEventListeners.remove(stbEventListener);
    }

    /**
     * False when the STB info is null; with no controlled STB, the answer comes from dummyStb.
     */
    @Override
    public boolean isStbOn()
    {
        STBInfo stbInfo = getCurrentControlledSTB().getSTBInfo();
        return stbInfo != null && stbInfo.isAwake();
    }

    /**
     * False for an unknown device id or a missing STB info.
     */
    @Override
    public boolean isStbOn(String deviceId)
    {
        PairedSTB stb = getPairedStbByDeviceId(deviceId);
        STBInfo stbInfo = stb != null ? stb.getSTBInfo() : null;
        return stbInfo != null && stbInfo.isAwake();
    }

    @Override
    public String stbName()
    {
        return getCurrentControlledSTB().getFriendlyName();
    }

    @Override
    public boolean isStbAvailable()
    {
        return getCurrentControlledSTB().isAvailable();
    }

    /**
     * False for an unknown device id.
     */
    @Override
    public boolean isStbAvailable(String deviceId)
    {
        PairedSTB stb = getPairedStbByDeviceId(deviceId);
        return stb != null && stb.isAvailable();
    }

    @Override
    public void seekBack()
    {
        sendRemoteKeyCommand(RemoteKey.REWIND);
    }

    @Override
    public void seekForward()
    {
        sendRemoteKeyCommand(RemoteKey.FORWARD);
    }

    @Override
    public void playPause()
    {
        sendRemoteKeyCommand(RemoteKey.PLAYPAUSE);
    }

    /**
     * 0 when the status has no seek speed; otherwise StbUtil converts the STB's speed according to
     * the asset type.
     */
    @Override
    public int currentSeekSpeed()
    {
        int currentSeekSpeed;
        if (currentValidTunerStatusInfo.getSeekSpeed() != null)
        {
            int stbSeekSpeed = currentValidTunerStatusInfo.getSeekSpeed();
            String stbAssetType = currentValidTunerStatusInfo.getAssetType();
            currentSeekSpeed = StbUtil.getSeekSpeedFromStbSpeed(stbSeekSpeed, stbAssetType);
        }
        else
        {
            currentSeekSpeed = 0;
        }
        
        return currentSeekSpeed;
    }

    /**
     * A missing minimum or maximum seek value becomes 0.
     */
    @Override
    public long minSeekInSeconds()
    {
        return currentValidTunerStatusInfo.getMinSeek() != null ? currentValidTunerStatusInfo.getMinSeek() : 0;
    }

    @Override
    public long maxSeekInSeconds()
    {
        return currentValidTunerStatusInfo.getMaxSeek() != null ? currentValidTunerStatusInfo.getMaxSeek() : 0;
    }

    @Override
    public void skipForward()
    {
        sendRemoteKeyCommand(RemoteKey.SKIPFORWARD);
    }

    @Override
    public void skipBack()
    {
        sendRemoteKeyCommand(RemoteKey.SKIPBACK);
    }

    @Override
    public Date currentPlayTime()
    {
        return getCurrentSeekDate();
    }

    /**
     * The seek helper computes this from the position last passed in compareTunerInfoStatuses and
     * the current seek speed.
     */
    @Override
    public long programElapsedTimeInMillis()
    {
        return seekPositionHelper.getSeekPosition(currentSeekSpeed());
    }

    /**
     * Combines the elapsed time with the program start and duration from the last valid status.
     */
    private Date getCurrentSeekDate()
    {
        long currentSeekPosition = programElapsedTimeInMillis();
        Date currentProgramStartTime = currentValidTunerStatusInfo.getProgramStartTime();
        Long duration = currentValidTunerStatusInfo.getProgramDuration();
        return StbUtil.getCurrentSeekDate(currentSeekPosition, currentProgramStartTime, duration, dateProvider);
    }

    /**
     * A null account lists every paired STB; otherwise only STBs whose TV account id equals the
     * account's id are listed, in the manager's order.
     */
    @Override
    public List<WatchableDevice> getPairedStbsAsWatchableDevice(TvAccount activeTvAccount)
    {
        List<WatchableDevice> watchableDevices = new ArrayList<>();
        List<PairedSTB> pairedStbs = stbManager.getPairedSTBs();
        for (PairedSTB pairedStb : pairedStbs)
        {
            // only show the devices associated to the selected TvAccount
            if(activeTvAccount != null && !pairedStb.getTvAccountId().equals(activeTvAccount.getTvAccountId()))
            {
                continue;
            }
            
            watchableDevices.add(pairedStbAsWatchableDevice(pairedStb));
        }
        
        return watchableDevices;
    }
    
    /**
     * The device type comes from disk presence; this service is passed as both of the device's
     * remaining collaborators.
     */
    private WatchableDevice pairedStbAsWatchableDevice(PairedSTB pairedStb)
    {
        WatchableDeviceInfo pvrInfo = new WatchableDeviceInfoImpl(pairedStb.getFriendlyName(),
                getWatchableTypeFromPairedStb(pairedStb),
                pairedStb.getDeviceId());
        return new WatchableDeviceImpl(pvrInfo, this, this);
    }

    /**
     * Both buffer bounds return the current time, so the buffer window has zero width.
     */
    @Override
    public Date bufferMinimumTime()
    {
        return dateProvider.now();
    }

    @Override
    public Date bufferMaximumTime()
    {
        return dateProvider.now();
    }

    @Override
    public void powerOn()
    {
        sendRemoteKeyCommand(RemoteKey.POWERON);
    }

    @Override
    public String getCurrentExternalProgramId()
    {
        String externalId = currentValidTunerStatusInfo.getProgramExternalId();
        return StbUtil.programIdFromStbExternalId(externalId);
    }
    
    /**
     * Reads the last valid status, not currentTunedChannelNumber, so right after an early channel
     * update the two can differ.
     */
    @Override
    public int getCurrentChannelNumber()
    {
        return StbUtil.adjustChannelNumberForBounds(currentValidTunerStatusInfo.getChannelNumber());
    }
    
    @Override
    public ChannelType getCurrentChannelType()
    {
        String companionAssetType = currentValidTunerStatusInfo.getAssetType();
        ChannelType channelType = StbUtil.getChannelTypeForCompanionAssetType(companionAssetType);
        return channelType;
    }
    
    /**
     * RECEIVER when the STB or its info is null; PVR only when the info reports a disk.
     */
    private WatchableDeviceType getWatchableTypeFromPairedStb(PairedSTB pairedSTB)
    {
        WatchableDeviceType watchableType = WatchableDeviceType.RECEIVER;
        
        if (pairedSTB != null)
        {
            STBInfo pairedStbInfo = pairedSTB.getSTBInfo();
            if (pairedStbInfo != null)
            {
                Boolean diskPresent = pairedStbInfo.isDiskPresent();
                if (diskPresent)
                {
                    watchableType = WatchableDeviceType.PVR;
                }
                else
                {
                    watchableType = WatchableDeviceType.RECEIVER;
                }
            }
        }
        
        return watchableType;
    }

    /**
     * A null channel or a channel of type NONE yields an empty state that carries
     * currentTunedChannelNumber.
     */
    @Override
    public PlaybackState generateState(EpgChannel epgChannel, EpgScheduleItem epgScheduleItem, DateProvider dateProvider, DateFormatter dateFormatter)
    {
        this.currentScheduleItemFromState = epgScheduleItem;
        PlaybackState playbackState = null;

        if (epgChannel != null && epgChannel.getType() != ChannelType.NONE)
        {
            playbackState = new CompanionPlaybackStateImpl(this, epgChannel, epgScheduleItem, dateFormatter);
        }
        else
        {
            playbackState = new EmptyPlaybackStateImpl(ChannelType.NONE, currentTunedChannelNumber, false);
        }
        
        return playbackState;
    }

    @Override
    public PlaybackState generateState(VodAsset vodAsset)
    {
        return new VodPlaybackStateImpl(this, vodAsset);
    }

    @Override
    public PlaybackState generateState(ProgramDetail programDetail, EpgChannel epgChannel, EpgScheduleItem epgScheduleItem)
    {
        return new PvrPlaybackStateImpl(this, programDetail, epgChannel, epgScheduleItem);
    }

    /**
     * Null unless the current channel type is PVR; then the id is parsed from the tune URL in the
     * last valid status.
     */
    @Override
    public String getCurrentRecordingId()
    {
        String recordingId = null;
        
        if (getCurrentChannelType() == ChannelType.PVR)
        {
            String tunedUrl = currentValidTunerStatusInfo.getTuneUrl();
            recordingId = StbUtil.getRecordingIdFromTunedUrl(tunedUrl);
        }
        
        return recordingId;
    }
    
    /**
     * Uses the first media of the requested type and returns null when none matches. controlledSTB
     * is non-null here because tuneVodAsset only proceeds when stbCommand is set.
     */
    private String getVodAssetUrlForMedia(List<VodMedia> medias, VodMedia.Type mediaType)
    {
        String videoId = null;

        for (VodMedia vodMedia : medias)
        {
            if (vodMedia.getType().equals(mediaType))
            {
                videoId = vodMedia.getMediaId();
                break;
            }
        }

        String vodAssetUrl = null;
        if (videoId != null)
        {
            String clientVersion = controlledSTB.getSTBInfo().getClientVersion();
            vodAssetUrl = StbUtil.getVodMediaUrl(applicationPreferences, clientVersion, videoId);
        }

        return vodAssetUrl;
    }

    /**
     * The URL format depends on the controlled STB's client version.
     */
    private String getVodAssetItemUrl(String vodAssetId)
    {
        String clientVersion = controlledSTB.getSTBInfo().getClientVersion();
        return StbUtil.getVodAssetUrl(applicationPreferences, clientVersion, vodAssetId);
    }

    @Override
    public String toString()
    {
        return "CompanionStbControlService{" +
                "applicationPreferences=" + applicationPreferences +
                ", stbManager=" + stbManager +
                ", dateProvider=" + dateProvider +
                ", epgChannelService=" + epgChannelService +
                ", controlledSTB=" + controlledSTB +
                ", stbCommand=" + stbCommand +
                ", stbCommandErrorListeners=" + stbCommandErrorListeners +
                ", tuningServiceListeners=" + tuningServiceListeners +
                ", stbEventListeners=" + stbEventListeners +
                ", currentTunedChannelNumber=" + currentTunedChannelNumber +
                ", previouslyTunedChannelNumber=" + previouslyTunedChannelNumber +
                ", currentStbId='" + currentStbId + '\'' +
                ", currentScheduleItemFromState=" + currentScheduleItemFromState +
                '}';
    }

    /*
     * Private classes
     */
    private class StbManagerPropertyObserver implements PropertyObserver
    {
        /**
         * The casts are unchecked, so the manager must send a List<PairedSTB> for "PairedSTBs" and
         * a List<STB> for "DetectedSTBs".
         */
        @SuppressWarnings("unchecked")
        @Override
        public void propertyChanged(Object target, String fieldName, Object oldValue, Object newValue)
        {
            if ("PairedSTBs".equals(fieldName))
            {
                List<PairedSTB> pairedSTBs = (List<PairedSTB>) newValue;
                updatePairedSTBs(pairedSTBs);
            }
            else if ("DetectedSTBs".equals(fieldName))
            {
                List<STB> detectedStb = (List<STB>) newValue;
                // A null detected list is sent as an empty list.
                onDetectedStbAvailabilityChanged.notifyEvent(wrapDetectedStb(detectedStb));
            }
        }
    }
    
    private class PairedStbStbInfoPropertyObserver implements PropertyObserver
    {
        /**
         * An Awake change on any paired STB refreshes the awake state of the controlled one.
         */
        @Override
        public void propertyChanged(Object target, String fieldName, Object oldValue, Object newValue)
        {
            if ("Awake".equals(fieldName))
            {
                notifyStbAwakeChangedListeners();
            }
        }
    }

    private class PairedStbPropertyObserver implements PropertyObserver
    {
        /**
         * target is the STB that fired the change; its availability is sent after the awake state
         * is refreshed.
         */
        @Override
        public void propertyChanged(Object target, String fieldName, Object oldValue, Object newValue)
        {
            if ("Available".equals(fieldName))
            {
                notifyStbAwakeChangedListeners();
                PairedSTB pairedSTB = (PairedSTB)target;
                onPairedStbAvailabilityChanged.notifyEvent(pairedStbAsWatchableDevice(pairedSTB));
            }
        }
    }

    private class PairedStbTunerStatusInfoPropertyObserver implements PropertyObserver
    {
        /**
         * Always reads the controlled STB's live status. While the pending count is 0, it acts by
         * property. PendingCount and a changed ProgramSeekPosition accept the status. SeekSpeed
         * and CurrentSeek only notify info listeners. While the pending count is non-zero, it only
         * freezes the snapshot. ChannelNumber, ProgramExternalId and ErrorCount have no branch of
         * their own.
         */
        @Override
        public void propertyChanged(Object target, String fieldName, Object oldValue, Object newValue)
        {
            TunerStatusInfo tunerStatusInfo = getCurrentControlledSTB().getTunerStatusInfo();

            if (tunerStatusInfo.getPendingCount() == 0)
            {
                if ("PendingCount".equals(fieldName))
                {
                    compareTunerInfoStatuses(tunerStatusInfo);
                }
                else if ("SeekSpeed".equals(fieldName))
                {
                    // Notifies when the speed was cleared, or when it changed and
                    // shouldNotifySeekSpeedUpdate agrees; a change from 2 to -2 while elapsed time
                    // still grows is held back.
                    if ((newValue == null && oldValue!=null) || (newValue != null && !newValue.equals(oldValue) && shouldNotifySeekSpeedUpdate()))
                    {
                        notifyStbInfoChangedListeners();
                    }
                    
                    // Recorded after every SeekSpeed event, whether or not listeners were
                    // notified.
                    lastElapsedTime = programElapsedTimeInMillis();
                }
                else if ("ProgramSeekPosition".equals(fieldName))
                {
                    if(newValue != null && !newValue.equals(oldValue)){
                        compareTunerInfoStatuses(tunerStatusInfo);
                    }
                }
                else if ("CurrentSeek".equals(fieldName))
                {
                    if(newValue != null && !newValue.equals(oldValue)){
                        notifyStbInfoChangedListeners();
                    }
                }
            }
            else if ("PendingCount".equals(fieldName) && oldValue instanceof Integer && newValue instanceof Integer)
            {
                // The copy is taken only when the count rises from 0; a change from 1 to 2 keeps
                // the earlier copy.
                if ((Integer) oldValue == 0 && (Integer) newValue != 0)
                {
                    currentValidTunerStatusInfo = new TunerStatusInfoImpl(tunerStatusInfo);
                }
            }
        }

        /**
         * Adopts the live status object itself, not a copy, and feeds its seek position to the
         * helper. With the same channel and a new program id, only playing-item listeners hear of
         * it. With the same channel and a new asset type, both playing-item and info listeners
         * hear. With a new channel or no earlier status, the tuned channel is updated and
         * playing-item listeners are told. Otherwise only info listeners are told.
         */
        private void compareTunerInfoStatuses(TunerStatusInfo tunerStatusInfo)
        {
            Validate.notNull(tunerStatusInfo);

            boolean shouldNotifyStbInfo = true;
            TunerStatusInfo previousTunerStatusInfo = currentValidTunerStatusInfo;

            currentValidTunerStatusInfo = tunerStatusInfo;
            lastRefreshTimeInMillis = System.currentTimeMillis();

            // refresh the seekposition helper with the new seek information
            seekPositionHelper.refresh(currentValidTunerStatusInfo.getProgramSeekPosition(), currentValidTunerStatusInfo.getAssetType());

            if (previousTunerStatusInfo != null && !StbUtil.propertyHasChanged(previousTunerStatusInfo.getChannelNumber(), tunerStatusInfo.getChannelNumber()))
            {
                if (StbUtil.propertyHasChanged(previousTunerStatusInfo.getProgramExternalId(), tunerStatusInfo.getProgramExternalId()))
                {
                    notifyStbCurrentlyPlayingItemChangedListeners();
                    shouldNotifyStbInfo = false;
                }
                else if (StbUtil.propertyHasChanged(previousTunerStatusInfo.getAssetType(), tunerStatusInfo.getAssetType()))
                {
                    notifyStbCurrentlyPlayingItemChangedListeners();
                }
            }
            else
            {
                int tunedChannel = StbUtil.adjustChannelNumberForBounds(tunerStatusInfo.getChannelNumber());
                updateCurrentTunedChannelNumber(tunedChannel);
                notifyStbCurrentlyPlayingItemChangedListeners();
                shouldNotifyStbInfo = false;
            }

            if (shouldNotifyStbInfo)
            {
                notifyStbInfoChangedListeners();
            }
        }
    }

    /**
     * A null list becomes an empty list; otherwise there is one DetectedStb per STB, in order,
     * holding only its friendly name.
     */
    private List<DetectedStb> wrapDetectedStb(List<STB> nullableDetectedStb) {
        if (nullableDetectedStb == null){
            return Collections.emptyList();
        }
        List<DetectedStb> detectedStb = new ArrayList<>(nullableDetectedStb.size());
        for (STB stb : nullableDetectedStb) {
            detectedStb.add(new DetectedStb(stb.getFriendlyName()));
        }
        return detectedStb;
    }
}
