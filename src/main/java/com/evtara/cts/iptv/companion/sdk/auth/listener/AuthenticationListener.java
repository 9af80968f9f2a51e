/*
 * Callbacks for an authentication outcome: success with its reason and session, an error, or a
 * throttled attempt with its reason.
 */
package com.evtara.cts.iptv.companion.sdk.auth.listener;

import com.evtara.cts.iptv.companion.sdk.auth.AuthenticationManager;
import com.evtara.cts.iptv.companion.sdk.auth.client.model.AuthNzSession;
import com.evtara.cts.iptv.companion.sdk.auth.client.model.CompanionError;

public interface AuthenticationListener {
    void authenticationSuccess(AuthenticationManager.AuthenticationReason reason, AuthNzSession authNzSession);
    void authenticationError(CompanionError companionError);
    void authenticationThrottled(AuthenticationManager.AuthenticationReason reason);
}
