/*
 * Result holding a fetched list of schedule items, empty by default. createWithScheduleItems marks
 * the result executed and stores the given list.
 */
package ca.evtara.fiberemote.epg;

import ca.evtara.fiberemote.core.http.AbstractOperationResult;
import ca.evtara.fiberemote.core.operation.OperationResult;

import java.util.Collections;
import java.util.List;

public class FetchEpgScheduleItemsOperationResult extends AbstractOperationResult implements OperationResult
{
    /**
     * With this immutable empty default, getScheduleItems returns null only if null was passed to
     * createWithScheduleItems.
     */
    private List<EpgScheduleItem> scheduleItems = Collections.emptyList();
    
    public static FetchEpgScheduleItemsOperationResult createWithScheduleItems(List<? extends EpgScheduleItem> scheduleItems)
    {
        FetchEpgScheduleItemsOperationResult result = new FetchEpgScheduleItemsOperationResult();
        
        result.setExecuted(true);
        // This unchecked cast only re-types the same list object. The list is not copied, so later
        // changes to the caller's list show through.
        result.scheduleItems = (List<EpgScheduleItem>) scheduleItems;
        
        return result;
    }
    
    public List<EpgScheduleItem> getScheduleItems()
    {
        return scheduleItems;
    }
}
