package ca.evtara.fiberemote.epg;

import ca.evtara.fiberemote.core.epg.datasource.schedule.ScheduleItemParameter;
import ca.evtara.fiberemote.core.epg.entity.CompanionWsChannel;
import ca.evtara.fiberemote.core.operation.Operation;

/**
 * Obtain these through Factory.borrowOperation and give them back through returnOperation on the
 * same factory. Decorating factories unwrap them on return.
 */
public interface FetchEpgScheduleItemsOperation extends Operation<FetchEpgScheduleItemsOperationResult>
{
    void setCallback(FetchEpgScheduleItemsOperationCallback callback);
    
    static interface Factory
    {
        /**
         * Borrow a  FetchEpgScheduleItemsOperation that you must return using {@link #returnOperation(FetchEpgScheduleItemsOperation)}
         */
        FetchEpgScheduleItemsOperation borrowOperation(ScheduleItemParameter filterOptions, CompanionWsChannel requestedChannel);

        /**
         * Return a operation that was previously borrowed using {@link #borrowOperation(ScheduleItemParameter, CompanionWsChannel)}
         */
        void returnOperation(FetchEpgScheduleItemsOperation operationToReturn);
    }
}
