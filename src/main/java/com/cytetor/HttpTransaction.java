package com.cytetor;

import com.cytetor.android.imc.AMP;
import com.cytetor.android.imc.IMCConf;

/**
 * One tracking call of an ad (an impression or tracking event URL), on its own thread. Its
 * listener hears the request type, the result (0 for a 2xx answer, else the HTTP status or 100),
 * the URL and the answer, with relatedTransaction as tag.
 */
public final class HttpTransaction extends AMP {
    /** the transaction the listener is told about, usually this one */
    public HttpTransaction relatedTransaction;
    private final String url;
    private final RequestType type;

    public HttpTransaction(String url, RequestType type, IMCConf conf, DrmAgent agent, int trackingFlags) {
        super(conf, agent, trackingFlags);
        this.url = url;
        this.type = type;
    }

    public final void setListener(MediaPlayerController listener) {
        setPlayer(listener);
    }

    @Override
    public final void run() {
        logTag = "HttpTransaction-Thread:" + Thread.currentThread().getId();
        generateHttpHeaders();
        StringBuilder answer = new StringBuilder();
        int result;
        HttpRequest request = new HttpRequest(deviceInfo, url, httpHeaders);
        connection = request;
        result = request.fetch(answer);
        CytetorLog.debug(logTag, type + " " + url + " returned " + result);
        if (player != null) {
            player.onAmpTransactionNotification(type, result, url, answer.toString(), relatedTransaction);
        }
    }
}
