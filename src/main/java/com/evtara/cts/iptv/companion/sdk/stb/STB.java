package com.evtara.cts.iptv.companion.sdk.stb;

import com.evtara.cts.iptv.companion.sdk.util.PropertyObservable;

/**
 * A set-top box seen on the network, identified by its USN.
 */
public interface STB extends PropertyObservable {

    String getUsn();

    String getIpAddress();

    String getFriendlyName();
}
