package ca.evtara.fiberemote.search.comparator;

import ca.evtara.fiberemote.core.DateUtils;
import ca.evtara.fiberemote.search.resultitem.ScheduleItemSearchResultItem;

import java.util.Comparator;

public class MostRecentFirstScheduledItemSearchResultComparator implements Comparator<ScheduleItemSearchResultItem>
{
    @Override
    public int compare(ScheduleItemSearchResultItem lhs, ScheduleItemSearchResultItem rhs)
    {
        // Orders by start date alone, with lhs passed first, unlike the episode comparator.
        return DateUtils.nullSafeDateCompare(lhs.getStartDate(),rhs.getStartDate());
    }
}
