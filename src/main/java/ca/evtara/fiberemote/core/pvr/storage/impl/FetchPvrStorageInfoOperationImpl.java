/*
 * Fetches the PVR's storage figures with an authenticated HTTP call and returns them as a result
 * object. The inherited authenticated operation uses the request path built here and passes the
 * JSON reply to convertHttpResponseToOperationResult. That method maps total and free bytes into a
 * storage info object. The nested Factory checks its mandatory parameters before it builds each
 * operation from the values it holds.
 */
package ca.evtara.fiberemote.core.pvr.storage.impl;

import ca.evtara.fiberemote.core.credential.HttpHeaderProvider;
import ca.evtara.fiberemote.core.epg.operation.UriBuilderHelper;
import ca.evtara.fiberemote.core.http.AbstractAuthenticatedHttpOperation;
import ca.evtara.fiberemote.core.http.HttpRequestFactory;
import ca.evtara.fiberemote.core.http.UriBuilder;
import ca.evtara.fiberemote.core.operation.DispatchQueue;
import ca.evtara.fiberemote.core.operation.HttpOperationFactory;
import ca.evtara.fiberemote.core.operation.NetworkQueue;
import ca.evtara.fiberemote.core.operation.OperationQueue;
import ca.evtara.fiberemote.core.pvr.storage.operation.storageInfo.CompanionWsV2PvrStorageInfo;
import ca.evtara.fiberemote.core.pvr.storage.operation.storageInfo.CompanionWsV2PvrStorageInfoJsonMapper;
import ca.evtara.fiberemote.core.pvr.storage.operation.storageInfo.FetchPvrStorageInfoOperation;
import ca.evtara.fiberemote.core.pvr.storage.operation.storageInfo.FetchPvrStorageInfoOperationCallback;
import ca.evtara.fiberemote.core.pvr.storage.operation.storageInfo.FetchPvrStorageInfoOperationResult;
import ca.evtara.fiberemote.preferences.TokenResolver;

import com.dralanor.scratch.core.json.SCRATCHJsonRootNode;

public class FetchPvrStorageInfoOperationImpl
        extends AbstractAuthenticatedHttpOperation<FetchPvrStorageInfoOperationResult>
        implements FetchPvrStorageInfoOperation {

    /**
     * A single static mapper is reused by every instance instead of creating one per reply.
     */
    public static final CompanionWsV2PvrStorageInfoJsonMapper STORAGE_INFO_JSON_MAPPER = new CompanionWsV2PvrStorageInfoJsonMapper();

    public FetchPvrStorageInfoOperationImpl(String baseUrl,
                                            NetworkQueue networkQueue,
                                            OperationQueue operationQueue,
                                            DispatchQueue dispatchQueue,
                                            HttpRequestFactory httpRequestFactory,
                                            HttpHeaderProvider authenticationProvider,
                                            TokenResolver tokenResolver) {
        super(baseUrl, networkQueue, operationQueue, dispatchQueue, httpRequestFactory, authenticationProvider, tokenResolver);
    }

    @Override
    public void setCallback(FetchPvrStorageInfoOperationCallback callback) {
        // Narrows the accepted callback to the storage-info callback type and passes it straight
        // to the base class.
        super.setCallback(callback);
    }

    @Override
    protected FetchPvrStorageInfoOperationResult createEmptyOperationResult() {
        return new FetchPvrStorageInfoOperationResult();
    }

    @Override
    protected String getRequestPath() {
        // The path is /storageInfo followed by one segment that UriBuilderHelper takes from the
        // header provider.
        return new UriBuilder()
                .setBasePath("/storageInfo")
                .addPathSegment(UriBuilderHelper.getAuthenticatedUrlPart(authenticationProvider))
                .toString();
    }

    @Override
    protected FetchPvrStorageInfoOperationResult convertHttpResponseToOperationResult(SCRATCHJsonRootNode jsonRootNode) {
        // The mapper reads totalBytes and freeBytes from the root node, and the result wraps the
        // resulting info object.
        final CompanionWsV2PvrStorageInfo pvrStorageInfo = STORAGE_INFO_JSON_MAPPER.mapObject(jsonRootNode);
        return FetchPvrStorageInfoOperationResult.createWithPvrStorageInfo(pvrStorageInfo);
    }

    public static class Factory extends HttpOperationFactory implements FetchPvrStorageInfoOperation.Factory {

        @Override
        public FetchPvrStorageInfoOperation createNew() {
            // Parameters are checked before the constructor runs. baseUrl is read at this moment,
            // so each new operation uses the value current at creation.
            validateMandatoryParameters();
            return new FetchPvrStorageInfoOperationImpl(
                    baseUrl.getValue(),
                    networkQueue,
                    operationQueue,
                    dispatchQueue,
                    httpRequestFactory,
                    headerProvider,
                    tokenResolver
            );
        }
    }
}
