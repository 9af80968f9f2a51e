/*
 * Searches the companion web service for the schedules of one series. The public class builds a
 * private wrapped HTTP operation that holds the series id and base URL, and hands it to its
 * superclass together with the session configuration observable. The wrapped operation requests
 * /bySeriesId/schedules with the series id and two values from the master TV account: the
 * tvService key and the channel map. It maps the JSON reply into program search result items.
 * setSessionConfiguration must be called on the wrapped operation before getParameters runs,
 * because getParameters rejects a null configuration.
 */
package ca.evtara.fiberemote.core.search.datasource;

import ca.evtara.fiberemote.core.authentication.SessionConfiguration;
import ca.evtara.fiberemote.core.credential.HttpHeaderProvider;
import ca.evtara.fiberemote.core.http.AbstractAuthenticatedHttpOperation;
import ca.evtara.fiberemote.core.http.UriBuilder;
import ca.evtara.fiberemote.core.json.map.SearchSchedulesWithProgramJsonMapperV2;
import ca.evtara.fiberemote.core.preferences.TokenResolver;
import ca.evtara.fiberemote.core.search.operation.SearchBySeriesIdOperation;
import ca.evtara.fiberemote.core.search.operation.SearchProgramsOperationCallback;
import ca.evtara.fiberemote.core.search.operation.SearchProgramsOperationResult;
import ca.evtara.fiberemote.core.search.resultitem.ProgramSearchResultItem;
import ca.evtara.fiberemote.core.util.LazyInitReference;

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
import java.util.concurrent.Callable;

/**
 * <p>A companion ws specific implementation of {@link SearchBySeriesIdOperation}.</p>
 */
public class CompanionWsV3SearchBySeriesIdOperation extends CompanionWsV3SearchWithSessionConfigurationOperation<SearchProgramsOperationResult, SearchProgramsOperationCallback> implements SearchBySeriesIdOperation
{

    /**
     * Every argument except the observable goes to the wrapped operation. That operation's
     * constructor calls Validate.notNull on seriesId, so a null id fails here at construction
     * rather than later at request time.
     */
    public CompanionWsV3SearchBySeriesIdOperation(String seriesId, String searchBySeriesIdBaseUrl, SCRATCHNetworkQueue networkQueue, SCRATCHOperationQueue operationQueue, SCRATCHDispatchQueue dispatchQueue, SCRATCHHttpRequestFactory httpRequestFactory, HttpHeaderProvider authenticationProvider, TokenResolver tokenResolver, SCRATCHObservable<SessionConfiguration> sessionConfigurationObservable)
    {
        super(new WrappedCompanionWsV3SearchBySeriesIdOperation(seriesId,
                searchBySeriesIdBaseUrl,
                networkQueue,
                operationQueue,
                dispatchQueue,
                httpRequestFactory,
                authenticationProvider,
                tokenResolver), sessionConfigurationObservable);
    }

    @Override
    public void setCallback(SearchProgramsOperationCallback callback)
    {
        // Forwards the callback to the wrapped operation that the superclass keeps in
        // wrappedOperation, so the callback is registered on the object that performs the HTTP
        // request.
        wrappedOperation.setCallback(callback);
    }

    private static class WrappedCompanionWsV3SearchBySeriesIdOperation extends AbstractAuthenticatedHttpOperation<SearchProgramsOperationResult> implements CompanionWsV3SearchWithSessionConfigurationOperation.CompanionWsV3SearchWithSessionConfigurationWrappedOperation<SearchProgramsOperationResult, SearchProgramsOperationCallback>, SearchBySeriesIdOperation
    {
        /**
         * Static, so every instance of this class reads the same reference. The Callable builds
         * the mapper when the reference needs one.
         */
        private static final LazyInitReference<SearchSchedulesWithProgramJsonMapperV2> JSON_MAPPER = new LazyInitReference<SearchSchedulesWithProgramJsonMapperV2>(new Callable<SearchSchedulesWithProgramJsonMapperV2>()
        {
            @Override
            public SearchSchedulesWithProgramJsonMapperV2 call() throws Exception
            {
                return new SearchSchedulesWithProgramJsonMapperV2();
            }
        });

        /**
         * Assigned only through setSessionConfiguration and null until then. getParameters
         * validates it before it reads the master TV account.
         */
        private SessionConfiguration sessionConfiguration;
        /**
         * Required and never null after construction; sent as the seriesId request parameter.
         */
        protected final String seriesId;

        private WrappedCompanionWsV3SearchBySeriesIdOperation(String seriesId, String baseUrl, SCRATCHNetworkQueue networkQueue, SCRATCHOperationQueue operationQueue, SCRATCHDispatchQueue dispatchQueue, SCRATCHHttpRequestFactory httpRequestFactory, HttpHeaderProvider authenticationProvider, TokenResolver tokenResolver)
        {
            super(baseUrl, networkQueue, operationQueue, dispatchQueue, httpRequestFactory, authenticationProvider, tokenResolver);
            Validate.notNull(seriesId);
            this.seriesId = seriesId;
        }

        @Override
        protected SearchProgramsOperationResult createEmptyOperationResult()
        {
            return new SearchProgramsOperationResult();
        }

        @Override
        protected SearchProgramsOperationResult convertHttpResponseToOperationResult(SCRATCHJsonRootNode jsonRootNode)
        {
            // Maps the whole JSON root into a list of program items and always wraps it as a
            // success, so this method itself never produces a failure result.
            List<ProgramSearchResultItem> results = JSON_MAPPER.get().mapObjectList(jsonRootNode);
            return SearchProgramsOperationResult.createSuccess(results);
        }

        @Override
        protected String getRequestPath()
        {
            // Only the path is built here; the base URL given to the constructor is handled by the
            // superclass.
            return (new UriBuilder()).setBasePath("/bySeriesId/schedules").toString();
        }

        @Override
        protected Map<String, Object> getParameters()
        {
            Validate.notNull(sessionConfiguration);
            // Copies the superclass parameters into a new map, so the map the superclass returned
            // is not modified. A key added below with the same name replaces the inherited value.
            Map<String, Object> parameters = new HashMap<String, Object>(super.getParameters());
            // If getMasterTvAccount() or getTvService() returns null, the chained call throws
            // NullPointerException while the request parameters are being built.
            parameters.put("tvService", sessionConfiguration.getMasterTvAccount().getTvService().getKey());
            parameters.put("epgChannelMap", sessionConfiguration.getMasterTvAccount().getChannelMap());
            parameters.put("seriesId", seriesId);
            return parameters;
        }

        @Override
        public void setSessionConfiguration(SessionConfiguration sessionConfiguration)
        {
            this.sessionConfiguration = sessionConfiguration;
        }

        @Override
        public void setCallback(SearchProgramsOperationCallback callback)
        {
            // Delegates unchanged to AbstractAuthenticatedHttpOperation. The outer class's
            // setCallback reaches the operation through this method.
            super.setCallback(callback);
        }

    }
}
