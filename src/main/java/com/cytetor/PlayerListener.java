/*
 * Runs one HLS playback session on Android: it starts a local HTTP proxy, builds a manifest
 * manager once the proxy reports its port, and hands each proxy request to a worker for master,
 * variant, segment or key data. Player callbacks come in through onInfo, onPrepared and
 * onCompletion; info code 50000 carries the playback time, which handlePlayerTime uses to fire
 * non-ad markers and to detect ad boundaries. At each ad boundary, DRM rights are switched between
 * the main media and the current ad through pauseDrma and playDrma, and the app listener is
 * notified. Bandwidth, CDN and key-rotation callbacks update the shared bitrateIndex, the media's
 * CDN selector and the lazily built key manager in rollLiteState, which the workers read. Calls
 * are gated on the shared ImcManager state: start and onServerReady need READY, onPrepared needs
 * PLAYER_INIT, and onPlayerStateChanged tears everything down and ends in DONE.
 */
package com.cytetor;

import android.media.MediaPlayer;
import android.view.SurfaceHolder;

import com.cytetor.android.imc.ImcManager;
import com.cytetor.drm.common.DRMClockMovedBackException;
import com.cytetor.drm.common.DRMConfigFileException;
import com.cytetor.drm.common.DRMInvalidMediaRightsException;
import com.cytetor.drm.common.DRMInvalidMessageException;
import com.cytetor.drm.common.DRMMediaNotYetActiveException;
import com.cytetor.drm.common.DRMMediaRightsExpiredException;
import com.cytetor.drm.common.DRMNoRightsForCellException;
import com.cytetor.drm.common.DRMNoRightsForHDMIException;
import com.cytetor.drm.common.DRMNoRightsForJailbrokenException;
import com.cytetor.drm.common.DRMNoRightsForOutOfHomeException;
import com.cytetor.drm.common.DRMNoRightsForPhoneException;
import com.cytetor.drm.common.DRMNoRightsForSTBException;
import com.cytetor.drm.common.DRMNoRightsForTabletException;
import com.cytetor.drm.common.DRMNoRightsForWifiException;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Hashtable;

/**
 * Most of the state read here (media, mediaPlayer, manifest, listener, analytics, savedPosition,
 * rollLiteState, playbackMode) is inherited from PlayerManagerBase; the fields declared below hold
 * ad and marker tracking, the proxy, subtitle data and PTS bookkeeping.
 */
public class PlayerListener extends PlayerManagerBase {

    /**
     * While non-null, startDrmIfNeeded does nothing; pause clears it through setItem(null) after
     * it suspends or deactivates DRM.
     */
    protected MediaItem currentItem;
    /**
     * Created in onServerReady only for caption, live or fallback subtitle, or native multi-audio
     * streams, and otherwise null; segment controllers receive it, seek resets its decoder, and
     * teardown drops it.
     */
    protected StreamSession streamSession;
    protected SubtitleManifest subtitleManifest;
    /**
     * Filled only by loadLocalSubtitles for player type 0.
     */
    private ArrayList vttSegments = null;
    /**
     * A value of -1 means no PTS has been reported yet: getPts then asks the native player, and
     * startDrmIfNeeded treats it as unset; setAudio puts it back to -1 for native live subtitled
     * streams.
     */
    protected int pts = -1;
    private long ptsOffset = 0;
    /**
     * Holds the last value from setSubtitleOffset; it is -1 until the first call.
     */
    private int subtitleOffset = -1;
    /**
     * These are parallel lists of ad start and end times, in the same unit as the time passed to
     * handlePlayerTime; entry i belongs to child roll i, and adEnds may be one shorter while an ad
     * has no end yet.
     */
    protected ArrayList adStarts, adEnds;
    protected boolean adStarted;
    /**
     * A value of -1 means the next time callback must rescan the lists from the start; a value of
     * 10000 parks the index past the list so that no further checks happen until a seek resets it.
     */
    protected int nextMarkerIndex, nextAdIndex;
    /**
     * These are parallel lists built by buildMarkers, pairing each start offset with its XML
     * description; both stay null when the media has no non-chop markers.
     */
    private ArrayList markerTimes, markerData;
    private ProxyServer proxyServer;
    private Thread serverThread;
    /**
     * This is the rate index chosen for segment fetching; it is read and written under the
     * instance lock by getBitrateIndex, setStartBitrateIndex and onBitrateCheck.
     */
    private int bitrateIndex;
    /**
     * Holds the name of the ad child roll now playing, or null between ads; getLicenseUrl returns
     * it.
     */
    private String currentAdUid;
    private AdsController adsController;
    private VastTrackingManager impressionTracker;
    /**
     * Decided in onServerReady and passed to startManifestPlayback as the manifest manager's
     * enabled flag.
     */
    protected boolean includeKeyInManifest;
    /**
     * The flags blackout and maxRateExceeded make onCompletion report an error instead of normal
     * completion.
     */
    private boolean blackout;
    private boolean maxRateExceeded;
    /**
     * Ensures the Amazon-device bookmark seek in onInfo runs at most once, after the first
     * buffering end.
     */
    private boolean seekedAfterBuffering;
    /**
     * The port reported by onServerReady; it is used to build manifest and subtitle managers that
     * point at the proxy.
     */
    protected int proxyPort;
    /**
     * These demux counters are handed from one segment controller to the next through
     * getDemuxState and setDemuxState.
     */
    private TsDemuxer demuxState;

    /**
     * The media and its markers list must not be null here, because buildMarkers iterates them;
     * both indices start at -1 so that the first time callback scans for the current marker and
     * ad.
     */
    public PlayerListener(ImcManager manager, RollResponse media,
                          String sourceName, String[] args) {
        super(manager, media, sourceName, args);
        logTag = "HLSMgr-Thread:" + threadId;
        imcMode = 1;
        nextMarkerIndex = nextAdIndex = -1;
        bitrateIndex = selectStartBitrateIndex();
        savedPts = 0;
        savedState = 0;
        buildMarkers(media);
    }

    /**
     * Returns the average bandwidth figure that the media's CDN selector keeps, which
     * onBandwidthUpdate feeds; it returns 0 when there is no media.
     */
    @Override
    public int getStartOffset() {
        return media != null ? media.cdns.averageBw : 0;
    }

    /**
     * Driven by info code 50000 from onInfo. With index -1 it scans for position, otherwise it
     * checks only the next boundary. Example: adStarts [10000, 60000] and adEnds [40000, 90000];
     * time 20000 with nextAdIndex -1 finds ad 0 and sends 14. Time 40500 hits the end branch,
     * sends 15 and sets nextAdIndex to 1. Time 60000 hits the start branch for ad 1.
     */
    private void handlePlayerTime(int time) {
        Logger2.debug(logTag, "player call back time is " + time);
        // skip if it is seeking
        if (imcManager.getState() == PlayerState.SEEKING) {
            nextMarkerIndex = nextAdIndex = -1;
            adStarted = false;
            Logger2.debug(logTag, "When in seek mode reset nextAdIndex & nextMarkerIndex " +
                    "to -1 & reset adstarted to false");
            return;
        }

        // For live media, the ad lists can change between callbacks, so they are re-read from the
        // media each time.
        if (media.isLive() && media.hasChildAds()) {
            adStarts = media.getAdStarts();
            adEnds = media.getAdEnds();
        }
        // non-ad markers
        if (!media.isLive() && markerTimes != null) {
            int size = markerTimes.size();
            // The sentinel 10000 stops further marker checks, as long as the list holds fewer than
            // 10000 markers.
            if (size > 0 && nextMarkerIndex < size) {
                // Example: markerTimes [5000, 30000]. Time 5400 is past marker 0 by 400, which is
                // under 1000, so marker 0 fires and the index becomes 1. Time 3000 sets the index
                // to 0 without firing. Time 50000 matches nothing, leaving -1, which becomes
                // 10000.
                if (nextMarkerIndex < 0) {
                    int i = 0;
                    for (i = 0; i < size; i++) {
                        // find a marker we have just passed
                        if (time >= (Integer) markerTimes.get(i) &&
                                time - (Integer) markerTimes.get(i) < 1000) {
                            listener.onMarkerFound((String) markerData.get(i));
                            nextMarkerIndex = i + 1;
                            break;
                        } else {
                            // we are before a marker
                            if (time < (Integer) markerTimes.get(i)) {
                                nextMarkerIndex = i;
                                break;
                            }
                        }
                    }
                    nextMarkerIndex = nextMarkerIndex < 0 ? 10000 : nextMarkerIndex;
                } else if (time >= (Integer) markerTimes.get(nextMarkerIndex)) {
                    listener.onMarkerFound((String) markerData.get(nextMarkerIndex++));
                }
            }
        }
        // ads
        if (adStarts != null) {
            // The sizes are logged so that the check below can be traced when it fails.
            Logger2.debug(logTag, "array size for adStartTime, adEndTime, adList " +
                    adStarts.size() + " " + adEnds.size() + " " +
                    media.getChildRolls().size());
            // adEnds may be shorter than adStarts, which allows an open last ad, but there must be
            // a child roll for every start, because the roll at the same index supplies the ad
            // name.
            if (adEnds.size() > adStarts.size() ||
                    adStarts.size() > media.getChildRolls().size()) {
                Logger2.error(logTag, "incorrect ad array sizes");
                return;
            }
            int size = adStarts.size();
            if (media.hasChildAds() && nextAdIndex < size) {
                int i = 0;
                // The rescan path clears adStarted before the loop, so it must remember whether an
                // ad was playing in order to send the completion code if the new time falls
                // outside every ad.
                if (nextAdIndex < 0) {
                    boolean wasPlayingAd = adStarted;
                    Logger2.debug(logTag, "was playing ads " + wasPlayingAd);
                    adStarted = false;
                    for (i = 0; i < size; i++) {
                        // check if we are inside an ad
                        if ((time >= (Integer) adStarts.get(i)) &&
                                (i >= adEnds.size() || time < (Integer) adEnds.get(i))) {
                            adStarted = true;
                            nextAdIndex = i;
                            currentAdUid = ((RollResponse) media.getChildRolls().get(i)).getName();
                            if (analytics != null) {
                                sendAnalyticsEvent("ad_started", currentAdUid);
                            }
                            Logger2.debug(logTag, "inform app of init ad started");
                            // DRM is switched to the ad's rights before the app hears of the ad;
                            // startDrmIfNeeded may skip this, depending on its own conditions.
                            startDrmIfNeeded(currentAdUid);
                            if (impressionTracker != null) {
                                // The media's lookup table maps the ad name to its VastParser,
                                // whose adsById gives the AdBase; doImpression is called even when
                                // either lookup yields null.
                                VastParser ref = (VastParser) media.lookup.get(currentAdUid);
                                AdBase adbInst = null;
                                if (ref != null) {
                                    adbInst = (AdBase) ref.adsById.get(currentAdUid);
                                }
                                impressionTracker.doImpression(adbInst);
                            }
                            // Code 14 is the code sent at every ad start in this method, and 15 is
                            // sent at every ad end.
                            listener.onStateChanged(14);
                            break;
                        }
                    }
                    if (!adStarted) {
                        // This handles leaving an ad by seeking: the DRM goes back to the main
                        // media and the completion code is sent once.
                        if (wasPlayingAd) {
                            Logger2.debug(logTag, "inform app of ad complete");
                            startDrmIfNeeded(media.getName());
                            listener.onStateChanged(15);
                        }
                        // If no ad lies ahead, nextAdIndex stays -1 here.
                        for (i = 0; i < size; i++) {
                            if ((time < (Integer) adStarts.get(i))) {
                                nextAdIndex = i;
                                break;
                            }
                        }
                        // For VOD with no ad ahead, the sentinel stops further ad checks; live
                        // keeps -1 so that each callback rescans lists that may have grown.
                        if (!media.isLive()) {
                            nextAdIndex = nextAdIndex < 0 ? 10000 : nextAdIndex;
                        }
                    }
                } else if (adStarted && adEnds.size() > nextAdIndex &&
                        time >= (Integer) adEnds.get(nextAdIndex)) {
                    if (analytics != null) {
                        sendAnalyticsEvent("ad_completed",
                                ((RollResponse) media.getChildRolls().get(nextAdIndex)).getName());
                    }
                    currentAdUid = null;
                    Logger2.debug(logTag, "inform app of ad complete");
                    adStarted = false;
                    nextAdIndex++;
                    startDrmIfNeeded(media.getName());
                    listener.onStateChanged(15);
                } else if (!adStarted && (time >= (Integer) adStarts.get(nextAdIndex))) {
                    currentAdUid = ((RollResponse) media.getChildRolls().get(nextAdIndex)).getName();
                    if (analytics != null) {
                        sendAnalyticsEvent("ad_started", currentAdUid);
                    }
                    Logger2.debug(logTag, "inform app of ad started");
                    startDrmIfNeeded(currentAdUid);
                    if (impressionTracker != null) {
                        VastParser ref = (VastParser) media.lookup.get(currentAdUid);
                        AdBase adbInst = null;
                        if (ref != null) {
                            adbInst = (AdBase) ref.adsById.get(currentAdUid);
                        }
                        impressionTracker.doImpression(adbInst);
                    }
                    listener.onStateChanged(14);
                    adStarted = true;
                }
            }
        }
    }

    /**
     * Keeps only markers whose type is not one of the five ad chop types, and builds one XML
     * string per marker. Example: offset 5000, duration 30, type T and data d give
     * "<marker><start_offset>5000</start_offset><duration>30</duration><type>T</type><data>d</data></marker>".
     */
    private void buildMarkers(RollResponse media) {
        ArrayList candidates = new ArrayList();
        for (AdSlot adSlot : (ArrayList<AdSlot>) media.markers) {
            String type = adSlot.type;
            if (!type.equals("AD_CYTETOR_CHOP") &&
                    !type.equals("AD_SCTE130_CHOP") &&
                    !type.equals("AD_YUME_CHOP") &&
                    !type.equals("AD_VAST_CHOP") &&
                    !type.equals("AD_PERIODIC_CHOP")) {
                candidates.add(adSlot);
            }
        }
        // When every marker is a chop, markerTimes stays null and handlePlayerTime skips markers
        // entirely.
        if (candidates.size() > 0) {
            markerTimes = new ArrayList();
            markerData = new ArrayList();
            for (AdSlot adSlot : (ArrayList<AdSlot>) candidates) {
                markerTimes.add(adSlot.startOffset);
                String markerXml = "<marker><start_offset>" + adSlot.startOffset +
                        "</start_offset>";
                markerXml += "<duration>" + adSlot.duration + "</duration>";
                markerXml += "<type>" + adSlot.type + "</type>";
                markerXml += "<data>" + adSlot.data + "</data></marker>";
                markerData.add(markerXml);
            }
        }
    }

    /**
     * If a bookmark is pending and the device is not an Amazon device, it seeks there first and
     * returns SEEKING, so that the play-start report waits for the seek. On Amazon devices the
     * seek is done later, on buffering end in onInfo. Otherwise it sends the start analytics and
     * code 1, and returns PLAYING.
     */
    private PlayerState onPlayStarted() {
        PlayerState newState;
        if (savedPosition > 0 && !Utils.isAmazonDevice()) {
            mediaPlayer.seek(savedPosition);
            bookmarkSeekPending = true;
            newState = PlayerState.SEEKING;
        } else {
            if (analytics != null) {
                sendAnalyticsEvent("started", getModeName(playbackMode));
                if (playerStateMonitor != null) {
                    sendAnalyticsEvent("connectivity_changed",
                            playerStateMonitor.getConnectivity());
                }
            }
            newState = PlayerState.PLAYING;
            listener.onStateChanged(1);
        }

        return newState;
    }

    /**
     * Stops the proxy, then interrupts and joins its thread so that no request handler outlives
     * the session. An interrupted join is logged, and the reference is still dropped.
     */
    private void cleanUpProxy() {
        Logger2.info(logTag, "cleaning up proxy");
        if (proxyServer != null) {
            proxyServer.stop();
            proxyServer = null;
        }
        if (serverThread != null) {
            serverThread.interrupt();
            try {
                serverThread.join();
            } catch (InterruptedException e) {
                Logger2.info(logTag, "mServerThread join is interrupted");
            }
            serverThread = null;
        }
        setStarted(false);
        Logger2.info(logTag, "done cleaning up proxy");
    }

    /**
     * The key manager calls back into this object through keyCallback; callers store the result in
     * rollLiteState so that key requests and rotation checks share one instance.
     */
    private DrmKeyManager createKeyManager() {
        DrmKeyManager rollLiteInst = new DrmKeyManager(imcManager.config,
                imcManager.drmAgent,
                imcMode,
                media,
                sessionId,
                playbackMode);
        rollLiteInst.keyCallback = this;
        return rollLiteInst;
    }

    /**
     * Finds the position of subtitleId in the media's subtitle list. An unknown id does nothing. A
     * match is selected on a new thread by its index, so the caller does not wait for the subtitle
     * load.
     */
    private void selectSubtitle(String subtitleId) {
        String[] subtitleIds = media.getSubtitleIds();
        if (subtitleIds == null) {
            Logger2.error(logTag, "subtitles are null? ");
        } else {
            int i = 0, l = subtitleIds.length;
            for (i = 0; i < l; i++) {
                if (subtitleIds[i].equals(subtitleId)) {
                    break;
                }
            }
            if (i < l) {
                Thread selectThread = new Thread(new SubtitleSelectTask(this, i));
                selectThread.start();
            }
        }
    }

    /**
     * Acts only when DRM switching is allowed. That requires no audio tracks or a non-native
     * player, plus a known PTS or no subtitles or no fallback, and no held currentItem. It then
     * suspends the current rights and acquires rights for uidParam, only logging when that fails.
     */
    private void startDrmIfNeeded(String uidParam) {
        // (re)start DRM for the given media unless an item is still held
        if ((!media.hasAudioTracks() ||
                imcManager.getPlayerType() != 0) &&
                (pts >= 0 || !media.hasSubtitles() || !media.needsFallback()) &&
                currentItem == null) {
            pauseDrma();
            if (!playDrma(uidParam)) {
                Logger2.error(logTag, "drmaPlay returns false");
            }
        }
    }

    /**
     * The main media matches on its own name; any other uid is looked up in the media's params
     * table, and the result is null when that table is absent or has no entry.
     */
    private RollResponse findMedia(String mediaUid) {
        return (mediaUid.equals(media.getName())) ? media :
                ((media.params != null) ? (RollResponse) media.params.get(mediaUid) : null);
    }

    /*
     * Public functions
     *
     */
    /**
     * Sets the rate index playback restarts at (time-shift restart).
     */
    protected final synchronized void setStartBitrateIndex(int index) {
        bitrateIndex = index;
    }

    @Override
    public final synchronized int getBitrateIndex() {
        return bitrateIndex;
    }

    @Override
    public final int getPts() {
        // During or after cleanup, it reports -1 instead of touching torn-down state.
        if (isCleaningOrDone()) {
            Logger2.debug(logTag, "onGetPts is called in bad state");
            return -1;
        }
        // Until a PTS has been pushed through onPtsChanged, the native player with subtitles can
        // supply its own PTS.
        if (pts < 0 && mediaPlayer != null &&
                imcManager.getPlayerType() == 0 &&
                media.hasSubtitles()) {
            return mediaPlayer.getPlayerPts();
        }
        return pts;
    }

    @Override
    public final void accumulatePts(int val) {
        // Both running totals grow by the same amount, so a negative val lowers them.
        savedPts += val;
        savedState += val;
    }

    @Override
    public void onPtsChanged(int value) {
        // Callbacks that arrive after cleanup has started are dropped.
        if (isCleaningOrDone()) {
            Logger2.debug(logTag, "onSetPts is called in bad state");
            return;
        }
        pts = value;
        // For fallback VOD the value is saved so that onPrepared can restore it through
        // getSavedPts after the player is recreated.
        if (media.needsFallback() && playbackMode == 0) {
            saveVideoPts(value);
        }
        // On a non-native player, subtitles are toggled to the opposite state and then set back to
        // the saved state, so they end as they started.
        if (mediaPlayer != null && media.hasSubtitles() && media.needsFallback() &&
                imcManager.getPlayerType() != 0) {
            boolean saveState = mediaPlayer.isSubtitleOn();
            Logger2.debug(logTag, "onSetPts , flipping the subtitles : " + saveState);
            if (saveState) {
                mediaPlayer.setSubtitleEnabled(false);
            } else {
                mediaPlayer.setSubtitleEnabled(true);
            }
            mediaPlayer.setSubtitleEnabled(saveState);
        } else if ((mediaPlayer != null) && ((media.hasSubtitles()) || media.isCaption()) &&
                (media.isLive() || media.needsFallback()) &&
                (imcManager.getPlayerType() == 0)) {
            // The native player gets the raw PTS when it renders subtitles or captions for live or
            // fallback media.
            mediaPlayer.setPtsValue(value);
        }
    }

    @Override
    public final long getPtsOffset() {
        return ptsOffset;
    }

    @Override
    public final void setPtsOffset(long offset) {
        ptsOffset = offset;
    }

    @Override
    public final MediaItem getCurrentItem() {
        return currentItem;
    }

    @Override
    public final synchronized void setItem(MediaItem sbiItem) {
        currentItem = sbiItem;
    }

    @Override
    public float getRatio(int width, int height) {
        return manifest != null ? manifest.getRatio(width, height) : 0;
    }

    @Override
    public BaseSegmentController getPacketController(final HlsResourceType contentType, final HttpRequest2 httpRequest)
            throws HttpStatusException {
        if (isCleaningOrDone()) {
            return null;
        }
        if (manifest == null || media == null) {
            Logger2.info(logTag, "getPacketController mManifest is " +
                    manifest + ",mMedia = " + media);
            return null;
        }
        BaseSegmentController baseWorker = null;
        switch (contentType) {
            case MASTER: {
                baseWorker = new MasterManifestWorker(httpRequest,
                        manifest);
            }
            break;
            case AUDIO:
            case VIDEO:
            case VTT: {
                baseWorker = new VariantManifestWorker(httpRequest,
                        manifest,
                        media,
                        contentType);
            }
            break;
            case SEGMENT: {
                // Native players with alternate audio tracks get the native segment controller;
                // every other case uses SegmentController with the same arguments.
                if ((media != null) && (media.hasAudioTracks()) &&
                        (imcManager.getPlayerType() == 0)) {
                    baseWorker = new NativeSegmentController(httpRequest,
                            manifest,
                            playbackMode,
                            imcManager.drmAgent,
                            media,
                            subtitleMode,
                            imcManager.getPlayerType(),
                            streamSession);
                } else {
                    baseWorker = new SegmentController(httpRequest,
                            manifest,
                            playbackMode,
                            imcManager.drmAgent,
                            media,
                            subtitleMode,
                            imcManager.getPlayerType(),
                            streamSession);
                }
                // Segment controllers report back to this object, for example through
                // createItemAt, setDemuxState and the bandwidth and CDN checks.
                baseWorker.setListener(this);
            }
            break;
            case KEY: {
                // The key manager is built on first use and kept in rollLiteState, the same slot
                // onKeyRotationCheck fills, so all key requests share it until teardown.
                DrmKeyManager rollLiteInst = rollLiteState;
                if (rollLiteInst == null) {
                    rollLiteInst = createKeyManager();
                    rollLiteState = rollLiteInst;
                }
                baseWorker = new KeyWorker(httpRequest,
                        playbackMode,
                        media,
                        imcManager.drmAgent,
                        manifest,
                        rollLiteInst);
            }
            break;
            default:
                Logger2.error(logTag, "unknown packet controller type requested");
        }
        return baseWorker;
    }

    @Override
    public final void refresh() {
        if (media.hasChildAds()) {
            media.adjustAdTimes();
            adStarts = media.getAdStarts();
            adEnds = media.getAdEnds();
        }
        if (proxyServer == null) {
            startHttpProxyServer();
        }
    }

    @Override
    public final void onID3Content(int descriptor, String id3Content, PlayerConfig config) {
        if (listener != null) {
            String id3Str = Utils.extractNielsenTag(id3Content.toString().trim());
            Logger2.debug(logTag, "Nielsen id3Content:" + id3Str);
            if (id3Str != null && id3Str.length() > 0) {
                listener.onInfo(3,
                        id3Str,
                        this);
                Logger2.info(logTag, "app is informed of Nielsen ID3");
            }
        }
    }

    /*
     *
     * Protected functions
     *
     */
    protected final void startManifestPlayback(final int index,
                                               final boolean includeKey, final boolean reloadSubs) {
        // The manifest manager must be fully configured before the fetch thread starts at the end
        // of this method, because that thread reads it.
        manifest.setHandler(imcManager.drmAgent);
        manifest.setConfig(imcManager.config);
        manifest.setName(sessionId);
        manifest.setLevel(imcMode);
        // With no DRM state, the index is -1; otherwise it is the timeoutSeconds of the rights
        // entry for the current content id.
        manifest.setIndex(imcManager.drmAgent.state == null ? -1 :
                ((MediaRights) imcManager.drmAgent.state.entries.get(imcManager.drmAgent.currentContentId)).timeoutSeconds);
        manifest.setEnabled(includeKey);
        manifest.setListener(this);
        Logger2.debug(logTag, "include key in manifest: " + includeKey);
        // A limit of -1 means none. If only one limit is set, the other is filled in. For example,
        // with durationMs -1 and remainingMs 60000, the result is min 0 and max 60000. If both are
        // -1, both stay -1.
        long minPosition = imcManager.drmAgent.state == null ? -1 :
                ((MediaRights) imcManager.drmAgent.state.entries.get(imcManager.drmAgent.currentContentId)).durationMs;
        long maxPosition = imcManager.drmAgent.state == null ? -1 :
                ((MediaRights) imcManager.drmAgent.state.entries.get(imcManager.drmAgent.currentContentId)).remainingMs;
        if (minPosition != -1 || maxPosition != -1) {
            minPosition = (minPosition == -1) ? 0 : minPosition;
            maxPosition = (maxPosition == -1) ? getMediaDuration() : maxPosition;
        }
        manifest.setPosition(minPosition);
        manifest.setDuration(maxPosition);
        Logger2.debug(logTag, "set min and max " + minPosition + " : " + maxPosition);
        // The player's data source becomes the manifest manager's name, set above from sessionId.
        this.mediaUrl = manifest.getName();
        Logger2.debug(logTag, "dataSourceUrl is " + this.mediaUrl);
        // The subtitle manifest must exist before loadVttManifest, which writes the parsed VTT
        // playlist into it.
        if (hasSubtitleSource()) {
            Logger2.debug(logTag, "Subtitles are avail");
            subtitleManifest = new SubtitleManifest(media, getCdnPath(),
                    index, proxyPort);
            subtitleManifest.setListener(this);
            loadVttManifest(index);
        }
        // This does the same as startManifestFetch; the thread handle is kept in playReadyThread.
        playReadyThread = new Thread(new ManifestFetchTask(this, reloadSubs));
        playReadyThread.start();
    }

    @Override
    public void onSurfaceChanged(SurfaceHolder surfaceHolder) {
        Logger2.info(logTag, "surfaceCreated is called");
        PlayerState state = imcManager.getState();
        if (state != PlayerState.SURFACE_DESTROYED) {
            Logger2.info(logTag, "ignore surfaceCreated api  - wrong state " + state);
            return;
        }
        // listen to geo location info
        if (analytics != null) {
            if (analytics.location != null) {
                Logger2.debug(analytics.location.logTag, "register to listen geo info");
                ImcManager.handler.post(new StartLocationTask(analytics.location, analytics.location));
            } else {
                Logger2.error(analytics.threadTag, "cannot start listen to location info - location is null");
            }
        }
        // restart player if it was released
        if (mediaPlayer == null || state == PlayerState.PAUSED_PVR || state == PlayerState.SEEKING_PVR) {
            // A released player, or a PVR pause or seek, is rebuilt from scratch; prepareAsync
            // runs only if createPlayer returns 0.
            imcManager.setState(PlayerState.PLAYER_INIT);
            int status = createPlayer();
            if (status == 0) {
                attachSurfaceView();
                mediaPlayer.prepareAsync();
            }
        }
        // re-assign surface view & resume player
        else {
            // A player that survived the surface loss is reattached. The native player resumes by
            // seeking to the position saved in onPlaybackIdle, while other players simply start
            // again.
            mediaPlayer.reattachSurface();
            if (imcManager.getPlayerType() == 0) {
                imcManager.setState(PlayerState.SEEKING);
                mediaPlayer.seek(savedPosition);
            } else {
                imcManager.setState(PlayerState.PLAYING);
                mediaPlayer.start();
            }
        }
    }

    @Override
    protected void onPlayerStateChanged(PlayerState state) {
        savedPosition = 0;
        switch (state) {
            case READY: {
                cleanUpProxy();
                cleanUpOnPlayReady();
            }
            break;
            case PLAYER_INIT:
            case PLAYING:
            case PAUSED:
            case STOPPED: {
                releasePlayer();
                cleanUpProxy();
                cleanUpOnPlayReady();
            }
            break;
            case SURFACE_DESTROYED: {
                releasePlayer();
                cleanUpProxy();
                cleanUpOnPlayReady();
            }
            break;
            default: {
                // no action
            }
        }

        // These releases run for every state, including ones the switch above ignores.
        if (rollLiteState != null) {
            rollLiteState.cleanUpRolliteThread();
            rollLiteState = null;
        }
        if (adsController != null) {
            adsController.cleanUp();
            adsController = null;
        }
        if (impressionTracker != null) {
            impressionTracker.cancelAll();
            impressionTracker = null;
        }
        if (imcManager.drmAgent != null) {
            imcManager.drmAgent.deactivate();
        }
        // The manager-level DRM agent, cache, properties and device info are cleared, so a new
        // session must set them again.
        imcManager.drmAgent = null;
        imcManager.playbackCache = null;
        imcManager.properties.clear();
        imcManager.deviceInfo = null;
        surfaceView = null;
        if (manifest != null) {
            manifest.initialize();
            manifest = null;
        }
        if (subtitleManifest != null) {
            subtitleManifest.release();
            subtitleManifest = null;
        }
        playbackCompleted = false;
        streamSession = null;
        Logger2.info(logTag, "done with cleaning");
        // media and the posting threads are only released when at least one of bookmarkPoster,
        // analytics or beaconHandler exists.
        if (bookmarkPoster != null || analytics != null || beaconHandler != null) {
            while (isBeaconPosting() || isBookmarkPosting() || isAnalyticsPosting()) {
                try {
                    Thread.sleep(500);
                } catch (InterruptedException i) {
                }
            }
            try {
                if (bookmarkPoster != null) {
                    bookmarkPoster.join();
                }
                if (analyticsPoster != null) {
                    analyticsPoster.join();
                }
                if (beaconHandler != null) {
                    // The beacon thread is asked to stop before being joined; the other posters
                    // are joined as they are.
                    beaconHandler.stopRequested = true;
                    beaconHandler.join();
                }
            } catch (InterruptedException e) {
                Logger2.debug(logTag, "thread join interrupted " + e.toString());
            } finally {
                // The thread references are cleared even when a join was interrupted.
                bookmarkPoster = null;
                analyticsPoster = null;
                beaconHandler = null;
            }
            // The media's lists are emptied and dropped only on this path; without any poster,
            // analytics or beacon handler, media is kept.
            if (media != null) {
                if (media.rates != null) {
                    media.rates.clear();
                    media.rates = null;
                }
                if (media.markers != null) {
                    media.markers.clear();
                    media.markers = null;
                }
                if (media.childRolls != null) {
                    media.childRolls.clear();
                    media.childRolls = null;
                }
                if (media.adOffsets != null) {
                    media.adOffsets.clear();
                    media.adOffsets = null;
                }
                if (media.audioTracks != null) {
                    media.audioTracks.clear();
                    media.audioTracks = null;
                }
                if (media.subtitles != null) {
                    media.subtitles.clear();
                    media.subtitles = null;
                }
                if (media.adStarts != null) {
                    media.adStarts.clear();
                    media.adStarts = null;
                }
                if (media.adEnds != null) {
                    media.adEnds.clear();
                    media.adEnds = null;
                }
                if (media.allRates != null) {
                    media.allRates.clear();
                    media.allRates = null;
                }
                media = null;
            }
        }
        // Code 16 tells the app that cleanup has finished.
        imcManager.setState(PlayerState.DONE);
        Logger2.info(logTag, "inform app DONE state on end of clean up ");
        if (listener != null) {
            listener.onStateChanged(16);
        }
    }

    @Override
    public final void onBandwidthUpdate(String uid, int value) {
        Logger2.debug(logTag, "onBandwidthUpdate is called");
        if (isCleaningOrDone() || media == null) {
            Logger2.debug(logTag, "onBandwidthUpdate is called in bad state");
            return;
        }

        RollResponse uidMedia = findMedia(uid);
        if (uidMedia == null) {
            Logger2.debug(logTag, "fail to get media for Bandwidth Update");
        } else {
            uidMedia.cdns.addBandwidthSample(value);
        }
    }

    @Override
    public final void setStateHandler(String uid, VastParser ref) {
        if (listener != null) {
            listener.onInfo(0, uid, this);
        }
    }

    @Override
    public final void setStringPair(String uid, String error) {
        sendAnalyticsEvent("ad_failed", uid);
    }

    @Override
    public final void setTrackListAt(final ArrayList trackInfos, int ptsAdjusted) {
        if (!isCleaningOrDone() && mediaPlayer != null) {
            mediaPlayer.setTrackListAt(trackInfos, ptsAdjusted);
        }
    }

    @Override
    public void prepareSource() {
    }

    @Override
    public void releaseSource() {
    }

    /**
     * Reads subtitle.m3u8 from the directory named by userAgent. If the file is missing, it
     * reports error 124 and builds nothing.
     */
    protected final void loadLocalSubtitles() {
        File subSource = new File(userAgent, "subtitle.m3u8");
        if (!subSource.exists()) {
            Logger2.error(logTag, "could not find local subtitle m3u8 file: " + subSource.getName());
            reportError(124, "Subtitle m3u8 file is not found");
            return;
        }
        subtitleManifest = new SubtitleManifest(media);
        subtitleManifest.setListener(this);
        subtitleManifest.load(subSource);
        // Only the native player takes VTT segments directly, together with the subtitle
        // manifest's time map.
        if (imcManager.getPlayerType() == 0) {
            vttSegments = subtitleManifest.getSegments();
            if (vttSegments != null && vttSegments.size() > 0 && mediaPlayer != null) {
                Logger2.debug(logTag, "onServerReady(),passing vttsegs to the player" + mediaPlayer);
                mediaPlayer.loadSubtitleSegments(vttSegments, userAgent, subtitleManifest.timeMap);
            }
        }
    }

    @Override
    public final String getLicenseUrl() {
        return currentAdUid;
    }

    @Override
    public final void pauseDrma() {
        Logger2.debug(logTag, "pausing drma");
        try {
            imcManager.drmAgent.suspend();
        } catch (DRMConfigFileException ce) {
            Logger2.error(logTag, "pause drma failed " + Utils.stackTraceOf(ce));
        }
    }

    @Override
    public final Boolean isInBadState() {
        return isCleaningOrDone();
    }

    @Override
    public int getMediaDuration() {
        int position = 0;
        if (media != null) {
            if (media.needsFallback() || playbackMode != 3) {
                position = (mediaPlayer != null) ? mediaPlayer.getPlayerPosition() : 0;
                position = (position == 0 && media != null) ? media.getDuration() : position;
            } else {
                position = getVideoPosition();
            }
        }
        return position;
    }

    @Override
    public void onPlaybackIdle() {
        Logger2.info(logTag, "surfaceDestroyed is called");
        PlayerState state = imcManager.getState();
        // validate player state
        if ((state != PlayerState.PLAYING)
                && (state != PlayerState.PAUSED)
                && (state != PlayerState.PLAYER_INIT)
                && (state != PlayerState.SEEKING)) {
            Logger2.info(logTag, "ignore surfaceDestroyed api call - wrong state " + state);
            return;
        }
        imcManager.setState(PlayerState.SURFACE_DESTROYED);
        // disable listening to geo-location
        if (analytics != null) {
            if (analytics.location != null) {
                Logger2.debug(analytics.location.logTag, "stop listening geo info");
                ImcManager.handler.post(new StopLocationTask(analytics.location, analytics.location));
            } else {
                Logger2.error(analytics.threadTag, "cannot stop listen to location info - location is null");
            }
        }
        // store bookmark position and stop playback
        if (mediaPlayer != null) {
            // The position saved here is where onSurfaceChanged seeks the native player on return.
            savedPosition = mediaPlayer.getVideoPosition();
            Logger2.debug(logTag, "update bookmark value on surface destroy " + savedPosition);
            // Players that ask to be released lose their instance, so onSurfaceChanged sees null
            // and rebuilds; others are only paused with captions hidden.
            if (mediaPlayer != null && mediaPlayer.shouldReleaseOnSurfaceLoss()) {
                releasePlayer();
            } else {
                if (mediaPlayer != null) {
                    mediaPlayer.pause();
                }
                if (mediaPlayer != null && mediaPlayer.getCC()) {
                    mediaPlayer.hideCaptions();
                }
                Logger2.debug(logTag, "Do not clean player for surfaceDestroyed");
            }
        }
    }

    protected final void startHttpProxyServer() {
        // The proxy runs on its own thread and reports back through onServerReady with its port;
        // cleanUpProxy stops it and joins the thread.
        Logger2.verbose(logTag, "startHttpProxyServer is called");
        proxyServer = new ProxyServer(8080);
        proxyServer.listener = this;
        serverThread = new Thread(proxyServer);
        serverThread.start();
    }

    protected final boolean hasSubtitleSource() {
        // Subtitles are loaded from the CDN only for the native player outside mode 1, and only
        // when the media lists at least one subtitle id.
        return imcManager.getPlayerType() == 0 &&
                playbackMode != 1 &&
                media != null && media.getSubtitleIds() != null &&
                media.getSubtitleIds().length > 0;
    }

    @Override
    public void onResumeRequested() {
        // sanity check for VOD seek range - if out of bounds, don't play
        boolean proceed = !((playbackMode == 0 ||
                playbackMode == 1)) || isVideoRangeValid();
        if (proceed) {
            if (!(playbackMode == 2) && media.hasAdMarkers()) {
                // The frameRate of the current rights entry, or -1 with no DRM state, decides
                // whether ads are handled at all.
                int factor = imcManager.drmAgent.state == null ? -1 :
                        ((MediaRights) imcManager.drmAgent.state.entries.get(imcManager.drmAgent.currentContentId)).frameRate;
                if (factor > 0) {
                    Logger2.debug(logTag, "adsController created for mode " + playbackMode);
                    adsController = new AdsController(media,
                            imcManager.drmAgent, imcManager.config,
                            sessionId, imcMode, playbackMode, imcManager.playerInfo);
                    if (media.hasVastChop()) {
                        impressionTracker = new VastTrackingManager(imcManager.config,
                                imcManager.drmAgent, imcMode);
                    }
                    // Live mode starts the proxy right away. Other modes give the ads controller
                    // this object as listener and fetch ads, and do not start the proxy here.
                    if (playbackMode == 3) {
                        startHttpProxyServer();
                    } else {
                        adsController.listener = this;
                        adsController.fetchAd();
                    }
                } else {
                    startHttpProxyServer();
                }
            } else {
                startHttpProxyServer();
            }
            // setup bookmark/session-shift if configured
            savedPosition = (isSessionShiftEnabled()) ? media.getBookmark() : 0;
            if (savedPosition == 0 && isBookmarkEnabled()) {
                savedPosition = imcManager.getBookmark(mediaUid);
            }
            // The chosen bookmark is copied into volume and written back to the media.
            volume = savedPosition;
            media.setBookmark(volume);
            Logger2.debug(logTag, "bookmark or session shift value " + volume);
        } else {
            reportError(125, "Invalid video range");
        }
    }

    @Override
    public void onPauseRequested() {
    }

    @Override
    public final MediaItem createItemAt(int programIndex, String key, int variant, int rateIndex,
                                        int subDirectory, int segmentNumber, HlsResourceType contentType, int rateSubIndex) {
        if (isCleaningOrDone()) {
            return null;
        }
        MediaItem item = null;
        if (manifest != null && mediaPlayer != null) {
            item = manifest.createItemWithFlags(programIndex, key, variant, rateIndex, subDirectory, segmentNumber,
                    contentType, rateSubIndex);
            // VTT items do not move the video offset or bitrate.
            if (contentType != HlsResourceType.VTT) {
                mediaPlayer.setVideoOffset(segmentNumber, rateIndex);
                mediaPlayer.updateBitrate(rateIndex);
            }
        }
        return item;
    }

    @Override
    public final String getUriWithNewCdn(String mediaUid, String uri) {
        if (isCleaningOrDone() || media == null) {
            Logger2.debug(logTag, "getUriWithNewCDNInfo called in bad state");
            return "";
        }
        RollResponse uidMedia = findMedia(mediaUid);
        if (uidMedia == null) {
            Logger2.debug(logTag, "fail to get media for cdn switch");
            return "";
        }
        // single cdn: keep the uri
        if (uidMedia.cdns.getCdnList().size() == 1) {
            return uri;
        }

        // The suffix kept starts just after the index that Utils.findSlashBack returns. The count
        // is 2 for playlists and 3 for segments, or 9 and 10 for fallback media.
        int index = 0;
        if (!uidMedia.needsFallback()) {
            index = (uri.endsWith(".m3u8")) ? Utils.findSlashBack(uri, 2) : Utils.findSlashBack(uri, 3);
        } else {
            index = (uri.endsWith(".m3u8")) ? Utils.findSlashBack(uri, 9) : Utils.findSlashBack(uri, 10);
        }
        if (index < 0) {
            return "";
        }
        index++;
        String suffix = uri.substring(index);

        // Outside mode 3 with a directory limit, the parent directory of a segment is recomputed
        // from its number. For example, if the segment number is 250 and dirLimit is 100, the
        // directory becomes (250 - 1) / 100 = 2. So "a/b/seg-250.ts" becomes "a/2/seg-250.ts".
        if (!uri.endsWith(".m3u8") && (playbackMode != 3)) {
            // segment name
            String parts[] = suffix.split("/");
            int len = parts.length;
            int dirLimit = uidMedia.cdns.getCurrentCdn2().dirLimit;
            if (dirLimit != 0) {
                int segNum = Utils.parseNumberBetweenDashAndDot(suffix);
                parts[len - 2] = String.valueOf((segNum - 1) / dirLimit);
                suffix = "";
                for (int i = 0; i < len; i++) {
                    if (i == len - 1) {
                        suffix += parts[len - 1];
                    } else {
                        suffix += (parts[i] + "/");
                    }

                }
            }
        }

        // For fallback media, only the new host's prefix up to the slash found by findSlashBack
        // with a count of 7 is kept before the suffix is appended.
        String cdnHost = uidMedia.cdns.getCurrentCdnHost();
        // For fallback media, only the new host's prefix up to the slash found by
        // findSlashBack(cdnHost, 7) is kept before the suffix is appended.
        if (uidMedia.needsFallback()) {
            index = Utils.findSlashBack(cdnHost, 7);
            if (index < 0) {
                return "";
            }
            index++;
            cdnHost = cdnHost.substring(0, index);
        }

        return cdnHost + suffix;
    }

    @Override
    public final void onServerError(int id,
                                    String errorMsg) {
        Logger2.error(logTag, "http server error " + errorMsg);
        reportError(id, errorMsg);
    }

    @Override
    public final void onKeyRotationCheck(String index) {
        Logger2.debug(logTag, "onKeyRotationCheck is called");
        if (isCleaningOrDone()) {
            Logger2.debug(logTag, "onKeyRotationCheck is called in bad state");
            return;
        }
        if (imcManager == null || imcManager.drmAgent == null) {
            return;
        }
        // The index string must be a decimal integer, or Integer.valueOf throws
        // NumberFormatException.
        int keyIndex = Integer.valueOf(index).intValue();
        byte[] key = imcManager.drmAgent.getContentKey(index);
        if ((key == null) || (key.length == 0)) {
            Logger2.debug(logTag, "onKeyRotationCheck, on demand get key");
            // The key manager is built on first use and shared through rollLiteState with
            // getPacketController.
            DrmKeyManager rollLiteInst = rollLiteState;
            if (rollLiteInst == null) {
                rollLiteInst = createKeyManager();
                rollLiteState = rollLiteInst;
            }
            rollLiteInst.onDrmKeyNotFound(keyIndex);
        } else {
            // Example: with index "4" present and key "5" absent, onDrmKeyFound(4) is called; with
            // both present, nothing happens.
            Integer nextIdx = new Integer(keyIndex + 1);
            String nKeyStr = nextIdx.toString();
            byte[] nKey = imcManager.drmAgent.getContentKey(nKeyStr);
            if ((nKey == null) || (nKey.length == 0)) {
                Logger2.debug(logTag, "onKeyRotationCheck, get next key");
                DrmKeyManager rollLiteInst = rollLiteState;
                if (rollLiteInst == null) {
                    rollLiteInst = createKeyManager();
                    rollLiteState = rollLiteInst;
                }
                rollLiteInst.onDrmKeyFound(keyIndex);
            }
        }
    }

    protected final void startManifestFetch(boolean reloadSubs) {
        // Starts the same fetch thread that startManifestPlayback starts, but without
        // reconfiguring the manifest manager.
        playReadyThread = new Thread(new ManifestFetchTask(this, reloadSubs));
        playReadyThread.start();
    }

    @Override
    public void onStop() {
    }

    @Override
    public void start() {
        PlayerState state = imcManager.getState();
        if (state != PlayerState.READY) {
            Logger2.error(logTag, "start called in wrong state " + state);
            reportError(100, "start called in wrong state " + state);
            return;
        }
        imcManager.setState(PlayerState.PLAYER_INIT);
        if (createPlayer() == 0) {
            // In mode 2, the bookmark is pushed to the media before prepare.
            if (playbackMode == 2) {
                media.setBookmark(savedPosition);
            }
            if (surfaceView == null) {
                attachSurfaceView();
            } else {
                onSurfaceReady(1);
            }
        }
    }

    @Override
    public void resume() {
        PlayerState state = imcManager.getState();
        Logger2.debug(logTag, "resume is called in state " + state);
        // validate player state
        if ((state != PlayerState.PAUSED) &&
                (state != PlayerState.SEEKING)) {
            Logger2.info(logTag, "ignore resume api resume - wrong state " + state);
            return;
        }

        // validate session data, prevent NPE later
        if (!checkPlayerReady("resume")) {
            return;
        }
        if (playerStateMonitor != null) {
            playerStateMonitor.resume();
        }
        // resume while seeking only clears the saved pause intention
        if (state == PlayerState.SEEKING) {
            pausedBySystem = false;
            Logger2.debug(logTag, "set bpauseUnderSD to false");
        } else {
            Logger2.debug(logTag, "call player resume");
            // Rights are reacquired before the player resumes; if acquisition fails, the player
            // stays paused.
            if (playDrma(media.getName())) {
                if (mediaPlayer != null) {
                    mediaPlayer.resume();
                } else {
                    Logger2.error(logTag, "Player is null");
                }
            } else {
                Logger2.error(logTag, "drmaPlay returns false");
            }
        }
    }

    @Override
    public void pause() {
        if (playbackMode == 1) {
            return;
        }

        PlayerState state = imcManager.getState();
        Logger2.debug(logTag, "paused is called in state " + state);
        // validate session data, prevent NPE later
        if (!checkPlayerReady("pause")) {
            return;
        }

        // validate player state
        if (state != PlayerState.PLAYING) {
            // A pause during a seek is only remembered in pausedBySystem; resume during the seek
            // clears it again.
            if (state == PlayerState.SEEKING) {
                pausedBySystem = true;
                Logger2.info(logTag, "save pause intention");
            } else {
                Logger2.info(logTag, "ignore pause call - wrong state " + state);
            }
            return;
        }
        if (playerStateMonitor != null) {
            playerStateMonitor.pause();
        }
        // pause player
        mediaPlayer.pause();
        // record bookmark and session shift (if configured) using latest playback position
        savedPosition = mediaPlayer.getVideoPosition();
        if (isBookmarkEnabled()) {
            imcManager.setBookmark(mediaUid, savedPosition);
        }
        if (isSessionShiftEnabled()) {
            Logger2.debug(logTag, "post pause position for session shift");
            postBookmark(mediaUid, savedPosition);
        }
        // suspend or deactivate DRMA
        if (imcManager.drmAgent != null) {
            // An active held item leads to deactivation of the rights, otherwise they are
            // suspended. Either way the item is dropped, which lets startDrmIfNeeded act again.
            try {
                if (currentItem != null && currentItem.active) {
                    imcManager.drmAgent.deactivate();
                } else {
                    imcManager.drmAgent.suspend();
                }
                setItem(null);
            } catch (DRMConfigFileException pause) {
                Logger2.error(logTag, "drma.pause excepton " + Utils.stackTraceOf(pause));
                reportError(100, "DRM config file error " + pause.getMessage());
            }
        }
    }

    @Override
    public final void onFetchingVariantManifest() {
        if (isCleaningOrDone()) {
            Logger2.debug(logTag, "onFetchingVariantManifest is called in bad state " +
                    imcManager.getState());
            return;
        }
        if (subtitleManifest == null) {
            return;
        }
        String subtitleId = media.defaultSubtitle;
        // default to the first subtitle
        if (subtitleId == null) {
            String[] subs = media.getSubtitleIds();
            if (subs == null || subs.length == 0) {
                return;
            }
            Logger2.debug(logTag, "Subtitles subs[0]=" + subs[0]);
            subtitleId = subs[0];
        }
        selectSubtitle(subtitleId);
    }

    @Override
    public synchronized void seek(int value) {
        PlayerState state = imcManager.getState();
        Logger2.debug(logTag, "seek is called in state " + state + " to time " + value);
        // check if seek time is valid start and bitrate parameters have been retrieved
        if (!validateSeek(value)) {
            return;
        }
        // validate session data, prevent NPE later
        if (!checkPlayerReady("seek")) {
            return;
        }

        if (playbackMode == 3 || playbackMode == 1) {
            Logger2.info(logTag, "seek is not supported in mode " + playbackMode);
            return;
        }
        // seek is allowed in PAUSED, PLAYING or PLAYER_INIT state only
        if ((state != PlayerState.PLAYING) && (state != PlayerState.PAUSED) &&
                (state != PlayerState.PLAYER_INIT)) {
            Logger2.info(logTag, "ignore seek api call - wrong state " + state);
            return;
        }
        if ((value < 0)
                || (media != null && value > getMediaDuration())) {
            Logger2.info(logTag, "seeking time out of range " + value + " with duration " + getMediaDuration());
            return;
        }
        // change to SEEKING state
        seekingPosition = value;
        imcManager.setState(PlayerState.SEEKING);
        // save current playback position for beacon use
        scrubPosition = mediaPlayer.getVideoPosition();
        Logger2.debug(logTag, "seek start time " + scrubPosition);
        // disable closed captions on seek
        if (mediaPlayer.getCC()) {
            mediaPlayer.hideCaptions();
        }
        // reset cea variables
        if (streamSession != null && streamSession.decoder != null) {
            CeaDecoder decoder = streamSession.decoder;
            Logger2.debug(CeaDecoder.TAG, "cleanupStreamVariables");
            CeaDecoder.streamReset = true;
            decoder.packetCount = 0;
            decoder.payloadSize = 0;
            decoder.fieldCount = 0;
            decoder.lastPts = 0L;
            decoder.pendingData = null;
            decoder.dataLength = 0;
            decoder.channel = -1;
            decoder.captionBuffer = null;
            decoder.inCaption = false;
        }

        //start the DRMA
        if (state == PlayerState.PAUSED) {
            Logger2.debug(logTag, "DrmaPlay is called in Seek, after a paused state");
            if (!playDrma(media.getName())) {
                Logger2.error(logTag, "drmaPlay returns false");
                return;
            }
        }

        // perform the seek
        if (mediaPlayer != null) {
            mediaPlayer.seek(value);
            // Resetting nextAdIndex makes the next time callback rescan for the ad position at the
            // new time.
            nextAdIndex = -1;
        } else {
            Logger2.error(logTag, "Player is null");
        }
    }

    @Override
    public final void setAudio(String tag) {
        if (tag == null) {
            return;
        }
        if ((getCurrentAudio() != null &&
                getCurrentAudio().equalsIgnoreCase(tag)) ||
                (media != null && media.selectedAudioTrack != null &&
                        media.selectedAudioTrack.equalsIgnoreCase(tag))) {
            Logger2.info(logTag, "setAudio, no change");
            return;
        }
        super.setAudio(tag);
        // A native live subtitled stream must learn its PTS again after an audio switch, so pts
        // and ptsOffset are reset.
        if (imcManager.getPlayerType() == 0 &&
                media.hasSubtitles() && media.isLive()) {
            pts = -1;
            ptsOffset = 0;
        }
    }

    @Override
    public void setSubtitle(String tag) {
        Logger2.debug(logTag, "set subtitle to " + tag);
        // A null tag turns subtitles off; a tag equal to the current or default one only records
        // it as the default.
        if (tag == null) {
            setSubtitlesEnabled(false);
        } else if ((getCurrentSubtitle() != null &&
                getCurrentSubtitle().equalsIgnoreCase(tag)) ||
                (media != null && media.defaultSubtitle != null &&
                        media.defaultSubtitle.equalsIgnoreCase(tag))) {
            Logger2.debug(logTag, "no change in subtitle");
            if (media != null) {
                media.defaultSubtitle = tag;
            }
        } else {
            setSubtitlesEnabled(true);
            if (media != null) {
                media.defaultSubtitle = tag;
            }
            // Non-native players switch through the base class; the native player switches through
            // selectSubtitle, which needs the subtitle manifest.
            if (imcManager.getPlayerType() != 0) {
                super.setSubtitle(tag);
            } else if (mediaPlayer != null && media != null && subtitleManifest != null) {
                selectSubtitle(tag);
            }
        }
    }

    @Override
    public final void onProgramHasChanged(String ID3nfo) {
        Logger2.debug(logTag, "onProgramHasChanged is called, notify App: " + ID3nfo);
        if (listener != null && ID3nfo != null) {
            listener.onInfo(4, ID3nfo, this);
        }
    }

    @Override
    public final void setSubtitleOffset(int value) {
        if (isCleaningOrDone()) {
            Logger2.debug(logTag, "onSetPts is called in bad state");
            return;
        }
        subtitleOffset = value;
        if (mediaPlayer != null && media.hasSubtitles() && media.isLive() &&
                imcManager.getPlayerType() == 0) {
            mediaPlayer.setSubtitleOffset(subtitleOffset);
        }
    }

    @Override
    public String getMainMediaUid() {
        return media != null ? media.getName() : "";
    }

    @Override
    public final void onRatingExceeded() {
        if (imcManager.getState() == PlayerState.READY) {
            reportError(132,
                    "Program rating exceeds the maximum rating");
        } else {
            maxRateExceeded = true;
            if (imcManager.getPlayerType() == 0) {
                onCompletion(null);
            }
        }
    }

    @Override
    public final void onBlackout() {
        if (imcManager.getState() == PlayerState.READY) {
            reportError(134,
                    "encoutners stream black out");
        } else {
            blackout = true;
            if (imcManager.getPlayerType() == 0) {
                onCompletion(null);
            }
        }
    }

    @Override
    public final void onCdnSwitchCheck(String uid) {
        Logger2.debug(logTag, "onCDNSwitchCheck is called");
        if (isCleaningOrDone() || media == null) {
            Logger2.debug(logTag, "onCDNSwitchCheck is called in bad state");
            return;
        }
        RollResponse uidMedia = findMedia(uid);
        if (uidMedia == null) {
            Logger2.debug(logTag, "fail to get media for cdn switch");
            return;
        }
        int cdnNum = uidMedia.cdns.getCdnList().size();
        // single cdn, then we do not switch to save time
        if (cdnNum == 1) {
            return;
        }
        // if we should not switch to next cdn then just return
        if (!uidMedia.cdns.shouldSwitchCdn()) {
            return;
        }

        onCdnSwitch(uid);
    }

    @Override
    public final void onCdnSwitch(String uid) {
        if (isCleaningOrDone() || media == null) {
            Logger2.debug(logTag, "onCDNSwitch is called in bad state");
            return;
        }
        RollResponse uidMedia = findMedia(uid);
        if (uidMedia == null) {
            Logger2.debug(logTag, "fail to get media for cdn switch");
            return;
        }
        // if we only have one cdn, then we return directly
        int cdnNum = uidMedia.cdns.getCdnList().size();
        if (cdnNum == 1) {
            return;
        }
        Logger2.debug(logTag, "onCDNSwitch is called, mediaUid: " + uid);
        CdnSelector cdns = uidMedia.cdns;
        cdns.switchCdn();
        sendAnalyticsEvent("cdn_switched", uidMedia.getDefaultCdn().cdnName);
    }

    @Override
    public final synchronized void onBitrateCheck(String uid) {
        Logger2.debug(logTag, "onBitrateCheck is called");
        if (isCleaningOrDone() || media == null) {
            Logger2.debug(logTag, "onBitrateCheck is called in bad state");
            return;
        }
        RollResponse uidMedia = findMedia(uid);
        if (uidMedia == null) {
            Logger2.debug(logTag, "fail to get media for bit rate check");
            return;
        }

        int len = uidMedia.rates.size();
        int avg = uidMedia.cdns.averageBw;

        // pick the highest rate the average bandwidth can carry
        int newIndex = 0;
        if (len != 0) {
            for (newIndex = len - 1; (newIndex >= 0); newIndex--) {
                // Example: bitrates 400000, 800000 and 1500000 with an average of 1100000. Index 2
                // needs 1875000 and fails; index 1 needs 1000000 and fits, so the new index is 1.
                if (avg >= (int) (((AdSegment) uidMedia.rates.get(newIndex)).bitrate * 1.25)) {
                    break;
                }
            }
            if (newIndex < 0) {
                newIndex = 0;
            }
            // With no rates, the index stays 0 and this floor is not applied.
            if (newIndex < uidMedia.switchFlag) {
                newIndex = uidMedia.switchFlag;
            }
        }

        if (newIndex != bitrateIndex) {
            bitrateIndex = newIndex;
            Logger2.debug(logTag, "Bitrate switch to rate: " + newIndex);
        }
    }

    @Override
    public final boolean playDrma(String mid) {
        Logger2.debug(logTag, "playing drma with media " + mid);

        boolean rval = false;
        try {
            imcManager.drmAgent.acquireMediaRights(mid,
                    Utils.streamTypeOf(playbackMode),
                    FlagValue.off);
            rval = true;
        } catch (DRMMediaRightsExpiredException me) {
            reportError(206,
                    "media rights expired: " + me.getMessage());
        } catch (DRMNoRightsForCellException me) {
            reportError(211,
                    "no media rights for cell: " + me.getMessage());
        } catch (DRMNoRightsForHDMIException me) {
            reportError(219,
                    "no media rights for HDMI: " + me.getMessage());
        } catch (DRMNoRightsForJailbrokenException me) {
            reportError(218,
                    "no media rights for jailbroken device: " + me.getMessage());
        } catch (DRMNoRightsForOutOfHomeException me) {
            reportError(220,
                    "no media rights for out of home: " + me.getMessage());
        } catch (DRMNoRightsForPhoneException me) {
            reportError(208,
                    "no media rights for phone : " + me.getMessage());
        } catch (DRMNoRightsForTabletException me) {
            reportError(209,
                    "no media rights for tablet: " + me.getMessage());
        } catch (DRMNoRightsForWifiException me) {
            reportError(210,
                    "no media rights for wifi: " + me.getMessage());
        } catch (DRMMediaNotYetActiveException me) {
            reportError(216,
                    "not yet allowed to start playing this media: " + me.getMessage());
        } catch (DRMInvalidMessageException me) {
            reportError(215,
                    "checkMediaRights failed: " + me.getMessage());
        } catch (DRMInvalidMediaRightsException me) {
            reportError(202,
                    "media rights is invalid: " + me.getMessage());
        } catch (DRMConfigFileException me) {
            reportError(203,
                    "checkMediaRights failed: " + me.getMessage());
        } catch (DRMClockMovedBackException me) {
            reportError(207,
                    "checkMediaRights failed: " + me.getMessage());
        } catch (DRMNoRightsForSTBException me) {
            reportError(217,
                    "checkMediaRights failed: " + me.getMessage());
        }
        return rval;
    }

    /**
     * Callbacks
     */

    @Override
    public void onBufferingUpdate(MediaPlayer mediaPlayer, int percent) {
        Logger2.info(logTag, "onBufferingUpdate call back " + percent);
    }

    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        if (maxRateExceeded) {
            Logger2.debug(logTag, "inform app of exceeding max rate");
            reportError(132,
                    "Program rating exceeds the maximum rating");
        } else if (blackout) {
            Logger2.debug(logTag, "inform app of stream blackout");
            reportError(134,
                    "Encounter stream blackout");
        } else {
            super.onCompletion(mediaPlayer);
        }
    }

    @Override
    public boolean onInfo(MediaPlayer mediaPlayer, int what, int extra) {
        PlayerState newState = null;
        switch (what) {
            case MediaPlayer.MEDIA_INFO_VIDEO_TRACK_LAGGING: {
                Logger2.info(logTag, "player onInfo MEDIA_INFO_VIDEO_TRACK_LAGGING");
            }
            break;
            case MediaPlayer.MEDIA_INFO_BUFFERING_START: {
                Logger2.info(logTag, "player onInfo MEDIA_INFO_BUFFERING_START");
                if (analytics != null) {
                    sendAnalyticsEvent("buffering_started", null);
                }
                // Buffering start sends code 6 and buffering end sends code 7.
                listener.onStateChanged(6);
            }
            break;
            case MediaPlayer.MEDIA_INFO_BUFFERING_END: {
                Logger2.info(logTag, "player onInfo MEDIA_INFO_BUFFERING_END");
                if (analytics != null) {
                    sendAnalyticsEvent("buffering_stopped", null);
                }
                listener.onStateChanged(7);
                // if the seek position was cached because the player did not accept a seek
                // before it started, seek to the bookmark now that buffering is done
                if ((savedPosition > 0) && Utils.isAmazonDevice() &&
                        (isSessionShiftEnabled() || isBookmarkEnabled())) {
                    // seek only once, after the initial buffering
                    if (!seekedAfterBuffering) {
                        seek(savedPosition);
                        bookmarkSeekPending = true;
                        savedPosition = 0;
                        seekedAfterBuffering = true;
                    }
                }
            }
            break;
            case MediaPlayer.MEDIA_INFO_BAD_INTERLEAVING: {
                Logger2.info(logTag, "player onInfo MEDIA_INFO_BAD_INTERLEAVING");
            }
            break;
            case MediaPlayer.MEDIA_INFO_NOT_SEEKABLE: {
                Logger2.info(logTag, "player onInfo MEDIA_INFO_NOT_SEEKABLE");
            }
            break;
            case MediaPlayer.MEDIA_INFO_METADATA_UPDATE: {
                Logger2.info(logTag, "player onInfo MEDIA_INFO_METADATA_UPDATE");
            }
            break;
            case MediaPlayer.MEDIA_INFO_UNKNOWN: {
                Logger2.info(logTag, "player onInfo MEDIA_INFO_UNKNOWN");
            }
            break;
            case 20000: {
                // Code 20000 passes extra as the surface state to onSurfaceReady, which only acts
                // on 1 in PLAYER_INIT.
                onSurfaceReady(extra);
            }
            break;
            case 10000: {
                // Sub-code 1 goes through onPlayStarted, which may return SEEKING for a bookmark.
                // Sub-codes 3 and 2 set PLAYING and PAUSED and forward extra as the state code.
                // Sub-code 4 goes to notifyAppState.
                switch (extra) {
                    case 1: {
                        Logger2.debug(logTag, "player inform play started");
                        newState = onPlayStarted();
                    }
                    break;
                    case 3: {
                        if (analytics != null) {
                            sendAnalyticsEvent("play", null);
                        }
                        newState = PlayerState.PLAYING;
                        listener.onStateChanged(extra);
                    }
                    break;
                    case 2: {
                        if (analytics != null) {
                            sendAnalyticsEvent("paused", null);
                        }
                        newState = PlayerState.PAUSED;
                        listener.onStateChanged(extra);
                    }
                    break;
                    case 4: {
                        Logger2.debug(logTag, "IMC_STATE_PLAY_STOPPED event called");
                        notifyAppState(extra);
                    }
                    break;
                    default: {
                        //no action
                    }
                }
                // Only sub-codes that produced a state change the manager state; sub-code 4 and
                // unknown sub-codes leave it as is.
                if (newState != null) {
                    imcManager.setState(newState);
                }
            }
            break;
            case 30000: {
                // Bitrate changes reach the app only in modes 0 and 3.
                if (playbackMode == 0 ||
                        playbackMode == 3) {
                    notifyBitrateChanged(extra);
                    Logger2.info(logTag, "app is informed of bitrate changed to " + extra);
                }
            }
            break;
            case 40000: {
                listener.onMediaTypeChanged(extra);
                // A media type of 0 while still in PLAYER_INIT is also treated as play start.
                if (extra == 0 &&
                        imcManager.getState() == PlayerState.PLAYER_INIT) {
                    newState = onPlayStarted();
                    imcManager.setState(newState);
                }
                Logger2.info(logTag, "app is informed of media type changed to " + extra);
            }
            break;
            case 50000: {
                // Code 50000 carries the playback time for marker and ad tracking.
                handlePlayerTime(extra);
            }
            break;
            default: {
                Logger2.debug(logTag, "default is called, code=" + what + ", extra=" + extra);
            }
        }
        return true;
    }

    @Override
    public void onPrepared(MediaPlayer mediaPlayer) {
        if (this.mediaPlayer == null) {
            Logger2.error(logTag, "onPrepared called when player is null");
            return;
        }
        PlayerState state = imcManager.getState();
        if (state != PlayerState.PLAYER_INIT) {
            Logger2.error(logTag, "onPrepared call back in wrong state " + state);
            return;
        }

        // Fallback VOD restores the PTS saved in onPtsChanged; a negative saved value leaves pts
        // as it is.
        if (media.needsFallback() && playbackMode == 0) {
            int psn = getSavedPts();
            if (psn >= 0) {
                pts = psn;
            }
        }
        if (subtitleManifest != null && subtitleManifest.getSegments() != null) {
            Logger2.debug(logTag, "onPrepared(), passing down vtt segments to the player");
            this.mediaPlayer.loadSubtitleSegments
                    (subtitleManifest.getSegments(), null, null);
        } else {
            Logger2.info(logTag, "onPrepared(), no vtt segments found for the stream");
        }

        this.mediaPlayer.start();
    }

    @Override
    public final AdInsertionMode getAdInsertionMode() {
        AdInsertionMode mode = AdInsertionMode.NONE;
        int factor = imcManager.drmAgent.state == null ? -1 :
                ((MediaRights) imcManager.drmAgent.state.entries.get(imcManager.drmAgent.currentContentId)).frameRate;
        boolean chopAtStart = false;
        ArrayList tags = media.getMarkers();
        // Only a VAST chop at offset 0 counts; chops at other offsets do not affect the mode.
        if ((tags != null) && (tags.size() > 0)) {
            for (AdSlot adSlot : (ArrayList<AdSlot>) tags) {
                if (adSlot.type.equals("AD_VAST_CHOP") &&
                        adSlot.startOffset == 0) {
                    chopAtStart = true;
                    break;
                }
            }
        }
        switch (playbackMode) {
            case 0:
            case 1: {
                if (media.needsFallback()) {
                    mode = chopAtStart ? AdInsertionMode.REPLACEMENT :
                            ((factor == 0) ? AdInsertionMode.REMOVAL : mode);
                } else if (factor > 0) {
                    mode = chopAtStart ? AdInsertionMode.INSERTION : mode;
                    // Without a VAST chop at start, an CYTETOR chop at offset 0 also selects
                    // insertion.
                    if (mode == AdInsertionMode.NONE && (tags != null) && (tags.size() > 0)) {
                        for (AdSlot adSlot : (ArrayList<AdSlot>) tags) {
                            if (adSlot.type.equals("AD_CYTETOR_CHOP") &&
                                    adSlot.startOffset == 0) {
                                mode = AdInsertionMode.INSERTION;
                                break;
                            }
                        }
                    }
                }
            }
            break;
            case 3: {
                if (chopAtStart) {
                    mode = AdInsertionMode.REPLACEMENT;
                }
            }
            break;
            default: {
                // no action
            }
        }
        return mode;
    }

    @Override
    public void onServerReady(int port) {
        Logger2.verbose(logTag, "onServerReady is called");
        PlayerState state = imcManager.getState();
        if (state != PlayerState.READY) {
            Logger2.error(logTag, "onServerReady rxved in wrong state " + state);
            reportError(100,
                    "onServerReady rxved in wrong state " + state);
            return;
        }

        // The started flag set here is cleared again by cleanUpProxy.
        setStarted(true);
        proxyPort = port;
        Logger2.info(logTag, "http proxy server is ready " + port);
        int startIndex = selectStartBitrateIndex();
        Logger2.debug(logTag, "start index is " + startIndex);
        boolean needFallback = media.needsFallback();
        Logger2.info(logTag, "createTSDemuxer, " + media.isCaption() + "," +
                media.hasSubtitles() + "," + media.isLive() + "," +
                media.needsFallback() + "," + media.hasAudioTracks());
        // 1) subtitle for native player 2) subtitles for live playback 3) multiple audio tracks for native player
        if (((media.isCaption() && !media.hasSubtitles()) &&
                (imcManager.getPlayerType() == 0)) ||
                (((media.isLive()) || media.needsFallback()) && media.hasSubtitles()) ||
                (media.hasAudioTracks()
                        && (imcManager.getPlayerType() == 0))) {
            // The session's flag is true only for captions without subtitles.
            Logger2.info(logTag, "created TSDemuxer");
            streamSession = new StreamSession
                    ((media.isCaption() && !media.hasSubtitles()));
        }
        // The key stays out of the manifest only for the native player with alternate audio
        // tracks; every other case includes it.
        includeKeyInManifest = ((imcManager.getPlayerType() == 0) &&
                (media.hasAudioTracks())) ? false : true;

        // A direct manifest URI always wins. Otherwise fallback media uses the VOD or live
        // managers by mode, non-fallback mode 3 uses the regular live manager, and everything else
        // uses AdInsertingManifest.
        if (media.manifestUri != null && !media.manifestUri.isEmpty()) {
            Logger2.debug(logTag, "creating ManifestManagerGenericHLS");
            manifest = new ManifestManagerGenericHls
                    (media, imcManager.config.getCdnUrl(), startIndex,
                            proxyPort);
            String profileName = imcManager.properties.getProperty
                    ("IMC_PROPERTY_START_BITRATE");
            manifest.setPath(profileName);
        } else if (needFallback && ((playbackMode == 0) ||
                (playbackMode == 1))) {
            Logger2.debug(logTag, "creating ManifestManagerVod");
            manifest = new AdInsertingManifest(media, playbackMode,
                    startIndex,
                    proxyPort, getCdnPath());
        } else if ((needFallback) && (playbackMode == 3)) {
            Logger2.debug(logTag, "creating ManifestManagerLive");
            manifest = new ManifestManagerLive(media, getCdnPath(),
                    startIndex,
                    proxyPort, adsController);
            // Only the fallback live manager gets a pending-analytics table and, when positive,
            // the ad threshold as its volume.
            pendingAnalytics = new Hashtable();
            float adVolume = getAdThreshold();
            if (adVolume > 0.0f) {
                manifest.setVolume(adVolume);
            }
        } else if (!needFallback && (playbackMode == 3)) {
            Logger2.debug(logTag, "creating ManifestManagerLiveRegular");
            manifest = new LiveManifestManager(media, getCdnPath(),
                    startIndex,
                    proxyPort, adsController);
        } else {
            Logger2.debug(logTag, "creating Manifest");
            // Mode 1 with subtitleMode 2 also leaves the key out of the manifest.
            if (playbackMode == 1 &&
                    subtitleMode == 2) {
                includeKeyInManifest = false;
            }

            manifest = new AdInsertingManifest(media, playbackMode,
                    startIndex, proxyPort, getCdnPath());
        }
        startManifestPlayback(startIndex, includeKeyInManifest, true);
    }

    protected final void loadVttManifest(final int index) {
        // Fetches the VTT variant playlist for index from the manifest manager and parses it into
        // the subtitle manifest, using that manifest's key table. A null result or any parse or
        // I/O error is only logged, so subtitles then stay unset.
        if (manifest == null) {
            Logger2.error(logTag, "cannot set vttManifest - mManifest is null");
            return;
        }
        try {
            byte[] manifestBytes = manifest.getBytesRange(index, proxyPort,
                    HlsResourceType.VTT);
            if (manifestBytes != null) {
                ByteArrayInputStream manInputStream = new ByteArrayInputStream(manifestBytes);
                // Inside this block the local manifest shadows the field, so the field is not
                // replaced.
                MediaManifest manifest = new MediaManifest();
                manifest.parse(manInputStream, subtitleManifest.getKeyTable());
                subtitleManifest.setManifest(manifest);
            } else {
                Logger2.error(logTag, "manifest obtained from manifest manager is null");
            }
        } catch (UnsupportedEncodingException uee) {
            Logger2.error(logTag, "fail to set vtt manifest " + Utils.stackTraceOf(uee));
        } catch (ManifestException me) {
            Logger2.error(logTag, "fail to set vtt manifest " + me.getMessage());
        } catch (IOException ie) {
            Logger2.error(logTag, "fail to set vtt manifest " + Utils.stackTraceOf(ie));
        }
    }

    protected void notifyAppState(int state) {
        // Stop events during a surface loss are ignored. Otherwise cleanup always runs, but the
        // app hears the state only when cleanup had not started before this call and playback had
        // not already completed.
        if (imcManager.getState() == PlayerState.SURFACE_DESTROYED) {
            return;
        }
        boolean infoApp = true;
        PlayerState cst = imcManager.getState();
        if (cst == PlayerState.CLEANING ||
                cst == PlayerState.DONE) {
            infoApp = false;
            Logger2.debug(logTag, "hlsmgr not sending info to app in st - " + cst);
        }
        cleanUp();
        if (!playbackCompleted && infoApp) {
            Logger2.debug(logTag, "imcManager inform app state " + state);
            listener.onStateChanged(state);
        }
    }

    protected void onSurfaceReady(int state) {
        // prepareAsync is started only for surface state 1 while in PLAYER_INIT; start() and info
        // code 20000 both come through here.
        if (state == 1 && imcManager.getState() == PlayerState.PLAYER_INIT) {
            Logger2.debug(logTag, "surface created. calling prepareAsync");
            mediaPlayer.prepareAsync();
        }
    }

    /**
     * Demux counters of the stream, carried from one segment controller to the next.
     */
    public final synchronized TsDemuxer getDemuxState() {
        return demuxState;
    }

    /**
     * Synchronized together with getDemuxState, so a controller on another thread reads the latest
     * counters.
     */
    public final synchronized void setDemuxState(TsDemuxer state) {
        demuxState = state;
    }

    /**
     * The live stream wrapped around: segment is the first one after the wrap, which the player
     * uses to tell whether it lost its place.
     */
    public final void setCurrentSegment(int segment) {
        // The field is read once, so the null check and the call use the same player even if it is
        // released meanwhile.
        BasePlayer player = mediaPlayer;
        if (player != null) {
            player.onStreamWrapped2(segment);
        }
    }

    /**
     * The live playlist moved into the next program; its analytics start with a program change.
     */
    public final void onProgramBoundary() {
        // Without analytics, the boundary is not reported.
        if (analytics != null) {
            sendAnalyticsEvent("program_changed", null);
        }
    }
}
