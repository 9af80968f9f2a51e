/*
 * Wraps the program items returned by a program-id search. Despite the field's name, its elements
 * are ProgramSearchResultItem. createSuccess stores the given list on a new instance without
 * setting any flags, and the getter returns it unchanged.
 */
package ca.evtara.fiberemote.search.operation;

import ca.evtara.fiberemote.core.http.AbstractOperationResult;
import ca.evtara.fiberemote.search.resultitem.ProgramSearchResultItem;

import java.util.List;

public class SearchByProgramIdOperationResult extends AbstractOperationResult
{
    /**
     * Null until createSuccess assigns it, because it has no initializer.
     */
    private List<ProgramSearchResultItem> scheduleItemSearchResultItems;
    
    public static SearchByProgramIdOperationResult createSuccess(List<ProgramSearchResultItem> scheduleItemSearchResultItems)
    {
        SearchByProgramIdOperationResult searchBySeriesIdOperationResult = new SearchByProgramIdOperationResult();
        searchBySeriesIdOperationResult.scheduleItemSearchResultItems = scheduleItemSearchResultItems;
        return searchBySeriesIdOperationResult;
    }

    public List<ProgramSearchResultItem> getScheduleItemSearchResultItems()
    {
        return scheduleItemSearchResultItems;
    }

}
