package com.cytetor;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.CloseableHttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.protocol.HttpClientContext;
import org.apache.http.entity.BufferedHttpEntity;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClients;

import java.io.IOException;
import java.net.URI;
import java.util.Hashtable;
import java.util.List;

/**
 * Fetches a playlist straight from its server (no proxy), following redirects. Where a playlist
 * url was redirected before, the request goes to the redirect target at once; cache keeps those
 * targets until the session is cleaned up. getLastUrl is the url the playlist came from, which
 * relative urls in it resolve against.
 */
public final class LocalManifestFetcher {
    /** playlist url to the url it was last served from */
    public static Hashtable cache;

    private final String url;
    private String lastUrl;
    private CloseableHttpClient client;
    private CloseableHttpResponse response;

    public LocalManifestFetcher(String url) {
        this.url = url;
        this.lastUrl = url;
    }

    /** the response with its body read, or null when the url is not usable */
    public synchronized HttpResponse execute() throws IOException {
        release();
        String target = this.url;
        Hashtable known = cache;
        if (known != null && known.get(this.url) != null) {
            target = (String) known.get(this.url);
        }
        HttpGet get;
        try {
            get = new HttpGet(target);
        } catch (IllegalArgumentException e) {
            return null;
        }
        this.client = HttpClients.createDefault();
        HttpClientContext context = HttpClientContext.create();
        this.response = this.client.execute(get, context);
        List redirects = context.getRedirectLocations();
        URI last = (redirects != null && !redirects.isEmpty()) ? (URI) redirects.get(redirects.size() - 1) : null;
        this.lastUrl = last != null ? last.toString() : target;
        synchronized (LocalManifestFetcher.class) {
            if (cache == null) {
                cache = new Hashtable();
            }
            if (!this.lastUrl.equals(this.url)) {
                cache.put(this.url, this.lastUrl);
            }
        }
        HttpEntity entity = this.response.getEntity();
        if (entity != null) {
            this.response.setEntity(new BufferedHttpEntity(entity));
        }
        return this.response;
    }

    public synchronized String getLastUrl() {
        return this.lastUrl;
    }

    /** closes the connection of the last request */
    public synchronized void release() {
        try {
            if (this.response != null) {
                this.response.close();
            }
            if (this.client != null) {
                this.client.close();
            }
        } catch (IOException e) {
            // closing only
        }
        this.response = null;
        this.client = null;
    }
}
