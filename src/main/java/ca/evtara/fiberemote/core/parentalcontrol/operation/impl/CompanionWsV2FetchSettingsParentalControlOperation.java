/*
 * Fetches the account's parental control settings with GET and keeps the last good JSON body in
 * application preferences, under a key built from the account part. On success the raw body is
 * stored first and then mapped by the base class. On an HTTP error the stored text is parsed, and
 * if parsing yields a node it is replayed through handleResponse as a 200 response marked as
 * coming from the cache. Otherwise the error goes on to the inherited handler.
 */
package ca.evtara.fiberemote.core.parentalcontrol.operation.impl;

import ca.evtara.fiberemote.core.MutableString;
import ca.evtara.fiberemote.core.credential.HttpHeaderProvider;
import ca.evtara.fiberemote.core.epg.operation.UriBuilderHelper;
import ca.evtara.fiberemote.core.http.HttpError;
import ca.evtara.fiberemote.core.http.HttpMethod;
import ca.evtara.fiberemote.core.http.HttpRequestFactory;
import ca.evtara.fiberemote.core.http.HttpResponse;
import ca.evtara.fiberemote.core.operation.DispatchQueue;
import ca.evtara.fiberemote.core.operation.NetworkQueue;
import ca.evtara.fiberemote.core.operation.OperationQueue;
import ca.evtara.fiberemote.core.parentalcontrol.operation.result.BaseParentalControlOperationResult;
import ca.evtara.fiberemote.preferences.ApplicationPreferences;
import ca.evtara.fiberemote.preferences.StringApplicationPreferenceKey;
import ca.evtara.fiberemote.preferences.TokenResolver;
import ca.evtara.fiberemote.stb.PlatformSpecificImplementations;

import com.dralanor.scratch.core.json.SCRATCHJsonParser;
import com.dralanor.scratch.core.json.SCRATCHJsonRootNode;

public class CompanionWsV2FetchSettingsParentalControlOperation extends CompanionWsV2BaseParentalControlOperation {

    /**
     * Prefix of the cache key. The constructor appends the account part, so each account has its
     * own cached entry.
     */
    protected final String BCACHE_PARENTAL_CONTROL_SETTINGS_PREFERENCE_KEY = "settings.parental.control.bcache.";

    protected final ApplicationPreferences applicationPreferences;
    protected final StringApplicationPreferenceKey cachedTvAccountParentalControlSettingsPreferenceKey;

    public CompanionWsV2FetchSettingsParentalControlOperation(final MutableString baseUrl, final NetworkQueue networkQueue, final OperationQueue operationQueue, final DispatchQueue dispatchQueue, final HttpRequestFactory httpRequestFactory, final HttpHeaderProvider authenticationProvider, final ApplicationPreferences applicationPreferences, final TokenResolver tokenResolver) {
        super(baseUrl, networkQueue, operationQueue, dispatchQueue, httpRequestFactory, authenticationProvider, tokenResolver);
        this.applicationPreferences = applicationPreferences;
        // The key is built once here, so the account part is read from the authentication provider
        // only at construction.
        this.cachedTvAccountParentalControlSettingsPreferenceKey = new StringApplicationPreferenceKey(BCACHE_PARENTAL_CONTROL_SETTINGS_PREFERENCE_KEY.concat(UriBuilderHelper.getAuthenticatedUrlPart(authenticationProvider)), "");
    }

    @Override
    protected HttpMethod getMethod() {
        return HttpMethod.GET;
    }

    @Override
    protected BaseParentalControlOperationResult convertHttpResponseToOperationResult(final SCRATCHJsonRootNode jsonRootNode) {
        // The body is stored before it is mapped, so the cache is already updated even if the
        // mapping that follows throws.
        applicationPreferences.putString(cachedTvAccountParentalControlSettingsPreferenceKey, jsonRootNode.toString());
        return super.convertHttpResponseToOperationResult(jsonRootNode);
    }

    @Override
    protected void handleError(final HttpError error) {
        // Reads whatever the last successful response stored for this account.
        String cachedTvAccountParentalControlSettings = applicationPreferences.getString(cachedTvAccountParentalControlSettingsPreferenceKey);
        // Fall back to the last cached settings when the request fails
        if (cachedTvAccountParentalControlSettings != null) {
            SCRATCHJsonParser jsonParser = PlatformSpecificImplementations.getInstance().createJsonParser();
            // A parse failure is detected only by a null root node, and that case falls through to
            // the normal error path.
            final SCRATCHJsonRootNode jsonRootNode = jsonParser.parse(cachedTvAccountParentalControlSettings);
            if (jsonRootNode != null) {
                // Replays the cached JSON as a synthetic 200 response, so the inherited response
                // handling produces a settings result instead of an error.
                this.handleResponse(new HttpResponse() {
                    @Override
                    public int getStatusCode() {
                        return 200;
                    }

                    @Override
                    public SCRATCHJsonRootNode getJsonBody() {
                        return jsonRootNode;
                    }

                    @Override
                    public ResponseSource getSource() {
                        // Marks the response as served from the cache, so later handling can tell
                        // it apart from a network response.
                        return ResponseSource.CACHE;
                    }
                });
            } else {
                // The cached text did not parse, so the original HTTP error is reported.
                super.handleError(error);
            }
        } else {
            // Nothing is cached for this account, so the original error is reported.
            super.handleError(error);
        }
    }

}
