/*
 * Static pass-through that asks the given header provider for its authenticated URL fragment,
 * adding no other logic.
 */
package ca.evtara.fiberemote.core.epg.operation;

import ca.evtara.fiberemote.core.credential.HttpHeaderProvider;

public class UriBuilderHelper {
    public static String getAuthenticatedUrlPart(HttpHeaderProvider authenticationProvider) {
        return authenticationProvider.getAuthenticatedUrlPart();
    }
}
