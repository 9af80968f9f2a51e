/*
 * Base for authenticated HTTP search operations that page through results for a text query. On top
 * of the parameters from the parent operation it adds three more: the page size as max, the number
 * of items to skip, and the query as q. Subclasses supply the result type and the remaining
 * request details.
 */
package ca.evtara.fiberemote.core.search.datasource;

import ca.evtara.fiberemote.core.credential.HttpHeaderProvider;
import ca.evtara.fiberemote.core.http.AbstractAuthenticatedHttpOperation;
import ca.evtara.fiberemote.core.operation.OperationResult;
import ca.evtara.fiberemote.core.preferences.TokenResolver;

import com.dralanor.scratch.core.Validate;
import com.dralanor.scratch.core.http.SCRATCHHttpRequestFactory;
import com.dralanor.scratch.core.operation.SCRATCHDispatchQueue;
import com.dralanor.scratch.core.operation.SCRATCHNetworkQueue;
import com.dralanor.scratch.core.operation.SCRATCHOperationQueue;

import java.util.HashMap;
import java.util.Map;

public abstract class CompanionWsV3PaginatedSearchByStringOperation<T extends OperationResult> extends AbstractAuthenticatedHttpOperation<T>
{
    protected final int top;
    protected final int skip;
    protected final String searchString;

    protected CompanionWsV3PaginatedSearchByStringOperation(String baseUrl, SCRATCHNetworkQueue networkQueue, SCRATCHOperationQueue operationQueue,
            SCRATCHDispatchQueue dispatchQueue, SCRATCHHttpRequestFactory httpRequestFactory,
            HttpHeaderProvider authenticationProvider, int top, int skip, String searchString, TokenResolver tokenResolver)
    {
        super(baseUrl, networkQueue, operationQueue, dispatchQueue, httpRequestFactory, authenticationProvider, tokenResolver);
        // A null search string fails at construction instead of producing a request with no query.
        Validate.notNull(searchString);
        this.top = top;
        this.skip = skip;
        this.searchString = searchString;
    }

    @Override
    protected Map<String, Object> getParameters()
    {
        // Copies the parent's parameters so adding the paging keys leaves them untouched; for
        // example, top 20 and skip 40 send max=20 and skip=40 as strings.
        Map<String, Object> params = new HashMap<String, Object>(super.getParameters());
        params.put("max", String.valueOf(top));
        params.put("skip", String.valueOf(skip));
        params.put("q", searchString);
        return params;
    }

}
