/*
 * Base class for filters that combine a list of sub filters, where each subclass decides how the
 * results combine. Sub filters are kept in insertion order, and duplicates are allowed.
 */
package ca.evtara.fiberemote.core.filters;

import java.util.ArrayList;

public abstract class CompositeFilter<T> implements Filter<T>
{
    protected final ArrayList<Filter<T>> subFilters;
    
    public CompositeFilter()
    {
        subFilters = new ArrayList<Filter<T>>();
    }
    
    public void addSubFilter(Filter<T> subFilter)
    {
        subFilters.add(subFilter);
    }
    
    public boolean hasSubFilters()
    {
        return !subFilters.isEmpty();
    }
}
