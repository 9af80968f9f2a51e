/*
 * Three callbacks that take no arguments; the fixture here fires only
 * onStbCurrentlyPlayingItemChanged.
 */
package ca.evtara.fiberemote.core.stb;

public interface StbEventListener {
    @Deprecated
    void onStbAwakeChanged();

    void onStbCurrentlyPlayingItemChanged();

    void onStbInfoChanged();
}
