/*
 * Re-exposes the library's static cancel helper under an app class, so callers can pass an app
 * Cancelable to it directly.
 */
package ca.evtara.fiberemote.core.operation;

import com.dralanor.scratch.core.event.SCRATCHCancelableManager;

public class CancelableManager extends SCRATCHCancelableManager {
    public static void safeCancel(Cancelable cancelable) {
        SCRATCHCancelableManager.safeCancel(cancelable);
    }
}
