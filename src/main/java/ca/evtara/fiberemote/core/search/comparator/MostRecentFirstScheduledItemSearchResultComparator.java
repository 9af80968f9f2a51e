package ca.evtara.fiberemote.core.search.comparator;

import ca.evtara.fiberemote.core.DateUtils;
import ca.evtara.fiberemote.core.search.resultitem.ScheduleItemSearchResultItem;

import java.util.Comparator;

public class MostRecentFirstScheduledItemSearchResultComparator implements Comparator<ScheduleItemSearchResultItem>
{
    @Override
    public int compare(ScheduleItemSearchResultItem o1, ScheduleItemSearchResultItem o2)
    {
        // Arguments go in o1, o2 order, not swapped as in the latest-episode comparator. Null
        // dates are handled by DateUtils.
        return DateUtils.nullSafeDateCompare(o1.getStartDate(), o2.getStartDate());
    }
}
