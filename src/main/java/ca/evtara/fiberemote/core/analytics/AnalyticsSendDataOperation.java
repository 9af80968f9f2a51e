/*
 * Operation that sends analytics events and reports its outcome through a settable callback.
 */
package ca.evtara.fiberemote.core.analytics;

import ca.evtara.fiberemote.core.operation.Operation;

public interface AnalyticsSendDataOperation extends Operation<AnalyticsSendOperationResult> {

    void setCallback(AnalyticsSendDataOperationCallback callback);

}
