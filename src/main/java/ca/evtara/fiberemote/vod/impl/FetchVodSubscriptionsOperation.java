/*
 * Fetches the VOD subscriptions of one TV account over authenticated HTTP and maps the JSON
 * response into a Result holding subscription ids and a token. The request path is built from a
 * subscriptions base path and the account id. When the user is not authorised for the SVOD
 * feature, no request is made and a Result with an empty token and an empty id list is dispatched
 * instead, so callers always receive a value.
 */
package ca.evtara.fiberemote.vod.impl;

import ca.evtara.fiberemote.Features;
import ca.evtara.fiberemote.core.authentication.AuthenticationService;
import ca.evtara.fiberemote.core.credential.HttpHeaderProvider;
import ca.evtara.fiberemote.core.http.AbstractAuthenticatedHttpOperation;
import ca.evtara.fiberemote.core.http.HttpRequestFactory;
import ca.evtara.fiberemote.core.http.UriBuilder;
import ca.evtara.fiberemote.core.operation.DispatchQueue;
import ca.evtara.fiberemote.core.operation.NetworkQueue;
import ca.evtara.fiberemote.core.operation.OperationQueue;
import ca.evtara.fiberemote.core.operation.SimpleOperationResult;
import ca.evtara.fiberemote.preferences.TokenResolver;

import com.dralanor.scratch.core.json.SCRATCHJsonRootNode;

import java.util.Collections;
import java.util.List;

import org.apache.commons.lang.Validate;

public class FetchVodSubscriptionsOperation extends AbstractAuthenticatedHttpOperation<SimpleOperationResult<FetchVodSubscriptionsOperation.Result>> {

    private final AuthenticationService authenticationService;
    private final String tvAccountId;

    public FetchVodSubscriptionsOperation(String baseUrl,
                                          NetworkQueue networkQueue,
                                          OperationQueue operationQueue,
                                          DispatchQueue dispatchQueue,
                                          HttpRequestFactory httpRequestFactory,
                                          HttpHeaderProvider authenticationProvider,
                                          TokenResolver tokenResolver,
                                          AuthenticationService authenticationService,
                                          String tvAccountId) {
        super(baseUrl, networkQueue, operationQueue, dispatchQueue, httpRequestFactory, authenticationProvider, tokenResolver);
        // Commons Lang Validate throws IllegalArgumentException on null, so a missing service or
        // account id fails at construction instead of at run time.
        Validate.notNull(authenticationService);
        Validate.notNull(tvAccountId);
        this.authenticationService = authenticationService;
        this.tvAccountId = tvAccountId;
    }

    @Override
    protected SimpleOperationResult<Result> createEmptyOperationResult() {
        return new SimpleOperationResult<>();
    }

    @Override
    protected String getRequestPath() {
        // The account id is appended as one path segment after the subscriptions base path.
        return new UriBuilder().setBasePath("/subscriptions").addPathSegment(tvAccountId).toString();
    }

    @Override
    protected SimpleOperationResult<Result> convertHttpResponseToOperationResult(SCRATCHJsonRootNode jsonRootNode) {
        // JSON-to-Result mapping is delegated to the shared mapper instance; this method only
        // wraps its output.
        Result fetchVodSubscriptions = CompanionV2FetchVodSubscriptionsMapper.instance.mapObject(jsonRootNode);
        SimpleOperationResult<FetchVodSubscriptionsOperation.Result> operationResult = createEmptyOperationResult();
        operationResult.initializeWithResultValue(fetchVodSubscriptions);
        return operationResult;
    }

    @Override
    protected void internalRun() {
        // Authorisation is checked before any network work; only the authorised path calls the
        // base class, which performs the HTTP request.
        if (authenticationService.isAuthorized(Features.SVOD)) {
            super.internalRun();
        } else {
            // The unauthorised branch still dispatches a result carrying a value, with an empty
            // token string and an immutable empty list, so consumers need no special case.
            SimpleOperationResult<FetchVodSubscriptionsOperation.Result> result = new SimpleOperationResult<>();
            Result emptyResult = new Result();
            emptyResult.subscriptionToken = "";
            emptyResult.subscriptionIds = Collections.emptyList();
            result.initializeWithResultValue(emptyResult);
            dispatchResult(result);
        }
    }

    /**
     * Response payload: subscription ids plus a token, both empty when the user is not authorised.
     */
    public static class Result {
        public List<String> subscriptionIds;
        public String subscriptionToken;
    }
}
