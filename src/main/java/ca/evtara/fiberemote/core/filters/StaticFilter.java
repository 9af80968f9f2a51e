/*
 * A filter that gives the same fixed answer for every object. allItemsPasses returns one shared
 * always-true instance through an unchecked cast, which works for any T because passesFilter
 * ignores its argument.
 */
package ca.evtara.fiberemote.core.filters;

public class StaticFilter<T> implements Filter<T>
{
    private static StaticFilter ALL_PASSES = new StaticFilter(true);
    private static StaticFilter NOTHING_PASSES = new StaticFilter(false);

    @SuppressWarnings("unchecked")
    public static <T> Filter<T> allItemsPasses()
    {
        Filter<T> result = ALL_PASSES;
        return result;
    }
    
    private final boolean staticValue;

    public StaticFilter(boolean staticValue)
    {
        this.staticValue = staticValue;
    }

    @Override
    public boolean passesFilter(T object)
    {
        return staticValue;
    }

}
