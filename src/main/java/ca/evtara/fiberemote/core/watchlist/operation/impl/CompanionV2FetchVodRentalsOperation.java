/*
 * Fetches the rentals list by naming only its endpoint path. BaseFetchWatchListOperationImpl does
 * the request, adds the authentication segment and maps the response into VodAsset objects. The
 * factory builds it with the separate rentals base URL.
 */
package ca.evtara.fiberemote.core.watchlist.operation.impl;

import ca.evtara.fiberemote.core.MutableString;
import ca.evtara.fiberemote.core.cms.entity.ParentalControlBundle;
import ca.evtara.fiberemote.core.credential.HttpHeaderProvider;
import ca.evtara.fiberemote.core.http.HttpRequestFactory;
import ca.evtara.fiberemote.core.operation.DispatchQueue;
import ca.evtara.fiberemote.core.operation.NetworkQueue;
import ca.evtara.fiberemote.core.operation.OperationQueue;
import ca.evtara.fiberemote.core.watchlist.operation.FetchVodRentalsOperation;
import ca.evtara.fiberemote.preferences.TokenResolver;

public class CompanionV2FetchVodRentalsOperation extends BaseFetchWatchListOperationImpl implements FetchVodRentalsOperation {

    public CompanionV2FetchVodRentalsOperation(MutableString baseUrl,
                                               NetworkQueue networkQueue,
                                               OperationQueue operationQueue,
                                               DispatchQueue dispatchQueue,
                                               HttpRequestFactory httpRequestFactory,
                                               HttpHeaderProvider authenticationProvider,
                                               TokenResolver tokenResolver,
                                               ParentalControlBundle parentalControlBundle) {
        // Every argument passes unchanged to the base class, which reads the URL and builds the
        // asset mapper from the bundle.
        super(baseUrl, networkQueue, operationQueue, dispatchQueue, httpRequestFactory, authenticationProvider, tokenResolver, parentalControlBundle);
    }

    @Override
    protected String getBasePath()
    {
        // Becomes the first path segment, followed by the authenticated part, under the rentals
        // base URL.
        return "/rentals";
    }
}
