/*
 * Performs one authenticated HTTP request for the signed-in account's storage info and turns the
 * JSON reply into a FetchPvrStorageInfoOperationResult. The base class drives the request and uses
 * getRequestPath for the URL and handleResponse for the reply. A reply with no body short-circuits
 * to an empty result. Other replies go to the base class handling, and
 * convertHttpResponseToOperationResult maps a JSON root with a shared mapper that is built lazily.
 * The nested Factory builds instances from its configured settings.
 */
package ca.evtara.fiberemote.core.pvr.storage.impl;

import ca.evtara.fiberemote.core.credential.HttpHeaderProvider;
import ca.evtara.fiberemote.core.epg.operation.UriBuilderHelper;
import ca.evtara.fiberemote.core.http.AbstractAuthenticatedHttpOperation;
import ca.evtara.fiberemote.core.http.UriBuilder;
import ca.evtara.fiberemote.core.operation.HttpOperationFactory;
import ca.evtara.fiberemote.core.preferences.TokenResolver;
import ca.evtara.fiberemote.core.pvr.storage.operation.storageInfo.CompanionWsV3PvrStorageInfo;
import ca.evtara.fiberemote.core.pvr.storage.operation.storageInfo.CompanionWsV3PvrStorageInfoJsonMapper;
import ca.evtara.fiberemote.core.pvr.storage.operation.storageInfo.FetchPvrStorageInfoOperation;
import ca.evtara.fiberemote.core.pvr.storage.operation.storageInfo.FetchPvrStorageInfoOperationCallback;
import ca.evtara.fiberemote.core.pvr.storage.operation.storageInfo.FetchPvrStorageInfoOperationResult;
import ca.evtara.fiberemote.core.util.IntParser;
import ca.evtara.fiberemote.core.util.LazyInitReference;

import com.dralanor.scratch.core.http.SCRATCHHttpRequestFactory;
import com.dralanor.scratch.core.http.SCRATCHHttpResponse;
import com.dralanor.scratch.core.json.SCRATCHJsonRootNode;
import com.dralanor.scratch.core.operation.SCRATCHDispatchQueue;
import com.dralanor.scratch.core.operation.SCRATCHNetworkQueue;
import com.dralanor.scratch.core.operation.SCRATCHOperationQueue;

import java.util.concurrent.Callable;

/**
 * Fetches the PVR storage usage from /tvAccounts/{authenticated account}/storageInfo
 */
public class FetchPvrStorageInfoV3OperationImpl extends AbstractAuthenticatedHttpOperation<FetchPvrStorageInfoOperationResult> implements FetchPvrStorageInfoOperation
{
    /**
     * Static, so every operation instance shares one mapper, and the Callable runs on the first
     * get() rather than when the class loads.
     */
    public static final LazyInitReference<CompanionWsV3PvrStorageInfoJsonMapper> STORAGE_INFO_JSON_MAPPER = new LazyInitReference<CompanionWsV3PvrStorageInfoJsonMapper>(
            new Callable<CompanionWsV3PvrStorageInfoJsonMapper>() {
                @Override
                public CompanionWsV3PvrStorageInfoJsonMapper call() throws Exception {
                    return new CompanionWsV3PvrStorageInfoJsonMapper();
                }
            });

    /**
     * All arguments go straight to the authenticated base class, and the nested Factory supplies
     * them from its configured values.
     */
    public FetchPvrStorageInfoV3OperationImpl(String baseUrl, SCRATCHNetworkQueue networkQueue, SCRATCHOperationQueue operationQueue,
                                              SCRATCHDispatchQueue dispatchQueue, SCRATCHHttpRequestFactory httpRequestFactory, HttpHeaderProvider authenticationProvider,
                                              TokenResolver tokenResolver) {
        super(baseUrl, networkQueue, operationQueue, dispatchQueue, httpRequestFactory, authenticationProvider, tokenResolver);
    }

    /**
     * Narrows the callback type to the storage-info callback that FetchPvrStorageInfoOperation
     * requires, then hands it to the base class unchanged.
     */
    @Override
    public void setCallback(FetchPvrStorageInfoOperationCallback callback) {
        super.setCallback(callback);
    }

    @Override
    protected FetchPvrStorageInfoOperationResult createEmptyOperationResult() {
        return new FetchPvrStorageInfoOperationResult();
    }

    /**
     * The middle path segment comes from the authentication header provider, so the resulting path
     * depends on which account is authenticated.
     */
    @Override
    protected String getRequestPath() {
        return new UriBuilder()
                .setBasePath("/tvAccounts")
                .addPathSegment(UriBuilderHelper.getAuthenticatedUrlPart(authenticationProvider))
                .addPathSegment("storageInfo")
                .toString();
    }

    @Override
    protected void handleResponse(SCRATCHHttpResponse response) {
        // A Content-Length of 0, or a value that IntParser cannot read and so replaces with the
        // default 0, means there is no body to parse. A new empty result is dispatched and the
        // base handling is skipped.
        int contentLengthValue = IntParser.strToIntWithDefault(response.getHeaders().get("Content-Length"), 0);
        if (contentLengthValue == 0) {
            dispatchResult(createEmptyOperationResult());
        } else {
            super.handleResponse(response);
        }
    }

    @Override
    protected FetchPvrStorageInfoOperationResult convertHttpResponseToOperationResult(SCRATCHJsonRootNode jsonRootNode) {
        // The mapper builds a CompanionWsV3PvrStorageInfo from the JSON root, and the result wraps
        // it so that callers read it through getPvrStorageInfo.
        CompanionWsV3PvrStorageInfo pvrStorageInfo = STORAGE_INFO_JSON_MAPPER.get().mapObject(jsonRootNode);
        return FetchPvrStorageInfoOperationResult.createWithPvrStorageInfo(pvrStorageInfo);
    }

    public static class Factory extends HttpOperationFactory implements FetchPvrStorageInfoOperation.Factory
    {
        @Override
        public FetchPvrStorageInfoOperation createNew() {
            // Checks that the inherited settings are present before use, and reads the base URL
            // from its holder at creation, so each new operation gets the current value.
            validateMandatoryParameters();
            return new FetchPvrStorageInfoV3OperationImpl(baseUrl.getValue(), networkQueue, operationQueue, dispatchQueue, httpRequestFactory,
                    headerProvider, tokenResolver);
        }
    }
}
