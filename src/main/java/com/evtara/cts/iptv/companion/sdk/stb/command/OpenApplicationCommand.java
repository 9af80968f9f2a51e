package com.evtara.cts.iptv.companion.sdk.stb.command;

import com.evtara.cts.iptv.companion.sdk.stb.impl.PairedSTBImpl;

public class OpenApplicationCommand extends STBBaseCommand {

	private String url;

	public OpenApplicationCommand(String url) {
		this.url = url;
	}

	@Override
	protected void executeWithSender(PairedSTBImpl pairedSTB,
			CommandCallback callback, STBCommandSender commandSender,
			STBCommandErrorHandler errorHandler) {
		try {
			// The URL is appended as given. Success only on a non-null response, failure only on
			// CommandException.
			String response = commandSender.sendCommandToSTB(pairedSTB, "op=open&url=" + url, errorHandler);
			if (response != null) {
				callback.success();
			}
		} catch (CommandException cmdException) {
			callback.failure(cmdException);
		}
	}
}
