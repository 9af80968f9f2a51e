package com.evtara.cts.iptv.companion.sdk.stb;

import com.evtara.cts.iptv.companion.sdk.stb.command.CommandCallback;
import com.evtara.cts.iptv.companion.sdk.stb.command.CommandRequest;
import com.evtara.cts.iptv.companion.sdk.stb.command.STBBaseCommand;

/**
 * A set-top box this device is paired with; commands are sent to it through sendCommand.
 */
public interface PairedSTB extends STB {

    /**
     * TIGHT when the box and this device are on the same subnet, LOOSE otherwise.
     */
    enum Coupling {
        TIGHT,
        LOOSE
    }

    String getDeviceId();

    Coupling getCoupling();

    boolean isAvailable();

    CommandRequest sendCommand(STBBaseCommand command, CommandCallback commandCallback);

    void rename(String newName);

    String getTvAccountId();

    TunerStatusInfo getTunerStatusInfo();

    STBInfo getSTBInfo();

    void enableAutoRefresh();

    void disableAutoRefresh();

    void resumeAutoRefresh();

    void pauseAutoRefresh();

    /**
     * Epoch milliseconds of the last time the box was known available, 0 if never.
     */
    long getLastAvailability();

    String getNetworkSSID();
}
