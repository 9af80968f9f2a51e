/*
 * Wraps a schedule-item fetch operation so that adult titles in its successful results are
 * censored. When the inner fetch succeeds, each item whose rating the parental-control service
 * hides is wrapped in ScheduleItemDecorator_HideAdultFields, and every other item passes through,
 * in the same order. Cancelled and failed results pass unchanged through WrapingOperation's
 * default hooks. The nested factory borrows the inner operation from a delegate factory and wraps
 * it; on return it unwraps the decorator and gives the inner operation back.
 */
package ca.evtara.fiberemote.epg;

import ca.evtara.fiberemote.core.epg.datasource.schedule.ScheduleItemParameter;
import ca.evtara.fiberemote.core.epg.entity.CompanionWsChannel;
import ca.evtara.fiberemote.core.operation.DispatchQueue;
import ca.evtara.fiberemote.core.operation.OperationQueue;
import ca.evtara.fiberemote.core.operation.SimpleOperationFactory;
import ca.evtara.fiberemote.core.parentalcontrol.ParentalControlService;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.Validate;

public class FetchEpgScheduleItemsOperationResult_ParentalControlDecorator extends WrapingOperation<FetchEpgScheduleItemsOperationResult> implements
        FetchEpgScheduleItemsOperation
{

    private final ParentalControlService parentalControlService;

    public FetchEpgScheduleItemsOperationResult_ParentalControlDecorator(OperationQueue operationQueue, DispatchQueue dispatchQueue, ParentalControlService parentalControlService, FetchEpgScheduleItemsOperation fetchEpgScheduleItemsOperation)
    {
        super(operationQueue, dispatchQueue, fetchEpgScheduleItemsOperation);
        // A null service is rejected here with IllegalArgumentException, at construction, rather
        // than failing later during decoration.
        Validate.notNull(parentalControlService);
        this.parentalControlService = parentalControlService;
    }

    @Override
    public FetchEpgScheduleItemsOperationResult decorateSuccessfullOperationResult(FetchEpgScheduleItemsOperationResult originalResults)
    {
        // Only executed results reach this hook, because WrapingOperation routes results by their
        // state.
        List<EpgScheduleItem> originalScheduleItemList = originalResults.getScheduleItems();
        // Sized to the source list; the new list gets exactly one entry for each source item.
        List<EpgScheduleItem> decoratedScheduleItemList = new ArrayList<EpgScheduleItem>(originalScheduleItemList.size());

        for (EpgScheduleItem scheduleItem : originalScheduleItemList)
        {
            // The decision is made per item from its rating identifier. For example, with three
            // items where only the second one's rating is hidden, only the second item gets a
            // censored title.
            if (parentalControlService.isAdultContentHiddenFor(scheduleItem.getRatingIdentifier()))
            {
                scheduleItem = new ScheduleItemDecorator_HideAdultFields(scheduleItem);
            }
            decoratedScheduleItemList.add(scheduleItem);
        }
        // A new result is built from the items alone, and createWithScheduleItems marks it
        // executed.
        return FetchEpgScheduleItemsOperationResult.createWithScheduleItems(decoratedScheduleItemList);
    }

    /**
     * Gives the AbstractOperation base class a blank result of this type.
     */
    @Override
    protected FetchEpgScheduleItemsOperationResult createEmptyOperationResult()
    {
        return new FetchEpgScheduleItemsOperationResult();
    }

    /**
     * Overridden to satisfy the FetchEpgScheduleItemsOperation signature. The callback goes to the
     * base class and is not passed to the wrapped operation.
     */
    @Override
    public void setCallback(FetchEpgScheduleItemsOperationCallback callback)
    {
        super.setCallback(callback);
    }

    public static class Factory extends SimpleOperationFactory implements FetchEpgScheduleItemsOperation.Factory
    {

        private final ParentalControlService parentalControlService;
        private final FetchEpgScheduleItemsOperation.Factory delegateFactory;

        public Factory(ParentalControlService parentalControlService, FetchEpgScheduleItemsOperation.Factory delegateFactory)
        {
            Validate.notNull(parentalControlService);
            Validate.notNull(delegateFactory);
            this.parentalControlService = parentalControlService;
            this.delegateFactory = delegateFactory;
        }

        @Override
        public FetchEpgScheduleItemsOperation borrowOperation(ScheduleItemParameter filterOptions, CompanionWsChannel requestedChannel)
        {
            // Runs the base factory's checks before the queues it holds are used below.
            validateMandatoryParameters();
            FetchEpgScheduleItemsOperation fetchEpgScheduleItemsOperation = delegateFactory.borrowOperation(filterOptions, requestedChannel);
            return new FetchEpgScheduleItemsOperationResult_ParentalControlDecorator(operationQueue, dispatchQueue, parentalControlService, fetchEpgScheduleItemsOperation);
        }

        @Override
        public void returnOperation(FetchEpgScheduleItemsOperation fetchEpgScheduleItemsOperation)
        {
            // The cast assumes the operation came from this factory's borrowOperation; any other
            // implementation throws ClassCastException.
            FetchEpgScheduleItemsOperationResult_ParentalControlDecorator operationDecorator = (FetchEpgScheduleItemsOperationResult_ParentalControlDecorator) fetchEpgScheduleItemsOperation;
            // Gives back the inner operation, which is the object the delegate factory lent; the
            // decorator itself is not pooled.
            delegateFactory.returnOperation((FetchEpgScheduleItemsOperation) operationDecorator.getDelegateOperation());
        }

    }
}
