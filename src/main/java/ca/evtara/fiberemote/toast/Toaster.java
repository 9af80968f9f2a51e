/*
 * make takes a toast; onToastReady is the event ActivityToastManager subscribes to for display.
 */
package ca.evtara.fiberemote.toast;

import ca.evtara.fiberemote.core.operation.ScratchEvent;

import com.google.j2objc.annotations.ObjectiveCName;

public interface Toaster
{
    @ObjectiveCName( "makeToast:" )
    void make( Toast toast );

    ScratchEvent<Toast> onToastReady();
}
