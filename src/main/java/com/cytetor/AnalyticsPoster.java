package com.cytetor;

import com.cytetor.android.imc.AMP;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Enumeration;

/**
 * Posts one block of analytics XML to the ACC server on its own thread and reports ANALYTICS to
 * its listener with the program id and whether this was the program's final post.
 */
public final class AnalyticsPoster extends AMP {
    private static final int TIMEOUT_MS = 10000;

    public String programId;
    public boolean finalPost;
    private final String mediaUid;
    private final String xml;
    private final String sessionId;

    public AnalyticsPoster(AMP amp, DrmAgent drmAgent, int imcMode, String mediaUid, String xml, String sessionId) {
        super(amp.config, drmAgent, imcMode);
        this.mediaUid = mediaUid;
        this.xml = xml;
        this.sessionId = sessionId;
    }

    public final void setListener(MediaPlayerController listener) {
        setPlayer(listener);
    }

    @Override
    public final void run() {
        logTag = "AnalyticsPoster-Thread:" + Thread.currentThread().getId();
        generateHttpHeaders();
        String url = serverUrl(this, "/client/analytics") + "&media_uid=" + Utils.urlEncode(mediaUid)
                + "&session_id=" + Utils.urlEncode(sessionId);
        StringBuilder response = new StringBuilder();
        int status = send(this, "POST", url, xml, response);
        Logger2.debug(logTag, "analytics post returned " + status);
        if (player != null) {
            player.onAmpTransactionNotification(RequestType.ANALYTICS, status, response.toString(), programId,
                    Boolean.valueOf(finalPost));
        }
    }

    /** the ACC server url for path, with the owner and user of the configuration */
    static String serverUrl(AMP amp, String path) {
        return amp.config.getRegUrl() + path + "?owner_uid=" + Utils.urlEncode(amp.config.getOwnerId())
                + "&user_token=" + Utils.urlEncode(amp.config.getUserToken());
    }

    /**
     * Sends one request with the transaction's headers. Returns 0 for a 2xx answer, the HTTP status
     * otherwise, and 100 when the server cannot be reached; the answer's text goes into response.
     */
    static int send(AMP amp, String method, String url, String body, StringBuilder response) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            connection.setRequestMethod(method);
            if (amp.httpHeaders != null) {
                for (Enumeration keys = amp.httpHeaders.keys(); keys.hasMoreElements();) {
                    String key = (String) keys.nextElement();
                    connection.setRequestProperty(key, (String) amp.httpHeaders.get(key));
                }
            }
            if (body != null) {
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "text/xml; charset=UTF-8");
                OutputStream out = connection.getOutputStream();
                out.write(body.getBytes("UTF-8"));
                out.close();
            }
            int status = connection.getResponseCode();
            InputStream in = status < 400 ? connection.getInputStream() : connection.getErrorStream();
            if (in != null) {
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    bytes.write(buffer, 0, read);
                }
                in.close();
                response.append(new String(bytes.toByteArray(), "UTF-8"));
            }
            return (status >= 200 && status < 300) ? 0 : status;
        } catch (IOException e) {
            response.append(e.toString());
            return 100;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
