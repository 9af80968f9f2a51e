/*
 * Builds a tune command string from either a URL or a recording id and sends it through
 * STBCommandSender, mapping the outcome to the callback.
 */
package com.evtara.cts.iptv.companion.sdk.stb.command;

import com.evtara.cts.iptv.companion.sdk.stb.impl.PairedSTBImpl;

public class TuneCommand extends STBBaseCommand {

	private String tuneCommand;
	
	/**
	 * Constructor to initialize this object.
	 * @param STBCommand the command string to be used.
	 */
	protected TuneCommand(String STBCommand) {
		this.tuneCommand = STBCommand;
	}

	public static TuneCommand commandWithTuneUrl(String url) {
		return new TuneCommand("op=tune&s="+url+"&type=url");
	}

	public static TuneCommand commandWithRecordingId(String recordingId) {
		return new TuneCommand("op=tune&s="+recordingId+"&type=md");
	}

	@Override
	protected void executeWithSender(PairedSTBImpl pairedStb, CommandCallback callback, STBCommandSender commandSender, STBCommandErrorHandler errorHandler) {
		try {
			String response = commandSender.sendCommandToSTB(pairedStb, tuneCommand, errorHandler);
			// A null reply means the error handler took the failing status, which still counts as
			// a failure here. An empty reply from a 204 counts as success.
			if (response != null) { 
				callback.success();
			} else {
				callback.failure(new CommandException("STB error response"));
			}
		} catch (CommandException e) {
			callback.failure(e);
		}
	}
}
