package com.evtara.cts.iptv.companion.sdk.stb.command;

import com.evtara.cts.iptv.companion.sdk.stb.impl.STBManagerImpl;

import org.apache.http.HttpResponse;

/**
 * Passed with each send, so one handler sees that command's error responses.
 */
public interface STBCommandErrorHandler {
    /**
     * Callback that handles an error response from the STB.
     */
    public boolean handleError(HttpResponse response, STBManagerImpl.ManagedPairedSTB managedPairedSTB);
}
