package com.cytetor.android.imc;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.view.SurfaceHolder;

import com.cytetor.AnalyticsRecorder;
import com.cytetor.BeaconHandler;
import com.cytetor.CytetorLog;
import com.cytetor.DeviceRegistration;
import com.cytetor.DrmAgent;
import com.cytetor.LiveStreamPlayer;
import com.cytetor.Location2;
import com.cytetor.ManagerHLSOffline;
import com.cytetor.ManagerHLSPvrLive;
import com.cytetor.MediaPlayerController;
import com.cytetor.MediaRights;
import com.cytetor.PlatformLoader;
import com.cytetor.PlayerListener;
import com.cytetor.PlayerManagerBase;
import com.cytetor.PlayerState;
import com.cytetor.RequestType;
import com.cytetor.RollCallTask;
import com.cytetor.RollResponse;

import java.util.Properties;
import java.util.UUID;

/**
 * The player SDK as the app sees it. init registers the device with the ACC server of the IMCConf
 * (the listener hears onInitCompleted, or onDeviceRegistered after a new registration);
 * createPlayer makes the roll call of a media, takes its DRM rights and builds the session's
 * manager (PlayerListener for streaming and download-and-play, ManagerHLSPvrLive for live with
 * time shift, LiveStreamPlayer for other live streams, ManagerHLSOffline for a downloaded media),
 * which gets the stream ready and tells the app onPlayReady; start, pause, resume, seek, stop and
 * the track calls then go to that manager. Properties (IMC_PROPERTY_PLAYER, _START_BITRATE,
 * _ANALYTICS, _BOOKMARK, _SESSION_SHIFT, _HW_ACCELERATION, _AD_THRESHOLD, _FILTER_RATE_GROUPS,
 * _STS_TOKEN) are set before createPlayer.
 */
public final class ImcManager {
    private static final String TAG = "ImcManager";
    private static final String PREFERENCES = "CYTETOR_MEDIAINFO";

    /** the app's context, for the SDK's preferences and assets */
    public static Context context;
    /** runs view work of the players on the main thread */
    public static Handler handler;
    /** runs the sessions' clean-up work off the main thread */
    public static Handler mainHandler;
    /** true while the SDK itself picks the rate of the native player */
    public static boolean enabled;
    /** true when a roll keeps only its most common rate group */
    public static boolean filterRateGroups;

    public final Activity activity;
    public final IMCConf config;
    public final Properties properties = new Properties();
    /** the device registration, whose configuration and headers the session's requests reuse */
    public AMP amp;
    public DrmAgent drmAgent;
    /** the DRM agent the registration runs with */
    public DrmAgent deviceInfo;
    /** the manager of the current session, or null */
    public PlayerManagerBase playbackCache;
    /** the device position for analytics and ad requests */
    public Location2 playerInfo;

    private final Transactions transactions = new Transactions();
    private ImcManagerListener listener;
    private PlayerState state = PlayerState.UNKNOWN;
    private String pendingMediaId;
    private String pendingSessionId;
    private int pendingMode;
    private String pendingUrl;
    private String[] pendingArgs;
    private RollResponse media;
    private int mode;
    private int surfaceWidth;
    private int surfaceHeight;

    public ImcManager(Context appContext, IMCConf config) {
        this.config = config;
        this.activity = appContext instanceof Activity ? (Activity) appContext : null;
        synchronized (ImcManager.class) {
            context = appContext.getApplicationContext() != null ? appContext.getApplicationContext() : appContext;
            if (handler == null) {
                handler = new Handler(Looper.getMainLooper());
            }
            if (mainHandler == null) {
                HandlerThread thread = new HandlerThread("ImcManager-main");
                thread.start();
                mainHandler = new Handler(thread.getLooper());
            }
        }
        PlatformLoader.initContext(context);
        this.playerInfo = new Location2(context);
    }

    public void setListener(ImcManagerListener listener) {
        this.listener = listener;
    }

    /** 0 logs errors only, 1 also warnings and info, 2 everything */
    public void setLogLevel(int level) {
        CytetorLog.setLevel(level);
    }

    public void setProperty(String name, String value) {
        properties.setProperty(name, value);
        if (name.equals("IMC_PROPERTY_PLAYER")) {
            enabled = getPlayerType() == 0;
        } else if (name.equals("IMC_PROPERTY_FILTER_RATE_GROUPS")) {
            filterRateGroups = "true".equalsIgnoreCase(value);
        }
    }

    public void setProperty(String name, int value) {
        setProperty(name, Integer.toString(value));
    }

    public void setProperty(String name, boolean value) {
        setProperty(name, Boolean.toString(value));
    }

    public synchronized PlayerState getState() {
        return state;
    }

    public synchronized void setState(PlayerState newState) {
        CytetorLog.debug(TAG, "state " + state + " -> " + newState);
        state = newState;
    }

    /**
     * Moves to newState when the session may go there and returns 0; returns 2, leaving the state
     * as it is, for the same state, for anything after DONE, for anything but DONE while
     * cleaning, and for anything but cleaning up once stopped.
     */
    public synchronized int transitionTo(PlayerState newState) {
        boolean refused = newState == state || state == PlayerState.DONE
                || (state == PlayerState.CLEANING && newState != PlayerState.DONE)
                || (state == PlayerState.STOPPED && newState != PlayerState.CLEANING && newState != PlayerState.DONE);
        if (refused) {
            CytetorLog.debug(TAG, "transition " + state + " -> " + newState + " refused");
            return 2;
        }
        setState(newState);
        return 0;
    }

    /** IMC_PROPERTY_PLAYER: 0 native, 1 NexPlayer, 3 VisualOn; 0 when unset */
    public int getPlayerType() {
        String type = properties.getProperty("IMC_PROPERTY_PLAYER");
        try {
            return type == null ? 0 : Integer.parseInt(type.trim());
        } catch (NumberFormatException e) {
            return 5;
        }
    }

    public String getSTSToken() {
        return properties.getProperty("IMC_PROPERTY_STS_TOKEN");
    }

    private String bookmarkKey(String mediaUid) {
        return config.getUserToken() + "|" + mediaUid + "BOOKMARK";
    }

    /** the saved position of mediaUid in ms, 0 when none is saved */
    public int getBookmark(String mediaUid) {
        return context.getSharedPreferences(PREFERENCES, 0).getInt(bookmarkKey(mediaUid), 0);
    }

    public void setBookmark(String mediaUid, int positionMs) {
        context.getSharedPreferences(PREFERENCES, 0).edit().putInt(bookmarkKey(mediaUid), positionMs).commit();
    }

    /**
     * Registers the device, or checks its stored registration, on a thread of its own.
     */
    public synchronized void init() {
        if (amp != null) {
            CytetorLog.error(TAG, "init called twice");
            return;
        }
        drmAgent = new DrmAgent(context, config);
        deviceInfo = drmAgent;
        AMP.appName = context.getPackageName();
        DeviceRegistration registration = new DeviceRegistration(config, drmAgent, 0, false);
        registration.setPlayer(transactions);
        amp = registration;
        registration.start();
    }

    /**
     * Starts a session for mediaId in mode 0 (streaming), 1 (download and play into the folder
     * url), 2 (offline play from the folder url) or 3 (live). playToken authorizes the media at
     * the ACC server. Needs a finished init.
     */
    public void createPlayer(int mode, String mediaId, String url, String playToken, String[] args) {
        synchronized (this) {
            if (state != PlayerState.REGISTERED || drmAgent == null) {
                CytetorLog.error(TAG, "createPlayer called in state " + state);
                reportError(100, "createPlayer called in wrong state " + state);
                return;
            }
            pendingMediaId = mediaId;
            pendingMode = mode;
            pendingUrl = url;
            pendingArgs = args;
            pendingSessionId = UUID.randomUUID().toString();
            drmAgent.currentContentId = mediaId;
            drmAgent.prepare();
        }
        String sessionId = pendingSessionId;
        if (mode == 2) {
            startSession(new RollResponse(mediaId, mode, null, config.getMinBandwidth(), config.getMaxBandwidth(), false),
                    sessionId);
            return;
        }
        RollCallTask rollCall = new RollCallTask(config, drmAgent, playToken, 0, mediaId, mode, sessionId);
        rollCall.setListener(transactions);
        rollCall.start();
    }

    private void reportError(int code, String message) {
        if (listener != null) {
            listener.onError(code, message);
        }
    }

    private void onRollCall(int status, String message, String roll, String sessionId) {
        if (status != 0) {
            reportError(status, "roll call failed: " + message);
            return;
        }
        RollResponse rolled = new RollResponse(pendingMediaId, pendingMode, roll, config.getMinBandwidth(),
                config.getMaxBandwidth(), false);
        try {
            rolled.parse();
        } catch (Exception e) {
            CytetorLog.error(TAG, "parsing roll response failed " + e);
            reportError(100, "parsing roll response failed");
            return;
        }
        if (drmAgent.state != null && drmAgent.state.entries.get(pendingMediaId) == null) {
            reportError(202, "no media rights for " + pendingMediaId);
            return;
        }
        startSession(rolled, sessionId);
    }

    private void startSession(RollResponse rolled, String sessionId) {
        PlayerManagerBase manager;
        synchronized (this) {
            media = rolled;
            mode = pendingMode;
            if (mode == 2) {
                manager = new ManagerHLSOffline(this, rolled, pendingUrl, pendingArgs, pendingUrl);
            } else if (mode == 3 && rolled.needsFallback()) {
                manager = new ManagerHLSPvrLive(this, rolled, pendingUrl, pendingArgs);
            } else if (mode == 3) {
                manager = new LiveStreamPlayer(this, rolled, pendingUrl, pendingArgs);
            } else {
                manager = new PlayerListener(this, rolled, pendingUrl, pendingArgs);
            }
            manager.setListener(listener);
            manager.setSessionId(sessionId);
            manager.setMode(mode);
            manager.updateSubtitleMode(getPlayerType());
            if ("true".equals(properties.getProperty("IMC_PROPERTY_ANALYTICS"))) {
                manager.setAnalyticsCollector(new AnalyticsRecorder(playerInfo));
            }
            if (mode != 2 && rolled.getBeaconInterval() > 0) {
                BeaconHandler beacon = new BeaconHandler(amp, drmAgent, 1, rolled.getName(), mode, sessionId,
                        rolled.getBeaconInterval());
                beacon.setListener(manager);
                manager.setBeaconHandler(beacon);
                beacon.start();
            }
            playbackCache = manager;
            setState(PlayerState.READY);
        }
        manager.onResumeRequested();
    }

    public void start() {
        PlayerManagerBase manager = playbackCache;
        if (manager != null) {
            manager.start();
        }
    }

    public void pause() {
        PlayerManagerBase manager = playbackCache;
        if (manager != null) {
            manager.pause();
        }
    }

    public void resume() {
        PlayerManagerBase manager = playbackCache;
        if (manager != null) {
            manager.resume();
        }
    }

    public void seek(int positionMs) {
        PlayerManagerBase manager = playbackCache;
        if (manager != null) {
            manager.seek(positionMs);
        }
    }

    public void stop() {
        PlayerManagerBase manager = playbackCache;
        if (manager != null) {
            manager.stop();
        }
    }

    /**
     * Ends the session and the registration thread; the manager cleans up and the app hears
     * state 16 when it is done.
     */
    public void reset() {
        PlayerManagerBase manager = playbackCache;
        if (manager != null) {
            manager.reset();
        }
        AMP registration = amp;
        if (registration != null) {
            registration.release();
        }
        if (manager == null && drmAgent != null) {
            drmAgent.deactivate();
        }
    }

    public void setAudio(String audio) {
        PlayerManagerBase manager = playbackCache;
        if (manager != null) {
            manager.setAudio(audio);
        }
    }

    public void setCC(boolean on) {
        PlayerManagerBase manager = playbackCache;
        if (manager != null) {
            manager.setCC(on);
        }
    }

    /** the ids ("language-name") of the audio tracks, or null before the media is known */
    public String[] getAudioTracks() {
        PlayerManagerBase manager = playbackCache;
        return manager == null ? null : manager.getAudioTracks2();
    }

    public int getVideoPosition() {
        PlayerManagerBase manager = playbackCache;
        return manager == null ? 0 : manager.getVideoPosition();
    }

    /** the duration in ms */
    public int getVideoDuration() {
        PlayerManagerBase manager = playbackCache;
        return manager == null ? 0 : manager.getMediaDuration();
    }

    public int getBitrate() {
        PlayerManagerBase manager = playbackCache;
        return manager == null ? 0 : manager.getBitrate();
    }

    public int getVideoWidth() {
        PlayerManagerBase manager = playbackCache;
        return manager == null ? 0 : manager.getVideoWidth();
    }

    public int getVideoHeight() {
        PlayerManagerBase manager = playbackCache;
        return manager == null ? 0 : manager.getVideoHeight();
    }

    /** whether the session is live with time shift, so it can pause and seek */
    public boolean timeshiftEnabled() {
        RollResponse current = media;
        return playbackCache != null && mode == 3 && current != null && current.needsFallback();
    }

    /**
     * The size in bytes of the media being downloaded, as its rights give it, or -1 when they do
     * not.
     */
    public long getMediaSize() {
        DrmAgent agent = drmAgent;
        MediaRights rights = agent == null || agent.state == null ? null
                : (MediaRights) agent.state.entries.get(agent.currentContentId);
        return rights != null && rights.fileSize > 0 ? rights.fileSize : -1L;
    }

    public void surfaceCreated(SurfaceHolder holder) {
        PlayerManagerBase manager = playbackCache;
        if (manager != null) {
            manager.onSurfaceChanged(holder);
        }
    }

    public void surfaceDestroyed() {
        PlayerManagerBase manager = playbackCache;
        if (manager != null) {
            manager.onPlaybackIdle();
        }
    }

    public void setSurfaceViewSize(int width, int height) {
        surfaceWidth = width;
        surfaceHeight = height;
        PlayerManagerBase manager = playbackCache;
        if (manager != null) {
            manager.setSurfaceSize(width, height);
        }
    }

    /**
     * Called when the screen turns: the player lays the video out again for the last surface size.
     */
    public void setOrientation(int orientation) {
        CytetorLog.debug(TAG, "orientation " + orientation);
        setSurfaceViewSize(surfaceWidth, surfaceHeight);
    }

    private void onTransaction(RequestType requestType, int status, String message, String result, Object tag) {
        switch (requestType) {
            case DEVICE_REGISTRATION:
                if (status == 0 || status == 120) {
                    setState(PlayerState.REGISTERED);
                    if (listener != null) {
                        if (status == 0) {
                            listener.onInitCompleted();
                        } else {
                            listener.onDeviceRegistered();
                        }
                    }
                } else {
                    reportError(status, message);
                }
                break;
            case ROLL_CALL:
                if (tag != null && tag.equals(pendingMediaId) && getState() == PlayerState.REGISTERED) {
                    onRollCall(status, message, result, pendingSessionId);
                }
                break;
            default:
                CytetorLog.debug(TAG, "ignoring " + requestType + " answer " + status);
        }
    }

    /**
     * Hears the SDK's server transactions for the manager: the device registration and the roll
     * call, whose requests carry the manager's player type and STS token.
     */
    private final class Transactions implements MediaPlayerController {
        @Override
        public void onAmpTransactionNotification(RequestType requestType, int status, String message, String result,
                Object tag) {
            onTransaction(requestType, status, message, result, tag);
        }

        @Override
        public int getPlayerType() {
            return ImcManager.this.getPlayerType();
        }

        @Override
        public String getSTSToken() {
            return ImcManager.this.getSTSToken();
        }
    }
}
