package com.evtara.cts.iptv.companion.sdk.auth.client.model;

/**
 * Represents a Companion API error, identified by a code.
 */
public class CompanionError {
    /** Error code. */
    private String code;

    /**
     * Empty constructor.
     */
    public CompanionError() {
    }

    /**
     * Constructor
     * @param code the error code
     */
    public CompanionError(String code) {
        // The empty constructor leaves code null, and there is no setter to fill it later.
        this.code = code;
    }

    public String getCode() {
        return code;
    }
}
