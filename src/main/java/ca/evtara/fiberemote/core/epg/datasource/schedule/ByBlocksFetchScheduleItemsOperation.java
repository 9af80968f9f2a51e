/*
 * Fetches a channel's schedule for a requested range by splitting it into fixed-size time blocks,
 * fetching each block with a sub-operation and merging the results into one list. start only
 * queues a task; on the operation queue, runQueueTask computes block start dates, starts one
 * sub-operation per block the channel has a version for, and subscribes to their combined finish
 * events. Callback then queues processSchedulesList on the same queue, which cancels everything if
 * any block was cancelled, and otherwise gathers errors or fills gaps with no-airing items, keeps
 * items overlapping the request, drops duplicate start dates and dispatches one result.
 * blockStartDates and blockSizeInMinutes are written by the first task and read by the second.
 */
package ca.evtara.fiberemote.core.epg.datasource.schedule;

import ca.evtara.fiberemote.core.epg.EpgScheduleItem;
import ca.evtara.fiberemote.core.epg.FetchEpgScheduleItemsOperationFactory;
import ca.evtara.fiberemote.core.epg.entity.CompanionWsChannel;
import ca.evtara.fiberemote.core.formatting.DateFormatter;
import ca.evtara.fiberemote.core.movetoscratch.SCRATCHObservableCombineOperationResults;
import ca.evtara.fiberemote.core.operation.SimpleOperationFactory;

import com.dralanor.scratch.core.SCRATCHCollectionUtils;
import com.dralanor.scratch.core.event.SCRATCHObservable;
import com.dralanor.scratch.core.operation.SCRATCHDispatchQueue;
import com.dralanor.scratch.core.operation.SCRATCHOperation;
import com.dralanor.scratch.core.operation.SCRATCHOperationError;
import com.dralanor.scratch.core.operation.SCRATCHOperationQueue;
import com.dralanor.scratch.core.operation.SCRATCHOperationResult;
import com.dralanor.scratch.core.operation.SCRATCHOperationResultResponse;
import com.dralanor.scratch.core.operation.SCRATCHQueueTask;
import com.dralanor.scratch.core.operation.SCRATCHShallowOperation;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;

public class ByBlocksFetchScheduleItemsOperation extends SCRATCHShallowOperation<List<EpgScheduleItem>>
        implements SCRATCHOperation<List<EpgScheduleItem>>
{
    /**
     * Eight hours, that is 480 minutes; the factory always uses this size.
     */
    public static final int DEFAULT_SCHEDULE_BLOCK_SIZE_IN_MINUTES = (int) TimeUnit.HOURS.toMinutes(8);
    /**
     * After runQueueTask this holds only the start dates of blocks that got a sub-operation, in
     * the same order as the combined results, so result i belongs to block i.
     */
    private List<Date> blockStartDates = new ArrayList<Date>();
    private final FetchEpgScheduleItemsOperationFactory subOperationFactory;
    private final SCRATCHOperationQueue operationQueue;
    private final SCRATCHDispatchQueue dispatchQueue;
    private final DateFormatter dateFormatter;

    private final int scheduleBlockSizeInMinutes;
    private final ScheduleItemParameter scheduleItemParameter;
    private final String channelId;
    private final CompanionWsChannel channel;
    /**
     * Block size as reported by ScheduleItemCacheBlocks; used for each sub-operation's parameter
     * and for the no-airing filler.
     */
    private int blockSizeInMinutes;

    private ByBlocksFetchScheduleItemsOperation(FetchEpgScheduleItemsOperationFactory subOperationFactory,
                                                SCRATCHOperationQueue operationQueue,
                                                SCRATCHDispatchQueue dispatchQueue,
                                                int scheduleBlockSizeInMinutes,
                                                DateFormatter dateFormatter,
                                                ScheduleItemParameter scheduleItemParameter,
                                                String channelId,
                                                CompanionWsChannel channel)
    {
        this.subOperationFactory = subOperationFactory;
        this.operationQueue = operationQueue;
        this.dispatchQueue = dispatchQueue;
        this.dateFormatter = dateFormatter;
        this.scheduleBlockSizeInMinutes = scheduleBlockSizeInMinutes;
        this.scheduleItemParameter = scheduleItemParameter;
        this.channelId = channelId;
        this.channel = channel;
    }

    @Override
    public void start()
    {
        // Nothing is fetched yet; block setup runs later as a task on the operation queue.
        operationQueue.add(new QueueTask(this));
    }

    private void runQueueTask()
    {
        ScheduleItemCacheBlocks scheduleItemCacheBlocks = new ScheduleItemCacheBlocks(scheduleBlockSizeInMinutes);
        blockSizeInMinutes = scheduleItemCacheBlocks.getBlockSizeInMinutes();
        blockStartDates = scheduleItemCacheBlocks.getDateBlocks(scheduleItemParameter.getStartDate(), scheduleItemParameter.getDurationInMinutes());
        List<SCRATCHObservable<SCRATCHOperationResult<List<EpgScheduleItem>>>> observables = new ArrayList<SCRATCHObservable<SCRATCHOperationResult<List<EpgScheduleItem>>>>();
        List<Date> fetchedBlockStartDates = new ArrayList<Date>();
        for (Date startTime : blockStartDates)
        {
            // Blocks with no version on the channel are skipped entirely: no fetch, no items, and
            // no no-airing filler.
            Integer blockVersion = channel.getBlockVersionForDate(startTime.getTime());
            if (blockVersion != null)
            {
                ScheduleItemParameter newScheduleItemParameter = new ScheduleItemParameter(startTime, blockSizeInMinutes, blockVersion, dateFormatter);
                SCRATCHOperation<List<EpgScheduleItem>> subOperation = subOperationFactory.createNew(newScheduleItemParameter, channelId, channel);
                // Registered so that cancelling this operation also cancels every sub-operation in
                // flight.
                registerCancelable(subOperation);
                observables.add(subOperation.didFinishEvent());
                fetchedBlockStartDates.add(startTime);
                subOperation.start();
            }
        }

        // Swaps the full block list for the fetched ones so indexes stay aligned with the
        // observables list.
        blockStartDates = fetchedBlockStartDates;
        SCRATCHObservableCombineOperationResults<List<EpgScheduleItem>> combineScheduleItems = new SCRATCHObservableCombineOperationResults<List<EpgScheduleItem>>(observables);
        // The subscription is registered as cancelable too, and its callback is delivered on the
        // dispatch queue.
        registerCancelable(combineScheduleItems.subscribe(new Callback(this), dispatchQueue));
    }

    private void processSchedulesList(List<SCRATCHOperationResult<List<EpgScheduleItem>>> schedulesList)
    {
        List<EpgScheduleItem> globalScheduleItems = new ArrayList<EpgScheduleItem>();
        List<SCRATCHOperationError> globalErrors = null;
        Set<Date> processedProgramsStartDate = new HashSet<Date>();
        boolean atLeastOneSubOperationIsCancelled = false;
        // First pass: one cancelled block cancels the whole operation and nothing is dispatched
        // from this method.
        for (int i = 0; i < schedulesList.size(); i++)
        {
            SCRATCHOperationResult<List<EpgScheduleItem>> subOperationResult = schedulesList.get(i);
            if (subOperationResult.isCancelled())
            {
                atLeastOneSubOperationIsCancelled = true;
                cancel();
                break;
            }
        }
        if (!atLeastOneSubOperationIsCancelled)
        {
            for (int i = 0; i < schedulesList.size(); i++)
            {
                SCRATCHOperationResult<List<EpgScheduleItem>> subOperationResult = schedulesList.get(i);
                Date blockStartDate = blockStartDates.get(i);
                // Errors from every failed block are collected; if any exist, the items from
                // successful blocks are dropped and only the errors are dispatched.
                if (subOperationResult.hasErrors())
                {
                    if (globalErrors == null)
                    {
                    	globalErrors = new ArrayList<SCRATCHOperationError>();
                    }
                    globalErrors.addAll(subOperationResult.getErrors());
                }
                else
                {
                    // Gaps inside a block are filled with no-airing items before filtering, so the
                    // merged list covers the block's time.
                    List<EpgScheduleItem> subOperationScheduleItemList = getScheduleItemsWithEmptyBlocksFilledWithNoAiring(subOperationResult.getSuccessValue(), blockStartDate);
                    for (int j = 0; j < subOperationScheduleItemList.size(); j++)
                    {
                        EpgScheduleItem subOperationScheduleItem = subOperationScheduleItemList.get(j);
                        // Keep only programs in the requested range, skipping ones already added from another block.
                        if (programIsInRange(subOperationScheduleItem) && processedProgramsStartDate.add(subOperationScheduleItem.getStartDate()))
                        {
                            globalScheduleItems.add(subOperationScheduleItem);
                        }
                    }
                }
            }
            // globalErrors stays null when no block failed, so this handles both null and empty.
            if (SCRATCHCollectionUtils.isNullOrEmpty(globalErrors))
            {
                dispatchSuccess(globalScheduleItems);
            }
            else
            {
                dispatchResult(new SCRATCHOperationResultResponse<List<EpgScheduleItem>>(globalErrors));
            }
        }

    }

    private List<EpgScheduleItem> getScheduleItemsWithEmptyBlocksFilledWithNoAiring(List<EpgScheduleItem> subOperationScheduleItemList, Date blockStartDate)
    {
        // A filler is built per block from the channel id, that block's start date and the block
        // size in use.
        ScheduleItemBlockFiller scheduleItemBlockFiller = new ScheduleItemBlockFiller(channelId, blockStartDate, blockSizeInMinutes);
        return scheduleItemBlockFiller.includeMissingNoAiringScheduleItems(subOperationScheduleItemList);
    }

    private static class QueueTask implements SCRATCHQueueTask
    {
        private ByBlocksFetchScheduleItemsOperation operation;

        public QueueTask(ByBlocksFetchScheduleItemsOperation operation)
        {
            this.operation = operation;
        }

        @Override
        public void run()
        {
            // The reference is cleared after one run, so the body runs at most once and the task
            // stops holding the operation.
            if (operation != null)
            {
                operation.runQueueTask();
                operation = null;
            }
        }

        @Override
        public SCRATCHQueueTask.Priority getPriority()
        {
            return SCRATCHQueueTask.Priority.NORMAL;
        }
    }

    /**
     * Overlap test with a half-open range: a request at 20:00 for 60 minutes keeps an item from
     * 19:30 lasting 60 minutes (ends 20:30), but drops one starting at 21:00 or ending exactly at
     * 20:00.
     */
    private boolean programIsInRange(EpgScheduleItem epgScheduleItem)
    {
        long scheduleItemStartTime = epgScheduleItem.getStartDate().getTime();
        // The 60L makes the multiplication long, so large minute counts do not overflow int when
        // converted to milliseconds.
        long scheduleItemEndTime = scheduleItemStartTime + (epgScheduleItem.getDurationInMinutes() * 60L * 1000);
        long requestRangeStartTime = scheduleItemParameter.getStartDate().getTime();
        long requestRangeEndTime = requestRangeStartTime + (scheduleItemParameter.getDurationInMinutes() * 60L * 1000);
        return scheduleItemStartTime < requestRangeEndTime && scheduleItemEndTime > requestRangeStartTime;
    }

    /**
     * Moves the combined results from the dispatch queue back onto the operation queue for
     * processing.
     */
    private static class Callback implements SCRATCHObservable.Callback<List<SCRATCHOperationResult<List<EpgScheduleItem>>>>
    {
        private ByBlocksFetchScheduleItemsOperation operation;

        public Callback(ByBlocksFetchScheduleItemsOperation operation)
        {
            this.operation = operation;
        }

        @Override
        public void onEvent(SCRATCHObservable.Token subscriptionToken, final List<SCRATCHOperationResult<List<EpgScheduleItem>>> schedulesList)
        {
            // Results are processed in a new task on the operation queue
            operation.operationQueue.add(new SCRATCHQueueTask()
            {
                @Override
                public void run()
                {
                    // operation is the enclosing Callback's field, so once one queued task has
                    // processed results, any later task from this callback skips processing.
                    if (operation != null)
                    {
                        operation.processSchedulesList(schedulesList);
                        operation = null;
                    }
                }

                @Override
                public SCRATCHQueueTask.Priority getPriority()
                {
                    return SCRATCHQueueTask.Priority.NORMAL;
                }
            });
        }
    }

    /**
     * Builds block-splitting operations; operationQueue and dispatchQueue come from
     * SimpleOperationFactory.
     */
    public static class Factory extends SimpleOperationFactory implements FetchEpgScheduleItemsOperationFactory
    {
        private FetchEpgScheduleItemsOperationFactory subOperationFactory;
        private final DateFormatter dateFormatter;

        public Factory(DateFormatter dateFormatter)
        {
            this.dateFormatter = dateFormatter;
        }

        /**
         * Returns this so it can be chained after the constructor; this factory fetches each
         * individual block.
         */
        public Factory setSubOperationFactory(FetchEpgScheduleItemsOperationFactory subOperationFactory)
        {
            this.subOperationFactory = subOperationFactory;
            return this;
        }

        @Override
        public SCRATCHOperation<List<EpgScheduleItem>> createNew(ScheduleItemParameter parameter, String channelId, CompanionWsChannel channel)
        {
            validateMandatoryParameters();
            // Block size is always the eight-hour default; the caller cannot change it through
            // this factory.
            return new ByBlocksFetchScheduleItemsOperation(subOperationFactory, operationQueue, dispatchQueue, DEFAULT_SCHEDULE_BLOCK_SIZE_IN_MINUTES, dateFormatter,
            		parameter, channelId, channel);
        }
    }
}
