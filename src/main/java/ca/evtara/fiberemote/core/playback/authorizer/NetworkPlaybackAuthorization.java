/*
 * Outcome of deciding whether playback may go ahead on the current network: each constant pairs an
 * optional localized message with a flag, and only AUTHORIZED allows play.
 */
package ca.evtara.fiberemote.core.playback.authorizer;

import ca.evtara.fiberemote.core.CoreLocalizedStrings;

public enum NetworkPlaybackAuthorization {
    AUTHORIZED(null, true), QUESTION(CoreLocalizedStrings.PLAYBACK_OVER_CELLULAR_ASK_QUESTION, false), UNAUTHORIZED(CoreLocalizedStrings.PLAYBACK_OVER_CELLULAR_UNAUTHORIZED_MESSAGE,
            false);

    /**
     * Null for AUTHORIZED, which has nothing to tell the user.
     */
    private final CoreLocalizedStrings message;
    private final boolean authorizedToPlay;

    private NetworkPlaybackAuthorization(CoreLocalizedStrings message, boolean authorizedToPlay) {
        this.message = message;
        this.authorizedToPlay = authorizedToPlay;
    }

    public boolean isAuthorizedToPlay() {
        return authorizedToPlay;
    }
}
