package com.cytetor;

import org.apache.http.HttpResponse;

import java.io.IOException;
import java.util.Hashtable;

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
    private HttpRequest request;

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
        this.request = new HttpRequest(target);
        HttpResponse response;
        try {
            response = this.request.execute();
        } catch (PlayerCreateException e) {
            return null;
        }
        this.lastUrl = this.request.getLastUrl();
        synchronized (LocalManifestFetcher.class) {
            if (cache == null) {
                cache = new Hashtable();
            }
            if (!this.lastUrl.equals(this.url)) {
                cache.put(this.url, this.lastUrl);
            }
        }
        return response;
    }

    public synchronized String getLastUrl() {
        return this.lastUrl;
    }

    /** closes the connection of the last request */
    public synchronized void release() {
        if (this.request != null) {
            this.request.release();
        }
        this.request = null;
    }
}
