/*
 * Thrown when the server answers with a non-200 reply whose body parses as a CompanionError. The
 * exception itself has no message, so callers read the details through getError.
 */
package com.evtara.cts.iptv.companion.sdk.auth.client;

import com.evtara.cts.iptv.companion.sdk.auth.client.model.CompanionError;

public class AuthnzResponseException extends AuthnzException {
	
	private static final long serialVersionUID = 1L;
	
	private CompanionError error;
	
	public AuthnzResponseException(CompanionError error) {
		super();
		this.error = error;
	}
	
	public CompanionError getError() {
		return error;
	}
}
