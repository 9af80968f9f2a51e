package ca.evtara.fiberemote.core.authentication;

/**
 * A true answer only leads to a prompt when no account or a guest account is active.
 */
public interface AuthenticationPromptManager
{
    /**
     * can we prompt for Authentication.  True once, but then reset to false so the next call will be false
     */
    boolean checkAndResetShouldPromptAuthentication();
}
