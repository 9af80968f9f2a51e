package ca.evtara.fiberemote.core;

import ca.evtara.fiberemote.core.filters.Filter;

import java.util.Arrays;
import java.util.Iterator;
import java.util.Map;

/**
 * Joins the string form of items with a separator, optionally keeping only the items a filter
 * accepts (the filter sees a null item as null). An unfiltered null item joins as "null".
 */
public class Joiner
{
    /**
     * Keeps the items whose text is neither null nor blank.
     */
    public static final Filter<String> NOT_BLANK_FILTER = new Filter<String>()
    {
        @Override
        public boolean passesFilter(String object)
        {
            return !StringUtils.isBlank(object);
        }
    };

    private final String separator;
    private final Filter<String> filter;

    private Joiner(String separator, Filter<String> filter)
    {
        this.separator = separator;
        this.filter = filter;
    }

    public static Joiner on(String separator)
    {
        return new Joiner(separator, null);
    }

    /**
     * A joiner like this one that skips the items whose text the filter rejects.
     */
    public Joiner filter(Filter<String> filter)
    {
        return new Joiner(separator, filter);
    }

    public String join(Iterable<?> parts)
    {
        StringBuilder result = new StringBuilder();
        boolean first = true;
        Iterator<?> iterator = parts.iterator();
        while (iterator.hasNext())
        {
            Object part = iterator.next();
            String text = part == null ? null : part.toString();
            if (filter == null || filter.passesFilter(text))
            {
                if (!first)
                {
                    result.append(separator);
                }
                result.append(String.valueOf(text));
                first = false;
            }
        }
        return result.toString();
    }

    public String join(Object... parts)
    {
        return join(Arrays.asList(parts));
    }

    /**
     * Joins the entries of a map as key, key value separator, value.
     */
    public MapJoiner withKeyValueSeparator(String keyValueSeparator)
    {
        return new MapJoiner(this, keyValueSeparator);
    }

    public static class MapJoiner
    {
        private final Joiner joiner;
        private final String keyValueSeparator;

        private MapJoiner(Joiner joiner, String keyValueSeparator)
        {
            this.joiner = joiner;
            this.keyValueSeparator = keyValueSeparator;
        }

        public String join(Map<?, ?> map)
        {
            StringBuilder result = new StringBuilder();
            boolean first = true;
            for (Map.Entry<?, ?> entry : map.entrySet())
            {
                if (!first)
                {
                    result.append(joiner.separator);
                }
                result.append(entry.getKey()).append(keyValueSeparator).append(entry.getValue());
                first = false;
            }
            return result.toString();
        }
    }
}
