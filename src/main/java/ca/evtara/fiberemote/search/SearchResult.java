package ca.evtara.fiberemote.search;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public interface SearchResult<T> extends Serializable
{
    List<T> getSearchResultItems();

    boolean hasNext();

    void next();

    void setPageSize(int aPageSize);

    /**
     * An implementation for a search result instance that handles the empty result case.
     */
    public static class EMPTY<T> implements SearchResult<T>
    {
        @Override
        public List<T> getSearchResultItems()
        {
            // A new list on every call, so callers may change it without affecting other callers.
            return new ArrayList<>();
        }

        @Override
        public boolean hasNext()
        {
            return false;
        }

        @Override
        public void next()
        {
            // intentionally left empty
        }

        @Override
        public void setPageSize(int aPageSize)
        {
            // intentionally left empty
        }
    }
}
