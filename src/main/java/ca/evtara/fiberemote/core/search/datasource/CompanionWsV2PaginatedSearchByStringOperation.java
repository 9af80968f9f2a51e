/*
 * Abstract base for authenticated search operations that page through matches for a text query. It
 * adds three request parameters on top of whatever the base class already sends: "max" from top,
 * "skip" from skip and "q" from the search string. Subclasses supply the rest of the request. top
 * and skip are sent as given, with no range check.
 */
package ca.evtara.fiberemote.core.search.datasource;

import ca.evtara.fiberemote.core.credential.HttpHeaderProvider;
import ca.evtara.fiberemote.core.http.AbstractAuthenticatedHttpOperation;
import ca.evtara.fiberemote.core.http.HttpRequestFactory;
import ca.evtara.fiberemote.core.operation.DispatchQueue;
import ca.evtara.fiberemote.core.operation.NetworkQueue;
import ca.evtara.fiberemote.core.operation.OperationQueue;
import ca.evtara.fiberemote.core.operation.OperationResult;
import ca.evtara.fiberemote.core.parentalcontrol.ParentalControlService;
import ca.evtara.fiberemote.preferences.TokenResolver;

import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang.Validate;

public abstract class CompanionWsV2PaginatedSearchByStringOperation<T extends OperationResult> extends AbstractAuthenticatedHttpOperation<T> {

    /**
     * top is the page size sent as "max" and skip is the number of leading matches to pass over;
     * top 20 with skip 40 asks for matches 41 to 60.
     */
    protected final int top;
    protected final int skip;
    protected final String searchString;

    protected CompanionWsV2PaginatedSearchByStringOperation(String baseUrl, NetworkQueue networkQueue, OperationQueue operationQueue,
            DispatchQueue dispatchQueue, HttpRequestFactory httpRequestFactory, HttpHeaderProvider authenticationProvider, int top, int skip,
            String searchString, TokenResolver tokenResolver, ParentalControlService parentalControlService) {
        super(baseUrl, networkQueue, operationQueue, dispatchQueue, httpRequestFactory, authenticationProvider, tokenResolver);
        // The query text must be non-null; an empty string is still accepted.
        Validate.notNull(searchString);
        this.top = top;
        this.skip = skip;
        this.searchString = searchString;
    }

    @Override
    protected Map<String, Object> getParameters() {
        // The map is a copy, so the base class's map is never changed; if the base already uses
        // "max", "skip" or "q", these puts overwrite those values.
        Map<String, Object> params = new HashMap<>(super.getParameters());
        // The page numbers are turned into strings here, so every value this method adds is a
        // String.
        params.put("max", String.valueOf(top));
        params.put("skip", String.valueOf(skip));
        params.put("q", searchString);
        return params;
    }

}
