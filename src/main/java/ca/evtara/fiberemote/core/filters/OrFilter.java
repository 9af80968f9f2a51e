package ca.evtara.fiberemote.core.filters;

import java.util.Iterator;

/**
 * Passes when any of its sub filters passes. Without sub filters it returns the value given to
 * <code>createNewWithDefaultValueWhenEmpty</code>, which is false by default.
 * 
 */
public class OrFilter<T> extends CompositeFilter<T>
{
    private boolean defaultValueWhenEmpty = false;
    
    public OrFilter()
    {
        super();
    }
    
    public static <T> OrFilter<T> createNewWithDefaultValueWhenEmpty(boolean defaultValueWhenEmpty)
    {
        OrFilter<T> orFilter = new OrFilter<T>();
        orFilter.defaultValueWhenEmpty = defaultValueWhenEmpty;
        return orFilter;
    }

    @Override
    public boolean passesFilter(T object)
    {
        // The default applies only when there are no sub filters. Otherwise a single failing sub
        // filter gives false even if the default is true.
        boolean returnValue = defaultValueWhenEmpty;
        if (hasSubFilters())
        {
            returnValue = false;
            Iterator<Filter<T>> iterator = subFilters.iterator();
            while (iterator.hasNext())
            {
                Filter<T> subFilter = iterator.next();
                if (subFilter.passesFilter(object))
                {
                    returnValue = true;
                    // Sub filters after the first one that passes are not evaluated.
                    break;
                }
            }
        }
        return returnValue;
    }
}
