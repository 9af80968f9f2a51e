/*
 * Builds one limit-checking strategy at construction and returns that same instance on every
 * getMonitoringStrategy call.
 */
package com.dralanor.scratch.core.operation.monitoringStrategy;

public class SCRATCHLimitSubscriberMonitoringProvider implements SCRATCHMonitoringStrategyProvider {

    private final SCRATCHLimitSubscriberMonitoringStrategy scratchLimitSubscriberMonitoringStrategy;

    /**
     * With a limit of 3, the strategy's monitor throws once 3 listeners are registered, because it
     * tests size >= limit.
     */
    public SCRATCHLimitSubscriberMonitoringProvider(int limitOfSubscriber) {
        this.scratchLimitSubscriberMonitoringStrategy = new SCRATCHLimitSubscriberMonitoringStrategy(limitOfSubscriber);
    }

    @Override
    public SCRATCHMonitoringStrategy getMonitoringStrategy() {
        return this.scratchLimitSubscriberMonitoringStrategy;
    }
}
