/*
 * Builds GoHttp-backed GET, POST, PUT and DELETE requests that share one executor and base URL.
 * Each request receives the log strategy current at its creation. The strategy is built at
 * construction and rebuilt whenever the registered preference layer reports a change, so toggling
 * an HTTP logging preference affects only requests created afterwards. Log output from the
 * strategy goes to Crashlytics through an adapter.
 */
package ca.evtara.fiberemote.app.http.go;

import android.util.Log;

import ca.evtara.fiberemote.core.preferences.ApplicationPreferenceStoreLayer;
import ca.evtara.fiberemote.core.preferences.BooleanApplicationPreferenceKey;
import ca.evtara.fiberemote.core.preferences.FonseApplicationPreferenceKeys;
import ca.evtara.fiberemote.core.preferences.UpdatableApplicationPreferenceStoreLayer;

import com.crashlytics.android.Crashlytics;
import com.dralanor.gohttp.executor.GoRequestExecutor;
import com.dralanor.gohttp.log.SimpleLogStrategy;
import com.dralanor.gohttp.log.SimpleLogStrategy.LoggingPart;
import com.dralanor.scratch.core.Validate;
import com.dralanor.scratch.core.http.SCRATCHAbstractHttpOperation;
import com.dralanor.scratch.core.http.SCRATCHHttpRequest;
import com.dralanor.scratch.core.http.SCRATCHHttpRequestBody;
import com.dralanor.scratch.core.http.SCRATCHHttpRequestFactory;

import java.util.HashSet;
import java.util.Map;

public class GoHttpHttpRequestFactory implements SCRATCHHttpRequestFactory {
    private final GoRequestExecutor requestExecutor;
    private String baseURL;
    private UpdatableApplicationPreferenceStoreLayer applicationPreferences;
    private SimpleLogStrategy logStrategy;

    /**
     * The executor and preference layer must be non-null; the base URL is not checked.
     * updateLogStrategy must run here because the create methods pass logStrategy straight
     * through, and the request constructor rejects a null one.
     */
    public GoHttpHttpRequestFactory(GoRequestExecutor requestExecutor, String baseURL, UpdatableApplicationPreferenceStoreLayer applicationPreferences) {
        Validate.notNull(requestExecutor);
        Validate.notNull(applicationPreferences);

        this.requestExecutor = requestExecutor;
        this.baseURL = baseURL;
        this.applicationPreferences = applicationPreferences;
        applicationPreferences.registerOnPreferenceChangeListener(onPreferencesChangedListener());

        updateLogStrategy();
    }

    @Override
    public SCRATCHHttpRequest createNewGetRequest(String path, Map<String, Object> parameters, Map<String, String> headers, int timeoutInSeconds, SCRATCHAbstractHttpOperation.CachePolicy cachePolicy) {
        // Timeouts are scaled by 1000, so 30 seconds becomes 30000; the int multiplication
        // overflows for values above 2147483.
        return new GoHttpHttpRequestGet(requestExecutor, logStrategy, baseURL, path, parameters, headers, timeoutInSeconds*1000);
    }

    @Override
    public SCRATCHHttpRequest createNewPostRequest(String path, Map<String, Object> parameters, Map<String, String> headers, SCRATCHHttpRequestBody requestBody, int timeoutInSeconds, SCRATCHAbstractHttpOperation.CachePolicy cachePolicy) {
        // POST, PUT and DELETE forward the optional request body, while GET never takes one.
        return new GoHttpHttpRequestPost(requestExecutor, logStrategy, baseURL, path, parameters, headers, requestBody, timeoutInSeconds*1000);
    }

    @Override
    public SCRATCHHttpRequest createNewPutRequest(String path, Map<String, Object> parameters, Map<String, String> headers, SCRATCHHttpRequestBody requestBody, int timeoutInSeconds, SCRATCHAbstractHttpOperation.CachePolicy cachePolicy) {
        return new GoHttpHttpRequestPut(requestExecutor, logStrategy, baseURL, path, parameters, headers, requestBody, timeoutInSeconds*1000);
    }

    @Override
    public SCRATCHHttpRequest createNewPatchRequest(String path, Map<String, Object> parameters, Map<String, String> headers, SCRATCHHttpRequestBody requestBody, int timeoutInSeconds, SCRATCHAbstractHttpOperation.CachePolicy cachePolicy) {
        throw new RuntimeException("GoHttpHttpRequestFactory.createNewPatchRequest(): not implemented");
    }

    @Override
    public SCRATCHHttpRequest createNewDeleteRequest(String path, Map<String, Object> parameters, Map<String, String> headers, SCRATCHHttpRequestBody requestBody, int timeoutInSeconds, SCRATCHAbstractHttpOperation.CachePolicy cachePolicy) {
        return new GoHttpHttpRequestDelete(requestExecutor, logStrategy, baseURL, path, parameters, headers, requestBody, timeoutInSeconds*1000);
    }

    /**
     * Any change reported by the layer, whichever key changed, rebuilds the whole strategy.
     */
    private ApplicationPreferenceStoreLayer.OnPreferenceStoreLayerValueChangedListener onPreferencesChangedListener() {
        return new ApplicationPreferenceStoreLayer.OnPreferenceStoreLayerValueChangedListener() {
            @Override
            public void onApplicationPreferencesStoreLayerValuesChanged(ApplicationPreferenceStoreLayer sender) {
                updateLogStrategy();
            }
        };
    }

    /**
     * Builds a new strategy instead of editing the current one, and assigns it only after its
     * parts are set. Requests already holding the old strategy therefore keep their logging
     * unchanged.
     */
    private void updateLogStrategy() {
        SimpleLogStrategy simpleLogStrategy = new SimpleLogStrategy(createLoggerAdapter());
        HashSet<LoggingPart> loggingParts = new HashSet<>();

        loggingParts.add(LoggingPart.EXCEPTIONS);
        loggingParts.add(LoggingPart.COMMUNICATION_ERRORS);
        loggingParts.add(LoggingPart.ERROR_RESPONSE_STATUS_CODE); // this one is always present

        // get the preference:
        addConditionalLoggingPart(loggingParts, LoggingPart.ERROR_RESPONSE_HEADERS, FonseApplicationPreferenceKeys.LOG_HTTP_ERROR_RESPONSE_HEADERS);
        addConditionalLoggingPart(loggingParts, LoggingPart.ERROR_RESPONSE_BODY, FonseApplicationPreferenceKeys.LOG_HTTP_ERROR_RESPONSE_BODY);
        addConditionalLoggingPart(loggingParts, LoggingPart.SUCCESS_RESPONSE_STATUS_CODE, FonseApplicationPreferenceKeys.LOG_HTTP_SUCCESS_RESPONSE_STATUS_CODE);
        addConditionalLoggingPart(loggingParts, LoggingPart.SUCCESS_RESPONSE_HEADERS, FonseApplicationPreferenceKeys.LOG_HTTP_SUCCESS_RESPONSE_HEADERS);
        addConditionalLoggingPart(loggingParts, LoggingPart.BEFORE_REQUEST_URL, FonseApplicationPreferenceKeys.LOG_HTTP_BEFORE_REQUEST_URL);
        addConditionalLoggingPart(loggingParts, LoggingPart.BEFORE_REQUEST_HEADERS, FonseApplicationPreferenceKeys.LOG_HTTP_BEFORE_REQUEST_HEADERS);

        // The set always holds the three error parts plus whichever of the six preference-driven
        // parts are enabled, so it ranges from three to nine parts.
        simpleLogStrategy.setLoggingParts(loggingParts);

        logStrategy = simpleLogStrategy;
    }

    /**
     * Reads the preference and, when it has no stored value (null), uses the key's own default;
     * the part is added only if the resulting value is true.
     */
    private void addConditionalLoggingPart(HashSet<LoggingPart> set, LoggingPart loggingPart, BooleanApplicationPreferenceKey prefKey) {
        Boolean shouldLog = applicationPreferences.getBoolean(prefKey);
        if (shouldLog == null) {
            shouldLog = prefKey.getDefaultValue();
        }

        if (shouldLog) {
            set.add(loggingPart);
        }
    }

    /**
     * Maps the strategy's info and error calls onto Crashlytics log levels; the variant with a
     * throwable also records the throwable as a non-fatal exception.
     */
    private SimpleLogStrategy.LoggerAdapter createLoggerAdapter() {
        return new SimpleLogStrategy.LoggerAdapter() {
            @Override
            public void i(String tag, String msg) {
                Crashlytics.log(Log.INFO, tag, msg);
            }

            @Override
            public void e(String tag, String msg) {
                Crashlytics.log(Log.ERROR, tag, msg);
            }

            @Override
            public void e(String tag, String msg, Throwable tr) {
                Crashlytics.log(Log.ERROR, tag, msg);
                Crashlytics.logException(tr);
            }
        };
    }
}
