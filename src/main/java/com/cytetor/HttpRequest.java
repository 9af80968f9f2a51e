package com.cytetor;

import com.cytetor.drm.common.Constants;

import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.message.BasicHttpResponse;
import org.apache.http.message.BasicStatusLine;
import org.apache.http.util.EntityUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

/**
 * One GET to a server of the SDK (the ACC server, a manifest proxy, an ad tracker), with the
 * transaction's headers. Redirects are followed and getLastUrl tells where the answer came from.
 * The answer is read in full into the returned response, so it stays readable after the
 * connection is released. With a DRM agent, a DRM token in the answer's DRM header is handed to
 * the agent.
 */
public final class HttpRequest {
    private static final int TIMEOUT_MS = 10000;

    private final DrmAgent agent;
    private final String url;
    private final Hashtable headers;
    private String lastUrl;
    private HttpURLConnection connection;

    public HttpRequest(String url) {
        this(null, url, null);
    }

    public HttpRequest(DrmAgent agent, String url, Hashtable headers) {
        this.agent = agent;
        this.url = url;
        this.headers = headers;
        this.lastUrl = url;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        if (in != null) {
            try {
                byte[] buffer = new byte[8192];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    bytes.write(buffer, 0, read);
                }
            } finally {
                in.close();
            }
        }
        return bytes.toByteArray();
    }

    /**
     * Sends the request. The answer may have any status; the caller reads it. A URL that is not
     * valid fails with code 100.
     */
    public HttpResponse execute() throws IOException, PlayerCreateException {
        URL target;
        try {
            target = new URL(url);
        } catch (MalformedURLException | NullPointerException e) {
            throw new PlayerCreateException("100", "invalid url " + url);
        }
        HttpURLConnection opened = (HttpURLConnection) target.openConnection();
        synchronized (this) {
            release();
            connection = opened;
        }
        opened.setConnectTimeout(TIMEOUT_MS);
        opened.setReadTimeout(TIMEOUT_MS);
        opened.setInstanceFollowRedirects(true);
        if (headers != null) {
            for (Enumeration keys = headers.keys(); keys.hasMoreElements();) {
                String name = (String) keys.nextElement();
                opened.setRequestProperty(name, (String) headers.get(name));
            }
        }
        int status = opened.getResponseCode();
        byte[] body = readAll(status < 400 ? opened.getInputStream() : opened.getErrorStream());
        BasicHttpResponse response = new BasicHttpResponse(new BasicStatusLine(HttpVersion.HTTP_1_1, status,
                opened.getResponseMessage()));
        for (Map.Entry<String, List<String>> header : opened.getHeaderFields().entrySet()) {
            if (header.getKey() != null) {
                for (String value : header.getValue()) {
                    response.addHeader(header.getKey(), value);
                }
            }
        }
        ByteArrayEntity entity = new ByteArrayEntity(body);
        entity.setContentType(opened.getContentType());
        response.setEntity(entity);
        synchronized (this) {
            lastUrl = opened.getURL().toString();
        }
        String token = opened.getHeaderField(Constants.HTTP_DRM_HEADER);
        if (agent != null && token != null) {
            agent.updateToken(token);
        }
        return response;
    }

    /**
     * Sends the request and appends the answer's text to body. Returns 0 for a 2xx answer, the
     * HTTP status otherwise, and 100 when the server cannot be reached.
     */
    public int fetch(StringBuilder body) {
        try {
            HttpResponse answer = execute();
            body.append(EntityUtils.toString(answer.getEntity(), "UTF-8"));
            int status = answer.getStatusLine().getStatusCode();
            return (status >= 200 && status < 300) ? 0 : status;
        } catch (IOException e) {
            body.append(e.toString());
            return 100;
        } catch (PlayerCreateException e) {
            body.append(e.message);
            return e.code;
        } finally {
            release();
        }
    }

    public synchronized String getLastUrl() {
        return lastUrl;
    }

    /** closes the connection of the last request; the request can be sent again */
    public synchronized void release() {
        if (connection != null) {
            connection.disconnect();
            connection = null;
        }
    }

    /** aborts a request still running */
    public void close() {
        release();
    }
}
