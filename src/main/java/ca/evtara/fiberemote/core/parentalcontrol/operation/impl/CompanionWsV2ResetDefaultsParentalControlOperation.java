/*
 * Sends a POST to the parentalControlSettings endpoint with a JSON body whose only field is
 * accountSpecific set to false. The update operation, by contrast, sends true together with every
 * setting. Path, authentication and response mapping come from
 * CompanionWsV2BaseParentalControlOperation, so the reply is read as ParentalControlSettings in
 * the same way as a fetch.
 */
package ca.evtara.fiberemote.core.parentalcontrol.operation.impl;

import ca.evtara.fiberemote.core.MutableString;
import ca.evtara.fiberemote.core.credential.HttpHeaderProvider;
import ca.evtara.fiberemote.core.http.HttpMethod;
import ca.evtara.fiberemote.core.http.HttpRequestBody;
import ca.evtara.fiberemote.core.http.HttpRequestFactory;
import ca.evtara.fiberemote.core.operation.DispatchQueue;
import ca.evtara.fiberemote.core.operation.NetworkQueue;
import ca.evtara.fiberemote.core.operation.OperationQueue;
import ca.evtara.fiberemote.preferences.TokenResolver;

import com.dralanor.scratch.core.json.SCRATCHMutableJsonNode;

public class CompanionWsV2ResetDefaultsParentalControlOperation extends CompanionWsV2BaseParentalControlOperation {

    public CompanionWsV2ResetDefaultsParentalControlOperation(final MutableString baseUrl, final NetworkQueue networkQueue, final OperationQueue operationQueue, final DispatchQueue dispatchQueue, final HttpRequestFactory httpRequestFactory, final HttpHeaderProvider authenticationProvider, final TokenResolver tokenResolver) {
        super(baseUrl, networkQueue, operationQueue, dispatchQueue, httpRequestFactory, authenticationProvider, tokenResolver);
    }

    @Override
    protected HttpRequestBody getRequestBody() {
        final SCRATCHMutableJsonNode request = getJsonFactory().newMutableJsonNode();
        // No setting values are sent, so the server receives only this flag.
        request.setBoolean("accountSpecific", false);

        // The node is serialized to text and sent with content type application/json.
        final HttpRequestBody requestBody = new HttpRequestBody(request.toString(), "application/json");
        return requestBody;
    }

    @Override
    protected HttpMethod getMethod() {
        return HttpMethod.POST;
    }

}
