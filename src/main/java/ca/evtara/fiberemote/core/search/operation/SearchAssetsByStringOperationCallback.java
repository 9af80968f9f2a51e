/*
 * Callback type that fixes OperationCallback to SearchAssetsByStringOperationResult and adds no
 * methods.
 */
package ca.evtara.fiberemote.core.search.operation;

import ca.evtara.fiberemote.core.operation.OperationCallback;

public interface SearchAssetsByStringOperationCallback extends OperationCallback<SearchAssetsByStringOperationResult> {
}
