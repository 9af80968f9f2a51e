/*
 * Result carrying a flat list of AssetSearchResultItem entries, where the person-id variant holds
 * grouped items instead.
 */
package ca.evtara.fiberemote.core.search.operation;

import ca.evtara.fiberemote.core.http.AbstractOperationResult;
import ca.evtara.fiberemote.core.search.resultitem.AssetSearchResultItem;

import java.util.List;

public class SearchAssetsByStringOperationResult extends AbstractOperationResult {

    private List<AssetSearchResultItem> programSearchResultItems;

    /**
     * Stores the caller's list itself, so later changes to it show through getResult. Without this
     * factory the field stays null.
     */
    public static SearchAssetsByStringOperationResult createSuccess(List<AssetSearchResultItem> programSearchResultItems) {
        SearchAssetsByStringOperationResult result = new SearchAssetsByStringOperationResult();
        result.programSearchResultItems = programSearchResultItems;
        return result;
    }

    public List<AssetSearchResultItem> getResult() {
        return programSearchResultItems;
    }
}
