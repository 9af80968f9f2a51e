package ca.evtara.fiberemote.core.filters;

/**
 *	Filter that simply reverse the output of another filter
 */
public class NotFilter<T> implements Filter<T>
{
    private final Filter<T> delegate;

    public NotFilter(Filter<T> delegate)
    {
        this.delegate = delegate;
    }

    @Override
    public boolean passesFilter(T object)
    {
        // A null delegate throws NullPointerException here rather than at construction.
        return !delegate.passesFilter(object);
    }
}
