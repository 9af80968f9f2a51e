package com.evtara.cts.iptv.companion.sdk.stb.command;

import com.evtara.cts.iptv.companion.sdk.stb.impl.PairedSTBImpl;

/**
 * A command for a paired STB. CommandExecutor runs it on a pool thread; it sends its request(s)
 * through the sender, reads the box's answer and reports to the callback.
 */
public abstract class STBBaseCommand {

    protected abstract void executeWithSender(PairedSTBImpl pairedSTB, CommandCallback callback,
            STBCommandSender sender, STBCommandErrorHandler errorHandler);
}
