/*
 * Holds static list helpers; the private constructor prevents instantiation.
 */
package ca.evtara.fiberemote.core;

import java.util.ArrayList;
import java.util.List;

public final class NScreenCollectionUtils
{
    private NScreenCollectionUtils()
    {
    }

    /**
     * Returns a new list that skips null and whitespace-only entries but keeps the others
     * untrimmed and in order. For example, [" a ", "", null, "  "] yields [" a "]. A null list
     * throws on list.size().
     */
    public static List<String> sanitizeStringList(List<String> list)
    {
        final List<String> sanitizedList = new ArrayList<String>(list.size());

        for (String string : list)
        {
            if (string != null && !string.trim().isEmpty())
            {
                sanitizedList.add(string);
            }
        }

        return sanitizedList;
    }
}
