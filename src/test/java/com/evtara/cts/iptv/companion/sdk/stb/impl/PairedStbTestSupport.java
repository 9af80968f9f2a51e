package com.evtara.cts.iptv.companion.sdk.stb.impl;

import android.content.Context;

import com.evtara.cts.iptv.companion.sdk.network.ConnectivityMonitor;
import com.evtara.cts.iptv.companion.sdk.stb.command.CommandExecutor;
import com.evtara.cts.iptv.companion.sdk.stb.editable.EditableSTBInfo;
import com.evtara.cts.iptv.companion.sdk.stb.editable.EditableTunerStatusInfo;
import com.evtara.cts.iptv.companion.sdk.stb.pairing.PairingWSClient;
import com.evtara.cts.iptv.companion.sdk.util.BackgroundCallbacks;
import com.evtara.cts.iptv.companion.sdk.util.PropertyObservingProxy;

/**
 * Builds paired boxes the way STBManagerImpl and PairedStbStore do, with no command sender.
 */
public final class PairedStbTestSupport {

    public final BackgroundCallbacks callbacks = new BackgroundCallbacks();
    public final ConnectivityMonitor connectivityMonitor;
    public final CommandExecutor commandExecutor = new CommandExecutor(callbacks, null);

    public PairedStbTestSupport(Context context) {
        connectivityMonitor = new ConnectivityMonitor(context);
    }

    public PairedSTBImpl newPairedStb(PairingWSClient pairingWsClient) {
        return new PairedSTBImpl(commandExecutor,
                PropertyObservingProxy.propertyObserve(new STBInfoImpl(), EditableSTBInfo.class),
                PropertyObservingProxy.propertyObserve(new TunerStatusInfoImpl(), EditableTunerStatusInfo.class),
                callbacks, connectivityMonitor, pairingWsClient, 3);
    }

    public PairedStbStore newStore(Context context) {
        return new PairedStbStore(context, commandExecutor, callbacks, connectivityMonitor, null, 3);
    }
}
