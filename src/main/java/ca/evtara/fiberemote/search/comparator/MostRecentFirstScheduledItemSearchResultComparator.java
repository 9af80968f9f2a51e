package ca.evtara.fiberemote.search.comparator;

import ca.evtara.fiberemote.core.DateUtils;
import ca.evtara.fiberemote.search.resultitem.ScheduleItemSearchResultItem;

import java.util.Comparator;

public class MostRecentFirstScheduledItemSearchResultComparator implements Comparator<ScheduleItemSearchResultItem>
{
    @Override
    public int compare(ScheduleItemSearchResultItem lhs, ScheduleItemSearchResultItem rhs)
    {
        // Orders by start date alone, with rhs passed first as in the episode comparator.
        return DateUtils.nullSafeDateCompare(rhs.getStartDate(),lhs.getStartDate());
    }
}
