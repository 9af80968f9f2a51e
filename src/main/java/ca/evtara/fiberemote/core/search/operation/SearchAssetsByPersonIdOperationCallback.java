/*
 * Callback type that fixes OperationCallback to SearchAssetsByPersonIdOperationResult and adds no
 * methods.
 */
package ca.evtara.fiberemote.core.search.operation;

import ca.evtara.fiberemote.core.operation.OperationCallback;

public interface SearchAssetsByPersonIdOperationCallback extends OperationCallback<SearchAssetsByPersonIdOperationResult> {
}
