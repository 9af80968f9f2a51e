package com.evtara.cts.iptv.companion.sdk.stb.command;

/**
 * A command could not be sent to the STB, or its answer could not be read.
 */
public class CommandException extends Exception {

    private static final long serialVersionUID = 1L;

    public CommandException(String message) {
        super(message);
    }

    public CommandException(String message, Throwable cause) {
        super(message, cause);
    }
}
