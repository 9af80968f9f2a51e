/*
 * Runs one media URL through an Android MediaPlayer and turns its native clock into a content
 * timeline that accounts for ad breaks, while driving a caption handler and reporting to the
 * listeners inherited from BasePlayer. The constructor registers this object for each MediaPlayer
 * listener it implements and derives the segment length and the time mode. prepareAsync and then
 * start begin playback, and the MediaPlayer callbacks set the shared flags prepared, restarting,
 * seeking, videoSizeKnown and inErrorState. Each onMonitorTimerExpires tick reads the native
 * position and adjusts it when native time is not used, then arms the end checker, updates the
 * caption mode and raises synthetic buffering events. An error puts the player in a state where
 * many calls return early, until reset, release or a restart clears it.
 */
package com.cytetor;

import android.app.Activity;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.cytetor.android.imc.ImcManager;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Hashtable;
import java.util.List;
import java.util.Timer;
import java.util.TreeMap;

/**
 * Player built on the Android MediaPlayer class, with caption support
 * and ad-aware position tracking.
 *
 * Each instance is tied to a single media URL.
 */
public class NativePlayer extends BasePlayer implements
        MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnCompletionListener,
        MediaPlayer.OnPreparedListener, MediaPlayer.OnVideoSizeChangedListener,
        SurfaceHolder.Callback, MediaPlayer.OnErrorListener, MediaPlayer.OnSeekCompleteListener,
        MediaPlayer.OnInfoListener {
    /**
     * True while the adjusted position lies inside the ad at currentAdIndex. It is set when an ad
     * is entered and cleared when that ad's end is reached or native time drops.
     */
    private boolean inAd;
    /**
     * Raw MediaPlayer position from the previous reading. adjustCurrentPosition compares the new
     * reading with it to tell forward progress, a stall or a backward drop apart.
     */
    private int nativePlayerPos;
    /**
     * Adjusted position from the previous monitor tick, used to detect a stalled position. It
     * starts at -1, so the first tick cannot emit a buffering-end event.
     */
    private int lastPosition;
    /**
     * Last computed position on the content timeline. It is returned whenever the player cannot or
     * should not be queried, such as during a restart, in the error state or after a seek.
     */
    private int adjustedPosition;
    /**
     * Index into the ad start and end lists of the current or most recently passed ad. It is -1
     * before the first ad, so currentAdIndex + 1 always names the next ad to expect.
     */
    private int currentAdIndex;
    /**
     * Zero-length array used only as the monitor for adjustCurrentPosition, so that position state
     * is updated by one thread at a time.
     */
    private byte[] positionLock;
    /**
     * Total milliseconds of ads already passed. It is added to native time only when insertsAds is
     * true, because inserted ads lengthen the native timeline.
     */
    private int previousAdsLength;
    /**
     * Target of the last seek in content milliseconds, after offset adjustment and any device
     * correction. isNearSeekTime measures native readings against it.
     */
    protected int seekTime;
    /**
     * Set by onPrepared and cleared by handleRestartPlayer. onVideoSizeChanged needs it before it
     * ends a restart or sends the first start info.
     */
    private boolean prepared;
    /**
     * Set by seek and cleared by adjustCurrentPosition once native time lands near seekTime. While
     * it is set, the normal forward and drop tracking is skipped.
     */
    private boolean seeking;
    /**
     * Cleared by seek and set by onVideoSizeChanged. While a seek has not yet seen a size change,
     * adjustCurrentPosition reports seekTime instead of trusting native time.
     */
    private boolean videoSizeKnown;
    /**
     * Edge flag for the synthetic buffering events. It flips to false when the position stalls and
     * back to true when it moves, so each transition is reported once.
     */
    private boolean positionMoving;
    /**
     * Set by onError. Most control calls return early while it is set. restartPlayer, reset and
     * release clear it.
     */
    private boolean inErrorState;
    /**
     * Set the first time a positive position is seen. It gates the 10000/1 info sent in
     * adjustCurrentPosition and getVideoPosition, and the seek-past-end check in seek.
     */
    private boolean videoStarted;
    /**
     * Set by onStreamWrapped2 and cleared when onSegmentList triggers a restart.
     */
    private boolean streamWrapped;
    protected MediaPlayer mediaPlayer;
    /**
     * Set just before onSegmentList calls handleRestartPlayer, and cleared inside it.
     */
    protected boolean restartPending;
    /**
     * True when ads add to the native timeline, so passed ad lengths must be added to native time
     * to get content time. It is decided in shouldUseNativeTime.
     */
    private boolean insertsAds;
    /**
     * Set only when the response carries a bookmark greater than zero.
     */
    protected boolean hasAds;
    /**
     * Player duration cached by the monitor. It is retried on each tick while it is 0, because
     * getDuration returns 0 until the start info has been sent.
     */
    int mediaDuration;
    /**
     * Bitrate last reported with info 30000 by checkBitrateChange. It starts at 0, so the first
     * nonzero rate is reported.
     */
    private int currentBitrate;
    /**
     * Last caption mode sent with info 40000. It starts at 2, so nothing is sent while rates carry
     * both audio and video.
     */
    private int captionMode;

    /**
     * First segment number whose caption data addCCData accepts. seek sets it to the segment after
     * the one holding the target, and 0 disables the filter.
     */
    private int ccMinSegment;

    /**
     * Maps a segment index to a rate index in rollResponse.getRates(). Keys and values are boxed
     * Integers. getBitrate and updateCaptionMode look positions up in it.
     */
    private Hashtable segmentIndexMap;
    /**
     * First nonzero segment index passed to mapSegmentIndex. It is added to
     * position/segmentDurationMs to turn a playback time into a map key.
     */
    private int segmentOffset;
    /**
     * Segment length in milliseconds, fixed in the constructor. Zero disables getBitrate,
     * updateCaptionMode and the body of seek, which all divide by it.
     */
    private int segmentDurationMs;
    /**
     * Last segment id before the stream wrapped, stored as a String so onSegmentList can search
     * the segment list for it.
     */
    private String streamWrappedId;
    /**
     * Wall-clock start time and tracking flags. They are set together by markPlaybackStarted and
     * reset on restart for one device family.
     */
    protected long playerStartTime;
    protected boolean playbackStarted;
    protected long restartTime;
    protected boolean timeTracking;
    /**
     * When true, positions are raw MediaPlayer times. When false, adjustCurrentPosition maps them
     * onto the content timeline around ads.
     */
    boolean useNativeTime;
    protected boolean seekReady;
    /**
     * Timer running PlaybackEndChecker every 200 ms once playback nears the end. It is non-null
     * only while armed, which keeps the monitor from scheduling a second one. stop and
     * onCompletion cancel it.
     */
    protected Timer endCheckTimer;

    /**
     * Object for caption timing handling
     */
  private CaptionRendererBase captionHandler;
    /**
     * Wall-clock time at which an ad began while native time read 0, or -1 after an ad ends. While
     * it is positive and an ad plays, a zero native reading is replaced by the elapsed time since
     * this moment.
     */
    private long zeroOffsetAdStartTime;
    protected String logTag;
    /**
     * The flag for restarting player
     */
    boolean restarting = false;
    /**
     * Last presentation timestamp stored by setPts, or -1 when none is known. A restart sets it
     * back to -1.
     */
    protected int presentationTime = -1;

    /**
     * Creates a player for the given media URL.
     *
     * @param mediaUrl Source URL of the media.
     * @param context Application context.
     * @param response Config parameter bundle object.
     * @param surfaceView Surface on which the player renders content.
     *
     */
    public NativePlayer(String mediaUrl, Activity context,
            RollResponse response, SurfaceView surfaceView) throws PlayerCreateException,
            IOException {
        // The base constructor stores mediaUrl, context and rollResponse, which are all read
        // below.
        super(mediaUrl, context, response);
        
        // The creating thread's id goes into every log tag, so interleaved logs from several
        // player instances can be told apart.
        logTag = "NativePlayer-Thread: " + Thread.currentThread().getId();
        CytetorLog.debug(logTag, "NativePlayer constructor is called");

        // Initial values that the tracking code depends on: captionMode 2 suppresses the first
        // mode info, lastPosition -1 marks no previous tick, and currentAdIndex -1 means no ad has
        // been passed yet.
        this.captionMode = 2;
        this.lastPosition = -1;
        this.nativePlayerPos = 0;
        this.currentAdIndex = -1;
        this.positionLock = new byte[0];
        
        // MediaPlayer posts its callbacks to the Looper of the thread that creates it when that
        // thread has one. This gives a thread without a Looper one before the player is created.
        if (Looper.myLooper() == null) Looper.prepare();

        // Stores the view in the base class. The caption handlers created below receive
        // this.surfaceView, so this must run before them.
        setSurfaceView(surfaceView);
        // create media player
        this.mediaPlayer = new MediaPlayer();

        if (this.mediaPlayer == null) {  // if unsuccessful
            CytetorLog.error(logTag, "failed to create MediaPlayer");
            throw new PlayerCreateException( Integer.toString(115), "null pointer when creating native player");
         }

        this.mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        // setDataSource may throw IOException, which propagates out of the constructor, and the
        // player stays in the Initialized state until prepareAsync.
        this.mediaPlayer.setDataSource(mediaUrl);

        // Each MediaPlayer event is routed to this object, which filters it or adds to it before
        // forwarding it to the matching listener in BasePlayer.
        this.mediaPlayer.setOnInfoListener(this);
        this.mediaPlayer.setOnErrorListener(this);
        this.mediaPlayer.setOnPreparedListener(this);
        this.mediaPlayer.setOnVideoSizeChangedListener(this);
        this.mediaPlayer.setOnBufferingUpdateListener(this);
        this.mediaPlayer.setOnSeekCompleteListener(this);
        this.mediaPlayer.setOnCompletionListener(this);

        // The segment length in ms is 10000 with a manifest. Otherwise it is the last rate's
        // segmentDuration in seconds times 1000, so 6 gives 6000, or the response's segment
        // duration times 1000. getBitrate, updateCaptionMode and seek divide by this value.
        if (this.rollResponse != null) {
            if (this.rollResponse.manifestUri != null
                    && !this.rollResponse.manifestUri.isEmpty() ) {
                segmentDurationMs = 10 * 1000;
            } else if (this.rollResponse.getRates().size() > 0) {
                segmentDurationMs = ((AdSegment) this.rollResponse.getRates().get(this.rollResponse.getRates().size() - 1)).segDuration * 1000;
            } else {
                int segDuration = this.rollResponse.getSegDuration();
                segmentDurationMs =  segDuration * 1000;
            }
            // A positive bookmark is the only thing that sets hasAds.
            if (this.rollResponse.getBookmark() > 0) {
                this.hasAds = true;
            }
        }
        // Runs after rollResponse is available. Besides returning the time mode, it sets
        // insertsAds, which adjustCurrentPosition depends on.
        this.useNativeTime = this.shouldUseNativeTime();
        CytetorLog.debug(logTag, "useNativePlayerTime is: " + this.useNativeTime);
        // Subtitles take precedence: a response with both subtitles and captions gets a
        // CueCaptionHandler. With neither flag, captionHandler stays null, and later code guards
        // against that.
        if (rollResponse.hasSubtitles() || rollResponse.isCaption()) {
            if (rollResponse.hasSubtitles()) {
                this.captionHandler = new CueCaptionHandler(this.context, this.surfaceView, this);
            } else if (rollResponse.isCaption()) {
                this.captionHandler = new CaptionHandler(this.context, this.surfaceView, this);
            }
            this.captionHandler.liveStream  = rollResponse.isLive();
            // The handler's trackIndex receives the segment length in milliseconds computed above.
            this.captionHandler.trackIndex = this.segmentDurationMs;
        }
    }

    /**
     * Records the wall-clock moment playback began and turns on time tracking. It is called only
     * for live content in a LiveNativePlayer on a device for which Utils.isGodboxDevice() returns
     * true.
     */
    private void markPlaybackStarted() {
        this.playbackStarted = true;
        this.timeTracking = true;
        this.playerStartTime = System.currentTimeMillis();
        CytetorLog.debug(logTag, "player starting time " + this.playerStartTime);
    }

    /**
     * Finds where seekTime falls among the ad breaks and leaves currentAdIndex on that ad or the
     * last ad before it. It assumes the start and end lists are sorted. Example with starts [0,
     * 60000] and ends [30000, 90000]: 45000 gives index 0 and false, 70000 gives index 1 and true,
     * and 100000 gives index 1 and false.
     */
    private boolean isSeekingIntoAd() {
        // Only pairs present in both lists are examined, so an unmatched trailing start is
        // ignored.
        int loopSize = Math.min(rollResponse.getAdStarts().size(), rollResponse.getAdEnds().size());
        for (int i = 0; i < loopSize; i++) {
            if (seekTime < rollResponse.getAdStarts().get(i)) {
                currentAdIndex = i - 1;
                CytetorLog.debug(logTag, "is not seek into ad. previous ad index is " + currentAdIndex);
                return false;
            } else if (seekTime >= rollResponse.getAdStarts().get(i)
                    && seekTime < rollResponse.getAdEnds().get(i)) {
                currentAdIndex = i;
                CytetorLog.debug(logTag, "is seeking into ad " + currentAdIndex);
                return true;
            }
        }
        // A seek beyond every ad leaves the index on the last pair, so all ads count as passed.
        currentAdIndex = loopSize - 1;
        CytetorLog.debug(logTag, "is seeking beyond all ads. closest ad index is " + currentAdIndex);
        return false;
    }
    
    /**
     * Tears the native player down to Idle and prepares it again asynchronously. It returns 0 on
     * success or 100 when any step throws. The resulting onPrepared sees restarting set and starts
     * playback itself.
     */
    private int restartPlayer() {
        CytetorLog.debug(logTag, "restartPlayer is called");
        int errorCode = 0;

        if(captionHandler != null) {
            captionHandler.stopThread();
        }
        try {
            if (mediaPlayer != null) {
                if(captionHandler != null) {
                    captionHandler.stopThread();
                }
                releaseSource();
                // MediaPlayer.stop throws from the Error state, so it is skipped after onError.
                // reset is valid from any state, which is why the error flag can be cleared right
                // after it.
                if (!inErrorState) {
                    mediaPlayer.stop();
                }
                mediaPlayer.reset();
                inErrorState = false;
                // Pauses 200 ms between reset and setting the source again. An interrupt during
                // the pause is caught and counts as a failed attempt.
                Thread.sleep(200);
                mediaPlayer.setDataSource(this.mediaUrl);
                // The source is reopened from the stored mediaUrl. The outcome arrives later
                // through onPrepared or onError, not as a return value.
                mediaPlayer.prepareAsync();
            }
        } catch (IllegalArgumentException e) {
            CytetorLog.error(logTag, "IllegalArgumentException: " + Utils.stackTraceOf(e));
            // Every caught failure maps to the same code 100, which handleRestartPlayer retries up
            // to three times.
            errorCode = 100;
        } catch (SecurityException e) {
            CytetorLog.error(logTag, "SecurityException: " + Utils.stackTraceOf(e));
            errorCode = 100;
        } catch (IllegalStateException e) {
            CytetorLog.error(logTag, "IllegalStateException: " + Utils.stackTraceOf(e));
            errorCode = 100;
        } catch (IOException e) {
            CytetorLog.error(logTag, "IOException: " + Utils.stackTraceOf(e));
            errorCode = 100;
        } catch (InterruptedException e) {
            CytetorLog.error(logTag, "InterruptedException: " + Utils.stackTraceOf(e));
            errorCode = 100;
        }
        return errorCode;
    }

    /**
     * Decides whether raw MediaPlayer time can be reported and whether ads lengthen the native
     * timeline. Example: non-live VOD without child ads, with a chop marker and no fallback, gives
     * insertsAds true. It also keeps native time unless the device check applies, the SDK is below
     * 17, the device is an Asus Transformer, the response needs fallback or the content is live.
     */
    private boolean shouldUseNativeTime(){
        boolean useNative = true;
        // This branch covers responses without child ads or with a selectionMode other than 2.
        // Here, only the presence of a chop-type marker can enable ad insertion or adjusted time.
        if (!rollResponse.hasChildAds()
                || rollResponse.selectionMode != 2) {
            boolean hasChopMarker = false;
            List<AdSlot> markers = rollResponse.getMarkers();
            for (AdSlot marker : markers) {
                if (marker.type.equals("AD_VAST_CHOP")
                        || marker.type.equals("AD_CYTETOR_CHOP")) {
                    hasChopMarker = true;
                    break;
                }
            }
            // Chop markers count as inserted ads only for non-live content that does not need
            // fallback.
            if (hasChopMarker && !rollResponse.isLive() && !rollResponse.needsFallback()) {
                this.insertsAds = true;
            }
            if (!Utils.isGodboxDevice() && hasChopMarker) {

                // This checks whether the platform is older than 4.2. Any of these
                // conditions makes chop-marker content use adjusted time.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1
                        || Utils.isAsusTransformerPad()
                        || rollResponse.needsFallback()
                        || rollResponse.isLive()) {
                    useNative = false;
                }
            }
        } else if (!rollResponse.needsFallback()){
            // Child ads with selectionMode 2 always use adjusted time. They count as inserted only
            // when no fallback is needed.
            this.insertsAds = true;
            useNative = false;
        } else {
            useNative = false;
        }
        return useNative;
    }

    /**
     * Converts a raw MediaPlayer time into content time and stores it in adjustedPosition. When
     * not seeking, it distinguishes three cases against nativePlayerPos: forward motion, where it
     * tracks ad entry and exit; no change, where it returns the cached value; and a drop, where it
     * treats the drop as an ad boundary. While seeking, it holds the seek target until native time
     * lands near it. Without any ad starts, it returns playerTime unchanged. Callers must update
     * nativePlayerPos afterwards.
     */
    final int adjustCurrentPosition(int playerTime) {
        synchronized (this.positionLock) {
            if (rollResponse.getAdStarts() != null && rollResponse.getAdStarts().size() != 0) {
                // zeroOffsetAdStartTime is positive only after the drop branch began an ad at
                // native time 0.
                if ( inAd && playerTime == 0 && zeroOffsetAdStartTime > 0) {
                    // it will reset to zero when ad ends, set it back
                    playerTime = (int) ( System.currentTimeMillis() - zeroOffsetAdStartTime);
                    CytetorLog.debug(logTag, "change native player time from zero to " + playerTime);
                }

                CytetorLog.debug(logTag, "getCurrentPos is called with " + playerTime + " nativePlayerPosSaved is" + nativePlayerPos + " current ad index is " + currentAdIndex);
                if (!this.seeking) {

                    CytetorLog.debug(logTag, "videoStarted " + this.videoStarted);
                    // The first positive reading sends info 10000/1 once. If the next ad starts at
                    // 0, playback is already inside that pre-roll ad.
                    if (!this.videoStarted && playerTime > 0) {
                        this.videoStarted = true;
                        CytetorLog.debug(logTag, "sending video started callback");
                        this.infoListener.onInfo(null, 10000, 1);
                        // pre-roll
                        if(currentAdIndex + 1 < rollResponse.getAdStarts().size() && rollResponse.getAdStarts().get(currentAdIndex + 1) == 0) {
                           this.inAd = true;
                           this.currentAdIndex++;
                            CytetorLog.debug(logTag, "pre-roll ad " + currentAdIndex + " started");
                        }
                    }

                    // Native time advanced since the last reading.
                    if (playerTime > nativePlayerPos) {
                        CytetorLog.debug(logTag, "ad has started " + inAd);
                        if (inAd) {
                            // Inside an ad, playerTime is treated as an offset from that ad's
                            // start, so the ad's start is added. Example: an ad starting at 60000
                            // with playerTime 10000 gives 70000.
                            int tempPos = playerTime + rollResponse.getAdStarts().get(currentAdIndex);
                            CytetorLog.debug(logTag, "temp pos " + tempPos);

                            // The ad ends when the mapped time reaches its end. Example: an ad
                            // from 60000 to 90000 ends at playerTime 30000. If ads are inserted,
                            // previousAdsLength grows by 30000 and adjusted time becomes
                            // playerTime plus that total; otherwise adjusted time is the raw
                            // playerTime.
                            if (rollResponse.getAdEnds().size() > currentAdIndex
                                    && tempPos >= rollResponse.getAdEnds().get(currentAdIndex))
                            { // ends just now
                                CytetorLog.debug(logTag, currentAdIndex + " ad ends");
                                this.inAd = false;
                                this.zeroOffsetAdStartTime = -1;
                                if (this.insertsAds) {
                                    this.previousAdsLength = this.previousAdsLength + rollResponse.getAdEnds().get(currentAdIndex) - rollResponse.getAdStarts().get(currentAdIndex);
                                    CytetorLog.debug(logTag, "prevAdsLength-2 " + this.previousAdsLength);
                                    this.adjustedPosition = playerTime + this.previousAdsLength;
                                    CytetorLog.debug(logTag, "after insert ad " + this.currentAdIndex + " adjusted time is " + this.adjustedPosition);
                                } else {
                                    this.adjustedPosition = playerTime;
                                    CytetorLog.debug(logTag, "after ad replacement, use playerTime " + this.adjustedPosition);
                                }
                            } else {
                                this.adjustedPosition = tempPos;
                                CytetorLog.debug(logTag, "inside ad, adjusted time is " + this.adjustedPosition);
                            }
                        } else {
                            // Outside ads, content time is native time plus the ads already passed
                            // when ads are inserted, or native time otherwise. Reaching the next
                            // ad's start-to-end range enters that ad.
                            this.adjustedPosition = insertsAds ? playerTime + this.previousAdsLength : playerTime;
                            CytetorLog.debug(logTag, "not in ad, adjusted time is " + this.adjustedPosition);
                            if(this.currentAdIndex + 1 < rollResponse.getAdStarts().size()
                                    && this.adjustedPosition >= rollResponse.getAdStarts().get(currentAdIndex + 1)
                                    && rollResponse.getAdEnds().size() > this.currentAdIndex + 1
                                    && this.adjustedPosition < rollResponse.getAdEnds().get(currentAdIndex + 1)) {
                                // hit a new ad
                                this.inAd = true;
                                this.currentAdIndex++;
                                CytetorLog.debug(logTag, this.currentAdIndex + " ad started");
                            }
                        }
                    } else if (playerTime == nativePlayerPos) {
                        // No movement since the last reading, so the cached value is returned
                        // without recomputing or logging it.
                        return this.adjustedPosition;
                    } else {
                        // Native time went backwards, which this code reads as an ad boundary. An
                        // ad in progress is closed the same way as in the forward case. Otherwise
                        // a new ad begins if the last adjusted position is within 2000 ms of the
                        // next ad's start.
                        CytetorLog.debug(logTag, "has ad started " + inAd);
                        // this is the part to deal with player time drops
                        if (inAd) {  // ends just now
                             this.inAd = false;
                            this.zeroOffsetAdStartTime = -1;
                            if (this.insertsAds) {
                                this.previousAdsLength = this.previousAdsLength + rollResponse.getAdEnds().get(currentAdIndex) - rollResponse.getAdStarts().get(currentAdIndex);
                                CytetorLog.debug(logTag, this.currentAdIndex + " ad ends. previousAdsLength is " + this.previousAdsLength);
                                this.adjustedPosition = playerTime + this.previousAdsLength;
                                CytetorLog.debug(logTag, "current adjusted position is " + this.adjustedPosition);
                            } else {
                                this.adjustedPosition = playerTime;
                                CytetorLog.debug(logTag, this.currentAdIndex + " ad ends. currentPos is native playerTime " + this.adjustedPosition);
                            }
                        } else {  // check if a new ad has started
                            if(currentAdIndex + 1 < rollResponse.getAdStarts().size()) {
                                int expectedAdStart = rollResponse.getAdStarts().get(currentAdIndex + 1);
                                CytetorLog.debug(logTag, "expected ad start time " + expectedAdStart + " and currentPos " + this.adjustedPosition);
                                // Example: adjustedPosition 59000 and a next start of 60000 differ
                                // by 1000, which is under 2000, so ad 1 begins and adjusted time
                                // becomes playerTime + 60000. A gap of 2000 or more is taken as a
                                // plain drop and reported as raw playerTime.
                                if(Math.abs(this.adjustedPosition - expectedAdStart) < 2000) {
                                    this.inAd = true;
                                    this.adjustedPosition = playerTime + rollResponse.getAdStarts().get(++currentAdIndex);
                                    // A drop all the way to 0 records the wall-clock time, so
                                    // later zero readings inside this ad can be replaced by
                                    // elapsed time.
                                    if ( playerTime == 0) {
                                        this.zeroOffsetAdStartTime = System.currentTimeMillis();
                                        CytetorLog.debug(logTag, "set zeroOffsetAdStartTime to " + zeroOffsetAdStartTime);
                                    }
                                    CytetorLog.debug(logTag, this.currentAdIndex + " ad started after player time drops. currentPos " + this.adjustedPosition);
                                } else {
                                    this.adjustedPosition = playerTime;
                                    CytetorLog.debug(logTag, "player time drops. currentPos " + this.adjustedPosition);
                                }
                            } else {
                                // With no further ads, adjustedPosition keeps its previous value.
                                CytetorLog.error(logTag, "polling time dropped but no more ad to play");
                            }
                        }
                    }
                } else {
                    // Seek in progress: until onVideoSizeChanged has fired after the seek, native
                    // time is not trusted and seekTime is reported.
                    CytetorLog.debug(logTag, "in seeking. onVideoSizeChanged is called " + videoSizeKnown);

                    if (videoSizeKnown) {
                        // isSeekingIntoAd also repositions currentAdIndex, which both branches
                        // below rely on.
                        if (isSeekingIntoAd()) {
                            int tempPos = playerTime + rollResponse.getAdStarts().get(currentAdIndex);
                            // Inside an ad, only ads before the current one count as passed, so
                            // the sum stops at currentAdIndex - 1.
                            if (isNearSeekTime(tempPos))  {
                                this.adjustedPosition = tempPos;
                                // calculate temp prevAdsLength
                                 this.previousAdsLength = 0;
                                inAd = true;
                                if(currentAdIndex >= 0) {
                                    // Example with ads [0, 30000) and [60000, 90000) and
                                    // currentAdIndex 1: the loop covers ad 0 only, giving 30000.
                                    for(int i = 0; i <= currentAdIndex - 1; i++) {
                                        this.previousAdsLength = this.previousAdsLength + rollResponse.getAdEnds().get(i) - rollResponse.getAdStarts().get(i);
                                    }
                                }
                                CytetorLog.debug(logTag, this.currentAdIndex + " ad started with currentPos " +  this.adjustedPosition + " recompute previousAdsLength " + this.previousAdsLength);
                                this.seeking = false;
                            } else {
                                // Native time is still far from the target, so seekTime is
                                // reported and seeking stays set for the next reading.
                                this.adjustedPosition = this.seekTime;
                                CytetorLog.debug(logTag, "seek into ads but native player time incorrect. Use seekToTime as currentPos " + seekTime);
                            }
                        } else {
                            // Outside ads, every ad up to and including currentAdIndex lies behind
                            // the target. With the same two ads and a seek to 120000, this gives
                            // 60000.
                            this.previousAdsLength = 0;
                            if(currentAdIndex >= 0) {
                                for(int i = 0; i <= currentAdIndex; i++) {
                                    this.previousAdsLength = this.previousAdsLength + rollResponse.getAdEnds().get(i) - rollResponse.getAdStarts().get(i);
                                }
                            }
                            CytetorLog.debug(logTag, "recomputed previous ads length " + this.previousAdsLength);

                            // seeking is cleared here or in the in-ad branch only once a reading
                            // passes isNearSeekTime. Otherwise every later call keeps returning
                            // seekTime.
                            int adjustedTime = insertsAds ? playerTime + this.previousAdsLength : playerTime;
                            if (isNearSeekTime(adjustedTime)) {
                                this.adjustedPosition = adjustedTime;
                                if (inAd) {
                                    CytetorLog.debug(logTag, this.currentAdIndex + " ad ends");
                                }
                                this.inAd = false;
                                this.zeroOffsetAdStartTime = -1;
                                CytetorLog.debug(logTag, "seek complete, adjusted position is " + this.adjustedPosition);
                                this.seeking = false;
                            } else {
                                this.adjustedPosition = this.seekTime;
                                CytetorLog.debug(logTag, "player time incorrect. use seekToTime " + seekTime);
                            }
                        }
                    } else {
                        // The seek has not yet been followed by a video size change, so the target
                        // is reported.
                        this.adjustedPosition = this.seekTime;
                        CytetorLog.debug(logTag, "in seeking but onVideoSizeChanged not called. use seekToTime " + this.adjustedPosition);
                    }
                }
                CytetorLog.debug(logTag, "return adjusted time as " + this.adjustedPosition);
            } else {
                // Without any ad starts, content time equals native time and no ad state is
                // touched.
                this.adjustedPosition = playerTime;
            }
            return this.adjustedPosition;
        }
    }

    /**
     * A reading counts as near the seek target when it is within 3000 ms of it. It also counts
     * when it lies past the target while seekTime is still being reported. Example with seekTime
     * 50000: 52500 passes, and 54000 passes only while adjustedPosition is still 50000.
     */
    private boolean isNearSeekTime(int time) {
        return (Math.abs(time - this.seekTime) < 3000) || (this.adjustedPosition == this.seekTime && time > this.seekTime);
    }
    
    /**
     * Attaches the view's current holder as the MediaPlayer display. The holder stored here is the
     * one prepareAsync requires. A null view is reported as error 115.
     */
    @Override
    public final void updateSurfaceView() {
        if (inErrorState) {
            CytetorLog.debug(logTag, "ignore updateSurfaceView in error state");
        } else {
            CytetorLog.debug(logTag, "updateSurfaceView is called");
            if (this.surfaceView != null) {
                this.surfaceHolder = this.surfaceView.getHolder();
                this.mediaPlayer.setDisplay(this.surfaceHolder);
            }  else {
                CytetorLog.error(logTag, "updateSurfaceView called - Surface view is null");
                if (errorListener != null) {
                    errorListener.onError(null, 115, 0);
                }
            }
        }
    }

  /**
   * Caption segments parsed elsewhere are forwarded as they are. They are dropped when this player
   * has no caption handler.
   */
  @Override
  protected final void addSegments(ArrayList segments,
          String subLanguage, TreeMap captions) {
      CytetorLog.debug(logTag, "addSegments : " + subLanguage);
    if(this.captionHandler != null) {
      this.captionHandler.onCaptionsParsed(segments, subLanguage, captions);
    }
  }


    // return the current playback time for file playback mode
    public final int getCurrentPosition() {
        // Reads the native position. In adjusted mode, adjustCurrentPosition must run before
        // nativePlayerPos is overwritten, because it compares the new reading with the previous
        // one. With no player or in the error state, the last adjusted value is returned.
        int currentPos;
        if (this.mediaPlayer != null && !inErrorState) {
            currentPos = this.mediaPlayer.getCurrentPosition();
            if( this.useNativeTime ){
                // there is no concept of an ad from the player's
                // perspective here.  We just use the time that the
                // player tells us
                this.nativePlayerPos = currentPos;
            }
            else
            {
                // ads are part of the media and
                // we need to adjust the time
                int adjusted = this.adjustCurrentPosition(currentPos);
                this.nativePlayerPos = currentPos;
                currentPos = adjusted;
            }
        } else {
            currentPos = this.adjustedPosition;
        }
        return currentPos;
    }

  /**
   * Periodic tick: maps the native position, arms the end checker near the end, updates the
   * caption mode, runs the base tick, and raises buffering start or end from stalls. It does
   * nothing during a restart or in the error state.
   */
  @Override
  protected void onMonitorTimerExpires() {
      if( this.restarting ) {
          return;
      }
      if (inErrorState) {
          CytetorLog.debug(logTag, "ignore onMonitorTimerExpires - error state");
          return;
      }

      if (this.mediaPlayer != null) {
          int playerTime = this.mediaPlayer.getCurrentPosition(); // native player time
          int adjustedPosition;
          CytetorLog.debug(logTag, "player time " + playerTime);

           if (this.useNativeTime) {
              adjustedPosition = playerTime;
          } else {
              adjustedPosition = this.adjustCurrentPosition(playerTime);
          }

          // The end checker is never armed for selectionMode 3.
          if (rollResponse.selectionMode != 3) {
              if (this.mediaDuration == 0) {
                  this.mediaDuration = (int) this.getDuration();
                  CytetorLog.debug(logTag, "media player duration: " + this.mediaDuration);
                  CytetorLog.debug(logTag, "Duration from media: " + this.rollResponse.getDuration());
              }
              // Arms PlaybackEndChecker once the position is within 2000 ms of the duration.
              // Example: a duration of 600000 at position 598500 differs by 1500, so the checker
              // starts immediately and repeats every 200 ms. The null check keeps it to one timer.
              if (this.mediaDuration != 0
                      && Math.abs(this.mediaDuration - adjustedPosition) < 2000 && this.endCheckTimer == null) {
                  CytetorLog.debug(logTag, "start end checker, curPos = " + adjustedPosition);
                  this.endCheckTimer = new Timer();
                  this.endCheckTimer.scheduleAtFixedRate(new PlaybackEndChecker(this), 0, 200);
              }
          }

          // Update caption_mode variable.
          updateCaptionMode(adjustedPosition);


          // The base tick runs after the caption mode has been updated for this position.
          super.onMonitorTimerExpires();

          // Simulate buffering events from the position changes.
          if (!Utils.isGodboxDevice()) {
              // onInfo swallows the MediaPlayer's own buffering infos, so these events, sent
              // straight to infoListener, are the only buffering signals. A stall while playing
              // sends START once. The next movement sends END once. positionMoving starts false,
              // so the first movement after the first tick also sends END.
              if (inErrorState) {
                  CytetorLog.debug(logTag, "ignore checkForPlayerBuffer in error state");
              } else if (adjustedPosition == lastPosition) {
                          // position did not move, treat it as buffer begins
                          if (positionMoving == true && mediaPlayer != null
                                  && mediaPlayer.isPlaying() == true) {
                              positionMoving = false;
                              infoListener.onInfo(null, MediaPlayer.MEDIA_INFO_BUFFERING_START, 0);
                          }
              } else {
                  if (lastPosition >= 0 && positionMoving == false) {
                      positionMoving = true;
                      // position moves again, treat it as buffer ends
                      infoListener.onInfo(null, MediaPlayer.MEDIA_INFO_BUFFERING_END, 0);
                  }
              }
            }
              // Both previous-reading fields are updated after the comparisons above, even in the
              // error state.
              lastPosition = adjustedPosition;
              nativePlayerPos = playerTime;
      }
  }

  /**
   * Restarts the caption thread, but only for content with captions or subtitles.
   */
  @Override
  public final void refreshCaptions() {
      if(rollResponse.isCaption() || rollResponse.hasSubtitles()) {
          if (captionHandler != null) {
              this.captionHandler.startCCThread();
           }
       }
  }

    /**
     * Rebuilds the native player after an error or a lost live segment. prepared is cleared and
     * BUFFERING_START is sent first. restarting stays set until onPrepared has started playback
     * and onVideoSizeChanged has sent BUFFERING_END. Meanwhile, the monitor, onCompletion,
     * getDuration and getVideoPosition all treat the player as unavailable.
     */
    protected final void handleRestartPlayer() {
        this.prepared = false;
        // treat it as an action of buffer begins
        infoListener.onInfo(null, MediaPlayer.MEDIA_INFO_BUFFERING_START, 0);
        // This lock is shared with getVideoPosition, getDuration, addCCData and setAudio, so those
        // wait until the restart has been set in motion.
        synchronized(this) {
            this.restartPending=false;
            CytetorLog.debug(logTag, "handleRestartPlayer is called");
            this.restarting = true; // flag it, do not interrupt

            if (this.captionHandler != null) {
                this.captionHandler.clearCaptionView();
                this.captionHandler.onPause();
            }
            // The old presentation time no longer applies to the rebuilt player.
            this.presentationTime = -1;
            if (Utils.isGodboxDevice()) {
                this.playbackStarted = false;
                this.seekReady = false;
                this.timeTracking = false;
                this.restartTime = 0;
            }

            int errorCode = 0;
            // Up to three attempts. The loop stops at the first one that returns 0.
            for (int i = 0; i < 3; i++) {
                errorCode = this.restartPlayer();
                if (errorCode == 0) {
                    break;
                }
            }
            // Only after all three attempts fail is error 115 reported to the listener.
            if (errorCode == 100) {
                CytetorLog.error(logTag, "failed to create MediaPlayer");
                CytetorLog.error(logTag, "null pointer when creating native player");

                if (this.errorListener != null) {
                    this.errorListener.onError(null, 115, 0);
                }
            }
        }
    }

    /**
     * Returns -1 until setPts stores a value in a mode that records it, and again after a restart.
     */
    @Override
    public final int getPts() {
        return this.presentationTime;
    }

    /**
     * For wrapped live streams, a segment list that no longer contains the remembered id leads to
     * a full restart. contains uses equals, so only a String element equal to the stored id
     * matches. Caption handling still receives the list afterwards. Null or empty lists are
     * ignored entirely.
     */
    @Override
    protected final void onSegmentList(ArrayList segments) {
        if( segments == null ) {
            return;
        }
        if( segments.size() == 0 ) {
            return;
        }
        if(  this.streamWrapped && 
             this.streamWrappedId != null &&
             this.rollResponse != null   &&
             this.rollResponse.isLive() &&
            !segments.contains(this.streamWrappedId)) {
            // restart, it will fail in getting the next segment
            this.restartPending = true;
            this.streamWrapped=false;
            this.handleRestartPlayer();
        }
        if(this.captionHandler != null ) {
            this.captionHandler.onCaptionsLoaded(segments);
        }
    }

    /**
     * Synchronized on this player, so it cannot interleave with a restart.
     */
    @Override
    protected final synchronized void addCCData(ArrayList caption_data, int seqNum) {
        CytetorLog.debug(logTag, "addCCData, segment=" + seqNum);

        if (inErrorState) {
            return;
        }

        if (caption_data == null) {
            return;
        }

        // Drops caption data for segments before the seek target. Example: a seek to 25000 with
        // 10000 ms segments sets ccMinSegment to 3, so segments 1 and 2 are ignored.
        if (this.ccMinSegment > 0 && seqNum < this.ccMinSegment) {
            return;
        }

        if( this.captionHandler != null ) {
            this.captionHandler.onCaptionsSelected(caption_data, seqNum);
        }
    }

  @Override
  public final void onRenderSize(int w, int h) {
    // we do nothing here
  }

  @Override
  public final void setSubtitleEnabled(boolean flag) {
    if (inErrorState) {
      CytetorLog.debug(logTag, "ignore setSub in error state");
      return;
    }

    // The base class records the flag first, so isCaptionEnabled below reads the new value.
    super.setSubtitleEnabled(flag);

        // Turning subtitles off clears any text already on screen, but only for subtitle content.
        if (this.rollResponse != null    &&
        this.captionHandler != null &&
        this.rollResponse.hasSubtitles() &&
            !super.isCaptionEnabled()) {
            this.captionHandler.clearCaptionView();
        }
    }

    /**
     * Records which rate a segment index was fetched at. The first nonzero index becomes
     * segmentOffset. An index of 0 leaves the offset unset, so a later index can still become it.
     */
    @Override
    protected final void mapSegmentIndex(int index, int rate) {
        if(this.segmentOffset == 0) {
            this.segmentOffset = index;
        }
        if(this.segmentIndexMap == null) {
            this.segmentIndexMap = new Hashtable();
        }
        // A repeated index overwrites its earlier rate.
        this.segmentIndexMap.put(index, rate);
        // Remove the old elements if segmentIndexMap size reaches 20.
        if (this.playbackMode == 3 && this.segmentIndexMap.size()==20) {
            List mapKeys = Collections.list(this.segmentIndexMap.keys());
            Collections.sort(mapKeys);
            int smallestKey = (Integer) mapKeys.get(0);
            this.segmentIndexMap.remove(smallestKey);
        }
    }

    /**
     * Maps the reported video position to its segment and returns that segment's bitrate. It
     * returns 0 when the position is negative, the segment length is zero or the segment was never
     * mapped.
     */
    @Override
    public final int getBitrate() {
        int bitrate = 0;
        if (this.rollResponse == null || inErrorState) {
            return bitrate;
        }
        long pos = this.getVideoPosition();
        if (pos < 0 || this.segmentDurationMs == 0) {
            return bitrate;
        }
        // Example: position 25000 with 10000 ms segments and an offset of 100 gives index 102.
        int index = (int) (pos / this.segmentDurationMs) + this.segmentOffset;
        if(this.segmentIndexMap == null || this.segmentIndexMap.get(index) == null) {
            return bitrate;
        }
        int rateIndex = (Integer) this.segmentIndexMap.get(index);
        // The stored rate index selects an AdSegment from the response's rate list.
        AdSegment currentRate = (AdSegment) this.rollResponse.getRates().get(rateIndex);
        if(currentRate != null) {
            bitrate = currentRate.bitrate;
        }
        return bitrate;
    }

  /**
   * Returns the currently selected audio track, or null
   */
   @Override
   public final String getCurrentAudio() {
     return this.rollResponse != null ?
           this.rollResponse.selectedAudioTrack : null;
   }

  /**
   * Returns the currently selected subtitle track, or null
   */
   @Override
   public final String getCurrentSubtitle() {
     return this.rollResponse != null ?
           this.rollResponse.defaultSubtitle : null;
   }

    @Override
    public final int getVideoHeight() {
        return (this.mediaPlayer != null ? this.mediaPlayer.getVideoHeight() : 0);
    }

    /**
     * Synchronized with restarts. In adjusted mode, during a restart, in the error state or
     * without a player, it returns the cached adjustedPosition. Otherwise it posts a
     * PositionTracker and returns playerPosition as it stands. A Runnable passed to Handler.post
     * runs later and never inside this call, so the value returned can only reflect an earlier
     * post.
     */
    @Override
    public synchronized int getVideoPosition() {
        int adjustedPosition;
        if (!this.useNativeTime  || this.mediaPlayer == null || inErrorState || restarting) {
            adjustedPosition = this.adjustedPosition;
        } else {
            // the native position is queried on the handler thread
            // instead of calling mediaPlayer.getCurrentPosition() here.
            PositionTracker positionTracker = new PositionTracker(this);
            ImcManager.handler.post(positionTracker);
            // The first positive position here also sends info 10000/1. startCallbackSent keeps it
            // from being repeated by onVideoSizeChanged.
            if ( !this.videoStarted  && this.playerPosition > 0 && !this.startCallbackSent) {
               this.videoStarted = true;
               CytetorLog.debug(logTag, "sending video started callback");
               this.infoListener.onInfo(null, 10000, 1);
               this.startCallbackSent = true;
            }
            // reading from playerPosition rather than native player
            adjustedPosition = playerPosition;
        }
        return adjustedPosition;
    }

    @Override
  public final int getVideoWidth() {
      return (this.mediaPlayer != null ? this.mediaPlayer.getVideoWidth() : 0);
  }

  /**
   * The order matters: captions are released first, then the player is stopped, reset and
   * released. Nulling mediaPlayer afterwards makes later control calls take their player-is-null
   * branches, which report error 115.
   */
  @Override
  public final void cleanUp() {
      if(this.captionHandler != null) {
          this.captionHandler.onRelease();
          this.captionHandler.onPause();
      }
    this.stop();
    this.reset();
    this.release();

    this.mediaPlayer = null;
    this.inErrorState = false;

    CytetorLog.info(logTag, "done cleaning up player");
  }

    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {

        CytetorLog.debug(logTag, "onBufferingUpdate is called");
        if (this.bufferingListener != null) {
            this.bufferingListener.onBufferingUpdate(mp, percent);
        }

    }

    /**
     * A completion during a restart is ignored. Otherwise the end checker is cancelled before the
     * listener is told.
     */
    @Override
    public void onCompletion(MediaPlayer mp) {

        CytetorLog.debug(logTag, "onCompletion is called");
        if (this.restarting) {
            return;
        }
        if (this.endCheckTimer != null) {
            this.endCheckTimer.cancel();
            this.endCheckTimer = null;
        }
        if (this.completionListener != null) {
            this.completionListener.onCompletion(mp);
        }
    }

    /**
     * Marks the error state and releases the source. A MEDIA_ERROR_UNKNOWN in playbackMode 3 is
     * handled internally by restarting and returns true. Other errors return whatever
     * errorListener returns, or false without one. MediaPlayer calls OnCompletionListener after
     * onError returns false.
     */
    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        boolean handle = false;
        CytetorLog.error(logTag, "onError is called, arg1=" + what + ", arg2="
                + extra);
        inErrorState = true;
        releaseSource();

        // The handler's released flag is set to false here. onRelease is called only for live
        // content.
        if(this.captionHandler != null) {
            this.captionHandler.stopThread();
            this.captionHandler.released = false;
            if (this.rollResponse.isLive()) {
                this.captionHandler.onRelease();
            }
        }

        if (what == MediaPlayer.MEDIA_ERROR_UNKNOWN && this.playbackMode == 3) {
            CytetorLog.debug(logTag, "call handleRestartPlayer....");
            this.restarting = true;
            this.handleRestartPlayer();
            handle = true;

        } else if (errorListener != null) {
            handle = errorListener.onError(mp, what, extra);
        } else
            handle = false;

        return handle;
    }

    /**
     * The MediaPlayer's own BUFFERING_START and BUFFERING_END infos are consumed here and reported
     * as handled. The monitor tick sends its own versions to infoListener instead.
     */
    @Override
    public boolean onInfo(MediaPlayer mp, int what, int extra) {
        boolean handle = false;
        // these two warnings are not needed to propagated
        if( what == MediaPlayer.MEDIA_INFO_BUFFERING_START ||
            what == MediaPlayer.MEDIA_INFO_BUFFERING_END) {
            handle = true;
            return handle;
        }
        
        CytetorLog.debug(logTag, "onInfo is called, param1=" + what + ", param2="
                + extra);
        if (infoListener != null) {
            handle = infoListener.onInfo(mp, what, extra);
        }

        return handle;
    }

    /**
     * Ignored in the error state. During a restart, playback starts directly and preparedListener
     * is not told. On a normal prepare, only the listener is told, and start is left to the
     * caller.
     */
    @Override
    public void onPrepared(MediaPlayer mp) {

        if (inErrorState) {
            CytetorLog.debug(logTag, "ignore onPrepared in error state");
            return;
        }

        this.prepared = true;
        CytetorLog.debug(logTag, "onPrepared is called bRestartingPlayer="
                + this.restarting);

        if (this.restarting) {
            if (this.mediaPlayer != null) {
                if (this.rollResponse.isCaption() || this.rollResponse.hasSubtitles()) {
                    if (Utils.isGodboxDevice() && this.rollResponse.isLive()
                            && this instanceof LiveNativePlayer) {
                        this.markPlaybackStarted();
                    }
                    if (this.captionHandler.captionView == null) {
                        this.captionHandler.startCCThread();
                        this.captionHandler.stopThread();
                        this.captionHandler.stopCC();
                    }
                }
                if (this.mediaSource == null && rollResponse != null) {
                   prepareSource();
                }
                // restarting is not cleared here. onVideoSizeChanged clears it once it sees
                // prepared set.
                this.mediaPlayer.start();
            }
          } else if (this.preparedListener != null) {
              this.preparedListener.onPrepared(mp);
          }
    }

    /**
     * Forwards the event, then brings the caption handler in line with the new position. Only a
     * CaptionHandler is paused here.
     */
    @Override
    public void onSeekComplete(MediaPlayer mp) {
        CytetorLog.debug(logTag, "onSeekComplete is called");
        if (this.seekListener != null) {
            this.seekListener.onSeekComplete(mp);
        }
        if (this.rollResponse.isCaption() || this.rollResponse.hasSubtitles()) {
            if (this.captionHandler != null && this.captionHandler instanceof CaptionHandler) {
                // bring caption up to date
                this.captionHandler.onPause();
            }
            if(this.captionHandler.captionView == null) {
             captionHandler.startCCThread();
            }
            if(this.captionHandler.ccThread == null) {
                captionHandler.stopCC();
            }
          }
    }

    /**
     * A size change after a seek lets adjustCurrentPosition trust native time again. After a
     * completed prepare, it also ends a restart with BUFFERING_END and sends the first 10000/1
     * info if getVideoPosition has not already done so.
     */
    @Override
    public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {

        CytetorLog.debug(logTag, "onVideoSizeChanged is called");
        if (videoSizeListener != null) {
            videoSizeListener.onVideoSizeChanged(mp, width, height);
        }
        this.videoSizeKnown = true;
        // Both conditions are needed: during a restart, prepared turns true only once onPrepared
        // has run for the rebuilt player.
        if (this.prepared && this.restarting) {
            this.restarting = false;
            infoListener.onInfo(null, MediaPlayer.MEDIA_INFO_BUFFERING_END, 0);
        }
        if(this.prepared && !this.startCallbackSent) {
            this.infoListener.onInfo(null, 10000, 1);
            this.startCallbackSent = true;
        }

        if(rollResponse.isCaption() || rollResponse.hasSubtitles()) {
            if(this.captionHandler.captionView == null) {
              captionHandler.startCCThread();
            }
            if (this.captionHandler != null) {
                this.captionHandler.stopThread();
                this.captionHandler.stopCC();
            }
            if (Utils.isGodboxDevice() && this.rollResponse.isLive()
                    && this instanceof LiveNativePlayer) {
                this.markPlaybackStarted();
            }
         }
    }

    /**
     * Does nothing when the player is not playing. Otherwise it pauses and sends info 10000/2. A
     * state exception is reported as error 115.
     */
    @Override
    public void pause() {
        if (inErrorState) {
            CytetorLog.debug(logTag, "ignore pause called in error state");
            return;
        }

        CytetorLog.debug(logTag, "pause is called");
        if (this.mediaPlayer != null) {
            if( ! this.mediaPlayer.isPlaying() ) {
                CytetorLog.debug(logTag, "mediaPlayer is not playing, return");
                return;
            }
            try{
                this.mediaPlayer.pause();
                this.infoListener.onInfo(null, 10000, 2);
            }catch (IllegalStateException e) {
                String errMsg = "IllegalStateException:" + e.toString();
                CytetorLog.error(logTag, errMsg);
                if(errorListener != null){
                    errorListener.onError(null, 115, 0);
                }
            }
        } else {
            CytetorLog.error(logTag, "paused called - player is null");
            if (errorListener != null) {
                errorListener.onError(null, 115, 0);
            }
        }
    }

    /**
     * Returns the native player to Idle, clears the segment map and leaves the error state. A
     * later prepare needs a data source set again, as restartPlayer does.
     */
    @Override
    public void reset() {

        CytetorLog.debug(logTag, "reset is called");
        if(this.captionHandler != null)
        {
            this.captionHandler.stopThread();
        }
        releaseSource();

        if(this.segmentIndexMap != null)
            this.segmentIndexMap.clear();
        if (this.mediaPlayer != null) {
            this.mediaPlayer.reset();
        } else {
            CytetorLog.error(logTag, "reset called when player is null");
        }

        inErrorState = false;
    }

    @Override
  public final void resetSubtitleParameter() {
        if(this.captionHandler != null) {
            CytetorLog.debug(logTag, "resetSubtitleParameter");
            this.captionHandler.resetSubtitleParameter();
        } else {
            CytetorLog.debug(logTag, "captionHandler is null. ignore resetSubtitleParameter");
        }
    }

    /**
     * Starts the native player and sends info 10000/3. It does not check whether playback is
     * already running.
     */
    @Override
    public void resume() {
        if (inErrorState) {
            CytetorLog.debug(logTag, "ignore resume called in error state");
            return;
        }

        CytetorLog.debug(logTag, "resume is called");
        if (mediaPlayer != null) {
            try {
                this.mediaPlayer.start();
                this.infoListener.onInfo(null, 10000, 3);
            } catch (IllegalStateException e) {
                String errMsg = "IllegalStateException:" + e.toString();
                CytetorLog.error(logTag, errMsg);
                if (errorListener != null) {
                    errorListener.onError(null, 115, 0);
                }
            }
        } else {
            CytetorLog.error(logTag, "resume called - player is null");
            if (errorListener != null) {
                errorListener.onError(null, 115, 0);
            }
        }
    }

    /**
     * Seeks to a content time. If video has started and msec is at or past the duration,
     * onCompletion is sent instead. Otherwise the target is converted when there is no manifest,
     * the caption lower bound is set, seeking is flagged and the native player is sought.
     * adjustedPosition then shows the target until adjustCurrentPosition confirms the landing.
     */
    @Override
    public void seek(int msec) {
        if (inErrorState) {
            CytetorLog.debug(logTag, "ignore seek called in error state");
            return;
        }

        CytetorLog.debug(logTag, "seek is called " + msec);
        // if seek after playback ends, send onCompletion
        if (!this.videoStarted) {
            // videoStarted can still be false when native time is already past 0, so it is derived
            // from the player here.
            if (mediaPlayer != null && mediaPlayer.getCurrentPosition() > 0) {
                videoStarted = true;
            }
            else {
                videoStarted = false;
            }
        }

        if (this.videoStarted && this.mediaPlayer != null && msec >= this.mediaPlayer.getDuration()) {
            CytetorLog.debug(logTag, "seek to the end. send complete call back");
            this.onCompletion(this.mediaPlayer);
          } else {
        int realPos = msec;
        // With a segment length of 0 nothing below runs, so no seek is issued. This also keeps the
        // division for ccMinSegment from dividing by zero.
        if(this.segmentDurationMs != 0) {
            boolean hasManifest = this.rollResponse != null && this.rollResponse.manifestUri != null && ! this.rollResponse.manifestUri.isEmpty();
            if (hasManifest ) {
                realPos = msec;
            } else {
                // Without a manifest, the response converts the requested time into the player's
                // time.
                realPos = this.rollResponse.computeAdjustedOffset(msec);
            }

            this.seekTime = realPos;
            CytetorLog.debug(logTag, "actual seek to time " + this.seekTime);
            int curPos = this.getVideoPosition();
            // Seeking backwards releases the caption handler, so earlier cues can be shown again.
            if (this.seekTime < curPos && captionHandler != null) {
                this.captionHandler.onRelease();
            }
            // Caption data is accepted from the segment after the one holding the target.
            this.ccMinSegment = this.seekTime/this.segmentDurationMs + 1;
            if (this.mediaPlayer != null) {
                    try {
                        if (this.captionHandler != null) {
                            this.captionHandler.stopThread();
                        }
                        this.seeking = true;

                        // On devices for which Utils.isAmazonDevice() returns true, a forward jump
                        // of more than 20000 and up to 30000 ms is shortened by 10000. Example:
                        // from 10000 to 35000 the gap is 25000, so the seek goes to 25000.
                        if (Utils.isAmazonDevice()) {
                            int gap = this.seekTime - this.getVideoPosition();
                            if (gap > 20000 && gap <= 30000) {
                                this.seekTime = this.seekTime - 10000;
                                CytetorLog.debug(logTag, "Amazon device, change seekTo time to " + this.seekTime);
                            }
                        }
                        // The native seek lands 10 ms past seekTime. isNearSeekTime still uses
                        // seekTime itself.
                        this.mediaPlayer.seekTo(this.seekTime + 10);
                    } catch (IllegalStateException e) {
                        String errMsg = "IllegalStateException:" + e.toString();
                        CytetorLog.error(logTag, errMsg);
                        if( this.errorListener != null) {
                            this.errorListener.onError(null, 115, 0);
                        }
                    }
            } else {
                CytetorLog.error(logTag, "seek called - player is null");
                if( this.errorListener != null ) {
                    this.errorListener.onError(null, 115, 0);
                }
            }
            // Runs even when the seek threw or the player was null. videoSizeKnown is cleared so
            // the next position reads wait for onVideoSizeChanged.
            this.adjustedPosition = this.seekTime;
            this.videoSizeKnown = false;
          }
        }
    }

    /**
     * For non-live content, captions are suspended and the player re-seeks 100 ms before the
     * current position. The seeking flag is not set on this path. Live content is restarted
     * instead. Both paths hold this player's lock.
     */
    @Override
  public final void setAudio(String szLanguage) {
      if (inErrorState) {
          CytetorLog.debug(logTag, "ignore setAudio in error state");
          return;
      }

      CytetorLog.debug(logTag, "setAudio language=" + szLanguage);

      if (this.mediaPlayer != null) {
          synchronized (this) {
              if (rollResponse != null && !rollResponse.isLive()) {
                  int curPos = getVideoPosition();
                  if(this.captionHandler != null) {
                      this.captionHandler.suspendCaptions(); //move the pause before the pointer change
                  }
                  // For non-live content, switching audio re-seeks to 100 ms before the current
                  // position. The caption position is set first when the handler is
                  // a CueCaptionHandler. Live content restarts instead.
                  if ( curPos > 100 ) {
                      // move the display pointer to the right location
                      if (this.captionHandler instanceof CueCaptionHandler) {
                          ((CueCaptionHandler)this.captionHandler).setPosition(curPos);
                      }
                      this.mediaPlayer.seekTo(curPos - 100);
                  } else {
                      this.mediaPlayer.seekTo(0);
                  }
                 if (rollResponse.isCaption() || rollResponse.hasSubtitles()) {
                     captionHandler.stopCC();
                  }
              }

              // handleRestartPlayer takes the same lock again, which Java allows for the thread
              // that already holds it.
              if (rollResponse.isLive()) {
                  this.handleRestartPlayer();
              }
          }
      }

  }

    /**
     * Turning CC off clears the caption view only for caption content without subtitles.
     */
    @Override
  public final void setCC(boolean flag) {
        if (inErrorState) {
            CytetorLog.debug(logTag, "ignore setCC in error state");
            return;
        }

        super.setCC(flag);

        if (this.rollResponse != null      &&
            this.captionHandler != null    &&
            this.rollResponse.isCaption()  &&
            !this.rollResponse.hasSubtitles() &&
            !super.getCC()) {
            this.captionHandler.clearCaptionView();
        }
    }

    /**
     * Like every subtitle style setter below, the value is only logged, and the handler's matching
     * restyle method is called without it. When there is no handler, the call is only logged.
     */
    @Override
  public final void setSubtitleFontBackgroundColor(int value) {
        if(this.captionHandler != null) {
            CytetorLog.debug(logTag, "setSubtitleFontBackgroundColor "+value);
            this.captionHandler.setSubtitleFontBackgroundStyle();
        } else {
            CytetorLog.debug(logTag, "captionHandler is null. ignore setSubtitleFontBackgroundColor");
        }
    }

    @Override
  public final void setSubtitleFontBackgroundOpacity(int value) {
        if(this.captionHandler != null) {
            CytetorLog.debug(logTag, "setSubtitleFontBackgroundOpacity "+value);
            this.captionHandler.setSubtitleFontBackgroundStyle();
        } else {
            CytetorLog.debug(logTag, "captionHandler is null. ignore setSubtitleFontBackgroundOpacity");
        }
    }

    @Override
  public final void setSubtitleFontBold(boolean value) {
        if(this.captionHandler != null) {
            CytetorLog.debug(logTag, "setSubtitleFontBold "+value);
            this.captionHandler.setSubtitleFontTypefaceStyle();
        } else {
            CytetorLog.debug(logTag, "captionHandler is null. ignore setSubtitleFontBold");
        }
    }

    @Override
  public final void setSubtitleFontColor(int value) {
        if(this.captionHandler != null) {
            CytetorLog.debug(logTag, "setSubtitleFontColor "+value);
            this.captionHandler.setSubtitleFontStyle();
        } else {
            CytetorLog.debug(logTag, "captionHandler is null. ignore setSubtitleFontColor");
        }
    }

    @Override
  public final void setSubtitleFontEdgeColor(int value) {
        if(this.captionHandler != null) {
            CytetorLog.debug(logTag, "setSubtitleFontEdgeColor "+value);
            this.captionHandler.setSubtitleFontEdgeStyle();
        } else {
            CytetorLog.debug(logTag, "captionHandler is null. ignore setSubtitleFontEdgeColor");
        }
    }

    @Override
  public final void setSubtitleFontEdgeOpacity(int value) {
        if(this.captionHandler != null) {
            CytetorLog.debug(logTag, "setSubtitleFontEdgeOpacity "+value);
            this.captionHandler.setSubtitleFontEdgeStyle();
        } else {
            CytetorLog.debug(logTag, "captionHandler is null. ignore setSubtitleFontEdgeOpacity");
        }
    }

    @Override
  public final void setSubtitleFontEdgeType(int value) {
        if(this.captionHandler != null) {
            CytetorLog.debug(logTag, "setSubtitleFontEdgeType "+value);
            this.captionHandler.setSubtitleFontEdgeStyle();
        } else {
            CytetorLog.debug(logTag, "captionHandler is null. ignore setSubtitleFontEdgeType");
        }
    }

    @Override
  public final void setSubtitleFontItalic(boolean value) {
        if(this.captionHandler != null) {
            CytetorLog.debug(logTag, "setSubtitleFontItalic "+value);
            this.captionHandler.setSubtitleFontTypefaceStyle();
        } else {
            CytetorLog.debug(logTag, "captionHandler is null. ignore setSubtitleFontItalic");
        }
    }

    @Override
  public final void setSubtitleFontName(String value) {
        if(this.captionHandler != null) {
            CytetorLog.debug(logTag, "setSubtitleFontName "+value);
            this.captionHandler.setSubtitleFontTypefaceStyle();
        } else {
            CytetorLog.debug(logTag, "captionHandler is null. ignore setSubtitleFontName");
        }
    }

    @Override
  public final void setSubtitleFontOpacity(int value) {
        if(this.captionHandler != null) {
            CytetorLog.debug(logTag, "setSubtitleFontOpacity "+value);
            this.captionHandler.setSubtitleFontStyle();
        } else {
            CytetorLog.debug(logTag, "captionHandler is null. ignore setSubtitleFontOpacity");
        }
    }

    @Override
  public final void setSubtitleFontSizeScale(int value) {
        if(this.captionHandler != null) {
            CytetorLog.debug(logTag, "setSubtitleFontSizeScale "+value);
            this.captionHandler.setSubtitleFontSizeScale();
        } else {
            CytetorLog.debug(logTag, "captionHandler is null. ignore setSubtitleFontSizeScale");
        }
    }

    @Override
  public final void setSubtitleFontUnderline(boolean value) {
        if(this.captionHandler != null) {
            CytetorLog.debug(logTag, "setSubtitleFontUnderline "+value);
            this.captionHandler.setSubtitleFontUnderline();
        } else {
            CytetorLog.debug(logTag, "captionHandler is null. ignore setSubtitleFontUnderline");
        }
    }

    @Override
  public final void setSubtitleWindowBackgroundColor(int value) {
        if(this.captionHandler != null) {
            CytetorLog.debug(logTag, "setSubtitleWindowBackgroundColor "+value);
            this.captionHandler.setSubtitleWindowBackgroundStyle();
        } else {
            CytetorLog.debug(logTag, "captionHandler is null. ignore setSubtitleWindowBackgroundColor");
        }
    }

    @Override
  public final void setSubtitleWindowBackgroundOpacity(int value) {
        if(this.captionHandler != null) {
            CytetorLog.debug(logTag, "setSubtitleWindowBackgroundOpacity "+value);
            this.captionHandler.setSubtitleWindowBackgroundStyle();
        } else {
            CytetorLog.debug(logTag, "captionHandler is null. ignore setSubtitleWindowBackgroundOpacity");
        }
    }

    /**
     * Ignored in the error state. It starts the caption thread, prepares the source if none
     * exists, and then starts the native player. MediaPlayer.start throws IllegalStateException
     * before preparation completes, and that is reported as error 115.
     */
    @Override
    public void start() {
        if (inErrorState) {
            CytetorLog.debug(logTag, "ignore start called in error state");
            return;
        }

        CytetorLog.debug(logTag, "start is called");

        if (this.captionHandler != null) {
            if (Utils.isGodboxDevice() && this.rollResponse.isLive()
                    && this instanceof LiveNativePlayer) {
                this.markPlaybackStarted();
            }
            this.captionHandler.startCCThread();
            this.captionHandler.stopCC();
        }

        if (this.mediaPlayer != null) {
            if (this.mediaSource == null) {
                prepareSource();
            }
            try{
                this.mediaPlayer.start();
            }catch (IllegalStateException e) {
                String errMsg = "IllegalStateException:" + e.toString();
                CytetorLog.error(logTag, errMsg);
                if(errorListener != null){
                    errorListener.onError(null, 115, 0);
                }
            }
        } else {
            CytetorLog.error(logTag, "start called - player is null");
            if (errorListener != null) {
                errorListener.onError(null, 115, 0);
            }
        }
    }

    /**
     * Cancels the end checker, stops the captions and releases the source. The native stop is
     * skipped in the error state, but info 10000/4 is still sent.
     */
    @Override
    public void stop() {

        CytetorLog.debug(logTag, "stop is called");

        if (this.endCheckTimer != null) {
            this.endCheckTimer.cancel();
            this.endCheckTimer = null;
        }

        if(this.captionHandler != null) {
            this.captionHandler.stopThread();
        }
        releaseSource();

        if (mediaPlayer != null) {
            try{
                if (!inErrorState) {
                    this.mediaPlayer.stop();
                }
                this.infoListener.onInfo(null, 10000, 4);
            }catch (IllegalStateException e) {
                String errMsg = "IllegalStateException:" + e.toString();
                CytetorLog.error(logTag, errMsg);
                if(errorListener != null){
                    errorListener.onError(null, 115, 0);
                }
            }
        } else {
            CytetorLog.error(logTag, "stop called - player is null");
            if (errorListener != null) {
                errorListener.onError(null, 115, 0);
            }
        }

    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        CytetorLog.debug(logTag, "Surface Changed with w: " + width + " h: " + height);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        CytetorLog.debug(logTag, "surfaceCreated is called");

        // Surface creation and destruction are reported as info 20000 with extra 1 and 0.
        this.infoListener.onInfo(null, 20000, 1);
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        CytetorLog.debug(logTag, "surfaceDestroyed is called");

        this.infoListener.onInfo(null, 20000, 0);
    }

    // remembers the last segment id when the stream wraps around
  @Override
  public final void onStreamWrapped2(int lastSegId) {
      // Remembers the last segment id before the wrap. onSegmentList later restarts the player if
      // a live list no longer contains it.
      CytetorLog.debug(logTag, "onStreamWrapped(), " +  lastSegId);
      this.streamWrapped=true;

      this.streamWrappedId = Integer.toString(lastSegId);
  }

    /**
     * Requires surfaceHolder, which updateSurfaceView assigns, and attaches it before preparing.
     * The result arrives through onPrepared or onError. Calling it outside the Initialized or
     * Stopped states throws, which is reported as error 115.
     */
    @Override
    public final void prepareAsync() {
        if(inErrorState){
            CytetorLog.debug(logTag, "ignore prepareAsync called in error state");
            return;
        }

        CytetorLog.debug(logTag, "prepareAsync is called");
        if (this.surfaceHolder == null) {
            CytetorLog.error(logTag, "prepareAsync called, mSurfaceHolder is null");
            if (errorListener != null) {
                errorListener.onError(null, 115, 0);
            }
            return;
        }

        if (mediaPlayer != null) {
            try{
                mediaPlayer.setDisplay(surfaceHolder);
                mediaPlayer.prepareAsync();
            }catch (IllegalStateException e) {
                String errMsg = "IllegalStateException:" + e.toString();
                CytetorLog.error(logTag, errMsg);
                if(errorListener != null){
                    errorListener.onError(null, 115, 0);
                }
            }
        } else {
            CytetorLog.error(logTag, "prepareAsync called - player is null");
            if (errorListener != null) {
                errorListener.onError(null, 115, 0);
            }
        }
    }

    @Override
    protected final void checkBitrateChange(int bitrate) {
        CytetorLog.debug(logTag, "checkBitrateChange is called");

        // The argument is used as an index into the rate list, not as a bitrate value.
        AdSegment currentRate = (AdSegment) this.rollResponse.getRates().get(bitrate);
        if(currentRate == null) {
            return;
        }
        // Info 30000 is sent only when the rate's bitrate differs from the one last reported.
        if( this.currentBitrate != currentRate.bitrate) {
            this.currentBitrate = currentRate.bitrate;
            this.infoListener.onInfo(null, 30000, this.currentBitrate);
        }
    }

    /**
     * Frees the native player but keeps the reference. cleanUp nulls it afterwards.
     */
    @Override
    public void release() {
        CytetorLog.debug(logTag, "release is called");

        if (this.mediaPlayer != null) {
            this.mediaPlayer.release();
        } else {
            CytetorLog.error(logTag, "release called when player is null");
        }

        inErrorState = false;
    }

    /**
     * Uses the same position-to-segment mapping as getBitrate. The mode is 0 when the rate's
     * video bitrate is 0, 1 when its audio bitrate is 0, and 2 otherwise. Code 40000 is sent only on
     * a change, starting from 2.
     */
    protected final void updateCaptionMode(int curPos) {
        if (segmentDurationMs == 0) {
            return;
        }
        // Example: curPos 7000 with 6000 ms segments and an offset of 50 gives key 51.
        int segIndex = curPos / segmentDurationMs + this.segmentOffset;
        if( this.segmentIndexMap == null ||
            this.segmentIndexMap.get(segIndex) == null) {
            return;
        }
        int rateIndex = (Integer) this.segmentIndexMap.get(segIndex);
        AdSegment currentRate = (AdSegment) this.rollResponse.getRates().get(rateIndex);
        if(currentRate == null) {
            return;
        }
        int mode = 2;

        if (currentRate.videoBitrate == 0) {
            mode = 0;
        } else if (currentRate.audioBitrate == 0) {
            mode = 1;
        }

        if (mode != captionMode) {
            captionMode = mode;
            infoListener.onInfo(null, 40000, captionMode);
        }
    }

    @Override
    public final void setPts(int pts) {
        CytetorLog.debug(logTag, "setPts=" + pts);
        // Zero and negative timestamps are ignored.
        if( pts <= 0) {
            return;
        }
        
        // In playbackMode 3, or in mode 0 with fallback, the timestamp only goes to the caption
        // handler with flag true, and getPts keeps returning the old value. In other modes it is
        // stored first and passed with flag false. A CueCaptionHandler receives setPts, and other
        // handlers receive setTrack.
        if (this.playbackMode == 3
                ||(this.playbackMode == 0
                   && rollResponse.needsFallback())){
            
            if (this.captionHandler != null && this.captionHandler instanceof CueCaptionHandler ){
                ((CueCaptionHandler)this.captionHandler).setPts(pts, true);
            }
            else if (this.captionHandler != null){
                this.captionHandler.setTrack(pts, true);
            }
        }
        else{
            this.presentationTime = pts;
            if (this.captionHandler != null && 
                this.captionHandler instanceof CueCaptionHandler ){
                ((CueCaptionHandler)this.captionHandler).setPts(pts, false);
            }
            else if (this.captionHandler != null){
                this.captionHandler.setTrack(pts, false);
            }
        }
    }

    @Override
    public final boolean isPlaying() {
        if (inErrorState) {
            return false;
        }

        if (this.mediaPlayer != null) {
            return (this.mediaPlayer.isPlaying());
        } else {
            CytetorLog.error(logTag, "isPlaying called - player is null");

            if (errorListener != null) {
                errorListener.onError(null, 115, 0);
            }

        }

        return false;
    }


    /**
     * Returns 0 in the error state, during a restart and before the start info has been sent. This
     * is why the monitor keeps retrying its cached mediaDuration.
     */
    @Override
    public final synchronized long getDuration() {
        if (inErrorState || !this.startCallbackSent || restarting) {
            return 0;
        }

        if (this.mediaPlayer != null) {
            return this.mediaPlayer.getDuration();
        } else {
            CytetorLog.error(logTag, "getDuration called - player is null");
            if (errorListener != null) {
                errorListener.onError(null, 115, 0);
            }
        }
        return 0;
    }

    @Override
    public  final SurfaceView getSurfaceView() {
		CytetorLog.debug(logTag, "getSurfaceView is called");

        return this.surfaceView;
    }
}
