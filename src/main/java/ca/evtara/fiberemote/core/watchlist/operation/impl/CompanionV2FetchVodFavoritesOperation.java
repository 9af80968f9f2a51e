/*
 * Fetches the favorites list by naming only its endpoint path. BaseFetchWatchListOperationImpl
 * does the request, adds the authentication segment and maps the response into VodAsset objects.
 * The factory builds it with the favorites base URL and the current parental control bundle.
 */
package ca.evtara.fiberemote.core.watchlist.operation.impl;

import ca.evtara.fiberemote.core.MutableString;
import ca.evtara.fiberemote.core.cms.entity.ParentalControlBundle;
import ca.evtara.fiberemote.core.credential.HttpHeaderProvider;
import ca.evtara.fiberemote.core.http.HttpRequestFactory;
import ca.evtara.fiberemote.core.operation.DispatchQueue;
import ca.evtara.fiberemote.core.operation.NetworkQueue;
import ca.evtara.fiberemote.core.operation.OperationQueue;
import ca.evtara.fiberemote.core.watchlist.operation.FetchVodFavoritesOperation;
import ca.evtara.fiberemote.preferences.TokenResolver;

public class CompanionV2FetchVodFavoritesOperation extends BaseFetchWatchListOperationImpl implements FetchVodFavoritesOperation {

    public CompanionV2FetchVodFavoritesOperation(MutableString baseUrl,
                                                 NetworkQueue networkQueue,
                                                 OperationQueue operationQueue,
                                                 DispatchQueue dispatchQueue,
                                                 HttpRequestFactory httpRequestFactory,
                                                 HttpHeaderProvider authenticationProvider,
                                                 TokenResolver tokenResolver,
                                                 ParentalControlBundle parentalControlBundle)
    {
        // Every argument passes unchanged to the base class, which reads the URL and builds the
        // asset mapper from the bundle.
        super(baseUrl, networkQueue, operationQueue, dispatchQueue, httpRequestFactory, authenticationProvider, tokenResolver, parentalControlBundle);
    }

    @Override
    protected String getBasePath()
    {
        // Becomes the first path segment before the authenticated part. It is the same base path
        // the add and remove operations use, under the same favorites base URL.
        return "/favorites";
    }
}
