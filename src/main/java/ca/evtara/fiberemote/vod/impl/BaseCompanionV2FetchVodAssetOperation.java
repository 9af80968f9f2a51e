/*
 * Provides the authenticated HTTP base for fetching a single VOD asset, plus a Factory that builds
 * concrete asset fetches. The Factory takes its base URL, queues, request factory, header provider
 * and token resolver from the HttpOperationFactory it extends. It passes these, with a resource
 * path and an identifier, to CompanionV2FetchVodAssetOperationImpl. Asset ids and MDS ids differ
 * only in the path string they are paired with.
 */
package ca.evtara.fiberemote.vod.impl;

import ca.evtara.fiberemote.core.cms.entity.ParentalControlBundle;
import ca.evtara.fiberemote.core.credential.HttpHeaderProvider;
import ca.evtara.fiberemote.core.http.AbstractAuthenticatedHttpOperation;
import ca.evtara.fiberemote.core.http.HttpRequestFactory;
import ca.evtara.fiberemote.core.operation.DispatchQueue;
import ca.evtara.fiberemote.core.operation.HttpOperationFactory;
import ca.evtara.fiberemote.core.operation.NetworkQueue;
import ca.evtara.fiberemote.core.operation.OperationQueue;
import ca.evtara.fiberemote.core.parentalcontrol.ParentalControlService;
import ca.evtara.fiberemote.preferences.TokenResolver;
import ca.evtara.fiberemote.vod.fetch.FetchVodAssetOperation;

/**
 * Abstract: request building and response parsing come from subclasses such as
 * CompanionV2FetchVodAssetOperationImpl. This class only fixes the result type and the callback
 * signature.
 */
public abstract class BaseCompanionV2FetchVodAssetOperation extends AbstractAuthenticatedHttpOperation<FetchVodAssetOperation.Result> implements FetchVodAssetOperation {

    public BaseCompanionV2FetchVodAssetOperation(String baseUrl,
                                                 NetworkQueue networkQueue,
                                                 OperationQueue operationQueue,
                                                 DispatchQueue dispatchQueue,
                                                 HttpRequestFactory httpRequestFactory,
                                                 HttpHeaderProvider headerProvider,
                                                 TokenResolver tokenResolver) {
        // Forwards every dependency unchanged to the authenticated base, which owns the queues,
        // request factory, headers and token resolution.
        super(baseUrl, networkQueue, operationQueue, dispatchQueue, httpRequestFactory, headerProvider, tokenResolver);
    }

    @Override
    public void setCallback(Callback callback) {
        super.setCallback(callback);
    }

    /**
     * The fields it uses (baseUrl, the queues, httpRequestFactory, headerProvider, tokenResolver)
     * come from HttpOperationFactory. Each create call reads baseUrl.getValue() at that moment, so
     * a later change to the base URL affects only operations created afterwards.
     */
    public static class Factory extends HttpOperationFactory implements FetchVodAssetOperation.Factory {

        public Factory() { }

        @Override
        public FetchVodAssetOperation createNewForAssetId(String vodAssetId,
                                                          ParentalControlBundle parentalControlBundle,
                                                          ParentalControlService parentalControlService) {
            // Looks the asset up by its asset id under the "/assets" path. For example, id "123"
            // yields an operation built with "/assets" and "123".
            return new CompanionV2FetchVodAssetOperationImpl("/assets", vodAssetId,
                    baseUrl.getValue(),
                    networkQueue,
                    operationQueue,
                    dispatchQueue,
                    httpRequestFactory,
                    headerProvider,
                    tokenResolver,
                    parentalControlBundle,
                    parentalControlService);
        }

        @Override
        public FetchVodAssetOperation createNewForMdsId(String mdsId,
                                                        ParentalControlBundle parentalControlBundle,
                                                        ParentalControlService parentalControlService) {
            // Identical to createNewForAssetId except that the path is "/assets/byMdsId" and the
            // identifier is an MDS id.
            return new CompanionV2FetchVodAssetOperationImpl("/assets/byMdsId", mdsId,
                    baseUrl.getValue(),
                    networkQueue,
                    operationQueue,
                    dispatchQueue,
                    httpRequestFactory,
                    headerProvider,
                    tokenResolver,
                    parentalControlBundle,
                    parentalControlService);
        }
    }
}
