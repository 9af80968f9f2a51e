package ca.evtara.fiberemote.stb;

/**
 * Notified when the app should pause or resume
 */
public interface StateManager {
    /**
     * Platform hook, obtained from PlatformSpecificServiceFactory.createStateManager.
     */
    void pause();

    void resume();
}
