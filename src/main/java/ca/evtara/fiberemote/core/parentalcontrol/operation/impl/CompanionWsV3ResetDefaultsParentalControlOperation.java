/*
 * Posts a request asking the server to stop using account-specific parental control settings for
 * the TV account. It sends only the accountSpecific flag set to false. It uses the same path as
 * fetch and update. The server's reply is converted into a settings result by the base class.
 * Because this class does not override the cache hook, the fetch operation's cached copy is left
 * unchanged.
 */
package ca.evtara.fiberemote.core.parentalcontrol.operation.impl;

import ca.evtara.fiberemote.core.MutableString;
import ca.evtara.fiberemote.core.credential.HttpHeaderProvider;
import ca.evtara.fiberemote.core.epg.operation.UriBuilderHelper;
import ca.evtara.fiberemote.core.http.UriBuilder;
import ca.evtara.fiberemote.core.preferences.TokenResolver;

import com.dralanor.scratch.core.http.SCRATCHHttpMethod;
import com.dralanor.scratch.core.http.SCRATCHHttpRequestBody;
import com.dralanor.scratch.core.http.SCRATCHHttpRequestFactory;
import com.dralanor.scratch.core.json.SCRATCHMutableJsonNode;
import com.dralanor.scratch.core.operation.SCRATCHDispatchQueue;
import com.dralanor.scratch.core.operation.SCRATCHNetworkQueue;
import com.dralanor.scratch.core.operation.SCRATCHOperationQueue;

/**
 * This operation resets the TV account parental control settings to the device specific ones.
 */
public class CompanionWsV3ResetDefaultsParentalControlOperation extends CompanionWsV3BaseParentalControlOperation{

    public CompanionWsV3ResetDefaultsParentalControlOperation(MutableString baseUrl,
                                                                 SCRATCHNetworkQueue networkQueue,
                                                                 SCRATCHOperationQueue operationQueue,
                                                                 SCRATCHDispatchQueue dispatchQueue,
                                                                 SCRATCHHttpRequestFactory httpRequestFactory,
                                                                 HttpHeaderProvider authenticationProvider,
                                                                 TokenResolver tokenResolver) {
        super(baseUrl, networkQueue, operationQueue, dispatchQueue, httpRequestFactory, authenticationProvider, tokenResolver);
    }

    @Override
    protected SCRATCHHttpRequestBody getRequestBody() {
        // A new JSON node is built on every call, so repeated calls yield the same body,
        // serialized as {"accountSpecific":false}.
        SCRATCHMutableJsonNode request = getJsonFactory().newMutableJsonNode();
        request.setBoolean("accountSpecific", false);
        // Sent as application/json; no other settings fields are included.
        return new SCRATCHHttpRequestBody.Builder()
                .setRequestBody(request.toString())
                .setRequestContentType("application/json")
                .build();
    }

    @Override
    public String getRequestPath() {
        // Identical to the fetch and update paths; only the method and body tell the requests
        // apart.
        return new UriBuilder()
                .addPathSegment("tvAccounts")
                .addPathSegment(UriBuilderHelper.getAuthenticatedUrlPart(authenticationProvider))
                .addPathSegment("parentalControlSettings")
                .toString();
    }

    @Override
    protected SCRATCHHttpMethod getMethod() {
        // POST, like the update operation; the false flag in the body is what makes this a reset.
        return SCRATCHHttpMethod.POST;
    }


}
