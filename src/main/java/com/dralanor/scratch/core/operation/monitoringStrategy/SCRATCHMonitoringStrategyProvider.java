package com.dralanor.scratch.core.operation.monitoringStrategy;

/**
 * Provider that gets the SCRATCHMonitoringStrategy to use.
 */
public interface SCRATCHMonitoringStrategyProvider {
    /**
     * The shown providers return the same instance on every call.
     */
    SCRATCHMonitoringStrategy getMonitoringStrategy();
}
