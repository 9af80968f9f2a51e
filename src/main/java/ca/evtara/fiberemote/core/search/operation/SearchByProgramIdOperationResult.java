/*
 * Result carrying ProgramSearchResultItem entries. The field and getter use the schedule-item name
 * because ProgramSearchResultItem extends ScheduleItemSearchResultItem.
 */
package ca.evtara.fiberemote.core.search.operation;

import ca.evtara.fiberemote.core.http.AbstractOperationResult;
import ca.evtara.fiberemote.core.search.resultitem.ProgramSearchResultItem;

import java.util.List;

public class SearchByProgramIdOperationResult extends AbstractOperationResult {

    private List<ProgramSearchResultItem> scheduleItemSearchResultItems;

    /**
     * Assigns the list as given, with no copy and no null check, so a null argument makes the
     * getter return null.
     */
    public static SearchByProgramIdOperationResult createSuccess(List<ProgramSearchResultItem> scheduleItemSearchResultItems) {
        SearchByProgramIdOperationResult searchBySeriesIdOperationResult = new SearchByProgramIdOperationResult();
        searchBySeriesIdOperationResult.scheduleItemSearchResultItems = scheduleItemSearchResultItems;
        return searchBySeriesIdOperationResult;
    }

    public List<ProgramSearchResultItem> getScheduleItemSearchResultItems() {
        return scheduleItemSearchResultItems;
    }
}
