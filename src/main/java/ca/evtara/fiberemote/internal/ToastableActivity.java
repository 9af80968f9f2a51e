/*
 * Contract for showing styled toasts from text or resource id, and managing a sticky toast.
 */
package ca.evtara.fiberemote.internal;

import ca.evtara.fiberemote.toast.FibeToastStyle;

public interface ToastableActivity {

    void displayToast(String message, FibeToastStyle style);

    void displayToast(int messageResId, FibeToastStyle style);

    void updateStickyToast();

    void dismissStickyToast();

}
