/*
 * Pauses and resumes the companion SDK as the app is hidden and shown, but keeps it running while
 * a remote client is connected. It tracks two flags, whether the app wants the SDK running and
 * whether a remote client is connected, and each call decides what to do with the SDK from both. A
 * null SDK is tolerated, and then only the flags change.
 */
package ca.evtara.fiberemote;

import ca.evtara.fiberemote.core.stb.StateManager;

import com.evtara.cts.iptv.companion.sdk.CompanionSDK;

public class CompanionStateManager implements StateManager {
    private CompanionSDK companionSDK;
    /**
     * Starts true, so a client disconnect before any pause leaves the SDK untouched.
     */
    private boolean intendRunning = true;
    private boolean remoteClientConnected = false;

    public CompanionStateManager(CompanionSDK companionSDK) {
        this.companionSDK = companionSDK;
    }

    @Override
    public void pause() {
        // While a client is connected the SDK is left running, but the flag still records the wish
        // so that a later disconnect can pause it.
        if (companionSDK != null && !remoteClientConnected) {
            companionSDK.pause();
        }
        intendRunning = false;
    }

    @Override
    public void resume() {
        if (companionSDK != null && !remoteClientConnected) {
            companionSDK.resume();
        }
        intendRunning = true;

    }

    public void setRemoteClientConnected(boolean remoteClientConnected) {
        this.remoteClientConnected = remoteClientConnected;
        // For example, pause() followed by a connect resumes the SDK; resume() while connected
        // does not call the SDK again; a disconnect after that finds intendRunning true and leaves
        // the SDK running.
        if (remoteClientConnected && !intendRunning) {
            // A remote client connected while hidden. Resume companion sdk
            if (companionSDK != null) {
                companionSDK.resume();
            }
        } else if (!remoteClientConnected && !intendRunning) {
            // When the remote client is disconnected we need to pause companion if wanted
            if (companionSDK != null) {
                companionSDK.pause();
            }
        }
    }
}
