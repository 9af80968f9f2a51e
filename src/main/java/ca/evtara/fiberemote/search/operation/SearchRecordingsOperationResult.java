/*
 * Holds the program items found by a recordings search. createSuccess stores the caller's list on
 * a new instance, and getResult returns that reference.
 */
package ca.evtara.fiberemote.search.operation;

import ca.evtara.fiberemote.core.http.AbstractOperationResult;
import ca.evtara.fiberemote.search.resultitem.ProgramSearchResultItem;

import java.util.List;

public class SearchRecordingsOperationResult extends AbstractOperationResult
{
    /**
     * Null until createSuccess assigns it. Unlike SearchProgramsOperationResult, it has no empty
     * default.
     */
    private List<ProgramSearchResultItem> programSearchResultItems;
    
    public static SearchRecordingsOperationResult createSuccess(List<ProgramSearchResultItem> programSearchResultItems)
    {
        SearchRecordingsOperationResult searchBySeriesIdOperationResult = new SearchRecordingsOperationResult();
        searchBySeriesIdOperationResult.programSearchResultItems = programSearchResultItems;
        return searchBySeriesIdOperationResult;
    }

    public List<ProgramSearchResultItem> getResult()
    {
        return programSearchResultItems;
    }

}
