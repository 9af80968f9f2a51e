/*
 * Callbacks through which the device service reports whether removing a registered device failed
 * or succeeded.
 */
package ca.evtara.fiberemote.core.registereddevices;

public interface RemoveRegisteredListener {

    void onError();

    void onSuccess();
}
