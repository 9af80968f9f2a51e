/*
 * Implements the list fetch over HTTP. Each operation requests one path and turns the JSON reply
 * into a List<T> through the SCRATCHJsonMapper it was given. PagedFactory walks an iterator of
 * URLs and builds one operation per URL. Every operation gets the same mapper, queues, request
 * factory, header provider and token resolver.
 */
package ca.evtara.fiberemote.vod.fetch;

import ca.evtara.fiberemote.core.credential.HttpHeaderProvider;
import ca.evtara.fiberemote.core.http.AbstractHttpOperation;
import ca.evtara.fiberemote.core.http.HttpRequestFactory;
import ca.evtara.fiberemote.core.operation.DispatchQueue;
import ca.evtara.fiberemote.core.operation.NetworkQueue;
import ca.evtara.fiberemote.core.operation.OperationQueue;
import ca.evtara.fiberemote.preferences.TokenResolver;

import com.dralanor.scratch.core.json.SCRATCHJsonRootNode;
import com.dralanor.scratch.core.json.map.SCRATCHJsonMapper;

import java.util.Iterator;

public class HttpFetchObjectListOperation<T> extends AbstractHttpOperation<FetchObjectListOperation.Result<T>>
        implements FetchObjectListOperation<T> {
    /**
     * The address this operation requests; getRequestPath returns it unchanged.
     */
    private final String requestPath;
    /**
     * Converts the JSON root node into the list of T; it is shared by all operations a
     * PagedFactory creates.
     */
    private final SCRATCHJsonMapper<T> jsonMapper;

    public HttpFetchObjectListOperation(String requestPath, SCRATCHJsonMapper<T> jsonMapper,
                                        NetworkQueue networkQueue,
                                        OperationQueue operationQueue,
                                        DispatchQueue dispatchQueue,
                                        HttpRequestFactory httpRequestFactory,
                                        HttpHeaderProvider headerProvider,
                                        TokenResolver tokenResolver) {
        // The base is passed empty. PagedFactory hands over complete URLs as requestPath, so the
        // request target comes from requestPath alone.
        super("", networkQueue, operationQueue, dispatchQueue,
                httpRequestFactory, headerProvider, tokenResolver);

        this.requestPath = requestPath;
        this.jsonMapper = jsonMapper;
    }

    @Override
    protected String getRequestPath() {
        return requestPath;
    }

    @Override
    protected Result<T> convertHttpResponseToOperationResult(SCRATCHJsonRootNode jsonRootNode) {
        Result<T> result = new Result<>();
        result.initializeWithResultValue(jsonMapper.mapObjectList(jsonRootNode));
        return result;
    }

    @Override
    protected Result<T> createEmptyOperationResult() {
        return new Result<>();
    }

    @Override
    public void setCallback(Callback callback) {
        super.setCallback(callback);
    }

    /**
     * Holds a shared iterator of page URLs plus every dependency an operation needs. Each call to
     * next consumes exactly one URL. For example, an iterator over three URLs yields three
     * operations, and after the third, hasNext returns false.
     */
    public static class PagedFactory<T> implements FetchObjectListOperation.PagedFactory<T> {
        private final Iterator<String> requestUrlIterator;
        private final SCRATCHJsonMapper<T> jsonMapper;
        private final NetworkQueue networkQueue;
        private final OperationQueue operationQueue;
        private final DispatchQueue dispatchQueue;
        private final HttpRequestFactory httpRequestFactory;
        private final HttpHeaderProvider headerProvider;
        private final TokenResolver tokenResolver;

        public PagedFactory(final Iterator<String> requestUrlIterator, SCRATCHJsonMapper<T> jsonMapper,
                            NetworkQueue networkQueue,
                            OperationQueue operationQueue,
                            DispatchQueue dispatchQueue,
                            HttpRequestFactory httpRequestFactory,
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
        public FetchObjectListOperation<T> next() {
            // Iterator.next throws NoSuchElementException once the URLs run out, so callers must
            // check hasNext first. Each URL is handed out only once.
            String nextUrl = requestUrlIterator.next();

            return new HttpFetchObjectListOperation<>(nextUrl, jsonMapper,
                    networkQueue, operationQueue, dispatchQueue,
                    httpRequestFactory, headerProvider, tokenResolver);
        }

        @Override
        public boolean hasNext() {
            // Reports whether an unused URL remains; it does not advance the iterator.
            return requestUrlIterator.hasNext();
        }
    }
}
