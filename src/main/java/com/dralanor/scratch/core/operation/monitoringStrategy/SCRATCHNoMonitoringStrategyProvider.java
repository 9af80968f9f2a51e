/*
 * Hands out one do-nothing strategy, created in the constructor and returned by every call, so
 * whoever uses this provider gets no monitoring checks at all.
 */
package com.dralanor.scratch.core.operation.monitoringStrategy;

/**
 * Provider that gets the strategy that do nothing
 */
public class SCRATCHNoMonitoringStrategyProvider implements SCRATCHMonitoringStrategyProvider {

    private final SCRATCHNoMonitoringStrategy scratchNoMonitoringStrategy;

    public SCRATCHNoMonitoringStrategyProvider() {
        this.scratchNoMonitoringStrategy = new SCRATCHNoMonitoringStrategy();
    }

    @Override
    public SCRATCHMonitoringStrategy getMonitoringStrategy() {
        return this.scratchNoMonitoringStrategy;
    }
}
