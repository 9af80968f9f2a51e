/*
 * Result type shared by the series-id, channel-id and person-id schedule searches, holding program
 * items. The list starts as an empty list, so a bare instance never returns null from the getter.
 * createSuccess stores the given list and also marks the result executed, which the other result
 * classes here do not do. createSuccessfullEmptyResult is createSuccess with an empty list.
 */
package ca.evtara.fiberemote.search.operation;

import ca.evtara.fiberemote.core.http.AbstractOperationResult;
import ca.evtara.fiberemote.search.resultitem.ProgramSearchResultItem;

import java.util.Collections;
import java.util.List;

public class SearchProgramsOperationResult extends AbstractOperationResult
{
    /**
     * Defaults to an empty list, so the getter returns null only if createSuccess was handed null.
     */
    private List<ProgramSearchResultItem> programSearchResultItems = Collections.emptyList();
    
    public static SearchProgramsOperationResult createSuccess(List<ProgramSearchResultItem> programSearchResultItems)
    {
        SearchProgramsOperationResult searchBySeriesIdOperationResult = new SearchProgramsOperationResult();
        searchBySeriesIdOperationResult.programSearchResultItems = programSearchResultItems;
        // Marks this result as executed through the base class. Skipping this call would leave a
        // success result unflagged.
        searchBySeriesIdOperationResult.setExecuted(true);
        return searchBySeriesIdOperationResult;
    }

    public List<ProgramSearchResultItem> getProgramSearchResultItems()
    {
        return programSearchResultItems;
    }

    public static SearchProgramsOperationResult createSuccessfullEmptyResult()
    {
        // The typed empty list satisfies the generic parameter. The shared empty list cannot be
        // modified, so callers must not add items to it.
        return createSuccess(Collections.<ProgramSearchResultItem>emptyList());
    }

}
