package com.evtara.cts.iptv.companion.sdk.stb.listener;

/**
 * Receives the event type (NTS header) of each event packet the paired box sends.
 */
public interface STBEventObserver {

    void eventReceived(String event);
}
