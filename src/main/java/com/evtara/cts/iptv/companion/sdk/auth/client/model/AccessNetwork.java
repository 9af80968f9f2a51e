package com.evtara.cts.iptv.companion.sdk.auth.client.model;

/**
 * The network the session credentials are sent from; serialized by name.
 */
public enum AccessNetwork {
    WIFI,
    MOBILE
}
