// Stand-in for the VisualOn OSMP player SDK's player (commercial native SDK, not served): it decodes nothing.
package com.visualon.OSMPPlayerImpl;

import android.graphics.Rect;
import android.view.SurfaceView;

import com.visualon.OSMPPlayer.VOCommonPlayer;
import com.visualon.OSMPPlayer.VOCommonPlayerAssetSelection;
import com.visualon.OSMPPlayer.VOCommonPlayerListener;
import com.visualon.OSMPPlayer.VOOSMPInitParam;
import com.visualon.OSMPPlayer.VOOSMPOpenParam;
import com.visualon.OSMPPlayer.VOOSMPType.VO_OSMP_PLAYER_ENGINE;
import com.visualon.OSMPPlayer.VOOSMPType.VO_OSMP_RETURN_CODE;
import com.visualon.OSMPPlayer.VOOSMPType.VO_OSMP_SRC_FLAG;
import com.visualon.OSMPPlayer.VOOSMPType.VO_OSMP_SRC_FORMAT;
import com.visualon.OSMPPlayer.VOOSMPType.VO_OSMP_STATUS;
import com.visualon.OSMPPlayer.VOOSMPType.VO_OSMP_ZOOM_MODE;

import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

/**
 * Takes an HLS url, reads its playlists (no media) to learn the stream's duration and its audio
 * and subtitle tracks, and reports the open as the SDK waits for it: VO_OSMP_SRC_CB_OPEN_FINISHED
 * with the result in the first parameter, from a background thread. It keeps the position and the
 * track selections it is given. It holds no decoder and cannot check a decoder licence, so it
 * accepts none: setLicenseContent and start refuse with VO_OSMP_ERR_LICENSE.
 */
public final class VOCommonPlayerImpl implements VOCommonPlayer {
    private static final int TIMEOUT_MS = 10000;
    private static final OkHttpClient HTTP = new OkHttpClient();

    static {
        HTTP.setConnectTimeout(TIMEOUT_MS, TimeUnit.MILLISECONDS);
        HTTP.setReadTimeout(TIMEOUT_MS, TimeUnit.MILLISECONDS);
    }

    private boolean initialized;
    private VOCommonPlayerListener listener;
    private String url;
    private VO_OSMP_STATUS status = VO_OSMP_STATUS.VO_OSMP_STATUS_STOPPED;
    private long durationMs;
    private long positionMs;
    private final ArrayList audioLanguages = new ArrayList();
    private final ArrayList subtitleLanguages = new ArrayList();
    private int audioIndex = -1;
    private int subtitleIndex = -1;
    private int pendingAudio = -1;
    private int pendingSubtitle = -1;
    private boolean subtitlesOn;

    @Override
    public synchronized VO_OSMP_RETURN_CODE init(VO_OSMP_PLAYER_ENGINE engine, VOOSMPInitParam param) {
        if (engine == null || param == null || param.getContext() == null) {
            return VO_OSMP_RETURN_CODE.VO_OSMP_ERR_UNINITIALIZE;
        }
        this.initialized = true;
        return VO_OSMP_RETURN_CODE.VO_OSMP_ERR_NONE;
    }

    @Override
    public synchronized VO_OSMP_RETURN_CODE setOnEventListener(VOCommonPlayerListener listener) {
        this.listener = listener;
        return VO_OSMP_RETURN_CODE.VO_OSMP_ERR_NONE;
    }

    @Override
    public synchronized VO_OSMP_RETURN_CODE setView(SurfaceView view) {
        // nothing is rendered, so the view is not kept
        return VO_OSMP_RETURN_CODE.VO_OSMP_ERR_NONE;
    }

    @Override
    public VO_OSMP_RETURN_CODE setViewSize(int width, int height) {
        return width > 0 && height > 0 ? VO_OSMP_RETURN_CODE.VO_OSMP_ERR_NONE : VO_OSMP_RETURN_CODE.VO_OSMP_ERR_ARGUMENT;
    }

    @Override
    public VO_OSMP_RETURN_CODE setZoomMode(VO_OSMP_ZOOM_MODE mode, Rect rect) {
        return VO_OSMP_RETURN_CODE.VO_OSMP_ERR_NONE;
    }

    @Override
    public VO_OSMP_RETURN_CODE setSurfaceChangeFinished() {
        return VO_OSMP_RETURN_CODE.VO_OSMP_ERR_NONE;
    }

    @Override
    public VO_OSMP_RETURN_CODE setDeviceCapabilityByFile(String path) {
        return path != null && new java.io.File(path).exists() ? VO_OSMP_RETURN_CODE.VO_OSMP_ERR_NONE
                : VO_OSMP_RETURN_CODE.VO_OSMP_ERR_ARGUMENT;
    }

    @Override
    public VO_OSMP_RETURN_CODE setDRMAdapter(String library, boolean isLibraryName) {
        return VO_OSMP_RETURN_CODE.VO_OSMP_ERR_NONE;
    }

    /** no licence can be checked here, so none is accepted */
    @Override
    public VO_OSMP_RETURN_CODE setLicenseContent(byte[] content) {
        return VO_OSMP_RETURN_CODE.VO_OSMP_ERR_LICENSE;
    }

    @Override
    public VO_OSMP_RETURN_CODE enableLiveStreamingDVRPosition(boolean enable) {
        return VO_OSMP_RETURN_CODE.VO_OSMP_ERR_NONE;
    }

    @Override
    public VO_OSMP_RETURN_CODE enableVOAdaptivePlayback(boolean enable) {
        return VO_OSMP_RETURN_CODE.VO_OSMP_ERR_NONE;
    }

    @Override
    public VO_OSMP_RETURN_CODE setMaxBufferTime(int ms) {
        return ms > 0 ? VO_OSMP_RETURN_CODE.VO_OSMP_ERR_NONE : VO_OSMP_RETURN_CODE.VO_OSMP_ERR_ARGUMENT;
    }

    @Override
    public synchronized VO_OSMP_RETURN_CODE open(final String url, VO_OSMP_SRC_FLAG flag, VO_OSMP_SRC_FORMAT format,
            VOOSMPOpenParam param) {
        if (!this.initialized) {
            return VO_OSMP_RETURN_CODE.VO_OSMP_ERR_UNINITIALIZE;
        }
        if (url == null || url.length() == 0) {
            return VO_OSMP_RETURN_CODE.VO_OSMP_ERR_ARGUMENT;
        }
        this.url = url;
        if (flag == VO_OSMP_SRC_FLAG.VO_OSMP_FLAG_SRC_OPEN_ASYNC) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    VO_OSMP_RETURN_CODE result = readSource(url);
                    VOCommonPlayerListener target;
                    synchronized (VOCommonPlayerImpl.this) {
                        target = listener;
                    }
                    if (target != null) {
                        target.onVOEvent(VOCommonPlayerListener.VO_OSMP_CB_EVENT_ID.VO_OSMP_SRC_CB_OPEN_FINISHED,
                                result.getValue(), 0, null);
                    }
                }
            }, "VOOpen").start();
            return VO_OSMP_RETURN_CODE.VO_OSMP_ERR_NONE;
        }
        return readSource(url);
    }

    private static String fetch(String address) {
        try {
            Response response = HTTP.newCall(new Request.Builder().url(address).build()).execute();
            if (response.code() != 200) {
                response.body().close();
                return null;
            }
            return response.body().string();
        } catch (Exception e) {
            return null;
        }
    }

    private static String attribute(String line, String name) {
        int at = line.indexOf(name + "=");
        if (at < 0) {
            return null;
        }
        String rest = line.substring(at + name.length() + 1);
        if (rest.startsWith("\"")) {
            int end = rest.indexOf('"', 1);
            return end < 0 ? rest.substring(1) : rest.substring(1, end);
        }
        int end = rest.indexOf(',');
        return end < 0 ? rest : rest.substring(0, end);
    }

    private static String resolve(String base, String reference) {
        if (reference.startsWith("http://") || reference.startsWith("https://")) {
            return reference;
        }
        int slash = base.lastIndexOf('/');
        return (slash < 0 ? "" : base.substring(0, slash + 1)) + reference;
    }

    /** reads the master playlist and its first variant; the result is what the open reports */
    private VO_OSMP_RETURN_CODE readSource(String address) {
        String master = fetch(address);
        if (master == null || !master.trim().startsWith("#EXTM3U")) {
            return VO_OSMP_RETURN_CODE.VO_OSMP_ERR_SOURCE;
        }
        ArrayList audio = new ArrayList();
        ArrayList subtitles = new ArrayList();
        String variant = null;
        String[] lines = master.split("\n");
        for (int i = 0; i < lines.length; i++) {
            String line = lines[i].trim();
            if (line.startsWith("#EXT-X-MEDIA:")) {
                String language = attribute(line, "LANGUAGE");
                String label = language != null ? language : attribute(line, "NAME");
                if ("AUDIO".equals(attribute(line, "TYPE"))) {
                    audio.add(label);
                } else if ("SUBTITLES".equals(attribute(line, "TYPE"))) {
                    subtitles.add(label);
                }
            } else if (line.startsWith("#EXT-X-STREAM-INF") && variant == null && i + 1 < lines.length) {
                variant = resolve(address, lines[i + 1].trim());
            }
        }
        String media = variant == null ? master : fetch(variant);
        if (media == null) {
            return VO_OSMP_RETURN_CODE.VO_OSMP_ERR_SOURCE;
        }
        long total = 0;
        boolean ended = false;
        for (String raw : media.split("\n")) {
            String line = raw.trim();
            if (line.startsWith("#EXTINF:")) {
                String value = line.substring(8);
                int comma = value.indexOf(',');
                try {
                    total += (long) (Float.parseFloat(comma < 0 ? value : value.substring(0, comma)) * 1000);
                } catch (NumberFormatException e) {
                    return VO_OSMP_RETURN_CODE.VO_OSMP_ERR_SOURCE;
                }
            } else if (line.startsWith("#EXT-X-ENDLIST")) {
                ended = true;
            }
        }
        synchronized (this) {
            this.durationMs = ended ? total : 0;
            this.audioLanguages.clear();
            this.audioLanguages.addAll(audio);
            this.subtitleLanguages.clear();
            this.subtitleLanguages.addAll(subtitles);
            this.audioIndex = audio.isEmpty() ? -1 : 0;
            this.subtitleIndex = -1;
        }
        return VO_OSMP_RETURN_CODE.VO_OSMP_ERR_NONE;
    }

    /** without an accepted licence nothing can be decoded, so playback does not start */
    @Override
    public synchronized VO_OSMP_RETURN_CODE start() {
        if (this.url == null) {
            return VO_OSMP_RETURN_CODE.VO_OSMP_ERR_STATUS;
        }
        return VO_OSMP_RETURN_CODE.VO_OSMP_ERR_LICENSE;
    }

    @Override
    public synchronized VO_OSMP_RETURN_CODE pause() {
        if (this.status != VO_OSMP_STATUS.VO_OSMP_STATUS_PLAYING) {
            return VO_OSMP_RETURN_CODE.VO_OSMP_ERR_STATUS;
        }
        this.status = VO_OSMP_STATUS.VO_OSMP_STATUS_PAUSED;
        return VO_OSMP_RETURN_CODE.VO_OSMP_ERR_NONE;
    }

    @Override
    public synchronized VO_OSMP_RETURN_CODE stop() {
        this.status = VO_OSMP_STATUS.VO_OSMP_STATUS_STOPPED;
        this.positionMs = 0;
        return VO_OSMP_RETURN_CODE.VO_OSMP_ERR_NONE;
    }

    @Override
    public synchronized VO_OSMP_RETURN_CODE close() {
        stop();
        this.url = null;
        this.durationMs = 0;
        this.audioLanguages.clear();
        this.subtitleLanguages.clear();
        this.audioIndex = -1;
        this.subtitleIndex = -1;
        return VO_OSMP_RETURN_CODE.VO_OSMP_ERR_NONE;
    }

    @Override
    public synchronized VO_OSMP_RETURN_CODE destroy() {
        close();
        this.initialized = false;
        this.listener = null;
        return VO_OSMP_RETURN_CODE.VO_OSMP_ERR_NONE;
    }

    @Override
    public synchronized VO_OSMP_STATUS getPlayerStatus() {
        return this.status;
    }

    /** ms of an ended playlist, 0 for a live one or before the open finished */
    @Override
    public synchronized long getDuration() {
        return this.durationMs;
    }

    @Override
    public synchronized long getPosition() {
        return this.positionMs;
    }

    /** keeps the position, within the duration when it is known */
    @Override
    public synchronized long setPosition(long ms) {
        long position = Math.max(0, ms);
        if (this.durationMs > 0) {
            position = Math.min(position, this.durationMs);
        }
        this.positionMs = position;
        return position;
    }

    @Override
    public synchronized int getAudioCount() {
        return this.audioLanguages.size();
    }

    @Override
    public synchronized VOCommonPlayerAssetSelection.VOOSMPAssetProperty getAudioProperty(int index) {
        return new LanguageProperty((String) this.audioLanguages.get(index));
    }

    @Override
    public synchronized int getSubtitleCount() {
        return this.subtitleLanguages.size();
    }

    @Override
    public synchronized VOCommonPlayerAssetSelection.VOOSMPAssetProperty getSubtitleProperty(int index) {
        return new LanguageProperty((String) this.subtitleLanguages.get(index));
    }

    @Override
    public synchronized VO_OSMP_RETURN_CODE selectAudio(int index) {
        if (index < 0 || index >= this.audioLanguages.size()) {
            return VO_OSMP_RETURN_CODE.VO_OSMP_ERR_ARGUMENT;
        }
        this.pendingAudio = index;
        return VO_OSMP_RETURN_CODE.VO_OSMP_ERR_NONE;
    }

    @Override
    public synchronized VO_OSMP_RETURN_CODE selectSubtitle(int index) {
        if (index < 0 || index >= this.subtitleLanguages.size()) {
            return VO_OSMP_RETURN_CODE.VO_OSMP_ERR_ARGUMENT;
        }
        this.pendingSubtitle = index;
        return VO_OSMP_RETURN_CODE.VO_OSMP_ERR_NONE;
    }

    /** the selections made since the last commit become the playing tracks */
    @Override
    public synchronized VO_OSMP_RETURN_CODE commitSelection() {
        if (this.pendingAudio >= 0) {
            this.audioIndex = this.pendingAudio;
        }
        if (this.pendingSubtitle >= 0) {
            this.subtitleIndex = this.pendingSubtitle;
        }
        this.pendingAudio = -1;
        this.pendingSubtitle = -1;
        return VO_OSMP_RETURN_CODE.VO_OSMP_ERR_NONE;
    }

    @Override
    public synchronized VOCommonPlayerAssetSelection.VOOSMPAssetIndex getPlayingAsset() {
        if (this.url == null) {
            return null;
        }
        final int audio = this.audioIndex;
        final int subtitle = this.subtitlesOn ? this.subtitleIndex : -1;
        return new VOCommonPlayerAssetSelection.VOOSMPAssetIndex() {
            @Override
            public int getAudioIndex() {
                return audio;
            }

            @Override
            public int getSubtitleIndex() {
                return subtitle;
            }
        };
    }

    @Override
    public synchronized VO_OSMP_RETURN_CODE enableSubtitle(boolean enable) {
        this.subtitlesOn = enable;
        return VO_OSMP_RETURN_CODE.VO_OSMP_ERR_NONE;
    }

    private static VO_OSMP_RETURN_CODE percent(int value) {
        return value >= 0 && value <= 100 ? VO_OSMP_RETURN_CODE.VO_OSMP_ERR_NONE : VO_OSMP_RETURN_CODE.VO_OSMP_ERR_ARGUMENT;
    }

    @Override
    public VO_OSMP_RETURN_CODE setSubtitleFontColor(int rgb) {
        return VO_OSMP_RETURN_CODE.VO_OSMP_ERR_NONE;
    }

    @Override
    public VO_OSMP_RETURN_CODE setSubtitleFontOpacity(int value) {
        return percent(value);
    }

    @Override
    public VO_OSMP_RETURN_CODE setSubtitleFontBackgroundColor(int rgb) {
        return VO_OSMP_RETURN_CODE.VO_OSMP_ERR_NONE;
    }

    @Override
    public VO_OSMP_RETURN_CODE setSubtitleFontBackgroundOpacity(int value) {
        return percent(value);
    }

    @Override
    public VO_OSMP_RETURN_CODE setSubtitleFontEdgeColor(int rgb) {
        return VO_OSMP_RETURN_CODE.VO_OSMP_ERR_NONE;
    }

    @Override
    public VO_OSMP_RETURN_CODE setSubtitleFontEdgeOpacity(int value) {
        return percent(value);
    }

    @Override
    public VO_OSMP_RETURN_CODE setSubtitleFontEdgeType(int type) {
        return type >= 0 ? VO_OSMP_RETURN_CODE.VO_OSMP_ERR_NONE : VO_OSMP_RETURN_CODE.VO_OSMP_ERR_ARGUMENT;
    }

    @Override
    public VO_OSMP_RETURN_CODE setSubtitleFontBold(boolean bold) {
        return VO_OSMP_RETURN_CODE.VO_OSMP_ERR_NONE;
    }

    @Override
    public VO_OSMP_RETURN_CODE setSubtitleFontItalic(boolean italic) {
        return VO_OSMP_RETURN_CODE.VO_OSMP_ERR_NONE;
    }

    @Override
    public VO_OSMP_RETURN_CODE setSubtitleFontUnderline(boolean underline) {
        return VO_OSMP_RETURN_CODE.VO_OSMP_ERR_NONE;
    }

    @Override
    public VO_OSMP_RETURN_CODE setSubtitleFontName(String name) {
        return name != null ? VO_OSMP_RETURN_CODE.VO_OSMP_ERR_NONE : VO_OSMP_RETURN_CODE.VO_OSMP_ERR_ARGUMENT;
    }

    @Override
    public VO_OSMP_RETURN_CODE setSubtitleFontSizeScale(int value) {
        return value > 0 ? VO_OSMP_RETURN_CODE.VO_OSMP_ERR_NONE : VO_OSMP_RETURN_CODE.VO_OSMP_ERR_ARGUMENT;
    }

    @Override
    public VO_OSMP_RETURN_CODE setSubtitleWindowBackgroundColor(int rgb) {
        return VO_OSMP_RETURN_CODE.VO_OSMP_ERR_NONE;
    }

    @Override
    public VO_OSMP_RETURN_CODE setSubtitleWindowBackgroundOpacity(int value) {
        return percent(value);
    }

    /** a track's properties: its language (or name when it has none) */
    private static final class LanguageProperty implements VOCommonPlayerAssetSelection.VOOSMPAssetProperty {
        private final String language;

        LanguageProperty(String language) {
            this.language = language;
        }

        @Override
        public int getPropertyCount() {
            return 1;
        }

        @Override
        public String getKey(int index) {
            return "language";
        }

        @Override
        public Object getValue(int index) {
            return this.language;
        }
    }
}
