/*
 * Fetches every bookmark of the authenticated TV account over HTTP and keeps the one for a single
 * asset. The request path names the account's whole bookmark collection. The parsed response is
 * turned into a list by the shared mapper and then searched by asset identifier. When the asset
 * has no stored bookmark, a new bookmark at position zero is built, so a successful result from
 * this class always carries a bookmark.
 */
package ca.evtara.fiberemote.core.vod.operation.impl;

import ca.evtara.fiberemote.core.credential.HttpHeaderProvider;
import ca.evtara.fiberemote.core.epg.operation.UriBuilderHelper;
import ca.evtara.fiberemote.core.http.AbstractAuthenticatedHttpOperation;
import ca.evtara.fiberemote.core.http.UriBuilder;
import ca.evtara.fiberemote.core.operation.HttpOperationFactory;
import ca.evtara.fiberemote.core.preferences.TokenResolver;
import ca.evtara.fiberemote.core.vod.operation.FetchVodBookmarkOperation;
import ca.evtara.fiberemote.core.vod.operation.VodBookmark;

import com.dralanor.scratch.core.Validate;
import com.dralanor.scratch.core.http.SCRATCHHttpRequestFactory;
import com.dralanor.scratch.core.json.SCRATCHJsonRootNode;
import com.dralanor.scratch.core.operation.SCRATCHDispatchQueue;
import com.dralanor.scratch.core.operation.SCRATCHNetworkQueue;
import com.dralanor.scratch.core.operation.SCRATCHOperationQueue;

import java.util.List;

/**
 * tvAccounts/{tvAccount}/vodAssetBookmarks
 * [
 *   {
 *     "assetId": "http://bit.ly/assetId/496550",
 *     "position": 594
 *   },
 *   {
 *     "assetId": "http://bit.ly/assetId/503452",
 *     "position": 75
 *   }
 * ]
 *
 */
public class CompanionV3FetchVodBookmarkOperation extends AbstractAuthenticatedHttpOperation<FetchVodBookmarkOperation.Result> implements FetchVodBookmarkOperation {

    /**
     * Asset to look for in the fetched list; the constructor rejects null, so the equals call in
     * the search cannot throw.
     */
    protected final String vodAssetId;

    protected CompanionV3FetchVodBookmarkOperation(String baseUrl,
                                                   SCRATCHNetworkQueue networkQueue,
                                                   SCRATCHOperationQueue operationQueue,
                                                   SCRATCHDispatchQueue dispatchQueue,
                                                   SCRATCHHttpRequestFactory httpRequestFactory,
                                                   HttpHeaderProvider authenticationProvider,
                                                   TokenResolver tokenResolver,
                                                   String vodAssetId) {
        super(baseUrl, networkQueue, operationQueue, dispatchQueue, httpRequestFactory, authenticationProvider, tokenResolver);
        Validate.notNull(vodAssetId);
        this.vodAssetId = vodAssetId;
    }

    @Override
    protected String getRequestPath() {
        // Builds tvAccounts/{account part}/vodAssetBookmarks. The asset id is not part of the
        // path, so the whole list is fetched and filtered on the client.
        return new UriBuilder().addPathSegment("tvAccounts").addPathSegment(UriBuilderHelper.getAuthenticatedUrlPart(authenticationProvider)).addPathSegment("vodAssetBookmarks").toString();
    }

    @Override
    protected Result convertHttpResponseToOperationResult(SCRATCHJsonRootNode jsonRootNode) {
        // Each JSON object is turned into a VodBookmarkImpl by the mapper's doMapObject, which
        // reads assetId and position.
        List<VodBookmark> vodBookmarks = CompanionV3FetchVodBookmarksMapper.sharedInstance().mapObjectList(jsonRootNode);
        // Example: with bookmarks for asset A at 594 seconds and asset B at 75, asking for B
        // returns the 75-second entry, and asking for C returns a new entry at 0.
        VodBookmark vodBookmark = findVodBookmarkForAssetId(vodAssetId, vodBookmarks);
        return Result.createSuccess(vodBookmark);
    }

    private VodBookmark findVodBookmarkForAssetId(String vodAssetId, List<VodBookmark> vodBookmarks) {
        for (VodBookmark vodBookmark : vodBookmarks) {
            // The requested id is on the left of equals, so an entry whose assetId is null simply
            // does not match. If the list holds duplicates for one asset, the first match wins.
            if (vodAssetId.equals(vodBookmark.vodAssetId())) {
                return vodBookmark;
            }
        }

        // no bookmark for this asset: start from the beginning
        VodBookmarkImpl defaultBookmark = new VodBookmarkImpl();
        // Keeps the requested id on the default, so callers can still tell which asset it refers
        // to.
        defaultBookmark.vodAssetIdField = vodAssetId;
        defaultBookmark.bookmarkPositionInSecondField = 0;
        return defaultBookmark;
    }

    @Override
    protected Result createEmptyOperationResult() {
        return null;
    }

    public static class Factory extends HttpOperationFactory implements FetchVodBookmarkOperation.Factory {

        @Override
        public FetchVodBookmarkOperation createNew(String vodAssetId) {
            // The base URL is read when the operation is created, so each operation uses the value
            // current at that moment. The header provider is passed as the authentication provider
            // that supplies the account part of the path.
            return new CompanionV3FetchVodBookmarkOperation(baseUrl.getValue(), networkQueue, operationQueue, dispatchQueue, httpRequestFactory, headerProvider, tokenResolver, vodAssetId);
        }
    }
}
