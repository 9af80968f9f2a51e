package com.cytetor;

import android.content.Context;
import android.view.SurfaceView;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Shows CEA-608/708 captions demuxed from the stream. Events are kept in time order; the text at a
 * position is what the events up to it leave on screen (shown text, cleared screen, deleted
 * window). Live streams count event times from the stream's start presentation time.
 */
public final class CaptionHandler extends CaptionRendererBase {
    /** events still ahead or on screen, as TrackEntry in time order */
    private final ArrayList events = new ArrayList();
    private long ptsBase;
    private String current = "";

    public CaptionHandler(Context context, SurfaceView surfaceView, NativePlayer player) {
        super(context, surfaceView, player);
    }

    @Override
    public synchronized void onCaptionsSelected(ArrayList captionData, int seqNum) {
        for (int i = 0; i < captionData.size(); i++) {
            Object item = captionData.get(i);
            if (item instanceof TrackEntry) {
                this.events.add(item);
            } else if (item instanceof CaptionData) {
                this.events.add(new TrackEntry(((CaptionData) item).timestamp, item));
            }
        }
        Collections.sort(this.events);
    }

    @Override
    public synchronized void setTrack(int pts, boolean live) {
        this.ptsBase = live ? pts : 0;
    }

    @Override
    protected synchronized String textAt(int positionMs) {
        while (!this.events.isEmpty()) {
            TrackEntry entry = (TrackEntry) this.events.get(0);
            if (entry.pts - this.ptsBase > positionMs) {
                break;
            }
            this.events.remove(0);
            CaptionData data = (CaptionData) entry.data;
            switch (data.type) {
                case 4:
                    this.current = "";
                    break;
                case 5:
                    if (data.text != null && this.current.contains(data.text.trim())) {
                        this.current = this.current.replace(data.text.trim(), "").replace("\n\n", "\n").trim();
                    }
                    break;
                default:
                    // the windows shown by the same command are linked through previous
                    String shown = "";
                    for (CaptionData window = data; window != null; window = window.previous) {
                        String text = window.text == null ? "" : window.text.trim();
                        shown = text.isEmpty() ? shown : shown.isEmpty() ? text : text + "\n" + shown;
                    }
                    this.current = shown;
                    break;
            }
        }
        return this.current;
    }

    /** after a seek, old events no longer apply */
    @Override
    public synchronized void onPause() {
        this.events.clear();
        this.current = "";
        super.onPause();
    }
}
