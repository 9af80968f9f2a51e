/*
 * Filters schedule item search results by an optional channel list and an optional start date, and
 * drops items that start before the current time. It plugs into Searcher through isValidItem,
 * which Searcher applies to every item of a page before sorting.
 */
package ca.evtara.fiberemote.core.search.searcher;

import ca.evtara.fiberemote.core.dateprovider.DateProvider;
import ca.evtara.fiberemote.core.parentalcontrol.ParentalControlService;
import ca.evtara.fiberemote.core.search.SearchResultListener;
import ca.evtara.fiberemote.core.search.resultitem.ProgramSearchResultItem;

import java.util.Comparator;
import java.util.Date;
import java.util.List;

/** a base class for schedule item searches with optional channel id and start date filters
 *
 */
public abstract class ScheduleItemSearcher<T extends ProgramSearchResultItem> extends Searcher<T>
{
    /**
     * Supplies the current time for the start-time check, and it is read again on every
     * isValidItem call.
     */
    private final DateProvider dateProvider;

    private final List<String> channelIdsFilter;

    private final Date startDateFilter;

    @SuppressWarnings("PMD.UnnecessaryFullyQualifiedName") // comparator can be null
    public ScheduleItemSearcher(List<String> channelIdsFilter, Date startDateFilter, Comparator<T> comparator,
             SearchResultListener<T> searchResultListener, DateProvider dateProvider, ParentalControlService parentalControlService, int top, int skip)
    {
        super(comparator, searchResultListener, parentalControlService, top, skip);
        this.dateProvider = dateProvider;
        this.channelIdsFilter = channelIdsFilter;
        this.startDateFilter = startDateFilter;
    }

    @Override
    protected boolean isValidItem(T scheduleItem)
    {
        // The checks combine with AND in order: channel filter, start date filter, then start
        // time. A null filter skips its own check.
        boolean validRecording = true;

        if (channelIdsFilter != null)
        {
            validRecording = channelIdsFilter.contains(scheduleItem.getChannelId());
        }

        if (startDateFilter != null)
        {
            // Because of the negation, an item whose start date equals startDateFilter is rejected
            // and any other start date passes. Date.equals compares the millisecond values.
            validRecording = validRecording && !scheduleItem.getStartDate().equals(startDateFilter);
        }

        // we filter items that are currently recording or old
        validRecording = validRecording && scheduleItem.getStartDate().getTime() >= dateProvider.now().getTime();

        // An item that starts exactly at dateProvider.now() is kept, because the time check uses
        // >=. One that starts a millisecond earlier is dropped.
        return validRecording;
    }

}
