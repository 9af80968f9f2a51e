/*
 * Keeps every program-listing URL it has seen in a bounded map used as a set, with each value
 * equal to its key. A repeat URL that arrives from the network is logged at debug level, and the
 * response itself is always returned unchanged.
 */
package ca.evtara.fiberemote.core.http.impl.proxy;

import ca.evtara.fiberemote.core.logging.Logger;
import ca.evtara.fiberemote.core.logging.LoggerFactory;

import com.dralanor.scratch.core.http.SCRATCHHttpRequestFactory;
import com.dralanor.scratch.core.http.SCRATCHHttpResponse;
import com.dralanor.scratch.core.http.proxy.SCRATCHHttpRequestFactoryProxy;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Logs a cache miss when a monitored program request url is fetched from the network more than once.
 */
public class ProgramHttpCacheWatchDogHttpProxy extends SCRATCHHttpRequestFactoryProxy {

    private final ConcurrentHashMap<String, String> knownUrls = new ConcurrentHashMap<String, String>();
    /**
     * Matched by substring with String.contains, so any URL containing this path is monitored.
     */
    private final List<String> urlsToMonitor = Arrays.asList("/companion-epg/2.0/programs/");
    private final Logger logger = LoggerFactory.withName(ProgramHttpCacheWatchDogHttpProxy.class).build();

    public ProgramHttpCacheWatchDogHttpProxy(SCRATCHHttpRequestFactory delegate) {
        super(delegate);
    }

    @Override
    protected SCRATCHHttpResponse updateReceivedHttpResponseBeforeDispatch(SCRATCHHttpResponse httpResponse, HttpRequestCallbackProxy httpRequestCallbackProxy, HttpRequestProxy httpRequestProxy) {
        String url = httpRequestProxy.getUrl();

        if (isUrlMonitored(url)) {
            // The first response for a URL is only recorded, so misses are reported from the
            // second fetch onward. Responses from other sources are recorded but never reported.
            if (httpResponse.getSource() == SCRATCHHttpResponse.ResponseSource.NETWORK && knownUrls.containsKey(url)) {
                logger.d("Cache miss: " + httpRequestProxy.getUrl());
            }

            // to avoid memory leaks we will clear if there is more than 5000 known urls
            if (knownUrls.size() > 5000)
            {
                // After a clear, the next network fetch of any URL counts as first-seen and is not
                // logged. The size check runs before the put, so the map can reach 5001 entries
                // before it empties.
                knownUrls.clear();
            }
            knownUrls.put(url, url);
        }
        return httpResponse;
    }

    private boolean isUrlMonitored(String url) {
        boolean monitored;
        for (String urlToMonitor : urlsToMonitor) {
            if (url.contains(urlToMonitor)) {
                monitored = true;
                return monitored;
            }
        }

        monitored = false;
        return monitored;
    }
}
