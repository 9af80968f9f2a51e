package ca.evtara.fiberemote.core.toast;

import com.dralanor.scratch.core.event.SCRATCHObservable;

import java.io.Serializable;

/**
 * Receives toasts from the core and exposes them to the UI as two observable streams.
 */
public interface Toaster extends Serializable
{
    /**
     * Get notified when new toasts are received so they can be displayed.
     */
    SCRATCHObservable<Toast> onToastReady();

    /**
     * Get notified when sticky toast are received so they can be displayed.
     */
    SCRATCHObservable<Toast> stickyToast();

    /**
     * Show a toast.
     */
    void make(Toast toast);

    /**
     * Hide the displayed sticky toast.
     */
    void hideStickyToast();
}
