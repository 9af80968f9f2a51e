package com.dralanor.scratch.core.operation.monitoringStrategy;

import com.dralanor.scratch.core.operation.SCRATCHRegisteredListeners;

/**
 * Strategy that do nothing. Use it when you want to disable the monitoring.
 */
public class SCRATCHNoMonitoringStrategy implements SCRATCHMonitoringStrategy {

    /**
     * Deliberately empty, so monitoring costs one call and never throws.
     */
    @Override
    public void monitor(SCRATCHRegisteredListeners scratchRegisteredListeners) {
    }
}
