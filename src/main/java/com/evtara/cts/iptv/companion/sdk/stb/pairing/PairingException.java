/*
 * Unchecked base of the pairing exceptions, so subclasses such as PairingWsException need no
 * throws clause.
 */
package com.evtara.cts.iptv.companion.sdk.stb.pairing;

/**
 * Base class for pairing exceptions.
 */
public class PairingException extends RuntimeException {

    private static final long serialVersionUID = 1L;

    public PairingException() {
    }

    public PairingException(String msg) {
        super(msg);
    }

    public PairingException(String msg, Throwable t) {
        super(msg, t);
    }

}
