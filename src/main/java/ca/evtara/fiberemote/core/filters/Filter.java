package ca.evtara.fiberemote.core.filters;

/*****************************************************************************
 *
 * Interface that represent a filtering condition.
 *
 */
public interface Filter<T>
{
    /**
     * Determine if this object passes the filtering condition
     */
    boolean passesFilter(T object);
}
