package com.cytetor;

import android.app.Activity;
import android.media.MediaPlayer;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;
import java.util.TreeMap;

/**
 * What the native, NexPlayer and VisualOn players share: the source, the manager's listeners, the
 * surface, the caption and subtitle flags, and a one-second monitor that reports the playback time
 * (info 50000) while time callbacks are on.
 */
public abstract class BasePlayer implements MediaPlayerController {
    /** info code that carries the playback time in ms */
    static final int INFO_PLAYER_TIME = 50000;
    private static final long MONITOR_PERIOD_MS = 1000;

    protected String mediaUrl;
    protected Activity context;
    protected RollResponse rollResponse;
    /** caption style the manager keeps */
    protected TextStyle media;
    /** playback mode of the manager, 3 for live */
    protected int playbackMode;

    protected SurfaceView surfaceView;
    protected SurfaceHolder surfaceHolder;
    protected int viewWidth;
    protected int viewHeight;

    protected MediaPlayer.OnBufferingUpdateListener bufferingListener;
    protected MediaPlayer.OnCompletionListener completionListener;
    protected MediaPlayer.OnErrorListener errorListener;
    protected MediaPlayer.OnInfoListener infoListener;
    protected MediaPlayer.OnPreparedListener preparedListener;
    protected MediaPlayer.OnSeekCompleteListener seekListener;
    protected MediaPlayer.OnVideoSizeChangedListener videoSizeListener;
    /** gets ID3 content and surface changes */
    protected PlayerListener id3Handler;

    /** time callbacks requested: the monitor runs while playing */
    protected boolean started;
    /** the running monitor, null while stopped */
    protected Timer mediaSource;
    /** last position the position trackers read, in ms */
    protected int playerPosition;
    protected boolean startCallbackSent;
    protected boolean ready;

    protected boolean ccRequested;
    protected boolean subtitlesEnabled;
    protected boolean captionsEnabled;
    protected boolean hwDecoderEnabled;
    protected boolean videoSizeReported;
    protected int subtitleOffset;

    public BasePlayer(String mediaUrl, Activity context, RollResponse rollResponse) {
        this.mediaUrl = mediaUrl;
        this.context = context;
        this.rollResponse = rollResponse;
    }

    /**
     * Keeps the view and its holder; a player that is a SurfaceHolder.Callback is registered on
     * the holder.
     */
    protected final void setSurfaceView(SurfaceView view) {
        this.surfaceView = view;
        if (view != null) {
            this.surfaceHolder = view.getHolder();
            if (this instanceof SurfaceHolder.Callback) {
                this.surfaceHolder.addCallback((SurfaceHolder.Callback) this);
            }
        }
    }

    public final void setTextStyle(TextStyle style) {
        this.media = style;
    }

    public final void setBufferingListener(PlayerManagerBase listener) {
        this.bufferingListener = listener;
    }

    public final void setCompletionListener(PlayerManagerBase listener) {
        this.completionListener = listener;
    }

    public final void setErrorListener(PlayerManagerBase listener) {
        this.errorListener = listener;
    }

    public final void setInfoListener(PlayerManagerBase listener) {
        this.infoListener = listener;
    }

    public final void setPreparedListener(PlayerManagerBase listener) {
        this.preparedListener = listener;
    }

    public final void setSeekListener(PlayerManagerBase listener) {
        this.seekListener = listener;
    }

    public final void setVideoSizeListener(PlayerManagerBase listener) {
        this.videoSizeListener = listener;
    }

    public final void setStateListener(PlayerManagerBase listener) {
        this.id3Handler = listener instanceof PlayerListener ? (PlayerListener) listener : null;
    }

    /** the manager hears of every new surface, so it can bring back a player lost with the old one */
    public final void setSurfaceListener(final PlayerManagerBase listener) {
        if (this.surfaceHolder == null || listener == null) {
            return;
        }
        this.surfaceHolder.addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                listener.onSurfaceChanged(holder);
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
            }
        });
    }

    /** sets every listener to the one given; null detaches the player from its manager */
    public final void cleanUpPlayer(PlayerManagerBase listener) {
        setBufferingListener(listener);
        setCompletionListener(listener);
        setErrorListener(listener);
        setInfoListener(listener);
        setPreparedListener(listener);
        setSeekListener(listener);
        setVideoSizeListener(listener);
        setStateListener(listener);
    }

    public final void setTimeCallbackEnabled(boolean enabled) {
        this.started = enabled;
        if (!enabled) {
            releaseSource();
        }
    }

    /** starts the monitor unless it runs already */
    protected final synchronized void prepareSource() {
        if (this.mediaSource != null) {
            return;
        }
        this.mediaSource = new Timer("PlayerMonitor");
        this.mediaSource.schedule(new TimerTask() {
            @Override
            public void run() {
                onMonitorTimerExpires();
            }
        }, MONITOR_PERIOD_MS, MONITOR_PERIOD_MS);
    }

    /** stops the monitor */
    protected final synchronized void releaseSource() {
        if (this.mediaSource != null) {
            this.mediaSource.cancel();
            this.mediaSource = null;
        }
    }

    /** one monitor tick: with time callbacks on, the manager gets the playback time */
    protected void onMonitorTimerExpires() {
        if (this.started && this.infoListener != null) {
            this.infoListener.onInfo(null, INFO_PLAYER_TIME, getVideoPosition());
        }
    }

    /** opens the source; the player reports onPrepared when it is ready */
    public void prepareAsync() {
        openSource();
    }

    protected void openSource() {
    }

    /** puts the player back on the surface after it was recreated */
    public final void reattachSurface() {
        attachView();
    }

    protected void attachView() {
        if (this.surfaceView != null) {
            this.surfaceHolder = this.surfaceView.getHolder();
        }
        updateSurfaceView();
    }

    protected void updateSurfaceView() {
    }

    public void setViewSize(int w, int h) {
        this.viewWidth = w;
        this.viewHeight = h;
    }

    protected void refreshState() {
    }

    /** true when the player is torn down on surface loss instead of paused */
    public boolean shouldReleaseOnSurfaceLoss() {
        return false;
    }

    /** the player's duration of the media in ms */
    public final int getPlayerPosition() {
        return (int) getDuration();
    }

    public int getPts() {
        return -1;
    }

    public final int getPlayerPts() {
        return getPts();
    }

    public void setPts(int pts) {
    }

    public final void setPtsValue(int pts) {
        setPts(pts);
    }

    public final void setSubtitleOffset(int offset) {
        this.subtitleOffset = offset;
    }

    @Override
    public void setFlag(int index, Boolean value) {
        if (index == 0 && value != null) {
            this.hwDecoderEnabled = value.booleanValue();
        }
    }

    @Override
    public void setCC(boolean on) {
        this.ccRequested = on;
    }

    @Override
    public boolean getCC() {
        return this.ccRequested;
    }

    public boolean isCaptionEnabled() {
        return this.ccRequested;
    }

    public void setSubtitleEnabled(boolean enabled) {
        this.subtitlesEnabled = enabled;
    }

    public final void setSubtitlesEnabled(boolean enabled) {
        setSubtitleEnabled(enabled);
    }

    public final boolean isSubtitleOn() {
        return this.subtitlesEnabled;
    }

    /** true when subtitles are on already, so a selection need not switch them on */
    public boolean onPauseRequested() {
        return this.subtitlesEnabled;
    }

    /** hides the captions on screen; CC stays requested */
    public void hideCaptions() {
        this.captionsEnabled = false;
    }

    /** a segment request of the given rate index was served: the bitrate may have changed */
    public final void updateBitrate(int rateIndex) {
        checkBitrateChange(rateIndex);
    }

    /** segment segmentIndex is played at rate index rate */
    public final void setVideoOffset(int segmentIndex, int rate) {
        mapSegmentIndex(segmentIndex, rate);
    }

    protected void checkBitrateChange(int rateIndex) {
    }

    protected void mapSegmentIndex(int segmentIndex, int rate) {
    }

    /** subtitle segments of the stream, with the time offsets of their cues */
    public final void loadSubtitleSegments(ArrayList segments, String subLanguage, TreeMap captions) {
        addSegments(segments, subLanguage, captions);
    }

    protected void addSegments(ArrayList segments, String subLanguage, TreeMap captions) {
    }

    /** caption data demuxed from segment seqNum */
    @Override
    public final void setTrackListAt(ArrayList captionData, int seqNum) {
        addCCData(captionData, seqNum);
    }

    protected void addCCData(ArrayList captionData, int seqNum) {
    }

    protected void onSegmentList(ArrayList segments) {
    }

    protected void onStreamWrapped2(int lastSegmentId) {
    }

    public void refreshCaptions() {
    }

    public void onRenderSize(int w, int h) {
    }

    public void cleanUp() {
        releaseSource();
    }

    public int getContentInfo() {
        return 0;
    }
}
