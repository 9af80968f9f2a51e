/*
 * Callback type that fixes OperationCallback to the raw SearchOperationResult type.
 */
package ca.evtara.fiberemote.core.search.operation;

import ca.evtara.fiberemote.core.operation.OperationCallback;

public interface SearchOperationCallback extends OperationCallback<SearchOperationResult> {
}
