package ca.evtara.fiberemote.core.search.comparator;

import ca.evtara.fiberemote.core.DateUtils;
import ca.evtara.fiberemote.core.search.resultitem.ScheduleItemSearchResultItem;

import java.util.Comparator;

public class MostRecentFirstScheduledItemSearchResultComparator implements Comparator<ScheduleItemSearchResultItem>
{
    @Override
    public int compare(ScheduleItemSearchResultItem o1, ScheduleItemSearchResultItem o2)
    {
        // Arguments are swapped, as in the latest-episode comparator, so later dates come first.
        // Null dates are handled by DateUtils.
        return DateUtils.nullSafeDateCompare(o2.getStartDate(), o1.getStartDate());
    }
}
