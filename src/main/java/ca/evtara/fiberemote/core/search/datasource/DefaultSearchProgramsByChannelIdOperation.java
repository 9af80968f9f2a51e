/*
 * Searches one channel's program schedule for programs still airing or starting within a time
 * window, and turns each one into a program search result. The channel is resolved once, when the
 * operation is built. On run, the schedule is fetched from now for the number of minutes returned
 * by DateUtils.minutesUntilTomorrowNight. Items are then filtered, one program detail request is
 * made per remaining item, and a success result is dispatched once the number of collected results
 * equals the number requested. The results list and the detailsToFetch counter are shared by the
 * schedule callback and handleProgramDetail.
 */
package ca.evtara.fiberemote.core.search.datasource;

import ca.evtara.fiberemote.core.DateUtils;
import ca.evtara.fiberemote.core.asd.ProgramDetailResultListener;
import ca.evtara.fiberemote.core.asd.ProgramDetailService;
import ca.evtara.fiberemote.core.asd.programdetail.ProgramDetail;
import ca.evtara.fiberemote.core.dateprovider.DateProvider;
import ca.evtara.fiberemote.core.epg.EpgChannel;
import ca.evtara.fiberemote.core.epg.EpgScheduleItem;
import ca.evtara.fiberemote.core.epg.FilteredEpgChannelService;
import ca.evtara.fiberemote.core.operation.AbstractOperation;
import ca.evtara.fiberemote.core.search.entity.ProgramSearchResultItemImpl;
import ca.evtara.fiberemote.core.search.operation.SearchProgramsByChannelIdOperation;
import ca.evtara.fiberemote.core.search.operation.SearchProgramsOperationCallback;
import ca.evtara.fiberemote.core.search.operation.SearchProgramsOperationResult;
import ca.evtara.fiberemote.core.search.resultitem.ProgramSearchResultItem;

import com.dralanor.scratch.core.event.SCRATCHObservable;
import com.dralanor.scratch.core.operation.SCRATCHDispatchQueue;
import com.dralanor.scratch.core.operation.SCRATCHOperation;
import com.dralanor.scratch.core.operation.SCRATCHOperationQueue;
import com.dralanor.scratch.core.operation.SCRATCHOperationResult;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

public class DefaultSearchProgramsByChannelIdOperation extends AbstractOperation<SearchProgramsOperationResult> implements SearchProgramsByChannelIdOperation
{
    private final DateProvider dateProvider;
    private final EpgChannel epgChannel;
    private final ProgramDetailService programDetailService;

    /**
     * Recreated on every run and filled by handleProgramDetail in the order details arrive, not in
     * schedule order.
     */
    private List<ProgramSearchResultItem> results;

    /**
     * Holds the number of schedule items left after filtering. It is assigned before any detail
     * request is made, so a listener that answers synchronously still compares against the final
     * count.
     */
    private int detailsToFetch;

    public DefaultSearchProgramsByChannelIdOperation(String channelId, FilteredEpgChannelService filteredEpgChannelService, SCRATCHOperationQueue operationQueue, SCRATCHDispatchQueue dispatchQueue, 
                                                     DateProvider dateProvider,
                                                     ProgramDetailService programDetailService)
    {
        super(operationQueue, dispatchQueue);

        this.dateProvider = dateProvider;
        this.programDetailService = programDetailService;
        // Resolved synchronously at construction rather than at run time; a null channel is
        // handled in internalRun by returning an empty result.
        this.epgChannel = filteredEpgChannelService.getChannelByIdSync(channelId);
    }

    @Override
    protected void internalRun()
    {
        final Date now = dateProvider.now();
        // The long minute count is narrowed to int; the same value sets both the fetch length and
        // the start-date cutoff below.
        final int durationToSearch = (int) DateUtils.minutesUntilTomorrowNight(now);

        results = new ArrayList<ProgramSearchResultItem>();

        // An unknown channel gives a successful empty result, and no schedule fetch is started.
        if (epgChannel == null)
        {
            dispatchResult(SearchProgramsOperationResult.createSuccessfullEmptyResult());
        }
        else
        {
            final SCRATCHOperation<List<EpgScheduleItem>> fetchEpgScheduleItemOperation = epgChannel.createANewFetchEpgScheduleItemOperation(now, durationToSearch);

            fetchEpgScheduleItemOperation.didFinishEvent().subscribe(new SCRATCHObservable.Callback<SCRATCHOperationResult<List<EpgScheduleItem>>>()
            {
                @Override
                public void onEvent(SCRATCHObservable.Token subscriptionToken, SCRATCHOperationResult<List<EpgScheduleItem>> eventData)
                {
                    // A null success value also ends in a successful empty result, so a failed
                    // schedule fetch looks like an empty search to the caller.
                    final List<EpgScheduleItem> scheduleItems = eventData.getSuccessValue();
                    if (scheduleItems != null)
                    {
                        // The latest accepted start time. For example, with now at 20:00 and 180
                        // minutes, the cutoff is 23:00: a program starting at 22:55 is kept and
                        // one starting at 23:05 is dropped.
                        final Date maximumProgramStartDate = DateUtils.addMinutes(now, durationToSearch);

                        for (Iterator<EpgScheduleItem> iterator = scheduleItems.iterator(); iterator.hasNext(); )
                        {
                            EpgScheduleItem item = iterator.next();

                            // The computed end time. For example, a program starting at 19:00 and
                            // lasting 30 minutes ends at 19:30, which is before 20:00, so it is
                            // removed. A program ending exactly at now is kept because before is
                            // strict.
                            final Date programEndDate = DateUtils.addMinutes(item.getStartDate(), item.getDurationInMinutes());

                            if (item.isNoAiring() || programEndDate.before(now) || item.getStartDate().after(maximumProgramStartDate))
                            {
                                // Removing through the iterator lets the list be pruned while it
                                // is traversed, without a concurrent modification error.
                                iterator.remove();
                            }
                        }

                        detailsToFetch = scheduleItems.size();
                        for(final EpgScheduleItem scheduleItem : scheduleItems)
                        {
                            fetchProgramDetailsForSchedule(scheduleItem);
                        }


                        // With no items left, no detail callback will ever call
                        // handleProgramDetail, so the empty result must be dispatched here.
                        if (detailsToFetch == 0)
                        {
                            dispatchResult(SearchProgramsOperationResult.createSuccessfullEmptyResult());
                        }
                    }
                    else
                    {
                        dispatchResult(SearchProgramsOperationResult.createSuccessfullEmptyResult());
                    }
                }
            });
            // The subscription is made before start, so a finish event raised during start still
            // reaches the callback.
            fetchEpgScheduleItemOperation.start();
        }
    }

    private void fetchProgramDetailsForSchedule(final EpgScheduleItem scheduleItem)
    {
        // Each request carries its own schedule item in the listener, so the detail and its airing
        // are paired again in handleProgramDetail.
        programDetailService.getAsdProgramDetail(scheduleItem.getProgramId(), new ProgramDetailResultListener()
        {
            @Override
            public void onProgramDetailRetrieved(ProgramDetail programDetail)
            {
                handleProgramDetail(programDetail, scheduleItem);
            }
        });
    }

    /**
     * Synchronized so that concurrent detail callbacks add to results and check the count one at a
     * time. For example, with three items, only the third arrival sees size 3 and dispatches.
     */
    private synchronized void handleProgramDetail(ProgramDetail programDetail, EpgScheduleItem scheduleItem)
    {
        results.add(ProgramSearchResultItemImpl.fromProgramDetails(programDetail, scheduleItem));
        if (results.size() == detailsToFetch)
        {
            // A copy of the list is dispatched, so the list handed to the caller is separate from
            // results.
            dispatchResult(SearchProgramsOperationResult.createSuccess(new ArrayList<>(results)));
        }
    }

    @Override
    protected SearchProgramsOperationResult createEmptyOperationResult()
    {
        return new SearchProgramsOperationResult();
    }
    
    @Override
    public void setCallback(SearchProgramsOperationCallback callback)
    {
        // Narrows the accepted callback type to SearchProgramsOperationCallback and otherwise only
        // delegates.
        super.setCallback(callback);
    }
}
