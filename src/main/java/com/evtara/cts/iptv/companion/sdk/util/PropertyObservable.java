package com.evtara.cts.iptv.companion.sdk.util;

/**
 * An object whose named properties can be observed. Property names are the setter names without
 * "set", e.g. "FriendlyName" for setFriendlyName.
 */
public interface PropertyObservable {

    void valueChanged(String property, Object previousValue, Object currentValue);

    void observeProperty(PropertyObserver observer, String property);

    void removePropertyObserver(PropertyObserver observer, String property);
}
