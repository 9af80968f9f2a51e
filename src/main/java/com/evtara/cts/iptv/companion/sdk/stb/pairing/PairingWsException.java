/*
 * Raised by PairingWSClientImpl.renameStb for status codes other than 200 or 204 and for wrapped
 * encoding or I/O errors.
 */
package com.evtara.cts.iptv.companion.sdk.stb.pairing;

public class PairingWsException extends PairingException {

    private static final long serialVersionUID = 1L;

    public PairingWsException(String msg) {
        super(msg);
    }

    public PairingWsException(String msg, Throwable t) {
        super(msg, t);
    }
}
