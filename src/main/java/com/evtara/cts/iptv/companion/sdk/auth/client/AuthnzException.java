/*
 * Checked exception for session client failures; it can be built with no details, with a message,
 * or with a wrapped cause.
 */
package com.evtara.cts.iptv.companion.sdk.auth.client;

public class AuthnzException extends Exception {

	private static final long serialVersionUID = 1L;

	public AuthnzException() {
		super();
	}

	public AuthnzException(String detailMessage) {
		super(detailMessage);
	}


	public AuthnzException(Throwable throwable) {
		super(throwable);
	}

}
