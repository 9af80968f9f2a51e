/*
 * Declares the kinds of connection: none, mobile data, or Wi-Fi.
 */
package com.dralanor.scratch.core.connectivity;

public interface SCRATCHConnectivityService {

    public enum ConnectionType {
        NO_INTERNET,
        MOBILE,
        WIFI,
    }

}
