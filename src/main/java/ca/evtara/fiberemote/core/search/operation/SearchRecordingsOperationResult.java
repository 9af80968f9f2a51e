/*
 * Result carrying the ProgramSearchResultItem entries of a recordings search, read through
 * getResult.
 */
package ca.evtara.fiberemote.core.search.operation;

import ca.evtara.fiberemote.core.http.AbstractOperationResult;
import ca.evtara.fiberemote.core.search.resultitem.ProgramSearchResultItem;

import java.util.List;

public class SearchRecordingsOperationResult extends AbstractOperationResult {

    private List<ProgramSearchResultItem> programSearchResultItems;

    /**
     * Stores the given list without copying it. If this factory is not used, the field stays null
     * and getResult returns null.
     */
    public static SearchRecordingsOperationResult createSuccess(List<ProgramSearchResultItem> programSearchResultItems) {
        SearchRecordingsOperationResult searchBySeriesIdOperationResult= new SearchRecordingsOperationResult();
        searchBySeriesIdOperationResult.programSearchResultItems = programSearchResultItems;
        return searchBySeriesIdOperationResult;
    }

    public List<ProgramSearchResultItem> getResult() {
        return programSearchResultItems;
    }

}
