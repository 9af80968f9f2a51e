package ca.evtara.fiberemote.core.ui.dynamic;

import ca.evtara.fiberemote.core.search.searcher.Searcher;

/**
 * Provides a way to create Searchers.
 * @param <T> Type returned by the searcher
 */
public interface SearcherFactory<T>
{
    /**
     * @return Creates an instance of the Searcher
     */
    Searcher<T> createSearcher();
}
