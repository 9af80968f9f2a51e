package com.dralanor.gokillswitch;

import com.dralanor.gokillswitch.internal.KillswitchInfo;

/**
 * Obtains the kill switch decision. The implementation fetches or builds a KillswitchInfo and
 * hands it to the callback, from any thread.
 */
public interface KillswitchApi {
    void startKillSwitchRequest(KillSwitchCallback callback);

    interface KillSwitchCallback {
        void onKillSwitchInfoReceived(KillswitchInfo killswitchInfo);
    }
}
