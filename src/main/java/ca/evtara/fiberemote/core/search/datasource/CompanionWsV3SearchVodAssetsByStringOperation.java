/*
 * Runs a paginated text search over video-on-demand assets by sending an authenticated HTTP
 * request to /byString/assets and mapping the JSON reply into asset results. The public class
 * wraps a private operation built on the paginated by-string base class, which supplies the search
 * string, top and skip. The generic wrapper base starts that inner request only after a session
 * configuration arrives. The inner operation then adds the master TV account's service key and VOD
 * provider map to the paged parameters.
 */
package ca.evtara.fiberemote.core.search.datasource;

import ca.evtara.fiberemote.core.authentication.SessionConfiguration;
import ca.evtara.fiberemote.core.credential.HttpHeaderProvider;
import ca.evtara.fiberemote.core.http.UriBuilder;
import ca.evtara.fiberemote.core.json.map.SearchAssetsJsonMapperV3;
import ca.evtara.fiberemote.core.parentalcontrol.ParentalControlService;
import ca.evtara.fiberemote.core.preferences.TokenResolver;
import ca.evtara.fiberemote.core.search.operation.SearchAssetsByStringOperation;
import ca.evtara.fiberemote.core.search.operation.SearchAssetsByStringOperationCallback;
import ca.evtara.fiberemote.core.search.operation.SearchAssetsByStringOperationResult;
import ca.evtara.fiberemote.core.search.resultitem.AssetSearchResultItem;

import com.dralanor.scratch.core.SCRATCHCollectionUtils;
import com.dralanor.scratch.core.Validate;
import com.dralanor.scratch.core.event.SCRATCHObservable;
import com.dralanor.scratch.core.http.SCRATCHHttpRequestFactory;
import com.dralanor.scratch.core.json.SCRATCHJsonRootNode;
import com.dralanor.scratch.core.operation.SCRATCHDispatchQueue;
import com.dralanor.scratch.core.operation.SCRATCHNetworkQueue;
import com.dralanor.scratch.core.operation.SCRATCHOperationQueue;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CompanionWsV3SearchVodAssetsByStringOperation extends CompanionWsV3SearchWithSessionConfigurationOperation<SearchAssetsByStringOperationResult, SearchAssetsByStringOperationCallback> implements
        SearchAssetsByStringOperation {

    /**
     * All search and paging values go to the wrapped operation; only the session-configuration
     * observable stays with the wrapper base.
     */
    public CompanionWsV3SearchVodAssetsByStringOperation(String baseUrl,
                                                         SCRATCHNetworkQueue networkQueue,
                                                         SCRATCHOperationQueue operationQueue,
                                                         SCRATCHDispatchQueue dispatchQueue,
                                                         SCRATCHHttpRequestFactory httpRequestFactory,
                                                         HttpHeaderProvider authenticationProvider,
                                                         String searchString, int top, int skip, TokenResolver tokenResolver, ParentalControlService parentalControlService, SCRATCHObservable<SessionConfiguration> sessionConfigurationObservable) {

        super(new WrappedCompanionWsV3SearchVodAssetsByStringOperation(baseUrl, networkQueue, operationQueue, dispatchQueue,
                httpRequestFactory, authenticationProvider, searchString, top, skip, tokenResolver, parentalControlService),
                sessionConfigurationObservable);
    }

    @Override
    public void setCallback(SearchAssetsByStringOperationCallback callback) {
        // Forwards to the inner operation, which runs the request and reports the result.
        wrappedOperation.setCallback(callback);
    }

    /**
     * Combines paging from CompanionWsV3PaginatedSearchByStringOperation with the
     * session-configuration contract, so one object both pages through results and waits for
     * account data.
     */
    private static class WrappedCompanionWsV3SearchVodAssetsByStringOperation extends CompanionWsV3PaginatedSearchByStringOperation<SearchAssetsByStringOperationResult> implements
            CompanionWsV3SearchWithSessionConfigurationWrappedOperation<SearchAssetsByStringOperationResult, SearchAssetsByStringOperationCallback>,
            SearchAssetsByStringOperation {

        private SessionConfiguration sessionConfiguration;
        /**
         * Per instance, because it is built from the parental-control service given to this
         * operation.
         */
        private final SearchAssetsJsonMapperV3 searchAssetsJsonMapper;

        private WrappedCompanionWsV3SearchVodAssetsByStringOperation(String baseUrl,
                                                                     SCRATCHNetworkQueue networkQueue,
                                                                     SCRATCHOperationQueue operationQueue,
                                                                     SCRATCHDispatchQueue dispatchQueue,
                                                                     SCRATCHHttpRequestFactory httpRequestFactory,
                                                                     HttpHeaderProvider authenticationProvider,
                                                                     String searchString, int top, int skip, TokenResolver tokenResolver,
                                                                     ParentalControlService parentalControlService) {
            // The base constructor expects top and skip before searchString, so the arguments are
            // reordered from this constructor's own signature.
            super(baseUrl, networkQueue, operationQueue, dispatchQueue,
                    httpRequestFactory, authenticationProvider, top, skip, searchString, tokenResolver);
            this.searchAssetsJsonMapper = new SearchAssetsJsonMapperV3(parentalControlService);
        }

        @Override
        protected SearchAssetsByStringOperationResult convertHttpResponseToOperationResult(SCRATCHJsonRootNode jsonRootNode) {
            List<AssetSearchResultItem> results = searchAssetsJsonMapper.mapObjectList(jsonRootNode);
            // Maps the JSON root into asset items and wraps them, typed as AssetSearchResultItem,
            // in a success result. There is no categorizing step here, unlike the by-person asset
            // search.
            return SearchAssetsByStringOperationResult.createSuccess(SCRATCHCollectionUtils.castToSuperType(results, AssetSearchResultItem.class));
        }

        @Override
        protected SearchAssetsByStringOperationResult createEmptyOperationResult() {
            // Returns a new, empty result on each call rather than a shared instance.
            return new SearchAssetsByStringOperationResult();
        }

        @Override
        protected String getRequestPath() {
            // Fixed path appended to the base URL; the search string and paging values travel as
            // parameters from the base class.
            return new UriBuilder().setBasePath("/byString/assets").toString();
        }

        @Override
        protected Map<String, Object> getParameters() {
            // Fails if the session configuration has not been set. The wrapper base sets it just
            // before starting this operation.
            Validate.notNull(sessionConfiguration);
            // Starts from the paged parameters built by the base class, copied so the base map is
            // left unchanged.
            Map<String, Object> parameters = new HashMap<String, Object>(super.getParameters());
            // These puts run after the copy, so a key set here replaces an inherited entry of the
            // same name.
            parameters.put("tvService", sessionConfiguration.getMasterTvAccount().getTvService().getKey());
            parameters.put("vodProviderMap", sessionConfiguration.getMasterTvAccount().getVodProviderMap());
            return parameters;
        }

        @Override
        public void setSessionConfiguration(SessionConfiguration sessionConfiguration) {
            this.sessionConfiguration = sessionConfiguration;
        }

        @Override
        public void setCallback(SearchAssetsByStringOperationCallback callback) {
            super.setCallback(callback);
        }
    }
}
