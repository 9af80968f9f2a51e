/*
 * Carries the grouped asset results of a person-id search, where each entry pairs a header title
 * with its asset items. createSuccess fills a new instance, and getResult returns that same list
 * reference.
 */
package ca.evtara.fiberemote.search.operation;

import ca.evtara.fiberemote.core.http.AbstractOperationResult;
import ca.evtara.fiberemote.search.resultitem.AssetsSearchResultItem;

import java.util.List;

public class SearchAssetsByPersonIdOperationResult extends AbstractOperationResult
{
    /**
     * Stays null unless the instance was built through createSuccess, because nothing else in this
     * class assigns it.
     */
    private List<AssetsSearchResultItem> programSearchResultItems;
    
    public static SearchAssetsByPersonIdOperationResult createSuccess(List<AssetsSearchResultItem> programSearchResultItems)
    {
        SearchAssetsByPersonIdOperationResult result = new SearchAssetsByPersonIdOperationResult();
        result.programSearchResultItems = programSearchResultItems;
        return result;
    }

    public List<AssetsSearchResultItem> getResult()
    {
        return programSearchResultItems;
    }

}
