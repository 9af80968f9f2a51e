package com.dralanor.scratch.core.operation.monitoringStrategy;

import com.dralanor.scratch.core.operation.SCRATCHRegisteredListeners;

/**
 * Monitors the registered listeners to detect errors of using.
 * <p/>
 * You can for example throw an exception if we register more subscriber than we expect.
 */
public interface SCRATCHMonitoringStrategy {
    /**
     * Implementations report misuse by throwing from this call; returning normally means the
     * listeners are acceptable.
     */
    void monitor(SCRATCHRegisteredListeners scratchRegisteredListeners);
}
