/*
 * Result carrying a list of AssetsSearchResultItem groups, each pairing a header title with its
 * own list of assets.
 */
package ca.evtara.fiberemote.core.search.operation;

import ca.evtara.fiberemote.core.http.AbstractOperationResult;
import ca.evtara.fiberemote.core.search.resultitem.AssetsSearchResultItem;

import java.util.List;

public class SearchAssetsByPersonIdOperationResult extends AbstractOperationResult {

    private List<AssetsSearchResultItem> programSearchResultItems;

    /**
     * The only place the list is assigned. The list is stored as given, not copied, so a result
     * built with the implicit constructor returns null from getResult.
     */
    public static SearchAssetsByPersonIdOperationResult createSuccess(List<AssetsSearchResultItem> programSearchResultItems) {
        SearchAssetsByPersonIdOperationResult result = new SearchAssetsByPersonIdOperationResult();
        result.programSearchResultItems = programSearchResultItems;
        return result;
    }

    public List<AssetsSearchResultItem> getResult() {
        return programSearchResultItems;
    }

}
