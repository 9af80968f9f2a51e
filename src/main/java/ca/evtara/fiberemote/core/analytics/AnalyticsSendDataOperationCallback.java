/*
 * Callback that receives the result of an analytics send operation.
 */
package ca.evtara.fiberemote.core.analytics;

import ca.evtara.fiberemote.core.operation.OperationCallback;

public interface AnalyticsSendDataOperationCallback extends OperationCallback<AnalyticsSendOperationResult> {

}
