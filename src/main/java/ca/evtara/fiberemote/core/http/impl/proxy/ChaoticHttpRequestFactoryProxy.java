/*
 * Wraps an HTTP request factory and rewrites received responses as 502 server errors according to
 * how often each request URL has been seen. Counts per URL live in a static map shared by all
 * instances and are read and incremented as each response arrives. The first executions of a URL
 * fail, and later ones fail at a random rate or when the URL matches a configured substring. URLs
 * matching a never-fail substring always pass. A recurring timer started in the constructor
 * periodically logs which URLs have gone past the forced-error count.
 */
package ca.evtara.fiberemote.core.http.impl.proxy;

import ca.evtara.fiberemote.core.logging.Logger;
import ca.evtara.fiberemote.core.logging.LoggerFactory;

import com.dralanor.scratch.core.http.SCRATCHHttpRequestFactory;
import com.dralanor.scratch.core.http.SCRATCHHttpResponse;
import com.dralanor.scratch.core.http.proxy.SCRATCHHttpRequestFactoryProxy;
import com.dralanor.scratch.core.timer.SCRATCHRecurringTimer;
import com.dralanor.scratch.core.timer.SCRATCHTimer;
import com.dralanor.scratch.core.timer.SCRATCHTimerCallback;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.TimeUnit;

public class ChaoticHttpRequestFactoryProxy extends SCRATCHHttpRequestFactoryProxy {

    /**
     * Static and guarded by synchronizing on itself, so counts are shared by every proxy instance
     * and every thread. Entries are only added or incremented here.
     */
    private static Map<String, Integer> executionCountByRequestUrl = new HashMap<String, Integer>();
    private SCRATCHTimer logReportTimer;

    /**
     * Field initializers run before the constructor schedules the timer, so changing this value
     * afterwards does not alter the running timer.
     */
    long logReportIntervalMs = TimeUnit.MINUTES.toMillis(1);
    private int minimumErrorCountPerUrl = 2;
    private Random random = new Random();
    /**
     * Compared with Random.nextDouble, which lies in [0, 1), so 0.1 fails roughly one in ten
     * eligible responses.
     */
    private double additionalErrorRate = 0.1;
    private Logger logger = LoggerFactory.withName(this).build();
    /**
     * Both sets hold substrings that are matched against the full request URL with
     * String.contains.
     */
    private Set<String> alwaysFailsUrls = new HashSet<String>();
    private Set<String> neverFailsUrls = new HashSet<String>();

    public ChaoticHttpRequestFactoryProxy(SCRATCHHttpRequestFactory delegate) {
        super(delegate);
        createLogReportTimer();
    }

    @Override
    protected SCRATCHHttpResponse updateReceivedHttpResponseBeforeDispatch(SCRATCHHttpResponse httpResponse, HttpRequestCallbackProxy httpRequestCallbackProxy, HttpRequestProxy httpRequestProxy) {
        String originalUrl = httpRequestProxy.getUrl();
        // The count is read before this response is added, so the first response for a URL sees 0.
        int executionCount = getAndIncrementExecutionCount(originalUrl);
        SCRATCHHttpResponse modifiedResponse = shouldGenerateErrorForRequest(httpRequestProxy, executionCount) ?
                new ChaoticHttpResponse(httpResponse).convertToServerError() :
                httpResponse;
        return modifiedResponse;
    }

    private void createLogReportTimer() {
        logReportTimer = new SCRATCHRecurringTimer();
        logReportTimer.schedule(new SCRATCHTimerCallback() {
            @Override
            public void onTimeCompletion() {
                logReport();
            }
        }, logReportIntervalMs);
    }

    /**
     * Returns the count from before the increment: a URL seen twice returns 0 and then 1, and
     * leaves 2 stored. The read and the write share one lock, so concurrent responses for the same
     * URL get distinct counts.
     */
    private int getAndIncrementExecutionCount(String originalUrl) {
        Integer executionCount;
        synchronized(executionCountByRequestUrl) {
            executionCount = executionCountByRequestUrl.get(originalUrl);
            if (executionCount == null) {
                executionCount = 0;
            }
            executionCountByRequestUrl.put(originalUrl, executionCount + 1);
        }
        return executionCount;
    }

    /**
     * Checks run in a fixed order and the first match wins, so never-fail overrides the minimum.
     * The random draw comes before the always-fail match. With the default minimum of 2, counts 0
     * and 1 always fail, and count 2 fails only through the random draw or an always-fail match.
     */
    private boolean shouldGenerateErrorForRequest(HttpRequestProxy httpRequestProxy, int executionCount) {
        boolean shouldGenerateError = false;

        if (matchesUrls(neverFailsUrls, httpRequestProxy.getUrl())) {
            log("No error generated: (MATCHES NEVER FAIL) executionCount = %d, url = %s", executionCount, httpRequestProxy.getUrl());
        } else if (executionCount < minimumErrorCountPerUrl) {
            log("Generating error (MINIMUM): executionCount = %d, url = %s", executionCount, httpRequestProxy.getUrl());
            shouldGenerateError = true;
        } else if (additionalErrorRate >= random.nextDouble()) {
            log("Generating error (RANDOM): executionCount = %d, url = %s", executionCount, httpRequestProxy.getUrl());
            shouldGenerateError = true;
        } else if (matchesUrls(alwaysFailsUrls, httpRequestProxy.getUrl())){
            log("Generating error (MATCH URL): executionCount = %d, url = %s", executionCount, httpRequestProxy.getUrl());
            shouldGenerateError = true;
        } else {
            log("No error generated: executionCount = %d, url = %s", executionCount, httpRequestProxy.getUrl());
        }

        return shouldGenerateError;
    }

    private boolean matchesUrls(Set<String> urlPatternSet, String url) {
        boolean matched;
        for (String urlPattern : urlPatternSet) {
            if (url.contains(urlPattern)) {
                matched = true;
                return matched;
            }
        }
        matched = false;
        return matched;
    }

    private void log(String template, Object ... params) {
        logger.i(String.format(template, params));
    }

    public ChaoticHttpRequestFactoryProxy minimumErrorCountPerUrl(int minimumErrorCountPerUrl) {
        this.minimumErrorCountPerUrl = minimumErrorCountPerUrl;
        return this;
    }

    public void logReport() {
        List<String> urlsWithSuccess = new ArrayList<String>();
        List<String> neverSucceededUrls = new ArrayList<String>();

        synchronized (executionCountByRequestUrl) {
            List<String> allUrls = new ArrayList<String>(executionCountByRequestUrl.keySet());
            Collections.sort(allUrls);
            for (String url : allUrls) {
                Integer executionCount = executionCountByRequestUrl.get(url);
                String reportLine = url + String.format(" [executionCount = %d]", executionCount);
                // A stored count at or below the minimum means every execution so far fell in the
                // forced-error range. With minimum 2, a stored 2 lands here and a stored 3 goes to
                // the other list, even though that third execution may still have failed randomly.
                if (executionCount <= minimumErrorCountPerUrl) {
                    neverSucceededUrls.add(reportLine);
                } else {
                    urlsWithSuccess.add(reportLine);
                }
            }
        }

        logger.i("************************");
        logger.i("Report -- START");
        logger.i("************************");
        logger.i("-- Maximum forced error reached --");
        for (String url : urlsWithSuccess) {
            logger.i(url);
        }
        logger.i("-- Maximum forced error NOT reached --");
        for (String url : neverSucceededUrls) {
            logger.i(url);
        }
        logger.i("** End of report ***");
    }

    private static class ChaoticHttpResponse extends HttpResponseProxy {

        /**
         * Null until convertToServerError sets it, and while null the wrapped response's own
         * status code is returned.
         */
        private Integer overridenStatusCode;

        public ChaoticHttpResponse(SCRATCHHttpResponse delegate) {
            super(delegate);
        }

        public ChaoticHttpResponse overrideStatusCode(int statusCode) {
            overridenStatusCode = statusCode;
            return this;
        }

        @Override
        public int getStatusCode() {
            return overridenStatusCode != null ? overridenStatusCode : super.getStatusCode();
        }

        public SCRATCHHttpResponse convertToServerError() {
            overrideStatusCode(502);
            return this;
        }
    }
}
