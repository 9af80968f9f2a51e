/*
 * Keeps one flag that subclasses read through getSearchingSubscribed when building their query.
 * handleResult flips that flag and reruns performSearch, and hasNext consults it to decide paging.
 */
package ca.evtara.fiberemote.search.searcher;

import ca.evtara.fiberemote.core.parentalcontrol.ParentalControlService;
import ca.evtara.fiberemote.search.SearchResultListener;

import java.util.Comparator;
import java.util.List;

/**
 * If no result from the subscribed-API, run the non-subscription API query to get results
 */
public abstract class SubscribedAwareSearcher<T> extends Searcher<T>
{
    private boolean searchSubscribed = true;


    public SubscribedAwareSearcher(Comparator<T> comparator, SearchResultListener<T> searchResultListener,
                                   ParentalControlService parentalControlService,
                                   int top, int skip)
    {
        super(comparator, searchResultListener, parentalControlService, top, skip);
    }

    protected boolean getSearchingSubscribed()
    {
        return searchSubscribed;
    }

    @Override
    protected void handleResult(List<T> resultItems)
    {
        // Suppose a subscribed page comes back empty: the flag turns false, resetSkip is called
        // and the search runs again. If that run is also empty, the flag is already false and the
        // empty list reaches super.handleResult, so there is at most one retry. This happens for
        // any empty subscribed page, not just the first.
        if (searchSubscribed && resultItems.isEmpty())
        {
            searchSubscribed = false;
            resetSkip();
            performSearch();
        }
        else
        {
            super.handleResult(resultItems);
        }
    }

    @Override
    public boolean hasNext()
    {
        // While still subscribed, paging availability is whatever supportsResultsPaging reports;
        // the base hasNext logic applies only after the switch.
        return searchSubscribed ? supportsResultsPaging() : super.hasNext();
    }
}
