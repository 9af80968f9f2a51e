/*
 * Carries a flat list of individual asset items from a string search, unlike the person-id result,
 * which holds grouped items. createSuccess stores the caller's list on a new instance, and
 * getResult hands it back.
 */
package ca.evtara.fiberemote.search.operation;

import ca.evtara.fiberemote.core.http.AbstractOperationResult;
import ca.evtara.fiberemote.search.resultitem.AssetSearchResultItem;

import java.util.List;

public class SearchAssetsByStringOperationResult extends AbstractOperationResult
{
    /**
     * Stays null unless the instance was built through createSuccess.
     */
    private List<AssetSearchResultItem> programSearchResultItems;

    public static SearchAssetsByStringOperationResult createSuccess(List<AssetSearchResultItem> programSearchResultItems)
    {
        SearchAssetsByStringOperationResult result = new SearchAssetsByStringOperationResult();
        result.programSearchResultItems = programSearchResultItems;
        return result;
    }

    public List<AssetSearchResultItem> getResult()
    {
        return programSearchResultItems;
    }

}
