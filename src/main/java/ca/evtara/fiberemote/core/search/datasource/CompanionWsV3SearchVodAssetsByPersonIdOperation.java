/*
 * Searches video-on-demand assets linked to one person by sending an authenticated HTTP request to
 * /byPersonId/assets. It then maps the JSON reply into categorized asset results, using a mapper
 * built with the parental-control service. The public class only builds a private wrapped HTTP
 * operation and passes it, with an observable of session configurations, to the generic wrapper
 * base. That base starts the request only after a configuration arrives. The wrapped operation
 * stores the configuration and reads the master TV account's service key and VOD provider map when
 * building parameters.
 */
package ca.evtara.fiberemote.core.search.datasource;

import ca.evtara.fiberemote.core.authentication.SessionConfiguration;
import ca.evtara.fiberemote.core.credential.HttpHeaderProvider;
import ca.evtara.fiberemote.core.http.AbstractAuthenticatedHttpOperation;
import ca.evtara.fiberemote.core.http.UriBuilder;
import ca.evtara.fiberemote.core.json.map.SearchAssetsJsonMapperV3;
import ca.evtara.fiberemote.core.parentalcontrol.ParentalControlService;
import ca.evtara.fiberemote.core.preferences.TokenResolver;
import ca.evtara.fiberemote.core.search.operation.SearchAssetsByPersonIdOperation;
import ca.evtara.fiberemote.core.search.operation.SearchAssetsByPersonIdOperationCallback;
import ca.evtara.fiberemote.core.search.operation.SearchAssetsByPersonIdOperationResult;
import ca.evtara.fiberemote.core.search.resultitem.AssetSearchResultItem;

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

public class CompanionWsV3SearchVodAssetsByPersonIdOperation extends CompanionWsV3SearchWithSessionConfigurationOperation<SearchAssetsByPersonIdOperationResult, SearchAssetsByPersonIdOperationCallback> implements
        SearchAssetsByPersonIdOperation {

    /**
     * Takes baseUrl before personId, the reverse of the schedule by-person operation. The
     * parental-control service is required, because the wrapped operation rejects null.
     */
    public CompanionWsV3SearchVodAssetsByPersonIdOperation(String baseUrl,
                                                           String personId,
                                                           SCRATCHNetworkQueue networkQueue,
                                                           SCRATCHOperationQueue operationQueue,
                                                           SCRATCHDispatchQueue dispatchQueue,
                                                           SCRATCHHttpRequestFactory httpRequestFactory,
                                                           HttpHeaderProvider headerProvider,
                                                           TokenResolver tokenResolver,
                                                           ParentalControlService parentalControlService,
                                                           SCRATCHObservable<SessionConfiguration> sessionConfigurationObservable) {

        super(new WrappedCompanionWsV3SearchVodAssetsByPersonIdOperation(baseUrl, personId, networkQueue,
                operationQueue, dispatchQueue, httpRequestFactory, headerProvider, tokenResolver,
                parentalControlService),
                sessionConfigurationObservable);
    }

    @Override
    public void setCallback(SearchAssetsByPersonIdOperationCallback callback) {
        // Forwards to the wrapped operation, which is the object that actually reports the result.
        wrappedOperation.setCallback(callback);
    }

    /**
     * Does the HTTP work; it receives its session configuration from the wrapper base just before
     * being started.
     */
    private static class WrappedCompanionWsV3SearchVodAssetsByPersonIdOperation extends AbstractAuthenticatedHttpOperation<SearchAssetsByPersonIdOperationResult> implements
            CompanionWsV3SearchWithSessionConfigurationWrappedOperation<SearchAssetsByPersonIdOperationResult, SearchAssetsByPersonIdOperationCallback>,
            SearchAssetsByPersonIdOperation {

        private SessionConfiguration sessionConfiguration;
        private final String personId;
        /**
         * Held per instance rather than shared statically, because each mapper is built with the
         * parental-control service passed to this operation.
         */
        private final SearchAssetsJsonMapperV3 searchAssetsJsonMapper;

        private WrappedCompanionWsV3SearchVodAssetsByPersonIdOperation(String baseUrl,
                                                                       String personId,
                                                                       SCRATCHNetworkQueue networkQueue,
                                                                       SCRATCHOperationQueue operationQueue,
                                                                       SCRATCHDispatchQueue dispatchQueue,
                                                                       SCRATCHHttpRequestFactory httpRequestFactory,
                                                                       HttpHeaderProvider headerProvider,
                                                                       TokenResolver tokenResolver,
                                                                       ParentalControlService parentalControlService) {
            super(baseUrl, networkQueue, operationQueue, dispatchQueue, httpRequestFactory, headerProvider,
                    tokenResolver);
            // Both checks run before any field is set, so a missing personId or parental-control
            // service fails construction instead of the later request.
            Validate.notNull(personId);
            Validate.notNull(parentalControlService);
            this.personId = personId;
            this.searchAssetsJsonMapper = new SearchAssetsJsonMapperV3(parentalControlService);
        }

        @Override
        protected SearchAssetsByPersonIdOperationResult convertHttpResponseToOperationResult(SCRATCHJsonRootNode jsonRootNode) {
            // The mapper, built with the parental-control service, turns the JSON root into asset
            // items. The list is then grouped through CategorizedAssetSearchResultItemWrapper
            // before being wrapped as a success result.
            List<AssetSearchResultItem> results = searchAssetsJsonMapper.mapObjectList(jsonRootNode);
            return SearchAssetsByPersonIdOperationResult.createSuccess(CategorizedAssetSearchResultItemWrapper.wrapResult(results));
        }

        @Override
        protected SearchAssetsByPersonIdOperationResult createEmptyOperationResult() {
            // Returns a new, empty result on each call rather than a shared instance.
            return new SearchAssetsByPersonIdOperationResult();

        }

        @Override
        protected String getRequestPath() {
            // Fixed path appended to the base URL; the person is identified by a query parameter,
            // not a path segment.
            return new UriBuilder().setBasePath("/byPersonId/assets").toString();
        }

        @Override
        protected Map<String, Object> getParameters() {
            // Requires setSessionConfiguration to have run. The wrapper base sets it just before
            // start(), so starting this object directly, without the wrapper, would leave this
            // check to fail when parameters are built.
            Validate.notNull(sessionConfiguration);
            // Copies the inherited parameters so the base class's map stays unchanged while the
            // account and person entries are added.
            Map<String, Object> parameters = new HashMap<String, Object>(super.getParameters());
            parameters.put("tvService", sessionConfiguration.getMasterTvAccount().getTvService().getKey());
            // Uses the VOD provider map where the schedule search uses the channel map, so the
            // asset search follows the account's VOD providers.
            parameters.put("vodProviderMap", sessionConfiguration.getMasterTvAccount().getVodProviderMap());
            parameters.put("personId", personId);

            return parameters;
        }

        @Override
        public void setSessionConfiguration(SessionConfiguration sessionConfiguration) {
            this.sessionConfiguration = sessionConfiguration;
        }

        @Override
        public void setCallback(SearchAssetsByPersonIdOperationCallback callback) {
            super.setCallback(callback);
        }
    }
}
