/*
 * CommandException subtype built from a message only, with no cause.
 */
package com.evtara.cts.iptv.companion.sdk.stb.command;

public class NotFoundException extends CommandException {

	private static final long serialVersionUID = 1L;

	public NotFoundException(String string) {
		super(string);
	}
}
