/*
 * Shared base for the authenticated HTTP operations against the parentalControlSettings endpoint.
 * Every subclass reuses the request path built here, which appends the account part taken from the
 * authentication provider. It also reuses the response mapping, which turns the JSON body into
 * ParentalControlSettings through one shared static mapper and wraps the settings in a
 * BaseParentalControlOperationResult. Subclasses choose the HTTP method and the body, and the JSON
 * helpers here build request nodes and advisory arrays through the platform JSON factory.
 */
package ca.evtara.fiberemote.core.parentalcontrol.operation.impl;

import ca.evtara.fiberemote.core.MutableString;
import ca.evtara.fiberemote.core.credential.HttpHeaderProvider;
import ca.evtara.fiberemote.core.epg.operation.UriBuilderHelper;
import ca.evtara.fiberemote.core.http.AbstractAuthenticatedHttpOperation;
import ca.evtara.fiberemote.core.http.HttpRequestFactory;
import ca.evtara.fiberemote.core.http.UriBuilder;
import ca.evtara.fiberemote.core.operation.DispatchQueue;
import ca.evtara.fiberemote.core.operation.NetworkQueue;
import ca.evtara.fiberemote.core.operation.OperationQueue;
import ca.evtara.fiberemote.core.parentalcontrol.ParentalControlSettings;
import ca.evtara.fiberemote.core.parentalcontrol.operation.BaseParentalControlOperation;
import ca.evtara.fiberemote.core.parentalcontrol.operation.callback.BaseParentalControlOperationCallback;
import ca.evtara.fiberemote.core.parentalcontrol.operation.mapper.CompanionWsV2ParentalControlJsonMapper;
import ca.evtara.fiberemote.core.parentalcontrol.operation.result.BaseParentalControlOperationResult;
import ca.evtara.fiberemote.preferences.TokenResolver;
import ca.evtara.fiberemote.stb.PlatformSpecificImplementations;

import com.dralanor.scratch.core.json.SCRATCHJsonArray;
import com.dralanor.scratch.core.json.SCRATCHJsonFactory;
import com.dralanor.scratch.core.json.SCRATCHJsonRootNode;
import com.dralanor.scratch.core.json.SCRATCHMutableJsonArray;

import java.util.List;

public class CompanionWsV2BaseParentalControlOperation extends AbstractAuthenticatedHttpOperation<BaseParentalControlOperationResult> implements BaseParentalControlOperation {

    /**
     * One mapper instance is shared by every operation of this family, so it must hold no
     * per-request state.
     */
    protected static final CompanionWsV2ParentalControlJsonMapper PARENTAL_CONTROL_JSON_MAPPER = new CompanionWsV2ParentalControlJsonMapper();

    public CompanionWsV2BaseParentalControlOperation(final MutableString baseUrl, final NetworkQueue networkQueue, final OperationQueue operationQueue, final DispatchQueue dispatchQueue, final HttpRequestFactory httpRequestFactory, final HttpHeaderProvider authenticationProvider, final TokenResolver tokenResolver) {
        // The base URL string is read once here, so a later change to the MutableString does not
        // affect an operation that is already built.
        super(baseUrl.getValue(), networkQueue, operationQueue, dispatchQueue, httpRequestFactory, authenticationProvider, tokenResolver);
    }

    @Override
    protected BaseParentalControlOperationResult createEmptyOperationResult() {
        return new BaseParentalControlOperationResult();
    }

    @Override
    protected String getRequestPath() {
        // Builds the fixed /parentalControlSettings path followed by the account segment from the
        // authentication provider, so each account addresses its own resource.
        final String mediaMirror = new UriBuilder()
                .setBasePath("/parentalControlSettings")
                .addPathSegment(UriBuilderHelper.getAuthenticatedUrlPart(authenticationProvider))
                .toString();
        return mediaMirror;
    }

    @Override
    protected BaseParentalControlOperationResult convertHttpResponseToOperationResult(final SCRATCHJsonRootNode jsonRootNode) {
        // The fetch subclass overrides this method and calls it after it has stored the raw JSON.
        final ParentalControlSettings parentalControlSettings = PARENTAL_CONTROL_JSON_MAPPER.mapObject(jsonRootNode);
        return BaseParentalControlOperationResult.createWithParentalControlSettings(parentalControlSettings);
    }

    @Override
    public void setCallback(BaseParentalControlOperationCallback callback) {
        // This override only narrows the parameter type to BaseParentalControlOperationCallback
        // and keeps the inherited behaviour.
        super.setCallback(callback);
    }

    protected SCRATCHJsonArray buildBlockedAdvisories(List<String> blockedAdvisories) {
        // Copies each advisory string into a new mutable JSON array in list order. An empty list
        // gives an empty array, and a null list throws NullPointerException in the loop.
        final SCRATCHMutableJsonArray advisories = PlatformSpecificImplementations.getInstance().createJsonFactory().newMutableJsonArray();
        for (String blockedAdvisory : blockedAdvisories) {
            advisories.addString(blockedAdvisory);
        }
        return advisories;
    }

    protected SCRATCHJsonFactory getJsonFactory() {
        // A new factory is requested from the platform on each call instead of being kept.
        return PlatformSpecificImplementations.getInstance().createJsonFactory();
    }

}
