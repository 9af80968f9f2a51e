package com.evtara.cts.iptv.companion.sdk.stb.pairing;

/**
 * Error body of the pairing web service, filled by Gson. A code this SDK does not know reads as
 * UNKNOWN.
 */
public class CompanionPairError {

    public enum Code {
        PAIRING_CODE_NOT_FOUND,
        PAIRING_CODE_NOT_ASSOCIATED,
        UNKNOWN
    }

    private Code code;

    public Code getCode() {
        return code != null ? code : Code.UNKNOWN;
    }
}
