/*
 * Fetches a parental control bundle over HTTP and caches the returned JSON in application
 * preferences under a key built from the config value. The request path also comes from the config
 * value. A successful response is saved as text and then mapped into a bundle. When a callback is
 * set and cached JSON already exists for the same config value, the cached bundle is delivered at
 * once from setCallback, and the callback is not passed to the base class. Otherwise the callback
 * is registered and AbstractHttpOperation's HTTP flow produces the result.
 */
package ca.evtara.fiberemote.core.cms.operation.impl;

import ca.evtara.fiberemote.core.MutableString;
import ca.evtara.fiberemote.core.StringUtils;
import ca.evtara.fiberemote.core.cms.entity.ParentalControlBundle;
import ca.evtara.fiberemote.core.cms.operation.FetchParentalControlBundleCMSOperation;
import ca.evtara.fiberemote.core.cms.operation.callback.FetchParentalControlBundleCMSOperationCallback;
import ca.evtara.fiberemote.core.cms.operation.mapper.CompanionWsV2ParentalControlBundleJsonMapper;
import ca.evtara.fiberemote.core.cms.operation.result.FetchParentalControlBundleCMSOperationResult;
import ca.evtara.fiberemote.core.credential.HttpHeaderProvider;
import ca.evtara.fiberemote.core.http.AbstractHttpOperation;
import ca.evtara.fiberemote.core.http.HttpRequestFactory;
import ca.evtara.fiberemote.core.http.HttpResponse;
import ca.evtara.fiberemote.core.http.UriBuilder;
import ca.evtara.fiberemote.core.operation.DispatchQueue;
import ca.evtara.fiberemote.core.operation.NetworkQueue;
import ca.evtara.fiberemote.core.operation.OperationQueue;
import ca.evtara.fiberemote.preferences.ApplicationPreferences;
import ca.evtara.fiberemote.preferences.StringApplicationPreferenceKey;
import ca.evtara.fiberemote.preferences.TokenResolver;
import ca.evtara.fiberemote.stb.PlatformSpecificImplementations;

import com.dralanor.scratch.core.json.SCRATCHJsonNode;
import com.dralanor.scratch.core.json.SCRATCHJsonParser;
import com.dralanor.scratch.core.json.SCRATCHJsonRootNode;

import org.apache.commons.lang.Validate;

public class CompanionWsV2FetchParentalControlBundleCMSOperation extends AbstractHttpOperation<FetchParentalControlBundleCMSOperationResult> implements FetchParentalControlBundleCMSOperation
{
    /**
     * One mapper instance is shared by all operations and used on both the network path and the
     * cache path.
     */
    public static final CompanionWsV2ParentalControlBundleJsonMapper PARENTAL_CONTROL_BUNDLE_CMS_JSON_MAPPER = new CompanionWsV2ParentalControlBundleJsonMapper();

    protected final String parentalControlBundleConfigValue;
    
    private final String apiKey;
    
    /**
     * The prefix is joined with the config value, so each config value gets its own cache entry;
     * for "ratings/ca" the key becomes "cms.parental.bundle.bcache.ratings/ca".
     */
    protected final String CMS_PARENTAL_CONTROL_BUNDLE_PREFERENCE_KEY = "cms.parental.bundle.bcache.";
    
    protected final ApplicationPreferences applicationPreferences;
    protected final StringApplicationPreferenceKey cachedParentalControlBundlePreferenceKey;
    
    public CompanionWsV2FetchParentalControlBundleCMSOperation(MutableString baseUrl, NetworkQueue networkQueue, OperationQueue operationQueue, DispatchQueue dispatchQueue, HttpRequestFactory httpRequestFactory, HttpHeaderProvider headerProvider,
            String parentalControlBundleConfigValue, String apiKey, TokenResolver tokenResolver, ApplicationPreferences applicationPreferences)
    {
        super(baseUrl.getValue(), networkQueue, operationQueue, dispatchQueue, httpRequestFactory, headerProvider, tokenResolver);
        // Validate.notNull throws IllegalArgumentException, so a missing config value, API key or
        // preferences fails at construction rather than during the request.
        Validate.notNull(parentalControlBundleConfigValue);
        Validate.notNull(apiKey);
        Validate.notNull(applicationPreferences);
        
        this.parentalControlBundleConfigValue = parentalControlBundleConfigValue;
        this.apiKey = apiKey;
        this.applicationPreferences = applicationPreferences;
        // The empty-string default makes an absent entry read as blank, which setCallback treats
        // as no cache.
        this.cachedParentalControlBundlePreferenceKey =
                new StringApplicationPreferenceKey(CMS_PARENTAL_CONTROL_BUNDLE_PREFERENCE_KEY+parentalControlBundleConfigValue, "");
    }

    @Override
    protected FetchParentalControlBundleCMSOperationResult createEmptyOperationResult()
    {
        return new FetchParentalControlBundleCMSOperationResult();
    }

    @Override
    protected String getRequestPath()
    {
        // Splitting on "/" makes each piece of the config value its own segment after
        // /parentalControl; "ratings/ca" adds the segments "ratings" and "ca".
        return new UriBuilder().setBasePath("/parentalControl").addPathSegments(parentalControlBundleConfigValue.split("/")).toString();
    }
    
    @Override
    protected void handleResponse(HttpResponse response)
    {
        super.handleResponse(response);
    }

    @Override
    protected FetchParentalControlBundleCMSOperationResult convertHttpResponseToOperationResult(SCRATCHJsonRootNode jsonRootNode)
    {
        SCRATCHJsonNode node = jsonRootNode.getObject();
        // Throws IllegalArgumentException when the root holds no object, so nothing is cached for
        // such a response.
        Validate.notNull(node);
        // The raw object text is stored before mapping, so it is kept even if the mapper then
        // throws. The next operation with the same config value reads it back in setCallback.
        applicationPreferences.putString(cachedParentalControlBundlePreferenceKey, node.toString());
        ParentalControlBundle parentalControlBundle = PARENTAL_CONTROL_BUNDLE_CMS_JSON_MAPPER.mapObject(node);
        
        return FetchParentalControlBundleCMSOperationResult.createWithParentalControlBundle(parentalControlBundle);
    }
    
    @Override
    public void setCallback(FetchParentalControlBundleCMSOperationCallback callback)
    {
        // The cache is checked here rather than at start, so the outcome depends on the
        // preferences at the moment the callback is attached.
        final String cachedjson = applicationPreferences.getString(cachedParentalControlBundlePreferenceKey);

        if (StringUtils.isNotBlank(cachedjson))
        {
            SCRATCHJsonParser jsonParser = PlatformSpecificImplementations.getInstance().createJsonParser();
            SCRATCHJsonRootNode jsonRootNode = jsonParser.parse(cachedjson);
            ParentalControlBundle parentalControlBundle = PARENTAL_CONTROL_BUNDLE_CMS_JSON_MAPPER.mapObject(jsonRootNode.getObject());
            FetchParentalControlBundleCMSOperationResult fetchParentalControlBundleCMSOperationResult = FetchParentalControlBundleCMSOperationResult.createWithParentalControlBundle(parentalControlBundle);
            // Delivered synchronously on the caller's thread, and the callback is not handed to
            // the base class.
            callback.didFinish(fetchParentalControlBundleCMSOperationResult);
        }
        else
        {
            // With a blank or missing cache entry, the callback goes to the base class and
            // receives the HTTP result.
            super.setCallback(callback);
        }
    }
}
