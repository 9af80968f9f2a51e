/*
 * Fetches the TV account's parental control settings with a GET and keeps the last successfully
 * converted result in application preferences. That cached copy can stand in for the server when a
 * request fails. The preference key is fixed at construction from a prefix plus the authenticated
 * URL part, so each account has its own slot. Each successful conversion overwrites the slot
 * through doSaveSettingsToCache. On an HTTP error, handleError reads the slot, and if its text
 * looks like JSON it is replayed through handleResponse as a 200 response marked CACHE. Otherwise
 * the error goes to the superclass handling.
 */
package ca.evtara.fiberemote.core.parentalcontrol.operation.impl;

import ca.evtara.fiberemote.core.MutableString;
import ca.evtara.fiberemote.core.credential.HttpHeaderProvider;
import ca.evtara.fiberemote.core.epg.operation.UriBuilderHelper;
import ca.evtara.fiberemote.core.http.UriBuilder;
import ca.evtara.fiberemote.core.preferences.ApplicationPreferences;
import ca.evtara.fiberemote.core.preferences.StringApplicationPreferenceKey;
import ca.evtara.fiberemote.core.preferences.TokenResolver;

import com.dralanor.scratch.SCRATCHConfiguration;
import com.dralanor.scratch.core.http.SCRATCHHttpError;
import com.dralanor.scratch.core.http.SCRATCHHttpMethod;
import com.dralanor.scratch.core.http.SCRATCHHttpRequestFactory;
import com.dralanor.scratch.core.http.SCRATCHHttpResponse;
import com.dralanor.scratch.core.json.SCRATCHJsonParser;
import com.dralanor.scratch.core.json.SCRATCHJsonRootNode;
import com.dralanor.scratch.core.operation.SCRATCHDispatchQueue;
import com.dralanor.scratch.core.operation.SCRATCHNetworkQueue;
import com.dralanor.scratch.core.operation.SCRATCHOperationQueue;

import java.util.HashMap;
import java.util.Map;

/**
 * This operation return the account specific parental control settings if available or the device specific ones otherwise.
 */
public class CompanionWsV3FetchSettingsParentalControlOperation extends CompanionWsV3BaseParentalControlOperation {

    /**
     * Prefix of the per-account cache key; the constructor appends the account part.
     */
    protected final String BCACHE_PARENTAL_CONTROL_SETTINGS_PREFERENCE_KEY = "settings.parental.control.bcache.";
    protected final ApplicationPreferences applicationPreferences;
    protected final StringApplicationPreferenceKey cachedTvAccountParentalControlSettingsPreferenceKey;

    public CompanionWsV3FetchSettingsParentalControlOperation(MutableString baseUrl,
                                                       SCRATCHNetworkQueue networkQueue,
                                                       SCRATCHOperationQueue operationQueue,
                                                       SCRATCHDispatchQueue dispatchQueue,
                                                       SCRATCHHttpRequestFactory httpRequestFactory,
                                                       HttpHeaderProvider authenticationProvider,
                                                       ApplicationPreferences applicationPreferences,
                                                       TokenResolver tokenResolver) {

        super(baseUrl, networkQueue, operationQueue, dispatchQueue, httpRequestFactory, authenticationProvider, tokenResolver);
        this.applicationPreferences = applicationPreferences;
        // Example: if the authenticated part is abc, the key becomes
        // settings.parental.control.bcache.abc. The key is computed once, so this operation always
        // reads and writes the slot of the account current at its creation.
        String cachePreferenceKey = BCACHE_PARENTAL_CONTROL_SETTINGS_PREFERENCE_KEY + UriBuilderHelper.getAuthenticatedUrlPart(authenticationProvider);
        this.cachedTvAccountParentalControlSettingsPreferenceKey = new StringApplicationPreferenceKey(cachePreferenceKey, "");
    }

    @Override
    protected SCRATCHHttpMethod getMethod() {
        return SCRATCHHttpMethod.GET;
    }

    @Override
    protected void doSaveSettingsToCache(String parentalControlSettingsJsonRepresentation) {
            // Replaces any earlier cached copy for this account with the settings just converted
            // from a server response.
            applicationPreferences.putString(cachedTvAccountParentalControlSettingsPreferenceKey, parentalControlSettingsJsonRepresentation);
    }

    @Override
    public String getRequestPath() {
        // Same path the update and reset operations post to; here it is read with GET and no body.
        return new UriBuilder()
                .addPathSegment("tvAccounts")
                .addPathSegment(UriBuilderHelper.getAuthenticatedUrlPart(authenticationProvider))
                .addPathSegment("parentalControlSettings")
                .toString();
    }

    @Override
    protected void handleError(SCRATCHHttpError error) {
        // The cache is consulted only after a failed request; a successful request never reads it.
        final String cachedTvAccountParentalControlSettings = applicationPreferences.getString(cachedTvAccountParentalControlSettingsPreferenceKey);
        if (isCachedSettingValid(cachedTvAccountParentalControlSettings)) {
            SCRATCHJsonParser jsonParser = SCRATCHConfiguration.createNewJsonParser();
            // The cached text is parsed up front, and it is replayed only when the parser returns
            // a root node.
            final SCRATCHJsonRootNode jsonRootNode = jsonParser.parse(cachedTvAccountParentalControlSettings);
            if (jsonRootNode != null) {
                // Builds a synthetic response: status 200, empty headers, the cached text as body
                // and the parsed node as JSON body. Its getSource reports CACHE rather than a
                // network origin.
                handleResponse(new SCRATCHHttpResponse() {

                    @Override
                    public int getStatusCode() {
                        return 200;
                    }

                    @Override
                    public Map<String, String> getHeaders() {
                        return new HashMap<String, String>();
                    }

                    @Override
                    public String getBody() {
                        return cachedTvAccountParentalControlSettings;
                    }

                    @Override
                    public SCRATCHJsonRootNode getJsonBody() {
                        return jsonRootNode;
                    }

                    @Override
                    public ResponseSource getSource() {
                        return ResponseSource.CACHE;
                    }
                });

            }

        } else {
            // there is no parental control settings in the cache
            super.handleError(error);
        }
    }

    /**
     * Cheap shape check that accepts only a non-null string whose first character is { or [. For
     * example, {...} passes while plain text such as none fails and leads to the superclass error
     * path.
     */
    private boolean isCachedSettingValid(String cachedTvAccountParentalControlSettings) {
        return cachedTvAccountParentalControlSettings != null
                && (cachedTvAccountParentalControlSettings.startsWith("{")
                || cachedTvAccountParentalControlSettings.startsWith("["));
    }

}
