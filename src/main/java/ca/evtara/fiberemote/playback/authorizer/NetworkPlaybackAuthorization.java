package ca.evtara.fiberemote.playback.authorizer;

import ca.evtara.fiberemote.core.CoreLocalizedStrings;

/**
 * Represents the state of the playback authorization known to the
 * {@link ca.evtara.fiberemote.playback.authorizer.NetworkPlaybackAuthorizer}.
 *
 */
public enum NetworkPlaybackAuthorization {

    /**
     * User is authorized to playback over any network.
     */
    AUTHORIZED(null, true),

    /**
     * User has not set a preference for cellular, ask him for one.
     */
    QUESTION(CoreLocalizedStrings.PLAYBACK_OVER_CELLULAR_ASK_QUESTION, false),

    /**
     * User has explicitly specified not to stream over mobile network.
     */
    UNAUTHORIZED(CoreLocalizedStrings.PLAYBACK_OVER_CELLULAR_UNAUTHORIZED_MESSAGE, false),;

    /**
     * Localized text tied to this state; AUTHORIZED passes null because it needs no message.
     */
    private final CoreLocalizedStrings message;
    private final boolean authorizedToPlay;

    /**
     * Only AUTHORIZED passes true, so QUESTION blocks playback just as UNAUTHORIZED does.
     */
    private NetworkPlaybackAuthorization(CoreLocalizedStrings message, boolean authorizedToPlay) {
        this.message = message;
        this.authorizedToPlay = authorizedToPlay;
    }

    /**
     * Tells if the user is authorized for playback at this time.
     *
     * @return true if authorized, false otherwise.
     */
    public boolean isAuthorizedToPlay() {
        return authorizedToPlay;
    }
}
