/*
 * Callbacks for changes to the playing item, device info and awake state.
 */
package ca.evtara.fiberemote.stb;

public interface StbEventListener {

    void onStbCurrentlyPlayingItemChanged();

    void onStbInfoChanged();

    void onStbAwakeChanged();

}
