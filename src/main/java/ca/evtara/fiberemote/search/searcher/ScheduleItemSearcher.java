/*
 * Adds item filtering to Searcher for program results. handleResult keeps an item only if
 * isValidItem accepts it, which applies the optional channel and start-date filters and drops
 * anything that started before the current time from the DateProvider.
 */
package ca.evtara.fiberemote.search.searcher;

import ca.evtara.fiberemote.core.dateprovider.DateProvider;
import ca.evtara.fiberemote.core.parentalcontrol.ParentalControlService;
import ca.evtara.fiberemote.search.SearchResultListener;
import ca.evtara.fiberemote.search.resultitem.ProgramSearchResultItem;

import java.util.Comparator;
import java.util.Date;
import java.util.List;

public abstract class ScheduleItemSearcher<T extends ProgramSearchResultItem> extends Searcher<T>
{

    private final DateProvider dateProvider;
    private final List<String> channelIdsFilter;
    private final Date startDateFilter;
    private final ParentalControlService parentalControlService;

    public ScheduleItemSearcher(List<String> channelIdsFilter, Date startDateFilter, Comparator<T> comparator, SearchResultListener<T> searchResultListener,
            DateProvider dateProvider, ParentalControlService parentalControlService, int top, int skip) 
    {
        
        super(comparator, searchResultListener, parentalControlService, top, skip);
        
        this.dateProvider = dateProvider;
        this.channelIdsFilter = channelIdsFilter;
        this.startDateFilter = startDateFilter;
        this.parentalControlService = parentalControlService;
    }

    @Override
    protected boolean isValidItem(T t)
    {
        
        boolean valid = true;
        
        // A null channel filter accepts every channel; a non-null empty list rejects every item,
        // since contains is then false.
        if (channelIdsFilter != null)
        {
            valid = channelIdsFilter.contains(t.getChannelId());
        }
        
        if (startDateFilter != null)
        {
            // Rejects items whose start date equals the filter exactly; a null filter skips this
            // test.
            valid = valid && !t.getStartDate().equals(startDateFilter);
        }

        // Applied regardless of the filters: an item starting at the current millisecond is kept,
        // one starting a millisecond earlier is dropped.
        valid = valid && (t.getStartDate().getTime() >= dateProvider.getNow().getTime());
        
        return valid;
        
    }

}
