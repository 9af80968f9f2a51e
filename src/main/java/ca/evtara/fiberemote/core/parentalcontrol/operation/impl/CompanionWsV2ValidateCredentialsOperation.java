/*
 * Checks a username and password with an authenticated POST to the accountPermission endpoint of
 * the authorization base URL. The credentials go in a JSON body under bupUser and bupPwd, and the
 * path carries the same account part that the parental control settings operations use. The
 * response body is never read: any response that reaches the conversion step becomes a success
 * result, so a failed check can show up only through the inherited error handling.
 */
package ca.evtara.fiberemote.core.parentalcontrol.operation.impl;

import ca.evtara.fiberemote.core.MutableString;
import ca.evtara.fiberemote.core.credential.HttpHeaderProvider;
import ca.evtara.fiberemote.core.epg.operation.UriBuilderHelper;
import ca.evtara.fiberemote.core.http.AbstractAuthenticatedHttpOperation;
import ca.evtara.fiberemote.core.http.HttpMethod;
import ca.evtara.fiberemote.core.http.HttpRequestBody;
import ca.evtara.fiberemote.core.http.HttpRequestFactory;
import ca.evtara.fiberemote.core.http.UriBuilder;
import ca.evtara.fiberemote.core.operation.DispatchQueue;
import ca.evtara.fiberemote.core.operation.NetworkQueue;
import ca.evtara.fiberemote.core.operation.OperationQueue;
import ca.evtara.fiberemote.core.parentalcontrol.operation.ValidateCredentialsOperation;
import ca.evtara.fiberemote.core.parentalcontrol.operation.result.ValidateCredentialsOperationResult;
import ca.evtara.fiberemote.preferences.TokenResolver;
import ca.evtara.fiberemote.stb.PlatformSpecificImplementations;

import com.dralanor.scratch.core.json.SCRATCHJsonRootNode;
import com.dralanor.scratch.core.json.SCRATCHMutableJsonNode;

public class CompanionWsV2ValidateCredentialsOperation extends AbstractAuthenticatedHttpOperation<ValidateCredentialsOperationResult> implements ValidateCredentialsOperation {

    /**
     * Stored as given, with no check; a null value goes to setString unchanged.
     */
    private final String username;
    private final String password;

    public CompanionWsV2ValidateCredentialsOperation(final MutableString baseUrl, final NetworkQueue networkQueue, final OperationQueue operationQueue, final DispatchQueue dispatchQueue, final HttpRequestFactory httpRequestFactory, final HttpHeaderProvider authenticationProvider, final String username, final String password, final TokenResolver tokenResolver) {
        // The URL string is read once at construction, as in the settings operations.
        super(baseUrl.getValue(), networkQueue, operationQueue, dispatchQueue, httpRequestFactory, authenticationProvider, tokenResolver);
        this.username = username;
        this.password = password;
    }

    @Override
    protected ValidateCredentialsOperationResult createEmptyOperationResult() {
        return new ValidateCredentialsOperationResult();
    }

    @Override
    protected String getRequestPath() {
        // The path is /accountPermission followed by the account part from the authentication
        // provider.
        final String accountPermissionUrl = new UriBuilder()
                .setBasePath("/accountPermission")
                .addPathSegment(UriBuilderHelper.getAuthenticatedUrlPart(authenticationProvider))
                .toString();
        return accountPermissionUrl;
    }

    @Override
    protected HttpRequestBody getRequestBody() {
        // Takes a fresh JSON factory from the platform directly, because this class does not
        // extend the settings base class that offers getJsonFactory.
        final SCRATCHMutableJsonNode request = PlatformSpecificImplementations.getInstance().createJsonFactory().newMutableJsonNode();
        request.setString("bupUser", username);
        request.setString("bupPwd", password);

        final HttpRequestBody requestBody = new HttpRequestBody(request.toString(), "application/json");
        return requestBody;
    }

    @Override
    protected HttpMethod getMethod() {
        return HttpMethod.POST;
    }

    @Override
    protected ValidateCredentialsOperationResult convertHttpResponseToOperationResult(SCRATCHJsonRootNode jsonRootNode) {
        // The JSON is ignored, and reaching this method is itself taken as success.
        return ValidateCredentialsOperationResult.createSuccess();
    }

}
