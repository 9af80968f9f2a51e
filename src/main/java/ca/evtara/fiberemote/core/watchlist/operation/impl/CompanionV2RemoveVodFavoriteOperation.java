/*
 * Unlike the add operation, it does not override the request body. It carries the asset id in the
 * path instead, so only the path and the method change. Result handling stays with
 * BaseUpdateVodFavoriteOperationImpl.
 */
package ca.evtara.fiberemote.core.watchlist.operation.impl;

import ca.evtara.fiberemote.core.MutableString;
import ca.evtara.fiberemote.core.credential.HttpHeaderProvider;
import ca.evtara.fiberemote.core.epg.operation.UriBuilderHelper;
import ca.evtara.fiberemote.core.http.HttpMethod;
import ca.evtara.fiberemote.core.http.HttpRequestFactory;
import ca.evtara.fiberemote.core.http.UriBuilder;
import ca.evtara.fiberemote.core.operation.DispatchQueue;
import ca.evtara.fiberemote.core.operation.NetworkQueue;
import ca.evtara.fiberemote.core.operation.OperationQueue;
import ca.evtara.fiberemote.core.watchlist.operation.RemoveVodFavoriteOperation;
import ca.evtara.fiberemote.preferences.TokenResolver;

/*
Removes an asset from the favorites: DELETE on the favorites path followed by the asset id.
*/
public class CompanionV2RemoveVodFavoriteOperation extends BaseUpdateVodFavoriteOperationImpl implements RemoveVodFavoriteOperation
{

    public CompanionV2RemoveVodFavoriteOperation(MutableString baseUrl,
                                                 NetworkQueue networkQueue,
                                         OperationQueue operationQueue,
                                         DispatchQueue dispatchQueue,
                                         HttpRequestFactory httpRequestFactory,
                                         HttpHeaderProvider authenticationProvider,
                                         TokenResolver tokenResolver,
                                         String assetId)
    {
        super(baseUrl, networkQueue, operationQueue, dispatchQueue, httpRequestFactory, authenticationProvider, tokenResolver, assetId);
    }

    @Override
    protected String getRequestPath()
    {
        // Same path as the base class with one more segment at the end. For id "A1" it yields
        // "/favorites", then the auth segment, then "A1". The id is non-null because the base
        // constructor validated it.
        return new UriBuilder()
                .setBasePath("/favorites")
                .addPathSegment(UriBuilderHelper.getAuthenticatedUrlPart(authenticationProvider))
                .addPathSegment(this.assetId)
                .toString();
    }

    @Override
    protected HttpMethod getMethod()
    {
        // DELETE on the id-specific path built above; the inherited default path has no id, so
        // this method and that path must change together.
        return HttpMethod.DELETE;
    }
}
