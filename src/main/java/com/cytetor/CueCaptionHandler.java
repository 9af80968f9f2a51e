package com.cytetor;

import android.content.Context;
import android.view.SurfaceView;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.TreeMap;

/**
 * Shows WebVTT subtitles: the cues of the selected track's segments, each from its start to its
 * end time. Live streams count cue times from the stream's start presentation time.
 */
public final class CueCaptionHandler extends CaptionRendererBase {
    /** cues as {start ms, end ms} with their text, in file order */
    private final ArrayList cueTimes = new ArrayList();
    private final ArrayList cueTexts = new ArrayList();
    private final ArrayList loadedUrls = new ArrayList();
    private int ptsOffset;
    private int position = -1;

    public CueCaptionHandler(Context context, SurfaceView surfaceView, NativePlayer player) {
        super(context, surfaceView, player);
    }

    /** reads the cues of a WebVTT text; times are shifted by offsetMs */
    static void parseCues(String vtt, int offsetMs, ArrayList times, ArrayList texts) {
        String[] lines = vtt.replace("\r", "").split("\n");
        for (int i = 0; i < lines.length; i++) {
            String line = lines[i];
            int arrow = line.indexOf("-->");
            if (arrow < 0) {
                continue;
            }
            int start = Utils.parseVttTimestamp(line.substring(0, arrow).trim());
            String endPart = line.substring(arrow + 3).trim();
            int space = endPart.indexOf(' ');
            int end = Utils.parseVttTimestamp(space > 0 ? endPart.substring(0, space) : endPart);
            StringBuilder text = new StringBuilder();
            while (i + 1 < lines.length && lines[i + 1].trim().length() > 0) {
                if (text.length() > 0) {
                    text.append('\n');
                }
                text.append(lines[++i].trim());
            }
            if (start >= 0 && end >= start) {
                times.add(new int[] {start + offsetMs, end + offsetMs});
                texts.add(text.toString());
            }
        }
    }

    private static String fetch(String url) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int read;
            while ((read = in.read(buffer)) != -1) {
                bytes.write(buffer, 0, read);
            }
            in.close();
            return new String(bytes.toByteArray(), "UTF-8");
        } catch (Exception e) {
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /**
     * Loads the cues of subtitle segments not loaded yet. timeMap gives, by segment start in ms,
     * the offset in seconds a segment's cue times are shifted by.
     */
    @Override
    public void onCaptionsParsed(final ArrayList segments, String language, final TreeMap timeMap) {
        if (segments == null) {
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                int segmentStart = 0;
                for (int i = 0; i < segments.size(); i++) {
                    Object item = segments.get(i);
                    if (!(item instanceof Segment)) {
                        continue;
                    }
                    Segment segment = (Segment) item;
                    int offset = (int) (Utils.getValueAtTime(timeMap, segmentStart) * 1000);
                    segmentStart += (int) (segment.duration * 1000);
                    synchronized (CueCaptionHandler.this) {
                        if (loadedUrls.contains(segment.url)) {
                            continue;
                        }
                        loadedUrls.add(segment.url);
                    }
                    String text = fetch(segment.url);
                    if (text != null) {
                        ArrayList times = new ArrayList();
                        ArrayList texts = new ArrayList();
                        parseCues(text, offset, times, texts);
                        synchronized (CueCaptionHandler.this) {
                            cueTimes.addAll(times);
                            cueTexts.addAll(texts);
                        }
                    }
                }
            }
        }, "CueLoader").start();
    }

    public synchronized void setPts(int pts, boolean live) {
        this.ptsOffset = live ? pts : 0;
    }

    /** shows the cue of position until the player reports positions again */
    public synchronized void setPosition(int positionMs) {
        this.position = positionMs;
    }

    @Override
    protected synchronized String textAt(int positionMs) {
        int at = this.position >= 0 ? this.position : positionMs;
        this.position = -1;
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < this.cueTimes.size(); i++) {
            int[] times = (int[]) this.cueTimes.get(i);
            if (times[0] - this.ptsOffset <= at && at < times[1] - this.ptsOffset) {
                if (text.length() > 0) {
                    text.append('\n');
                }
                text.append((String) this.cueTexts.get(i));
            }
        }
        return text.toString();
    }
}
