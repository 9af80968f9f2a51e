package com.cytetor;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Looper;
import android.text.SpannableString;
import android.text.style.BackgroundColorSpan;
import android.text.style.UnderlineSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.SurfaceView;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.TreeMap;

/**
 * Draws the native player's captions or subtitles in a TextView over its surface. A caption
 * thread follows the playback position every 200 ms and shows the text textAt gives for it; the
 * player's caption style sets colours, typeface, size, underline and the window colour.
 */
public abstract class CaptionRendererBase {
    private static final long TICK_MS = 200;
    private static final float BASE_TEXT_SP = 18f;

    protected final Context context;
    protected final SurfaceView surfaceView;
    protected final NativePlayer player;
    private final Handler mainHandler;

    /** the overlay, null until the caption thread first starts */
    public TextView captionView;
    /** the thread following the playback position, null while stopped */
    public Thread ccThread;
    public boolean liveStream;
    /** length of one segment in ms, to place segment-numbered data in time */
    public int trackIndex;
    public boolean released;
    /** true while captions are held back (seeking, switching audio) */
    protected volatile boolean suspended;
    private String shownText = "";

    protected CaptionRendererBase(Context context, SurfaceView surfaceView, NativePlayer player) {
        this.context = context;
        this.surfaceView = surfaceView;
        this.player = player;
        this.mainHandler = new Handler(Looper.getMainLooper());
    }

    /** the text to show at playback position positionMs, "" for none */
    protected abstract String textAt(int positionMs);

    /** segment ids the live playlist lists now */
    public void onCaptionsLoaded(ArrayList segments) {
    }

    /** subtitle segments with the time offsets of their cues */
    public void onCaptionsParsed(ArrayList segments, String language, TreeMap timeMap) {
    }

    /** caption data demuxed from segment seqNum */
    public void onCaptionsSelected(ArrayList captionData, int seqNum) {
    }

    /** presentation time of the stream start; live streams count caption times from it */
    public void setTrack(int pts, boolean live) {
    }

    /** creates the overlay when needed and starts following the position */
    public synchronized void startCCThread() {
        this.released = false;
        this.suspended = false;
        if (this.captionView == null) {
            createView();
        }
        if (this.ccThread == null) {
            this.ccThread = new Thread(new Runnable() {
                @Override
                public void run() {
                    follow();
                }
            }, "CaptionThread");
            this.ccThread.start();
        }
    }

    private void follow() {
        while (!Thread.currentThread().isInterrupted() && !this.released) {
            if (!this.suspended) {
                show(textAt(this.player.getVideoPosition()));
            }
            try {
                Thread.sleep(TICK_MS);
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    /** stops following the position */
    public synchronized void stopThread() {
        if (this.ccThread != null) {
            this.ccThread.interrupt();
            this.ccThread = null;
        }
    }

    /** takes the caption off the screen */
    public void stopCC() {
        show("");
    }

    public void clearCaptionView() {
        show("");
    }

    /** holds captions back until the caption thread is started again */
    public void suspendCaptions() {
        this.suspended = true;
        show("");
    }

    /** after a pause or seek the caption shown must be the one of the new position */
    public void onPause() {
        show("");
    }

    /** stops for good and removes the overlay */
    public synchronized void onRelease() {
        this.released = true;
        stopThread();
        final TextView view = this.captionView;
        this.captionView = null;
        if (view != null) {
            this.mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (view.getParent() instanceof ViewGroup) {
                        ((ViewGroup) view.getParent()).removeView(view);
                    }
                }
            });
        }
    }

    private void createView() {
        if (this.context == null) {
            return;
        }
        final TextView view = new TextView(this.context);
        view.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
        this.captionView = view;
        this.mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (surfaceView != null && surfaceView.getParent() instanceof ViewGroup && view.getParent() == null) {
                    ((ViewGroup) surfaceView.getParent()).addView(view,
                            new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                }
                applyStyle();
            }
        });
    }

    private void show(final String text) {
        final String value = text == null ? "" : text;
        if (value.equals(this.shownText)) {
            return;
        }
        this.shownText = value;
        final TextView view = this.captionView;
        if (view == null) {
            return;
        }
        this.mainHandler.post(new Runnable() {
            @Override
            public void run() {
                TextStyle style = player.media;
                SpannableString styled = new SpannableString(value);
                if (style != null) {
                    styled.setSpan(new BackgroundColorSpan(style.getBackgroundColor()), 0, value.length(), 0);
                    if (style.isUnderline()) {
                        styled.setSpan(new UnderlineSpan(), 0, value.length(), 0);
                    }
                }
                view.setText(styled);
            }
        });
    }

    /** applies the player's caption style to the overlay */
    protected final void applyStyle() {
        final TextView view = this.captionView;
        final TextStyle style = this.player.media;
        if (view == null || style == null) {
            return;
        }
        this.mainHandler.post(new Runnable() {
            @Override
            public void run() {
                view.setTextColor(style.getTextColor());
                view.setBackgroundColor(style.getWindowBackgroundColor());
                view.setShadowLayer(style.getEdgeType() == 0 ? 0f : 2f, 1f, 1f, style.getEdgeColor());
                Typeface typeface = style.getTypeface();
                view.setTypeface(typeface);
                view.setTextSize(TypedValue.COMPLEX_UNIT_SP, BASE_TEXT_SP * style.getSizeScale() / 100f);
                view.setHighlightColor(style.getBackgroundColor());
            }
        });
    }

    public void resetSubtitleParameter() {
        this.shownText = null;
        applyStyle();
    }

    public void setSubtitleFontBackgroundStyle() {
        this.shownText = null;
        applyStyle();
    }

    public void setSubtitleFontEdgeStyle() {
        applyStyle();
    }

    public void setSubtitleFontSizeScale() {
        applyStyle();
    }

    public void setSubtitleFontStyle() {
        applyStyle();
    }

    public void setSubtitleFontTypefaceStyle() {
        applyStyle();
    }

    public void setSubtitleFontUnderline() {
        this.shownText = null;
    }

    public void setSubtitleWindowBackgroundStyle() {
        applyStyle();
    }
}
