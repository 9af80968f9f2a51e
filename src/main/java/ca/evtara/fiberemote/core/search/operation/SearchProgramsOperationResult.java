/*
 * Result shared by several program searches, carrying a list of ProgramSearchResultItem entries.
 */
package ca.evtara.fiberemote.core.search.operation;

import ca.evtara.fiberemote.core.http.AbstractOperationResult;
import ca.evtara.fiberemote.core.search.resultitem.ProgramSearchResultItem;

import java.util.Collections;
import java.util.List;

public class SearchProgramsOperationResult extends AbstractOperationResult {

    /**
     * Starts as an empty list, so a result made by the plain constructor returns an empty list
     * rather than null.
     */
    private List<ProgramSearchResultItem> programSearchResultItems = Collections.emptyList();

    public static SearchProgramsOperationResult createSuccess(List<ProgramSearchResultItem> programSearchResultItems) {
        SearchProgramsOperationResult searchBySeriesIdOperationResult= new SearchProgramsOperationResult();
        searchBySeriesIdOperationResult.programSearchResultItems = programSearchResultItems;
        // Among the results in this package, only this factory also calls setExecuted(true). The
        // empty-result factory below goes through it and gets the same flag.
        searchBySeriesIdOperationResult.setExecuted(true);
        return searchBySeriesIdOperationResult;
    }

    public List<ProgramSearchResultItem> getProgramSearchResultItems() {
        return programSearchResultItems;
    }

    /**
     * Delegates to createSuccess with Collections.emptyList(), an immutable list that rejects
     * additions.
     */
    public static SearchProgramsOperationResult createSuccessfullEmptyResult() {
        return createSuccess(Collections.<ProgramSearchResultItem>emptyList());
    }

}
