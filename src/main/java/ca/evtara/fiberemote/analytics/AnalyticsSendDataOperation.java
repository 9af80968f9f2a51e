/*
 * An operation that sends analytics events and reports its result to one settable callback.
 */
package ca.evtara.fiberemote.analytics;

import ca.evtara.fiberemote.core.operation.Operation;

public interface AnalyticsSendDataOperation extends Operation<AnalyticsSendOperationResult> {
    void setCallback(AnalyticsSendDataOperationCallback callback);
}
