/*
 * Runs a paginated on-demand asset search by free text. The base paginated search operation drives
 * the request. This subclass puts the search string and the paging values into the path, sends no
 * query parameters of its own, and maps the reply with an asset mapper built from the
 * parental-control bundle. Results stay a flat list of asset items, with no grouping by season as
 * in the person-based asset search.
 */
package ca.evtara.fiberemote.core.search.datasource;

import ca.evtara.fiberemote.core.cms.entity.ParentalControlBundle;
import ca.evtara.fiberemote.core.credential.HttpHeaderProvider;
import ca.evtara.fiberemote.core.http.HttpRequestFactory;
import ca.evtara.fiberemote.core.http.UriBuilder;
import ca.evtara.fiberemote.core.json.map.SearchAssetsJsonMapperV2;
import ca.evtara.fiberemote.core.operation.DispatchQueue;
import ca.evtara.fiberemote.core.operation.NetworkQueue;
import ca.evtara.fiberemote.core.operation.OperationQueue;
import ca.evtara.fiberemote.core.parentalcontrol.ParentalControlService;
import ca.evtara.fiberemote.preferences.TokenResolver;
import ca.evtara.fiberemote.search.operation.SearchAssetsByStringOperation;
import ca.evtara.fiberemote.search.operation.SearchAssetsByStringOperationCallback;
import ca.evtara.fiberemote.search.operation.SearchAssetsByStringOperationResult;
import ca.evtara.fiberemote.search.resultitem.AssetSearchResultItem;

import com.dralanor.scratch.core.SCRATCHCollectionUtils;
import com.dralanor.scratch.core.json.SCRATCHJsonRootNode;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CompanionWsV2SearchVodAssetsByStringOperation extends CompanionWsV2PaginatedSearchByStringOperation<SearchAssetsByStringOperationResult> implements SearchAssetsByStringOperation {
    /**
     * Built per instance because it needs the parental-control bundle the constructor receives.
     */
    public final SearchAssetsJsonMapperV2 searchAssetsJsonMapper;

    public CompanionWsV2SearchVodAssetsByStringOperation(String baseUrl, NetworkQueue networkQueue, OperationQueue operationQueue, DispatchQueue dispatchQueue, HttpRequestFactory httpRequestFactory, HttpHeaderProvider authenticationProvider, String searchString, int top, int skip, TokenResolver tokenResolver, ParentalControlBundle parentalControlBundle, ParentalControlService parentalControlService) {
        // Top is taken before skip and handed to super in that same order, with the search string
        // after them, while the path below places skip before top.
        super(baseUrl, networkQueue, operationQueue, dispatchQueue, httpRequestFactory, authenticationProvider, top, skip, searchString, tokenResolver, parentalControlService);
        this.searchAssetsJsonMapper = new SearchAssetsJsonMapperV2(parentalControlBundle);
    }

    @Override
    protected String getRequestPath() {
        // Segments run search string, skip, top. Searching news with skip 0 and top 25 gives news,
        // 0, 25 after the base path.
        return new UriBuilder()
                .setBasePath("/vodassets/byString")
                .addPathSegment(searchString)
                .addPathSegment(skip)
                .addPathSegment(top)
                .toString();
    }

    @Override
    protected Map<String, Object> getParameters() {
        // Starts empty rather than from super.getParameters(), so this override adds no query
        // parameters; everything the server needs here is in the path.
        Map<String, Object> params = new HashMap<String, Object>();
        return params;
    }

    @Override
    protected SearchAssetsByStringOperationResult convertHttpResponseToOperationResult(SCRATCHJsonRootNode jsonRootNode) {
        // Mapped items arrive already typed as AssetSearchResultItem; an empty reply gives an
        // empty success.
        List<AssetSearchResultItem> results = searchAssetsJsonMapper.mapObjectList(jsonRootNode);
        return SearchAssetsByStringOperationResult.createSuccess(SCRATCHCollectionUtils.castToSuperType(results, AssetSearchResultItem.class));
    }

    @Override
    protected SearchAssetsByStringOperationResult createEmptyOperationResult() {
        return new SearchAssetsByStringOperationResult();
    }

    /**
     * Accepts the asset-search callback type this interface declares and passes it unchanged to
     * the base operation.
     */
    @Override
    public void setCallback(SearchAssetsByStringOperationCallback callback) {
        super.setCallback(callback);
    }
}
