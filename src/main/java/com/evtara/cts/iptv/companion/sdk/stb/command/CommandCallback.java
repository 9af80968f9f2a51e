package com.evtara.cts.iptv.companion.sdk.stb.command;

/**
 * Result of one command sent to a paired STB.
 */
public interface CommandCallback {

    void success();

    void failure(CommandException commandException);
}
