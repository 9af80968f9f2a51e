/*
 * Asks the STB to open an application at a given URL through the command sender, reporting to the
 * callback.
 */
package com.evtara.cts.iptv.companion.sdk.stb.command;

import com.evtara.cts.iptv.companion.sdk.stb.impl.PairedSTBImpl;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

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
			// The URL is appended URL-encoded. Success only on a non-null response.
			String response = commandSender.sendCommandToSTB(pairedSTB, "op=open&url=" + URLEncoder.encode(url, "UTF-8"), errorHandler);
			if (response != null) {
				callback.success();
			} else {
				callback.failure(new CommandException("STB error response"));
			}
		} catch (CommandException cmdException) {
			callback.failure(cmdException);
		} catch (UnsupportedEncodingException encodingException) {
			// Every Java platform must support UTF-8, so this is not expected; if hit, it escapes
			// as an unchecked exception rather than a callback failure.
			throw new IllegalStateException(encodingException);
		}
	}
}
