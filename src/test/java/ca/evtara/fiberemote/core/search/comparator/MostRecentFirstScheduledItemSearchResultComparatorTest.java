package ca.evtara.fiberemote.core.search.comparator;

import static org.junit.Assert.assertEquals;

import ca.evtara.fiberemote.core.search.resultitem.ScheduleItemSearchResultItem;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.junit.Test;

public class MostRecentFirstScheduledItemSearchResultComparatorTest
{
    @Test
    public void theLatestShowTimeComesFirst()
    {
        ScheduleItemSearchResultItem monday = startingAt(new Date(1000000L));
        ScheduleItemSearchResultItem tuesday = startingAt(new Date(2000000L));
        List<ScheduleItemSearchResultItem> showTimes = new ArrayList<ScheduleItemSearchResultItem>(List.of(monday, tuesday));

        Collections.sort(showTimes, new MostRecentFirstScheduledItemSearchResultComparator());

        assertEquals(List.of(tuesday, monday), showTimes);
    }

    private static ScheduleItemSearchResultItem startingAt(final Date startDate)
    {
        return (ScheduleItemSearchResultItem) Proxy.newProxyInstance(ScheduleItemSearchResultItem.class.getClassLoader(),
                new Class<?>[] {ScheduleItemSearchResultItem.class}, (proxy, method, args) ->
                {
                    switch (method.getName())
                    {
                        case "getStartDate":
                            return startDate;
                        case "equals":
                            return proxy == args[0];
                        case "hashCode":
                            return System.identityHashCode(proxy);
                        default:
                            return "show time at " + startDate.getTime();
                    }
                });
    }
}
