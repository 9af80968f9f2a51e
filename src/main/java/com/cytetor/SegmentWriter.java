package com.cytetor;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Fetches one segment from the CDN for the proxy and answers the player with it over the client
 * stream (when there is one). The bytes stay available through getContent. Each download feeds
 * the measured bandwidth to the listener, which may then pick another rate or CDN; a failed fetch
 * of fallback media is tried again on the next CDN.
 */
public class SegmentWriter {
    private static final int MIN_TIMEOUT_MS = 10000;

    protected final OutputStream out;
    /** true when the caller needs the bytes (decryption, demux) besides the player */
    protected final boolean keepContent;
    protected final PlayerListener listener;
    /** key the segment is encrypted under, as the request named it */
    public String keyId;
    /** media whose failed fetches move to the next CDN */
    public boolean fallback;
    /** byte range the player asked for, "start-end", or null */
    public String range;
    protected byte[] content;
    private boolean headersSent;

    public SegmentWriter(OutputStream out, boolean keepContent, PlayerListener listener) {
        this.out = out;
        this.keepContent = keepContent;
        this.listener = listener;
    }

    /**
     * Downloads url in up to attempts tries (2 when attempts is not positive), within a time
     * allowance of twice the segment duration; headOnly checks the segment without its body.
     * Returns 0, the last HTTP status, or 100 when the server could not be reached. The segment
     * goes to the player unless writeOnDownload says it is written later.
     */
    public int download(String url, int segmentDuration, int attempts, boolean headOnly, HlsResourceType type) {
        int tries = attempts > 0 ? attempts : 2;
        int timeout = Math.max(MIN_TIMEOUT_MS, segmentDuration * 2000);
        String target = url;
        int status = 100;
        String uid = this.listener != null ? this.listener.getMainMediaUid() : null;
        for (int i = 0; i < tries && target != null && target.length() > 0; i++) {
            long begin = System.currentTimeMillis();
            status = fetch(target, timeout, headOnly);
            if (status == 0) {
                long elapsed = Math.max(1, System.currentTimeMillis() - begin);
                if (this.listener != null && uid != null && this.content != null && !headOnly) {
                    this.listener.onBandwidthUpdate(uid, (int) (this.content.length * 8000L / elapsed));
                    this.listener.onCdnSwitchCheck(uid);
                    this.listener.onBitrateCheck(uid);
                }
                if (writeOnDownload() && !headOnly) {
                    try {
                        write(this.content, 0, this.content.length);
                    } catch (IOException e) {
                        Logger2.error("SegmentWriter", "client went away: " + e.getMessage());
                    }
                }
                return 0;
            }
            if (this.fallback && this.listener != null && uid != null) {
                this.listener.onCdnSwitch(uid);
                String next = this.listener.getUriWithNewCdn(uid, target);
                if (next != null && next.length() > 0) {
                    target = next;
                }
            }
        }
        return status;
    }

    /** true when a finished download goes straight to the player */
    protected boolean writeOnDownload() {
        return true;
    }

    private int fetch(String url, int timeout, boolean headOnly) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(timeout);
            connection.setReadTimeout(timeout);
            if (headOnly) {
                connection.setRequestMethod("HEAD");
            }
            if (this.range != null) {
                connection.setRequestProperty("Range", "bytes=" + this.range);
            }
            int code = connection.getResponseCode();
            if (code != HttpURLConnection.HTTP_OK && code != HttpURLConnection.HTTP_PARTIAL) {
                return code;
            }
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            if (!headOnly) {
                InputStream in = connection.getInputStream();
                byte[] buffer = new byte[16 * 1024];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    bytes.write(buffer, 0, read);
                }
                in.close();
            }
            this.content = bytes.toByteArray();
            return 0;
        } catch (IOException e) {
            Logger2.error("SegmentWriter", "download of " + url + " failed: " + e.getMessage());
            return 100;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /** the downloaded segment, null before a successful download */
    public byte[] getContent() {
        return this.content;
    }

    /** content type the player is answered with */
    protected String contentType() {
        return "video/MP2T";
    }

    /**
     * Writes bytes to the player, preceded by the response headers on the first call. Without a
     * client stream nothing is written.
     */
    public void write(byte[] data, int offset, int length) throws IOException {
        if (this.out == null) {
            return;
        }
        if (!this.headersSent) {
            this.headersSent = true;
            String headers = "HTTP/1.1 200 OK\r\nContent-Type: " + contentType()
                    + "\r\nCache-Control: no-cache\r\nConnection: close\r\n\r\n";
            this.out.write(headers.getBytes("UTF-8"));
        }
        this.out.write(data, offset, length);
        this.out.flush();
    }
}
