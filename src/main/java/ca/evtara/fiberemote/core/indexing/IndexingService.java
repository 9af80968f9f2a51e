/*
 * Contract for an indexing backend: reports whether it is available, adds items, and deletes by
 * domain id or entirely, each call returning an observable operation result without content.
 */
package ca.evtara.fiberemote.core.indexing;

import com.dralanor.scratch.core.event.SCRATCHObservable;
import com.dralanor.scratch.core.operation.SCRATCHNoContent;
import com.dralanor.scratch.core.operation.SCRATCHOperationResult;

import java.util.List;

public interface IndexingService {
    boolean isIndexingServiceAvailable();
    SCRATCHObservable<SCRATCHOperationResult<SCRATCHNoContent>> indexItems(List<IndexItem> indexItemsForDomain);
    SCRATCHObservable<SCRATCHOperationResult<SCRATCHNoContent>> deleteAllItemsForDomainId(String indexDomainId);
    SCRATCHObservable<SCRATCHOperationResult<SCRATCHNoContent>> deleteAllItems();
}
