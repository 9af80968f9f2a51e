/*
 * Searches scheduled airings for one person. It sends an authenticated HTTP request to the
 * /byPersonId/schedules path and maps the JSON reply into program search results. The public class
 * does little itself: it builds a private wrapped HTTP operation and hands it to the generic
 * wrapper base along with an observable of session configurations. The wrapper base holds start()
 * back until a configuration arrives. The wrapped operation keeps that configuration and reads its
 * master TV account when it builds the query parameters, so the configuration must be set before
 * the parameters are computed. Callbacks set on the outer object are forwarded to the wrapped one.
 */
package ca.evtara.fiberemote.core.search.datasource;

import ca.evtara.fiberemote.core.authentication.SessionConfiguration;
import ca.evtara.fiberemote.core.credential.HttpHeaderProvider;
import ca.evtara.fiberemote.core.http.AbstractAuthenticatedHttpOperation;
import ca.evtara.fiberemote.core.http.UriBuilder;
import ca.evtara.fiberemote.core.json.map.SearchSchedulesWithProgramJsonMapperV2;
import ca.evtara.fiberemote.core.preferences.TokenResolver;
import ca.evtara.fiberemote.core.search.operation.SearchProgramsOperationCallback;
import ca.evtara.fiberemote.core.search.operation.SearchProgramsOperationResult;
import ca.evtara.fiberemote.core.search.operation.SearchSchedulesByPersonIdOperation;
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

public class CompanionWsV3SearchSchedulesByPersonIdOperation extends CompanionWsV3SearchWithSessionConfigurationOperation<SearchProgramsOperationResult, SearchProgramsOperationCallback> implements
        SearchSchedulesByPersonIdOperation {

    /**
     * Takes personId before baseUrl, the reverse of the VOD asset by-person operation, so callers
     * must match argument positions carefully. Every argument except the observable goes straight
     * into the wrapped operation, and nothing here starts the request.
     */
    public CompanionWsV3SearchSchedulesByPersonIdOperation(String personId,
                                                           String baseUrl,
                                                           SCRATCHNetworkQueue networkQueue,
                                                           SCRATCHOperationQueue operationQueue,
                                                           SCRATCHDispatchQueue dispatchQueue,
                                                           SCRATCHHttpRequestFactory httpRequestFactory,
                                                           HttpHeaderProvider authenticationProvider, TokenResolver tokenResolver,
                                                           SCRATCHObservable<SessionConfiguration> sessionConfigurationObservable) {
        super(new WrappedCompanionWsV3SearchSchedulesByPersonIdOperation(personId, baseUrl, networkQueue, operationQueue, dispatchQueue,
                httpRequestFactory, authenticationProvider, tokenResolver), sessionConfigurationObservable);
    }

    @Override
    public void setCallback(SearchProgramsOperationCallback callback) {
        // The callback lives only on the wrapped operation, because that object runs the request
        // and produces the result.
        wrappedOperation.setCallback(callback);
    }

    /**
     * Performs the actual request. It is reachable only through the outer class, and it is started
     * only after the wrapper base has given it a session configuration.
     */
    private static class WrappedCompanionWsV3SearchSchedulesByPersonIdOperation extends AbstractAuthenticatedHttpOperation<SearchProgramsOperationResult> implements CompanionWsV3SearchWithSessionConfigurationWrappedOperation<SearchProgramsOperationResult, SearchProgramsOperationCallback>, SearchSchedulesByPersonIdOperation {
        /**
         * Static and lazily created: one mapper is built on the first get() and then shared by
         * every operation of this type.
         */
        private static final LazyInitReference<SearchSchedulesWithProgramJsonMapperV2> JSON_MAPPER = new LazyInitReference<>(new Callable<SearchSchedulesWithProgramJsonMapperV2>() {
            @Override
            public SearchSchedulesWithProgramJsonMapperV2 call() throws Exception {
                return new SearchSchedulesWithProgramJsonMapperV2();
            }
        });
        private SessionConfiguration sessionConfiguration;
        /**
         * Required, because the constructor rejects null through Validate.notNull, so each search
         * targets exactly one person.
         */
        protected final String personId;

        public WrappedCompanionWsV3SearchSchedulesByPersonIdOperation(String personId,
                                                                      String baseUrl,
                                                                      SCRATCHNetworkQueue networkQueue,
                                                                      SCRATCHOperationQueue operationQueue,
                                                                      SCRATCHDispatchQueue dispatchQueue,
                                                                      SCRATCHHttpRequestFactory httpRequestFactory,
                                                                      HttpHeaderProvider authenticationProvider, TokenResolver tokenResolver) {
            super(baseUrl, networkQueue, operationQueue, dispatchQueue, httpRequestFactory, authenticationProvider, tokenResolver);
            Validate.notNull(personId);
            this.personId = personId;
        }

        @Override
        protected SearchProgramsOperationResult createEmptyOperationResult() {
            return new SearchProgramsOperationResult();
        }

        @Override
        protected SearchProgramsOperationResult convertHttpResponseToOperationResult(SCRATCHJsonRootNode jsonRootNode) {
            // Maps the whole JSON root into a list of program result items and wraps it as a
            // success result; no filtering or paging happens here.
            List<ProgramSearchResultItem> results = JSON_MAPPER.get().mapObjectList(jsonRootNode);
            return SearchProgramsOperationResult.createSuccess(results);
        }

        @Override
        protected String getRequestPath() {
            // Fixed path relative to the base URL given to the constructor. The person and the
            // account data travel as query parameters, not as path segments.
            return new UriBuilder().setBasePath("/byPersonId/schedules").toString();
        }

        @Override
        protected Map<String, Object> getParameters() {
            // Fails if setSessionConfiguration has not run yet. The wrapper base calls it right
            // before start(), which keeps this precondition under normal use.
            Validate.notNull(sessionConfiguration);
            // Copies the inherited parameters into a fresh map so the additions below do not
            // change the map returned by the base class.
            Map<String, Object> parameters = new HashMap<String, Object>(super.getParameters());
            // tvService and epgChannelMap come from the master TV account, which ties the schedule
            // search to that account's service and channel map. Because these puts run after the
            // copy, a key set here replaces any inherited entry with the same name.
            parameters.put("tvService", sessionConfiguration.getMasterTvAccount().getTvService().getKey());
            parameters.put("epgChannelMap", sessionConfiguration.getMasterTvAccount().getChannelMap());
            parameters.put("personId", personId);

            return parameters;
        }

        @Override
        public void setSessionConfiguration(SessionConfiguration sessionConfiguration) {
            this.sessionConfiguration = sessionConfiguration;
        }

        @Override
        public void setCallback(SearchProgramsOperationCallback callback) {
            super.setCallback(callback);
        }
    }
}
