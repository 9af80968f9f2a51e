/*
 * Looks up the schedules of one program by its id through an authenticated HTTP call. The public
 * operation hands a private wrapped HTTP operation, along with a session configuration observable,
 * to its parent class. The wrapped operation must receive a session configuration through
 * setSessionConfiguration before its parameters are built. It builds the request from the program
 * id and the master TV account of that configuration, and maps the JSON reply into program search
 * result items. Callbacks set on the outer operation are passed straight to the wrapped one.
 */
package ca.evtara.fiberemote.core.search.datasource;

import ca.evtara.fiberemote.core.authentication.SessionConfiguration;
import ca.evtara.fiberemote.core.credential.HttpHeaderProvider;
import ca.evtara.fiberemote.core.http.AbstractAuthenticatedHttpOperation;
import ca.evtara.fiberemote.core.http.UriBuilder;
import ca.evtara.fiberemote.core.json.map.SearchSchedulesWithProgramJsonMapperV2;
import ca.evtara.fiberemote.core.preferences.TokenResolver;
import ca.evtara.fiberemote.core.search.operation.SearchByProgramIdOperation;
import ca.evtara.fiberemote.core.search.operation.SearchByProgramIdOperationCallback;
import ca.evtara.fiberemote.core.search.operation.SearchByProgramIdOperationResult;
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

public class CompanionWsV3SearchByProgramIdOperation extends CompanionWsV3SearchWithSessionConfigurationOperation<SearchByProgramIdOperationResult, SearchByProgramIdOperationCallback> implements SearchByProgramIdOperation
{
    public CompanionWsV3SearchByProgramIdOperation(String programId, String baseUrl, SCRATCHNetworkQueue networkQueue, SCRATCHOperationQueue operationQueue, SCRATCHDispatchQueue dispatchQueue,
            SCRATCHHttpRequestFactory httpRequestFactory, HttpHeaderProvider authenticationProvider, TokenResolver tokenResolver, SCRATCHObservable<SessionConfiguration> sessionConfigurationObservable)
    {
        super(new WrappedCompanionWsV3SearchByProgramIdOperation(programId, baseUrl, networkQueue, operationQueue, dispatchQueue, httpRequestFactory, authenticationProvider, tokenResolver), sessionConfigurationObservable);
    }

    @Override
    public void setCallback(SearchByProgramIdOperationCallback callback)
    {
        // The callback goes to the wrapped operation, since that one converts the HTTP reply into
        // the result.
        wrappedOperation.setCallback(callback);
    }

    private static class WrappedCompanionWsV3SearchByProgramIdOperation extends AbstractAuthenticatedHttpOperation<SearchByProgramIdOperationResult> implements CompanionWsV3SearchWithSessionConfigurationWrappedOperation<SearchByProgramIdOperationResult, SearchByProgramIdOperationCallback>, SearchByProgramIdOperation
    {
        /**
         * One mapper shared by all instances of this class, supplied to the LazyInitReference by
         * the Callable.
         */
        private static final LazyInitReference<SearchSchedulesWithProgramJsonMapperV2> JSON_MAPPER = new LazyInitReference<SearchSchedulesWithProgramJsonMapperV2>(new Callable<SearchSchedulesWithProgramJsonMapperV2>()
        {
            @Override
            public SearchSchedulesWithProgramJsonMapperV2 call() throws Exception
            {
                return new SearchSchedulesWithProgramJsonMapperV2();
            }
        });
        private final String programId;
        /**
         * Null until setSessionConfiguration runs; getParameters requires it to be set.
         */
        private SessionConfiguration sessionConfiguration;

        private WrappedCompanionWsV3SearchByProgramIdOperation(String programId, String baseUrl, SCRATCHNetworkQueue networkQueue, SCRATCHOperationQueue operationQueue, SCRATCHDispatchQueue dispatchQueue,
                SCRATCHHttpRequestFactory httpRequestFactory, HttpHeaderProvider authenticationProvider, TokenResolver tokenResolver)
        {
            super(baseUrl, networkQueue, operationQueue, dispatchQueue, httpRequestFactory, authenticationProvider, tokenResolver);
            // A null program id fails at construction, before any request is built.
            Validate.notNull(programId);
            this.programId = programId;
        }

        @Override
        protected SearchByProgramIdOperationResult createEmptyOperationResult()
        {
            return new SearchByProgramIdOperationResult();
        }

        @Override
        protected SearchByProgramIdOperationResult convertHttpResponseToOperationResult(SCRATCHJsonRootNode jsonRootNode)
        {
            // The whole reply is mapped into a list of program search results, and the result is a
            // success whenever mapping returns.
            List<ProgramSearchResultItem> results = JSON_MAPPER.get().mapObjectList(jsonRootNode);
            return SearchByProgramIdOperationResult.createSuccess(results);
        }

        @Override
        protected String getRequestPath()
        {
            // The path is fixed; the program id travels as a query parameter, not in the path.
            return new UriBuilder().setBasePath("/byProgramId/schedules").toString();
        }

        @Override
        protected Map<String, Object> getParameters()
        {
            // Fails here when no session configuration has been set, rather than on a null
            // dereference in the lines below.
            Validate.notNull(sessionConfiguration);
            final Map<String, Object> parameters = new HashMap<String, Object>(super.getParameters());
            // The service key and the channel map both come from the master TV account of the
            // session configuration.
            parameters.put("tvService", sessionConfiguration.getMasterTvAccount().getTvService().getKey());
            parameters.put("epgChannelMap", sessionConfiguration.getMasterTvAccount().getChannelMap());
            parameters.put("programId", this.programId);
            return parameters;
        }

        @Override
        public void setSessionConfiguration(SessionConfiguration sessionConfiguration)
        {
            // Stored without checks; a later call replaces the earlier value for the next request
            // built.
            this.sessionConfiguration = sessionConfiguration;
        }

        @Override
        public void setCallback(SearchByProgramIdOperationCallback callback)
        {
            super.setCallback(callback);
        }
    }
}
