package com.evtara.cts.iptv.companion.sdk.util;

/**
 * Told about a change of one named property of a PropertyObservable it registered with.
 */
public interface PropertyObserver {

    void propertyChanged(Object target, String propertyName, Object oldValue, Object newValue);
}
