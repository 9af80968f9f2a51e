/*
 * Stands in as an IndexingService that cannot index: it reports itself unavailable, and its index,
 * delete-all and delete-per-domain calls each return a new observable that already holds an error
 * result.
 */
package ca.evtara.fiberemote.core.indexing;

import com.dralanor.scratch.core.event.SCRATCHObservable;
import com.dralanor.scratch.core.event.SCRATCHObservableImpl;
import com.dralanor.scratch.core.operation.SCRATCHNoContent;
import com.dralanor.scratch.core.operation.SCRATCHOperationResult;
import com.dralanor.scratch.core.operation.SCRATCHOperationResultNoContent;

import java.util.List;

public class UnavailableIndexingService implements IndexingService
{

    @Override
    public boolean isIndexingServiceAvailable()
    {
        return false;
    }

    @Override
    public SCRATCHObservable<SCRATCHOperationResult<SCRATCHNoContent>> indexItems(List<IndexItem> itemsToIndex)
    {
        return newError();
    }

    @Override
    public SCRATCHObservable<SCRATCHOperationResult<SCRATCHNoContent>> deleteAllItems()
    {
        return newError();
    }

    @Override
    public SCRATCHObservable<SCRATCHOperationResult<SCRATCHNoContent>> deleteAllItemsForDomainId(String domainId)
    {
        return newError();
    }

    /**
     * Each call builds a new observable and notifies it at once with an error result, code 0 and
     * the message "Unsupported operation", so no two callers share one event.
     */
    private SCRATCHObservable<SCRATCHOperationResult<SCRATCHNoContent>> newError()
    {
        SCRATCHObservableImpl<SCRATCHOperationResult<SCRATCHNoContent>> observable = new SCRATCHObservableImpl<>(true);
        observable.notifyEvent(SCRATCHOperationResultNoContent.error(0, "Unsupported operation"));
        return observable;
    }

}
