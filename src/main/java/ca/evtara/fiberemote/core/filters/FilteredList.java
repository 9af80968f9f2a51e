/*
 * An ArrayList filled from another list, keeping only the items a filter passes, in their original
 * order.
 */
package ca.evtara.fiberemote.core.filters;

import java.util.ArrayList;
import java.util.List;

public class FilteredList<T> extends ArrayList<T>
{
    public FilteredList()
    {
        super();
    }
    
    public FilteredList(List<? extends T> originalList, Filter<? super T> filter)
    {
        // The capacity is sized for the full source list, since every item may pass.
        super(originalList.size());
        addAllFiltered(originalList, filter);
    }

    public void addAllFiltered(List<? extends T> otherList, Filter<? super T> filter)
    {
        // A null filter copies every item, the same as a filter that passes everything.
        if (filter == null)
        {
            addAll(otherList);
        }
        else
        {
            for (T value : otherList)
            {
                if (filter.passesFilter(value))
                {
                    add(value);
                }
            }
        }
    }

}
