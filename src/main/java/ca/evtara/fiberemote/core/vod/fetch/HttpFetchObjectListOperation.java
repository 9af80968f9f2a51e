/*
 * Fetches lists of T over HTTP and maps each JSON response into a list with a SCRATCHJsonMapper.
 * The outer class plugs into AbstractHttpOperation by supplying a request path, turning the
 * response JSON into a Result and creating empty Results. The nested PagedFactory walks an
 * iterator of request URLs and builds one SCRATCHHttpOperation per URL, sharing its queues,
 * request factory, header provider and mapper. The current URL is kept in a volatile field so the
 * page can be rebuilt for a restart. Tokens in that URL are resolved only when the operation reads
 * its request path.
 */
package ca.evtara.fiberemote.core.vod.fetch;

import ca.evtara.fiberemote.core.credential.HttpHeaderProvider;
import ca.evtara.fiberemote.core.http.AbstractHttpOperation;
import ca.evtara.fiberemote.core.preferences.TokenResolver;

import com.dralanor.scratch.core.http.SCRATCHAbstractHTTPRequestParameter;
import com.dralanor.scratch.core.http.SCRATCHHttpJsonResponseMapper;
import com.dralanor.scratch.core.http.SCRATCHHttpRequestFactory;
import com.dralanor.scratch.core.json.SCRATCHJsonRootNode;
import com.dralanor.scratch.core.json.map.SCRATCHJsonMapper;
import com.dralanor.scratch.core.operation.SCRATCHDispatchQueue;
import com.dralanor.scratch.core.operation.SCRATCHHttpOperation;
import com.dralanor.scratch.core.operation.SCRATCHNetworkQueue;
import com.dralanor.scratch.core.operation.SCRATCHOperation;
import com.dralanor.scratch.core.operation.SCRATCHOperationQueue;

import java.util.Iterator;
import java.util.List;

public class HttpFetchObjectListOperation<T> extends AbstractHttpOperation<FetchObjectListOperation.Result<T>> implements FetchObjectListOperation<T> {

    private SCRATCHJsonMapper<T> jsonMapper;
    private String requestPath;

    @Override
    protected String getRequestPath() {
        // Returns the stored path as it is; unlike the paged operations, this path goes through no
        // token replacement.
        return this.requestPath;
    }

    @Override
    protected Result<T> convertHttpResponseToOperationResult(SCRATCHJsonRootNode httpResponseJson) {
        // The whole JSON root is passed to mapObjectList, and the resulting list becomes the
        // success value of a fresh Result.
        Result<T> result = new Result<T>();
        List<T> results = jsonMapper.mapObjectList(httpResponseJson);
        result.initializeWithResultValue(results);
        return result;
    }

    @Override
    protected Result<T> createEmptyOperationResult() {
        return new Result<T>();
    }

    protected HttpFetchObjectListOperation() {
        super(null, null, null, null, null, null, null);
    }

    /**
     * Pages over a fixed sequence of request URLs. Each call to next consumes one URL and returns
     * a new HTTP operation for it.
     */
    public static class PagedFactory<T> implements FetchObjectListOperation.PagedFactory<T> {

        /**
         * Holds the URL most recently taken by next and stays null until next is first called. The
         * request parameter reads this field when the path is requested, not when the operation is
         * built. Being volatile, it shows that read the latest write from any thread.
         */
        private volatile String currentUrl;
        /**
         * Only next and hasNext touch this iterator, and it is never rewound, so each URL yields
         * at most one page advance.
         */
        private final Iterator<String> requestUrlIterator;
        private final SCRATCHJsonMapper<T> jsonMapper;
        private final SCRATCHNetworkQueue networkQueue;
        private final SCRATCHOperationQueue operationQueue;
        private final SCRATCHDispatchQueue dispatchQueue;
        private final SCRATCHHttpRequestFactory httpRequestFactory;
        private final HttpHeaderProvider headerProvider;
        private final TokenResolver tokenResolver;

        public PagedFactory(Iterator<String> requestUrlIterator,
                            SCRATCHJsonMapper<T> jsonMapper,
                            SCRATCHNetworkQueue networkQueue,
                            SCRATCHOperationQueue operationQueue,
                            SCRATCHDispatchQueue dispatchQueue,
                            SCRATCHHttpRequestFactory httpRequestFactory,
                            HttpHeaderProvider headerProvider,
                            TokenResolver tokenResolver) {
            this.requestUrlIterator = requestUrlIterator;
            this.jsonMapper = jsonMapper;
            this.networkQueue = networkQueue;
            this.operationQueue = operationQueue;
            this.dispatchQueue = dispatchQueue;
            this.httpRequestFactory = httpRequestFactory;
            this.headerProvider = headerProvider;
            this.tokenResolver = tokenResolver;
        }

        @Override
        public SCRATCHOperation<List<T>> next() {
            // Advances first, then delegates, so that paging and restarting build operations the
            // same way. If the iterator is exhausted, its next throws NoSuchElementException under
            // the Iterator contract, before currentUrl is changed.
            currentUrl = requestUrlIterator.next();
            return cloneCurrentOperationForRestart();
        }

        @Override
        public SCRATCHOperation<List<T>> cloneCurrentOperationForRestart() {
            // Builds a new operation on every call, so a restarted page gets a fresh instance.
            // That instance shares the same queues, request factory and header provider as the
            // earlier one.
            return new SCRATCHHttpOperation.Builder<List<T>>()
                    .baseUrl("")
                    .networkQueue(networkQueue)
                    .operationQueue(operationQueue)
                    .dispatchQueue(dispatchQueue)
                    .httpRequestFactory(httpRequestFactory)
                    .httpHeaderProvider(headerProvider)
                    .httpRequestParameter(new SCRATCHAbstractHTTPRequestParameter() {
                        @Override
                        public String getRequestPath() {
                            // Resolved lazily. Every call substitutes tokens into whatever
                            // currentUrl holds at that moment.
                            return tokenResolver.replaceTokens(currentUrl);
                        }
                    })
                    .httpJsonResponseMapper(new SCRATCHHttpJsonResponseMapper<List<T>>() {
                        @Override
                        public List<T> mapObject(SCRATCHJsonRootNode scratchJsonRootNode) {
                            // Uses the same mapObjectList call as the outer class, so paged and
                            // single requests map responses in the same way.
                            return jsonMapper.mapObjectList(scratchJsonRootNode);
                        }
                    })
                    .build();
        }

        @Override
        public boolean hasNext() {
            // True while the URL iterator still has unread entries. It ignores currentUrl and any
            // operations already handed out.
            return this.requestUrlIterator.hasNext();
        }

    }
}
