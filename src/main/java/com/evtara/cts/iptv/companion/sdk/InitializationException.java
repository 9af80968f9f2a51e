/*
 * Unchecked exception that CompanionSDK throws when used before updateConfiguration has run.
 */
package com.evtara.cts.iptv.companion.sdk;

public class InitializationException extends RuntimeException {
	private static final long serialVersionUID = 1L;
	
	public InitializationException() {}

	public InitializationException(String detailMessage) {
		super(detailMessage);	
	}



}
