package ca.evtara.fiberemote.core.filters;

import java.util.List;

/**
 * AND {@link Filter} that is composed of various other filters.
 * <p/>
 * For the composed filter to pass, ALL sub-filters must pass.
 *
 * @param <T> The type of the items that the filter works on.
 */
public class AndFilter<T> extends CompositeFilter<T>
{
    @SafeVarargs
    public static <T> AndFilter<T> newWithFilters(Filter<T>... filters)
    {
        AndFilter<T> resultFilter = new AndFilter<T>();

        for (Filter<T> filter : filters)
        {
            resultFilter.addSubFilter(filter);
        }

        return resultFilter;
    }

    public static <T> AndFilter<T> newWithFilters(List<Filter<T>> filters)
    {
        AndFilter<T> resultFilter = new AndFilter<T>();

        for (Filter<T> filter : filters)
        {
            resultFilter.addSubFilter(filter);
        }

        return resultFilter;
    }

    @Override
    public boolean passesFilter(T object)
    {
        // Stops at the first sub-filter that fails, so later sub-filters are not evaluated. With
        // no sub-filters, every object passes.
        for (Filter<T> subFilter : subFilters)
        {
            if (!subFilter.passesFilter(object))
            {
                return false;
            }
        }

        return true;
    }
}
