/*
 * Tracks the timing of a single playback session and reports it as analytics events. Player
 * callbacks move a private PlaybackState machine, accumulating play time, startup and seek
 * buffering, rebuffering time and count, seek count and bitrate spans. A combined subscription to
 * the playable, session info and configuration bundle keeps the asset fields current, and every
 * event is tagged with them. playingTimestamp is shared by most transitions: it marks the start of
 * the current play interval or the moment buffering began. initPlayback must precede
 * startPlayback, reset clears everything back to a null state, and an event with a null streaming
 * id is dropped.
 */
package ca.evtara.fiberemote.core.analytics;

import ca.evtara.fiberemote.core.attachable.impl.AttachableOnce;
import ca.evtara.fiberemote.core.dateprovider.DateProvider;
import ca.evtara.fiberemote.core.logging.Logger;
import ca.evtara.fiberemote.core.logging.LoggerFactory;
import ca.evtara.fiberemote.core.playback.controller.PlaybackSessionConfiguration;
import ca.evtara.fiberemote.core.playback.controller.PlaybackSessionConfigurationBundle;
import ca.evtara.fiberemote.core.playback.controller.PlaybackSessionInfo;
import ca.evtara.fiberemote.core.playback.service.parameter.Playable;
import ca.evtara.fiberemote.core.playback.service.parameter.PlaybackSessionType;

import com.dralanor.scratch.core.event.SCRATCHCancelableManager;
import com.dralanor.scratch.core.event.SCRATCHObservable;
import com.dralanor.scratch.core.event.SCRATCHObservableCombineTriple;
import com.dralanor.scratch.core.event.SCRATCHObservableImpl;
import com.dralanor.scratch.core.event.SCRATCHSubscriptionManager;
import com.dralanor.scratch.core.logging.SCRATCHLogLevel;
import com.dralanor.scratch.core.operation.SCRATCHNoContent;

import java.util.AbstractMap;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import static ca.evtara.fiberemote.core.analytics.FonseAnalyticsEventParamName.*;

public class PlaybackEventsReporterImpl extends AttachableOnce implements PlaybackEventsReporter {

    private final Logger logger = LoggerFactory.withName(this).build();

    /**
     * Asset context, written only by the context subscription and by reset, and read when common
     * parameters are added to each event.
     */
    private Playable currentPlayable;
    private String streamingId;
    private String assetName;
    private String mediaId;

    /**
     * Null means initPlayback has not run since construction or the last reset; changeBitrate
     * treats null like INITIALIZED.
     */
    private PlaybackState playbackState;
    private long playbackStartedTimestamp;
    private long seekStartTimestamp;
    private long bitrateChangeTimestamp;
    private int oldBitrate;
    /**
     * While PLAYING this is the start of the play span not yet added to playDuration; while
     * BUFFERING or RE_BUFFERING it is when that buffering began, which bufferingEnded measures
     * from.
     */
    private long playingTimestamp;

    /**
     * Covers the startup delay from initPlayback to startPlayback plus every BUFFERING span closed
     * by bufferingEnded; rebuffering goes to reBufferingDuration instead.
     */
    private long bufferingDuration;

    private long reBufferingDuration;
    private long reBufferingCount;
    /**
     * Zero means no rebuffering is pending; stopBuffering only reports when this is positive.
     */
    private long reBufferingStartTimestamp;

    private long playDuration;
    /**
     * reset starts this at 1, and each startSeek adds one.
     */
    private long seekCount;

    private final DateProvider dateProvider;
    private final SCRATCHObservable<Playable> currentPlayableObservable;
    private final SCRATCHObservable<PlaybackSessionConfigurationBundle> playbackSessionConfigurationBundleObservable;
    private final SCRATCHObservable<SCRATCHNoContent> startSeekObservable;
    private final SCRATCHObservable<PlaybackSessionInfo> playbackSessionInfoObservable;

    /**
     * Starts false and is notified on every startBuffering and stopBuffering, whatever the
     * playback state.
     */
    private final SCRATCHObservableImpl<Boolean> isBufferingEvent = new SCRATCHObservableImpl<Boolean>(false);
    /**
     * Holds only the combined context subscription, kept apart from the attach manager so reset
     * can resubscribe without dropping the seek subscription.
     */
    private SCRATCHSubscriptionManager playbackContextSubscriptionManager;

    public PlaybackEventsReporterImpl(
            DateProvider dateProvider,
            SCRATCHObservable<Playable> currentPlayableObservable,
            SCRATCHObservable<SCRATCHNoContent> startSeekObservable,
            SCRATCHObservable<PlaybackSessionInfo> playbackSessionInfoObservable,
            SCRATCHObservable<PlaybackSessionConfigurationBundle> playbackSessionConfigurationBundleObservable) {

        this.dateProvider = dateProvider;
        this.currentPlayableObservable = currentPlayableObservable;
        this.playbackSessionConfigurationBundleObservable = playbackSessionConfigurationBundleObservable;
        this.startSeekObservable = startSeekObservable;
        this.playbackSessionInfoObservable = playbackSessionInfoObservable;
    }

    @Override
    protected void doAttach(SCRATCHSubscriptionManager subscriptionManager) {
        super.doAttach(subscriptionManager);

        // The context subscription goes into its own manager; only the seek subscription is added
        // to the manager passed in.
        subscribeToPlaybackContext();

        subscriptionManager.add(startSeekObservable.subscribe(new SCRATCHObservable.Callback<SCRATCHNoContent>() {
            @Override
            public void onEvent(SCRATCHObservable.Token subscriptionToken, SCRATCHNoContent noContent) {
                startSeek();
            }
        }));
    }

    private void resetPlaybackContextSubscriptionManager() {
        // Cancels the previous context subscription before replacing it so an old combined stream
        // can no longer overwrite the asset fields.
        SCRATCHCancelableManager.safeCancel(playbackContextSubscriptionManager);
        playbackContextSubscriptionManager = new SCRATCHSubscriptionManager();
    }

    @Override
    protected void doDetach() {
        super.doDetach();
        // After detach the context manager is a fresh, empty one, so no asset fields change until
        // the next attach or reset.
        resetPlaybackContextSubscriptionManager();
    }

    public SCRATCHObservable<Boolean> isBufferingEvent() {
        return isBufferingEvent;
    }

    private void subscribeToPlaybackContext() {
        resetPlaybackContextSubscriptionManager();

        // Emits a triple of the latest values of the three observables whenever the combination
        // updates.
        SCRATCHObservableCombineTriple<Playable, PlaybackSessionInfo, PlaybackSessionConfigurationBundle> playbackContext
                = new SCRATCHObservableCombineTriple<Playable, PlaybackSessionInfo, PlaybackSessionConfigurationBundle>(
                currentPlayableObservable,
                playbackSessionInfoObservable,
                playbackSessionConfigurationBundleObservable
        );

        playbackContextSubscriptionManager.add(playbackContext.subscribe(new SCRATCHObservable.Callback<SCRATCHObservableCombineTriple.TripleValue<Playable,PlaybackSessionInfo,PlaybackSessionConfigurationBundle>>() {
            @Override
            public void onEvent(SCRATCHObservable.Token subscriptionToken, SCRATCHObservableCombineTriple.TripleValue<Playable, PlaybackSessionInfo, PlaybackSessionConfigurationBundle> triple) {

                currentPlayable = triple.first();
                // Asset name is null when no session info is present.
                assetName = triple.second() != null ? triple.second().getTitle() : null;
                // third() is dereferenced without a null check, so the bundle observable is
                // expected to emit non-null bundles.
                PlaybackSessionConfiguration playbackSessionConfiguration = triple.third().getPlaybackSessionConfiguration();
                if (playbackSessionConfiguration != null && playbackSessionConfiguration.getPlaybackSession() != null) {
                    // This media id becomes the asset id for NPVR playables in getAssetId.
                    mediaId = playbackSessionConfiguration.getPlaybackSession().getPlayerConfig().getCytetorMediaId();
                } else {
                    mediaId = null;
                }
            }

        }));
    }

    @Override
    public void changeBitrate(int bitrate, String streamingId) {
        // The previous change time is kept so the span the old bitrate lasted can be reported.
        long oldBitrateTimestamp = bitrateChangeTimestamp;
        bitrateChangeTimestamp = now();

        // Before playback has started, the first bitrate is reported as the starting bitrate with
        // no duration or previous bitrate.
        if (playbackState == null || playbackState == PlaybackState.INITIALIZED) {
            recordPlaybackEvent(FonseAnalyticsEventName.STARTING_BITRATE, streamingId,
                    new PlaybackEventParameter(BITRATE, (long)bitrate)
            );

        } else {
            // Closes the open play span so PLAYBACK_DURATION is current, then restarts it at the
            // same instant.
            if (playbackState == PlaybackState.PLAYING) {
                long oldTimestamp = playingTimestamp;
                playingTimestamp = now();
                playDuration += playingTimestamp - oldTimestamp;
            }

            recordPlaybackEvent(FonseAnalyticsEventName.BITRATE_CHANGE, streamingId,
                    new PlaybackEventParameter(BITRATE, (long)bitrate),
                    new PlaybackEventParameter(OLD_BITRATE, (long)oldBitrate),
                    new PlaybackEventParameter(OLD_BITRATE_DURATION, bitrateChangeTimestamp - oldBitrateTimestamp),
                    new PlaybackEventParameter(PLAYBACK_DURATION, playDuration)
            );
        }
        // Remembered for the next BITRATE_CHANGE and for the final one sent by stopPlayback.
        oldBitrate = bitrate;
    }

    @Override
    public void initPlayback() {
        logger.d("Init playback");
        // Only the first call after construction or reset counts; repeated calls leave the start
        // time untouched.
        if (playbackState == null) {
            playbackState = PlaybackState.INITIALIZED;
            playbackStartedTimestamp = now();
            playingTimestamp = playbackStartedTimestamp;
        }
    }

    @Override
    public void startPlayback(String streamingId) {
        logger.d("Start playback");
        this.streamingId = streamingId;

        // Only the INITIALIZED to PLAYING transition reports START_PLAYBACK; later calls just
        // update the stored streaming id.
        if (playbackState == PlaybackState.INITIALIZED) {
            playbackState = PlaybackState.PLAYING;
            playingTimestamp = now();
            // Example: init at 5000 and start at 7500 adds 2500, and after a reset that 2500 is
            // the reported delay.
            bufferingDuration += playingTimestamp - playbackStartedTimestamp;

            recordPlaybackEvent(FonseAnalyticsEventName.START_PLAYBACK, streamingId,
                    new PlaybackEventParameter(PLAYBACK_DELAY, bufferingDuration)
            );
        }
    }

    @Override
    public void startBuffering() {
        logger.d("Start buffering");
        isBufferingEvent.notifyEvent(true);

        if (playbackState == PlaybackState.PLAYING) {
            long playTimestamp = playingTimestamp;
            playingTimestamp = now();


            // Buffering that starts within 1000 of the last seek counts as seek buffering,
            // otherwise as rebuffering. Example: seek at 20000 and buffering at 20800 gives 800,
            // so BUFFERING; at 21500 it gives 1500, so RE_BUFFERING.
            playbackState = playingTimestamp - seekStartTimestamp <= 1000 ? PlaybackState.BUFFERING : PlaybackState.RE_BUFFERING;
            if (playbackState == PlaybackState.RE_BUFFERING) {
                // Recorded so stopBuffering can measure this rebuffer.
                reBufferingStartTimestamp = playingTimestamp;
            }

            // The play span up to the start of buffering is added before play time stops
            // accumulating.
            playDuration += playingTimestamp - playTimestamp;
        } else if (playbackState != PlaybackState.INITIALIZED) {
            playbackState = PlaybackState.BUFFERING;
        }
    }

    @Override
    public void stopBuffering(String streamingId) {
        logger.d("Stop buffering");
        isBufferingEvent.notifyEvent(false);

        // Only a pending rebuffer ends here; plain BUFFERING stays until resume, seek or stop
        // closes it through bufferingEnded.
        if (playbackState == PlaybackState.RE_BUFFERING && reBufferingStartTimestamp > 0) {
            playbackState = PlaybackState.PLAYING;
            playingTimestamp = now();
            // This local shadows the field, so the startup and seek total is not touched; the span
            // goes to reBufferingDuration.
            long bufferingDuration = playingTimestamp - reBufferingStartTimestamp;
            // Clearing marks no rebuffer pending; the state is already PLAYING, so bufferingEnded
            // will not report it a second time.
            reBufferingStartTimestamp = 0;
            // A zero-length rebuffer is neither reported nor counted.
            if (bufferingDuration > 0) {
                recordPlaybackEvent(FonseAnalyticsEventName.RE_BUFFERING, streamingId,
                        new PlaybackEventParameter(BUFFERING_DURATION, bufferingDuration),
                        new PlaybackEventParameter(VIDEO_START_TIME, playbackStartedTimestamp),
                        new PlaybackEventParameter(PLAYBACK_DURATION, playDuration),
                        new PlaybackEventParameter(NEW_PLAYBACK_STATE, "Play")
                );
                reBufferingDuration += bufferingDuration;
                reBufferingCount++;
            }
        }
    }

    @Override
    public void stopPlayback() {
        logger.d("Stop playback");
        long newTimestamp = now();
        // Runs before the state changes so any open buffering span is closed and labelled "Stop".
        bufferingEnded(newTimestamp, "Stop");

        long oldTimestamp = playingTimestamp;
        playingTimestamp = newTimestamp;
        // Play time is added only when stopping from PLAYING; paused or buffering time is not play
        // time.
        if (playbackState == PlaybackState.PLAYING) {
            playDuration += playingTimestamp - oldTimestamp;
        }

        recordPlaybackEvent(FonseAnalyticsEventName.STOP_PLAYBACK, streamingId,
                new PlaybackEventParameter(BUFFERING_DURATION, bufferingDuration),
                new PlaybackEventParameter(RE_BUFFERING_DURATION, reBufferingDuration),
                new PlaybackEventParameter(RE_BUFFERING_DURATION_RATIO, (double) reBufferingDuration / (playingTimestamp - playbackStartedTimestamp)),
                new PlaybackEventParameter(RE_BUFFERING_COUNT, reBufferingCount),
                new PlaybackEventParameter(SEEK_COUNT, seekCount),
                new PlaybackEventParameter(PLAYBACK_DURATION, playDuration),
                new PlaybackEventParameter(VIDEO_START_TIME, playbackStartedTimestamp),
                new PlaybackEventParameter(VIDEO_STOP_TIME, playingTimestamp)
        );

        // Closes the last bitrate's span with a final flag and carries no new BITRATE value.
        recordPlaybackEvent(FonseAnalyticsEventName.BITRATE_CHANGE, streamingId,
                new PlaybackEventParameter(OLD_BITRATE, (long)oldBitrate),
                new PlaybackEventParameter(OLD_BITRATE_DURATION, playingTimestamp - bitrateChangeTimestamp),
                new PlaybackEventParameter(FINAL_BITRATE_CHANGE, Boolean.TRUE.toString())
        );

        // Once STOPPED, initPlayback does nothing until reset puts the state back to null.
        playbackState = PlaybackState.STOPPED;
    }

    @Override
    public void pausePlayback() {
        logger.d("Pause playback");
        // Pause only takes effect from PLAYING; the span up to now is added, and paused time is
        // never counted.
        if (playbackState == PlaybackState.PLAYING) {
            long oldTimestamp = playingTimestamp;
            playingTimestamp = now();
            playbackState = PlaybackState.PAUSED;
            playDuration += playingTimestamp - oldTimestamp;
        }
    }

    @Override
    public void resumePlayback(String streamingId) {
        logger.d("Resume playback");
        long newTimestamp = now();
        // The open buffering span is closed and labelled "Play" before the state becomes PLAYING.
        bufferingEnded(newTimestamp, "Play");
        // Resuming from any of these starts a new play span at now; other states, including
        // INITIALIZED, are left unchanged.
        if (Arrays.asList(PlaybackState.PAUSED, PlaybackState.BUFFERING, PlaybackState.RE_BUFFERING).contains(playbackState)) {
            playingTimestamp = newTimestamp;
            playbackState = PlaybackState.PLAYING;
        }
    }

    private void startSeek() {
        logger.d("Start seek");
        long newTimestamp = now();
        // Any open rebuffer is reported with "Seek" before the state is forced to BUFFERING.
        bufferingEnded(newTimestamp, "Seek");

        if (playbackState == PlaybackState.PLAYING) {
            long playTimestamp = playingTimestamp;
            playingTimestamp = newTimestamp;
            playDuration += playingTimestamp - playTimestamp;
        } else if (playbackState == PlaybackState.RE_BUFFERING) {
            playingTimestamp = newTimestamp;
        }
        // Every seek, from any state, becomes BUFFERING and opens the 1000 window that
        // startBuffering checks.
        seekStartTimestamp = newTimestamp;
        playbackState = PlaybackState.BUFFERING;
        seekCount++;
    }

    /**
     * This method should be called before we change playback state in order to
     * end buffering.
     *
     * @param newTimestamp     current date when state changes
     * @param newPlaybackState new playback state
     */
    private void bufferingEnded(long newTimestamp, String newPlaybackState) {
        // The rebuffer span runs from playingTimestamp, set when rebuffering began in
        // startBuffering, to newTimestamp, and the new state label goes with the event.
        if (playbackState == PlaybackState.RE_BUFFERING) {
            long bufferingTimestamp = playingTimestamp;
            long duration = newTimestamp - bufferingTimestamp;
            // A zero timestamp means no start is known, so nothing is reported or counted.
            if (bufferingTimestamp > 0) {
                recordPlaybackEvent(FonseAnalyticsEventName.RE_BUFFERING, streamingId,
                        new PlaybackEventParameter(BUFFERING_DURATION, duration),
                        new PlaybackEventParameter(VIDEO_START_TIME, playbackStartedTimestamp),
                        new PlaybackEventParameter(PLAYBACK_DURATION, playDuration),
                        new PlaybackEventParameter(NEW_PLAYBACK_STATE, newPlaybackState)
                );
                reBufferingDuration += duration;
                reBufferingCount++;
            }
        } else if (playbackState == PlaybackState.BUFFERING) {
            long bufferingTimestamp = playingTimestamp;
            // Example: seek buffering from 20000 that ends on resume at 20600 adds 600 to the
            // startup and seek total.
            bufferingDuration += (newTimestamp - bufferingTimestamp);
        }
    }

    @Override
    public void reset() {
        currentPlayable = null;
        playbackState = null;
        // Start and play timestamps share one reading so the next session's spans begin at the
        // same instant.
        long now = now();
        playingTimestamp = now;
        seekStartTimestamp = 0L;
        bitrateChangeTimestamp = 0L;
        oldBitrate = 0;
        bufferingDuration = 0L;
        reBufferingDuration = 0L;
        reBufferingCount = 0L;
        reBufferingStartTimestamp = 0L;
        playDuration = 0L;
        playbackStartedTimestamp = now;
        // Seek count restarts at 1, not 0.
        seekCount = 1L;
        streamingId = null;
        assetName = null;
        mediaId = null;

        // Resubscribing refills the asset fields that were just cleared from the latest context
        // values.
        subscribeToPlaybackContext();
    }

    @Override
    public void playbackError(int errorCode, String streamingId) {
        logger.d("Playback error");
        if (playbackState == PlaybackState.PLAYING) {
            // The open play span is added without moving playingTimestamp.
            playDuration += now() - playingTimestamp;
        }
        recordPlaybackEvent(FonseAnalyticsEventName.PLAYBACK_ERROR, streamingId,
                new PlaybackEventParameter(PLAYBACK_ERROR_CODE, "1009j/" + String.valueOf(errorCode)),
                new PlaybackEventParameter(PLAYBACK_DURATION, playDuration)
        );
    }

    /**
     * Uses the stored streaming id, so nothing is reported before startPlayback has set it.
     */
    public void restartPlaybackDueToBufferingTimeout() {
        logger.d("Restart playback due to buffering timeout");
        if (playbackState == PlaybackState.PLAYING) {
            playDuration += now() - playingTimestamp;
        }
        recordPlaybackEvent(FonseAnalyticsEventName.RESTART_PLAYBACK_DUE_TO_BUFFERING_TIMEOUT, streamingId,
                new PlaybackEventParameter(PLAYBACK_DURATION, playDuration)
        );
    }

    /**
     * Same accounting as playbackError, but reported under the id passed in rather than the stored
     * one.
     */
    public void HDCPRetryButtonClicked(String streamingId) {
        logger.d("User manually restarted playback after it was stopped due to insufficient external protection");
        if (playbackState == PlaybackState.PLAYING) {
            playDuration += now() - playingTimestamp;
        }
        recordPlaybackEvent(FonseAnalyticsEventName.HDCP_RETRY_BUTTON_CLICKED, streamingId,
                new PlaybackEventParameter(PLAYBACK_DURATION, playDuration)
        );
    }

    private long now() {
        // Every timestamp in this class comes from this provider, so durations use its time base.
        return dateProvider.now().getTime();
    }

    private static enum PlaybackState {
        INITIALIZED,
        PLAYING,
        BUFFERING,
        RE_BUFFERING,
        PAUSED,
        STOPPED
    }

    /**
     * A key and value pair gathered into the event's parameter map.
     */
    private static class PlaybackEventParameter extends AbstractMap.SimpleEntry<FonseAnalyticsEventParamName, Object> {
        PlaybackEventParameter(FonseAnalyticsEventParamName key, Object value) {
            super(key, value);
        }
    }

    private void recordPlaybackEvent(FonseAnalyticsEventName name, String streamingId, PlaybackEventParameter... params) {
        // A null id drops the event, but it is still logged at debug level.
        if (streamingId == null) {
            logger.d("Current streamingId is null, event " + name + " not reported.");
        } else {
            Map<FonseAnalyticsEventParamName, Object> paramsMap = new HashMap<FonseAnalyticsEventParamName, Object>();
            // Common parameters are added only when a parameter array is present, and they
            // overwrite any event parameters with the same key.
            if (params != null) {
                for (PlaybackEventParameter param : params) {
                    paramsMap.put(param.getKey(), param.getValue());
                }
                addCommonParams(paramsMap, streamingId);
            }
            logger.d("Recording event: " + name);
            // The per-parameter dump is built only when debug logging is enabled.
            if (logger.isEnabledFor(SCRATCHLogLevel.DEBUG)) {
                for (Map.Entry<FonseAnalyticsEventParamName, Object> entry : paramsMap.entrySet()) {
                    logger.d(entry.getKey().getReportingName() + " = " + entry.getValue());
                }
            }
            FonseAnalyticsLog.event(name, paramsMap);
        }
    }

    private void addCommonParams(Map<FonseAnalyticsEventParamName, Object> paramsMap, String streamingId) {
        paramsMap.put(STREAMING_ID, streamingId);

        // The asset id key depends on the session type, and types without a case get no asset id
        // entry.
        FonseAnalyticsEventParamName assetIdParamName = getAssetIdParamName();
        if (assetIdParamName != null) {
            String assetId = getAssetId();
            // A missing id is sent as an empty string so the key is always present for known
            // types.
            paramsMap.put(assetIdParamName, assetId == null ? "" : assetId);
        }

        paramsMap.put(ASSET_TYPE, getAssetType());
        paramsMap.put(ASSET_NAME, assetName);
    }

    private String getAssetId() {
        // NPVR playables are identified by the media id from the session configuration; all others
        // use the playable's own asset id.
        return currentPlayable != null
                ? (currentPlayable.getPlaybackSessionType() != PlaybackSessionType.NPVR ? currentPlayable.getAssetId() : mediaId)
                : null;
    }

    private FonseAnalyticsEventParamName getAssetIdParamName() {
        FonseAnalyticsEventParamName name = null;
        if (currentPlayable != null) {
            switch (currentPlayable.getPlaybackSessionType()) {
                case CHANNEL:
                case VOD_PLAYLIST:
                    name = FonseAnalyticsEventParamName.EPG_CHANNEL_ID;
                    break;
                case VOD:
                    name = FonseAnalyticsEventParamName.VOD_ASSET_ID;
                    break;
                case NPVR:
                    name = FonseAnalyticsEventParamName.NPVR_ASSET_ID;
                    break;
                default:
                    break;
            }
        }
        return name;
    }

    private String getAssetType() {
        // Null when no playable is known, so ASSET_TYPE is then sent as null.
        return currentPlayable != null ? currentPlayable.getPlaybackSessionType().getTypeCode() : null;
    }
}
