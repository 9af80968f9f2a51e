package com.evtara.cts.iptv.companion.sdk.stb.crypto;

/**
 * The companion id or a key given to STBCrypto could not be read as hex.
 */
public class InvalidEncryptionParametersException extends Exception {

    private static final long serialVersionUID = 1L;

    public InvalidEncryptionParametersException(Throwable cause) {
        super(cause);
    }
}
