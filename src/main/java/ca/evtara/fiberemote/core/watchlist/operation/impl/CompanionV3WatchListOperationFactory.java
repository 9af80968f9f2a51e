/*
 * HTTP-backed watch-list factory: each method builds a SCRATCHHttpOperation against account-scoped
 * paths under the base URL, using the queues, request factory and header provider inherited from
 * HttpOperationFactory. The favorites and rentals fetches map the JSON response through a
 * CompanionV3VodAssetMapper given the parental control service, while add and remove map any
 * response to null. The combined fetch is not an HTTP call itself; it hands this factory to
 * CombinedRentedAndFavoritesListsOperations, which then calls back into the rentals and favorites
 * methods here. Every creation method first runs validateMandatoryParameters.
 */
package ca.evtara.fiberemote.core.watchlist.operation.impl;

import ca.evtara.fiberemote.core.authentication.SessionConfiguration;
import ca.evtara.fiberemote.core.epg.operation.UriBuilderHelper;
import ca.evtara.fiberemote.core.http.UriBuilder;
import ca.evtara.fiberemote.core.operation.HttpOperationFactory;
import ca.evtara.fiberemote.core.operation.scratch.SCRATCHJsonPostRequestParameter;
import ca.evtara.fiberemote.core.parentalcontrol.ParentalControlService;
import ca.evtara.fiberemote.core.vod.VodAsset;
import ca.evtara.fiberemote.core.vod.impl.CompanionV3VodAssetMapper;
import ca.evtara.fiberemote.core.watchlist.operation.FetchWatchListsOperationResult;
import ca.evtara.fiberemote.core.watchlist.operation.WatchListOperationFactory;

import com.dralanor.scratch.SCRATCHConfiguration;
import com.dralanor.scratch.core.http.SCRATCHAbstractHTTPRequestParameter;
import com.dralanor.scratch.core.http.SCRATCHHttpJsonResponseMapperImpl;
import com.dralanor.scratch.core.http.SCRATCHHttpMethod;
import com.dralanor.scratch.core.json.SCRATCHJsonRootNode;
import com.dralanor.scratch.core.json.SCRATCHMutableJsonNode;
import com.dralanor.scratch.core.operation.SCRATCHHttpOperation;
import com.dralanor.scratch.core.operation.SCRATCHOperation;

import java.util.List;

public class CompanionV3WatchListOperationFactory extends HttpOperationFactory implements WatchListOperationFactory {

    /**
     * Passed to each new VOD asset mapper created for the favorites and rentals fetches.
     */
    private final ParentalControlService parentalControlService;

    public CompanionV3WatchListOperationFactory(ParentalControlService parentalControlService) {
        this.parentalControlService = parentalControlService;
    }

    @Override
    protected void validateMandatoryParameters() {
        super.validateMandatoryParameters();
    }

    @Override
    public SCRATCHOperation<FetchWatchListsOperationResult> createFetchWatchListsOperation(SessionConfiguration currentSessionConfiguration) {
        validateMandatoryParameters();

        // Each call makes a new combined operation tied to the given session configuration, and
        // that configuration decides which of the two HTTP fetches the combined operation runs.
        return new CombinedRentedAndFavoritesListsOperations(this, currentSessionConfiguration);
    }

    @Override
    public SCRATCHOperation<List<VodAsset>> createFetchVodFavoritesOperation() {
        validateMandatoryParameters();
        SCRATCHHttpOperation.Builder.Setter_HttpRequestParameter<List<VodAsset>> builder = httpOperationBuilder();

        return builder
                .httpRequestParameter(new SCRATCHAbstractHTTPRequestParameter() {
                    @Override
                    public String getRequestPath() {
                        // Built when the request asks for its path, so the account segment
                        // reflects headerProvider at that moment; the path is tvAccounts, then the
                        // authenticated account part, then vodAssetFavorites.
                        return new UriBuilder()
                                .addPathSegment("tvAccounts")
                                .addPathSegment(UriBuilderHelper.getAuthenticatedUrlPart(headerProvider))
                                .addPathSegment("vodAssetFavorites")
                                .toString();
                    }
                })
                .httpJsonResponseMapper(new CompanionV3VodAssetMapper(parentalControlService).asHttpRequestMapperList())
                .build();
    }

    @Override
    public SCRATCHOperation<List<VodAsset>> createFetchVodRentalsOperation() {
        validateMandatoryParameters();
        SCRATCHHttpOperation.Builder.Setter_HttpRequestParameter<List<VodAsset>> builder = httpOperationBuilder();

        return builder
                .httpRequestParameter(new SCRATCHAbstractHTTPRequestParameter() {
                    @Override
                    public String getRequestPath() {
                        // Same shape as the favorites path, but ending in vodAssetRentals.
                        return new UriBuilder()
                                .addPathSegment("tvAccounts")
                                .addPathSegment(UriBuilderHelper.getAuthenticatedUrlPart(headerProvider))
                                .addPathSegment("vodAssetRentals")
                                .toString();
                    }
                })
                .httpJsonResponseMapper(new CompanionV3VodAssetMapper(parentalControlService).asHttpRequestMapperList())
                .build();
    }

    @Override
    public SCRATCHOperation<Void> createAddVodFavoriteOperation(final String assetId) {
        validateMandatoryParameters();
        SCRATCHHttpOperation.Builder.Setter_HttpRequestParameter<Void> builder = httpOperationBuilder();

        // Targets the same collection path as the favorites fetch, with the asset identifier
        // carried in the JSON body rather than in the path.
        return builder.httpRequestParameter(new SCRATCHJsonPostRequestParameter() {
                    @Override
                    public String getRequestPath() {
                        return new UriBuilder()
                                .addPathSegment("tvAccounts")
                                .addPathSegment(UriBuilderHelper.getAuthenticatedUrlPart(headerProvider))
                                .addPathSegment("vodAssetFavorites")
                                .toString();
                    }

                    @Override
                    public String getJsonBody() {
                        // For assetId "A42" the body is a JSON object with one field, assetId, set
                        // to "A42".
                        SCRATCHMutableJsonNode request = SCRATCHConfiguration.jsonFactory().newMutableJsonNode();
                        request.setString("assetId", assetId);
                        return request.toString();
                    }
                }).httpResponseMapper(new VoidMapper())
                .build();
    }

    @Override
    public SCRATCHOperation<Void> createRemoveVodFavoriteOperation(final String assetId) {
        validateMandatoryParameters();
        SCRATCHHttpOperation.Builder.Setter_HttpRequestParameter<Void> builder = httpOperationBuilder();
        return builder.httpRequestParameter(new SCRATCHAbstractHTTPRequestParameter() {
            @Override
            public SCRATCHHttpMethod getHttpMethod() {
                // Only this request overrides the HTTP method; the other requests leave it to
                // their parameter base class.
                return SCRATCHHttpMethod.DELETE;
            }

            @Override
            public String getRequestPath() {
                // Unlike add, the asset identifier is a trailing path segment: for "A42" the path
                // ends in vodAssetFavorites/A42.
                return new UriBuilder()
                        .addPathSegment("tvAccounts")
                        .addPathSegment(UriBuilderHelper.getAuthenticatedUrlPart(headerProvider))
                        .addPathSegment("vodAssetFavorites")
                        .addPathSegment(assetId)
                        .toString();
            }
        }).httpResponseMapper(new VoidMapper()).build();
    }

    /**
     * Shared setup for every HTTP operation here, returning a builder that still needs its request
     * parameter. tokenResolver resolves the base URL's tokens each time an operation is built, so
     * a change to baseUrl or its tokens affects only later operations.
     */
    private <T> SCRATCHHttpOperation.Builder.Setter_HttpRequestParameter<T> httpOperationBuilder() {
        return SCRATCHHttpOperation.<T>builder()
                .baseUrl(tokenResolver.replaceTokens(baseUrl.getValue()))
                .networkQueue(networkQueue)
                .operationQueue(operationQueue)
                .dispatchQueue(dispatchQueue)
                .httpRequestFactory(httpRequestFactory)
                .httpHeaderProvider(headerProvider);
    }

    /**
     * Response mapper for add and remove: the JSON body is ignored and the success value is always
     * null.
     */
    private class VoidMapper extends SCRATCHHttpJsonResponseMapperImpl<Void> {
        @Override
        public Void mapObject(SCRATCHJsonRootNode jsonRootNode) {
            return null;
        }
    }
}
