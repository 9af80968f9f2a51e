package ca.evtara.fiberemote.core.filters;

/**
 *  Contains convenience method to deal with filters
 */
public class FilterUtils
{
    /**
     * Returns the given filter, or a Filter that will pass all items when it is null
     */
    public static <T> Filter<T> nullSafeFilter(Filter<T> filter)
    {
        // Each null argument creates a new pass-all filter; nothing is cached.
        return filter == null ? new Filter<T>()
        {
            @Override
            public boolean passesFilter(T object)
            {
                return true;
            }
        } : filter;
    }
}
