package com.cytetor;

import com.cytetor.drm.common.Constants;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.config.RequestConfig;
import org.apache.http.client.methods.CloseableHttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.protocol.HttpClientContext;
import org.apache.http.entity.BufferedHttpEntity;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.util.EntityUtils;

import java.io.IOException;
import java.net.URI;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;

/**
 * One GET to a server of the SDK (the ACC server, a manifest proxy, an ad tracker), with the
 * transaction's headers. Redirects are followed and getLastUrl tells where the answer came from;
 * the answer's body is read in full, so it stays readable after the connection is released. With
 * a DRM agent, a DRM token in the answer's DRM header is handed to the agent.
 */
public final class HttpRequest {
    private static final int TIMEOUT_MS = 10000;

    private final DrmAgent agent;
    private final HttpGet get;
    private String lastUrl;
    private CloseableHttpClient client;
    private CloseableHttpResponse response;

    public HttpRequest(String url) {
        this(null, url, null);
    }

    public HttpRequest(DrmAgent agent, String url, Hashtable headers) {
        this.agent = agent;
        this.lastUrl = url;
        HttpGet request;
        try {
            request = new HttpGet(url);
        } catch (IllegalArgumentException | NullPointerException e) {
            request = null;
        }
        this.get = request;
        if (request == null) {
            return;
        }
        this.get.setConfig(RequestConfig.custom().setConnectTimeout(TIMEOUT_MS).setSocketTimeout(TIMEOUT_MS)
                .setConnectionRequestTimeout(TIMEOUT_MS).build());
        if (headers != null) {
            for (Enumeration keys = headers.keys(); keys.hasMoreElements();) {
                String name = (String) keys.nextElement();
                this.get.setHeader(name, (String) headers.get(name));
            }
        }
    }

    /**
     * Sends the request. The answer may have any status; the caller reads it. A URL that is not
     * valid fails with code 100.
     */
    public synchronized HttpResponse execute() throws IOException, PlayerCreateException {
        if (get == null) {
            throw new PlayerCreateException("100", "invalid url " + lastUrl);
        }
        release();
        client = HttpClients.createDefault();
        HttpClientContext context = HttpClientContext.create();
        response = client.execute(get, context);
        List redirects = context.getRedirectLocations();
        if (redirects != null && !redirects.isEmpty()) {
            lastUrl = ((URI) redirects.get(redirects.size() - 1)).toString();
        }
        HttpEntity entity = response.getEntity();
        if (entity != null) {
            response.setEntity(new BufferedHttpEntity(entity));
        }
        Header drmHeader = response.getFirstHeader(Constants.HTTP_DRM_HEADER);
        if (agent != null && drmHeader != null) {
            agent.updateToken(drmHeader.getValue());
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
            if (answer.getEntity() != null) {
                body.append(EntityUtils.toString(answer.getEntity(), "UTF-8"));
            }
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

    /** closes the connection of the last answer; the request can be sent again */
    public synchronized void release() {
        try {
            if (response != null) {
                response.close();
            }
            if (client != null) {
                client.close();
            }
        } catch (IOException e) {
            CytetorLog.debug("HttpRequest", "closing " + lastUrl + ": " + e.getMessage());
        }
        response = null;
        client = null;
    }

    /** aborts a request still running and closes its connection */
    public void close() {
        if (get != null) {
            get.abort();
        }
        release();
    }
}
