/*
 * Declares an authentication component that holds encrypted credentials and the current session,
 * can be paused and resumed, and reports each outcome with the reason that started the attempt.
 */
package com.evtara.cts.iptv.companion.sdk.auth;

import com.evtara.cts.iptv.companion.sdk.auth.client.model.AuthNzSession;
import com.evtara.cts.iptv.companion.sdk.auth.client.model.CompanionError;

public interface AuthenticationManager {

	enum AuthenticationReason {
		AuthenticationReasonBupCredentials,
		AuthenticationReasonNetworkChanged,
		AuthenticationReasonRevalidation,
		AuthenticationReasonWifiAuthSet,
		AuthenticationReasonMobileAuthSet,
		AuthenticationReasonInitialRequest,
		AuthenticationReasonDataPurged,
		AuthenticationReasonPairedSTBAvailability,
		AuthenticationReasonLocationChanged,
		AuthenticationReasonChannelMapSet,
		AuthenticationReasonCurrentState
	}
	
	/**
	 * Success carries both the reason and the new session, throttling carries only the reason, and
	 * an error carries only the error object.
	 */
	interface AuthenticationListener {
		void authenticationSuccess(AuthenticationReason reason, AuthNzSession session);
		void authenticationError(CompanionError error);
		void authenticationThrottled(AuthenticationReason reason);
	}

	String getBupEncryptedCredentials();

	void clearBellCaCredentials();

	boolean hasBupEncryptedCredentials();

	void pause();

	void resume();

	AuthNzSession getAuthNzSession();
	
}
