package com.evtara.cts.iptv.companion.sdk.stb.command;

/**
 * The STB answered with an error HTTP status, kept in getCode().
 */
public class InvalidSTBResponseException extends CommandException {

    private static final long serialVersionUID = 1L;

    private final int code;

    public InvalidSTBResponseException(String message, int code) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
