/*
 * Persists the paired set-top boxes as JSON in an app-private file and rebuilds paired-box objects
 * from it. store flattens each managed box into a StoredSTB record, serializes the list with Gson
 * and overwrites the file. retrieve parses the file back and turns each record into a new
 * PairedSTBImpl wired to the constructor's collaborators. Only identity, pairing, address, name,
 * token, account, box type, disk presence and last availability survive a round trip; all other
 * box and tuner state starts fresh.
 */
package com.evtara.cts.iptv.companion.sdk.stb.impl;

import android.content.Context;

import com.evtara.cts.iptv.companion.sdk.network.ConnectivityMonitor;
import com.evtara.cts.iptv.companion.sdk.stb.PairedSTB;
import com.evtara.cts.iptv.companion.sdk.stb.command.CommandExecutor;
import com.evtara.cts.iptv.companion.sdk.stb.editable.EditableSTBInfo;
import com.evtara.cts.iptv.companion.sdk.stb.editable.EditableTunerStatusInfo;
import com.evtara.cts.iptv.companion.sdk.stb.pairing.PairingWSClient;
import com.evtara.cts.iptv.companion.sdk.util.BackgroundCallbacks;
import com.evtara.cts.iptv.companion.sdk.util.PropertyObservingProxy;
import com.google.gson.Gson;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public class PairedStbStore {

    /**
     * store and retrieve do not use these collaborators themselves; convertFromStore passes them
     * into every PairedSTBImpl it builds, so all restored boxes share them.
     */
    private Context androidContext;
    private CommandExecutor commandExecutor;
    private BackgroundCallbacks backgroundCallbacks;
    private ConnectivityMonitor connectivityMonitor;
    private PairingWSClient pairingWsClient;
    private int stbMaxFailureCount;

    /**
     * Gson turns these field names into the JSON keys, so renaming a field changes the file
     * format. A key missing from the file leaves its field null, false or 0 after reading.
     */
    private class StoredSTB {
        String deviceId;
        String companionId;
        String pairingKey;
        String usn;
        String ipAddress;
        String friendlyName;
        String authnzToken;
        String tvAccountId;
        String boxType;
        boolean diskPresent;
        long lastAvailability;
    }

    public PairedStbStore(Context androidContext, CommandExecutor commandExecutor, BackgroundCallbacks backgroundCallbacks, ConnectivityMonitor connectivityMonitor, PairingWSClient pairingWsClient, int stbMaxFailureCount) {
        this.androidContext = androidContext;
        this.commandExecutor = commandExecutor;
        this.backgroundCallbacks = backgroundCallbacks;
        this.connectivityMonitor = connectivityMonitor;
        this.pairingWsClient = pairingWsClient;
        this.stbMaxFailureCount = stbMaxFailureCount;
    }

    /**
     * Only triggers the manager's loadPersistedPairedStbs; this store keeps no list of its own.
     */
    public void initialize(STBManagerImpl stbManager) {

        // initial loading of persisted stbs
        stbManager.loadPersistedPairedStbs();

    }

    /**
     * Every element must be an STBManagerImpl.ManagedPairedSTB, or the cast throws
     * ClassCastException before anything is written. An empty list writes an empty JSON array.
     */
    public void store(List<PairedSTB> safeCopy) throws IOException {

        List<StoredSTB> stbs = new ArrayList<StoredSTB>(safeCopy.size());

        for (PairedSTB p : safeCopy) {
            STBManagerImpl.ManagedPairedSTB pair = (STBManagerImpl.ManagedPairedSTB) p;
            StoredSTB s = convertForStoring(pair);
            stbs.add(s);
        }

        Gson gson = new Gson();
        String all = gson.toJson(stbs);

        // MODE_PRIVATE replaces the existing content, so each call must pass the complete list; a
        // box left out is gone from storage.
        FileOutputStream fos = androidContext.openFileOutput("companionstbs.dat", Context.MODE_PRIVATE);
        try {
            // getBytes encodes with the platform default charset, the same one the
            // InputStreamReader in retrieve decodes with.
            fos.write(all.getBytes());
            fos.flush();
        } finally {
            fos.close();
        }

    }

    /**
     * Throws FileNotFoundException when nothing has been stored yet. Each call builds new box
     * objects.
     */
    public List<PairedSTB> retrieve() throws FileNotFoundException {

        List<PairedSTB> stbs = new ArrayList<PairedSTB>();

        Gson gson = new Gson();
        FileInputStream inputStream = androidContext.openFileInput("companionstbs.dat");
        InputStreamReader reader = new InputStreamReader(inputStream);
        StoredSTB[] stbArray;
        try {
            stbArray = gson.fromJson(reader, StoredSTB[].class);
        } finally {
            try {
                reader.close();
            } catch (IOException ignored) {
            }
        }

        for (StoredSTB storedStb : stbArray) {
            PairedSTB pair = convertFromStore(storedStb);
            stbs.add(pair);
        }

        return stbs;
    }

    private PairedSTB convertFromStore(StoredSTB storedStb) {

        // Each restored box gets its own fresh tuner status and STB info objects wrapped by
        // PropertyObservingProxy.
        EditableTunerStatusInfo tunerStatusInfo = PropertyObservingProxy.propertyObserve(new TunerStatusInfoImpl(), EditableTunerStatusInfo.class);
        EditableSTBInfo stbInfo = PropertyObservingProxy.propertyObserve(new STBInfoImpl(), EditableSTBInfo.class);
        PairedSTBImpl pairedStb = new PairedSTBImpl(commandExecutor, stbInfo, tunerStatusInfo, backgroundCallbacks, connectivityMonitor, pairingWsClient, stbMaxFailureCount);

        pairedStb.setDeviceId(storedStb.deviceId);
        pairedStb.setCompanionId(storedStb.companionId);
        pairedStb.setPairingKey(storedStb.pairingKey);
        pairedStb.setUsn(storedStb.usn);
        pairedStb.setIpAddress(storedStb.ipAddress);
        pairedStb.setFriendlyName(storedStb.friendlyName);
        pairedStb.setAuthnzToken(storedStb.authnzToken);
        pairedStb.setTvAccountId(storedStb.tvAccountId);
        pairedStb.setLastAvailability(storedStb.lastAvailability);

        String boxType = storedStb.boxType;
        // The check compares against the four-letter text "null", so a stored string reading
        // "null" leaves the box type unset. An absent key gives Java null, which is passed on to
        // setBoxType.
        if (!"null".equals(boxType)) {
            stbInfo.setBoxType(boxType);
        }
        stbInfo.setDiskPresent(storedStb.diskPresent);

        return pairedStb.propertyObservedSTB();
    }

    private StoredSTB convertForStoring(STBManagerImpl.ManagedPairedSTB pair) {
        StoredSTB stb = new StoredSTB();
        stb.deviceId = pair.getDeviceId();
        stb.companionId = pair.getCompanionId();
        stb.pairingKey = pair.getPairingKey();
        stb.usn = pair.getUsn();
        stb.ipAddress = pair.getIpAddress();
        stb.friendlyName = pair.getFriendlyName();
        stb.authnzToken = pair.getAuthnzToken();
        stb.tvAccountId = pair.getTvAccountId();
        // Box type and disk presence come from the box's STB info object, and convertFromStore
        // writes them back into that object.
        stb.boxType = pair.getSTBInfo().getBoxType();
        stb.diskPresent = pair.getSTBInfo().isDiskPresent();
        stb.lastAvailability = pair.getLastAvailability();
        return stb;
    }

}
