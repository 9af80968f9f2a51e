package com.evtara.cts.iptv.companion.sdk.stb.pairing;

/**
 * The pairing web service answered 404 for a pairing code; the error tells why.
 */
public class PairNotFoundException extends PairingException {

    private static final long serialVersionUID = 1L;

    private final CompanionPairError error;

    public PairNotFoundException(CompanionPairError error) {
        super("Pair not found");
        this.error = error;
    }

    public CompanionPairError getError() {
        return error;
    }
}
