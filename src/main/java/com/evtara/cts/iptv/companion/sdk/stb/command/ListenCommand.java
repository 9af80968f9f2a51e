/*
 * Asks the STB to send a named event to a listening IP and port, succeeding on any non-null
 * response and failing otherwise.
 */
package com.evtara.cts.iptv.companion.sdk.stb.command;

import com.evtara.cts.iptv.companion.sdk.stb.impl.PairedSTBImpl;

public class ListenCommand extends STBBaseCommand {

	private String listenIp;
	private int listenPort;
	private String event;

	public ListenCommand(String listenIp, int listenPort, String event) {
		this.listenIp = listenIp;
		this.listenPort = listenPort;
		this.event = event;
	}

	@Override
	protected void executeWithSender(PairedSTBImpl pairedSTB,
			CommandCallback callback, STBCommandSender commandSender, STBCommandErrorHandler errorHandler) {
		try {
			// With ip "h", port 8080 and event "e" the query is op=listen&ip=h:8080&event=e; the
			// values are appended without URL encoding.
			String response = commandSender.sendCommandToSTB(pairedSTB, "op=listen&ip="
					+ listenIp + ":" + listenPort + "&event=" + event, errorHandler);
			if (response != null) {
				callback.success();

			} else {
				callback.failure(new CommandException("STB error response"));
			}
		} catch (CommandException cmdException) {
			callback.failure(cmdException);
		}
	}

}
