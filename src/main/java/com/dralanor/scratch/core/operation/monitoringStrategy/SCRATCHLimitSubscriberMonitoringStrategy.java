package com.dralanor.scratch.core.operation.monitoringStrategy;

import com.dralanor.scratch.core.operation.SCRATCHRegisteredListeners;

/**
 * Strategy that throws a runtime exception when the number of registered listeners reaches the limit of subscriber
 */
public class SCRATCHLimitSubscriberMonitoringStrategy implements SCRATCHMonitoringStrategy {

    private final int limitOfRegisteredListeners;

    /**
     * The limit counts registered listeners; a value of 0 or less makes every monitor call throw.
     */
    public SCRATCHLimitSubscriberMonitoringStrategy(int limitOfRegisteredListeners) {
        this.limitOfRegisteredListeners = limitOfRegisteredListeners;
    }

    @Override
    public void monitor(SCRATCHRegisteredListeners scratchRegisteredListeners) {
        // Throws once the size reaches the limit, not only when it goes past it. For example, with
        // a limit of 3 and 3 listeners registered, this throws.
        if (scratchRegisteredListeners.size() >= this.limitOfRegisteredListeners) {
            throw new RuntimeException(String.format("Number of subscriber exceeded : %d", this.limitOfRegisteredListeners));
        }
    }
}
