/*
 * Receives the AnalyticsSendOperationResult of a send operation.
 */
package ca.evtara.fiberemote.analytics;

import ca.evtara.fiberemote.core.operation.OperationCallback;

public interface AnalyticsSendDataOperationCallback extends OperationCallback<AnalyticsSendOperationResult> {
}
