/*
 * Tracks the set-top boxes found by SSDP discovery and those paired with this device, and
 * publishes both lists through a property-observing proxy. SSDP messages update or add entries,
 * matched by USN. Connectivity callbacks start or stop discovery and mark paired boxes available
 * or unavailable. Pairing runs in the background: a code is exchanged with the pairing web
 * service, the caller names the box and device, then a paired box is built, added, refreshed and
 * sent an open-application command, and it is removed again if that command fails. The paired list
 * is written to a store each time it is replaced through its setter, and when a watched property
 * of a paired box changes.
 */
package com.evtara.cts.iptv.companion.sdk.stb.impl;

import android.content.Context;
import android.os.Build;
import android.util.Log;

import com.evtara.cts.iptv.companion.sdk.network.ConnectivityMonitor;
import com.evtara.cts.iptv.companion.sdk.stb.PairedSTB;
import com.evtara.cts.iptv.companion.sdk.stb.PairingFailureReason;
import com.evtara.cts.iptv.companion.sdk.stb.STB;
import com.evtara.cts.iptv.companion.sdk.stb.STBManager;
import com.evtara.cts.iptv.companion.sdk.stb.command.CommandCallback;
import com.evtara.cts.iptv.companion.sdk.stb.command.CommandException;
import com.evtara.cts.iptv.companion.sdk.stb.command.CommandExecutor;
import com.evtara.cts.iptv.companion.sdk.stb.command.OpenApplicationCommand;
import com.evtara.cts.iptv.companion.sdk.stb.command.RefreshSTBInfoCommand;
import com.evtara.cts.iptv.companion.sdk.stb.discovery.SSDPDiscovery;
import com.evtara.cts.iptv.companion.sdk.stb.editable.EditablePairedSTB;
import com.evtara.cts.iptv.companion.sdk.stb.editable.EditableSTB;
import com.evtara.cts.iptv.companion.sdk.stb.editable.EditableSTBInfo;
import com.evtara.cts.iptv.companion.sdk.stb.editable.EditableSTBManager;
import com.evtara.cts.iptv.companion.sdk.stb.editable.EditableTunerStatusInfo;
import com.evtara.cts.iptv.companion.sdk.stb.listener.PairStbCallback;
import com.evtara.cts.iptv.companion.sdk.stb.pairing.CompanionPair;
import com.evtara.cts.iptv.companion.sdk.stb.pairing.CompanionPairError;
import com.evtara.cts.iptv.companion.sdk.stb.pairing.PairNotFoundException;
import com.evtara.cts.iptv.companion.sdk.stb.pairing.PairRequest;
import com.evtara.cts.iptv.companion.sdk.stb.pairing.PairingResult;
import com.evtara.cts.iptv.companion.sdk.stb.pairing.PairingWSClient;
import com.evtara.cts.iptv.companion.sdk.util.BackgroundCallbacks;
import com.evtara.cts.iptv.companion.sdk.util.PropertyObservableImpl;
import com.evtara.cts.iptv.companion.sdk.util.PropertyObserver;
import com.evtara.cts.iptv.companion.sdk.util.PropertyObservingProxy;
import com.newrelic.agent.android.NewRelic;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

public class STBManagerImpl extends PropertyObservableImpl
    implements ConnectivityMonitor.ConnectivityStateListener, SSDPDiscovery.SSDPMessageHandler,
    EditableSTBManager {
    /**
     * Boxes seen on the network that are not paired. The list is replaced as a whole through the
     * proxy rather than changed in place, and it is emptied when discovery stops or the network
     * drops.
     */
    private List<STB> detectedSTBs;

    /**
     * Paired boxes. discovery checks this list before detectedSTBs, and pairing removes the new
     * box from detectedSTBs, so a USN normally appears in only one of the two lists.
     */
    private List<PairedSTB> pairedSTBs;

    private CommandExecutor commandExecutor;
    private PairingWSClient pairingWsClient;
    private SSDPDiscovery ssdpDiscovery;
    private BackgroundCallbacks callbacks;
    /**
     * Proxy over this object. List changes that observers should see are made through it rather
     * than on this object directly.
     */
    private EditableSTBManager propertyObservedManager;
    private ConnectivityMonitor connectivityMonitor;
    private PairedStbStore pairedStbStore;
    private PairedStbPersistorPropertyObserver pairedStbPersistorPropertyObserver;
    /**
     * Passed unchanged to each PairedSTBImpl that pairing creates.
     */
    private int stbMaxFailureCount;

    /**
     * Registers this object as the SSDP message handler and as a connectivity listener, so
     * callbacks can arrive as soon as construction ends. Discovery itself only starts in resume.
     * Both lists start empty with room for three entries.
     */
    public STBManagerImpl(Context context, CommandExecutor commandExecutor,
                          PairingWSClient pairingWsClient, SSDPDiscovery ssdpDiscovery,
                          BackgroundCallbacks callbacks,
                          ConnectivityMonitor connectivityMonitor,
                          PairedStbStore pairedStbStore, int stbMaxFailureCount) {
        this.commandExecutor = commandExecutor;
        this.callbacks = callbacks;
        detectedSTBs = new ArrayList<>(3);
        pairedSTBs = new ArrayList<>(3);
        this.pairingWsClient = pairingWsClient;
        this.ssdpDiscovery = ssdpDiscovery;
        this.ssdpDiscovery.setMessageHandler(this);
        propertyObservedManager = PropertyObservingProxy.propertyObserve(this, EditableSTBManager.class);
        this.connectivityMonitor = connectivityMonitor;
        this.connectivityMonitor.addConnectivityStateListener(this);
        this.pairedStbStore = pairedStbStore;
        // No box is observed yet; boxes are added to it by loadPersistedPairedStbs or by pairing.
        pairedStbPersistorPropertyObserver = new PairedStbPersistorPropertyObserver();
        this.stbMaxFailureCount = stbMaxFailureCount;
    }

    /**
     * Callers should use this proxy so that list changes reach observers.
     */
    public STBManager propertyObservedManager() {
        return propertyObservedManager;
    }

    @Override
    public void setDetectedSTBs(List<STB> detectedSTBs) {
        this.detectedSTBs = detectedSTBs;
    }

    @Override
    public List<PairedSTB> getPairedSTBs() {
        return pairedSTBs;
    }

    @Override
    public void setServiceType(String serviceType) {
        pairingWsClient.setServiceType(serviceType);
    }

    /**
     * Every replacement of the paired list, including those made through the proxy by pairing and
     * deletion, writes the whole list to the store. Store errors are recorded and logged, not
     * thrown.
     */
    @Override
    public void setPairedSTBs(List<PairedSTB> pairedSTBs) {
        this.pairedSTBs = pairedSTBs;
        persistPairedStbs();
    }

    /**
     * Paired boxes keep their availability flag here; only their auto refresh is paused. resume
     * undoes the pause.
     */
    public void stopDiscovery() {
        ssdpDiscovery.stopReceive();
        propertyObservedManager.setDetectedSTBs(new ArrayList<STB>());
        // Pause all paired stb auto refresh
        for (PairedSTB stb : pairedSTBs) {
            stb.pauseAutoRefresh();
        }
    }

    /**
     * Discovery and auto refresh restart only on Wi-Fi, and each paired box is then sent hello. On
     * any other network, boxes that are available are marked unavailable through their observed
     * instance so that listeners are told.
     */
    public void resume() {
        if (connectivityMonitor.getCurrentNetworkType() == ConnectivityMonitor.NetworkType.WIFI) {
            ssdpDiscovery.startReceive();

            // Resume all paired stb auto refresh
            for (PairedSTB stb : pairedSTBs) {
                stb.resumeAutoRefresh();
                // Assumes every entry in pairedSTBs implements ManagedPairedSTB; any other entry
                // makes this cast throw ClassCastException.
                ManagedPairedSTB managedPairedSTB = (ManagedPairedSTB)stb;
                managedPairedSTB.hello();
            }
        } else {
            for (PairedSTB stb : pairedSTBs) {
                // Boxes that are already unavailable are skipped, so they raise no further change
                // event.
                if (stb.isAvailable()) {
                    ((ManagedPairedSTB) stb).getPropertyObservedInstance().setAvailable(false);
                }
            }
        }
    }

    /**
     * Returns at once. The web service call runs on the single-thread executor of a new
     * AsyncPairing, and outcomes reach the callback through BackgroundCallbacks.
     */
    @Override
    public PairRequest pairSTB(String code, PairStbCallback callbacks) {
        AsyncPairing asyncPairing = new AsyncPairing(code, callbacks);
        return asyncPairing.retrievePair();
    }

    private String getIpFromLocation(String location) {
        String ipaddress = location;
        if(location.contains(":")) {
            ipaddress = location.split(":")[0];
        }
        return ipaddress;
    }

    @Override
    public void discovery(String location, String usn, String deviceName, String deviceId) {

        // A null deviceName is still accepted; only location, usn and deviceId are required.
        if(location == null || usn == null || deviceId == null) {
            // Malformed discovery response
            return;
        }
        String ipAddress = getIpFromLocation(location);
        EditableSTB detectedSTB = null;
        EditablePairedSTB detectedPairedStb = null;

        Log.i("BellCompanionSDK", "Discovered stb at " + ipAddress);
        for(PairedSTB stb : pairedSTBs) {
            if(stb.getUsn().equals(usn)) {
                detectedPairedStb = (EditablePairedSTB) stb;
                break;
            }
        }
        // A paired match is updated in place, and each setter is called only when its value
        // differs. The box is never added to the detected list.
        if (detectedPairedStb != null) {
            // If this is a paired STB, update ip address and friendly name
            if (!detectedPairedStb.getIpAddress().equals(ipAddress)) {
                detectedPairedStb.setIpAddress(ipAddress);
            }
            if(!detectedPairedStb.getFriendlyName().equals(deviceName)){
                detectedPairedStb.setFriendlyName(deviceName);
            }
            //If STB is not available, set as available and refresh all info.
            if(!detectedPairedStb.isAvailable()) {
                detectedPairedStb.setAvailable(true);
                ((ManagedPairedSTB) detectedPairedStb).setNetworkSSID(connectivityMonitor.getNetworkIdentity());
                detectedPairedStb.sendCommand(new RefreshSTBInfoCommand(), new CommandCallback() {
                    @Override
                    public void success() {

                    }

                    @Override
                    public void failure(CommandException e) {

                    }
                });
            }
            return;
        } else {
            for(STB stb : detectedSTBs) {
                if(stb.getUsn().equals(usn)) {
                    detectedSTB = (EditableSTB) stb;
                    break;
                }
            }

            // An unknown USN produces a copied list with the new box added, published through the
            // proxy so observers get a new list. A known USN is updated in place instead.
            if(detectedSTB == null) {

                ArrayList<STB> newList = new ArrayList<>(detectedSTBs);
                newList.add(new STBImpl(usn, ipAddress, deviceName));
                propertyObservedManager.setDetectedSTBs(newList);
            } else {
                if(!detectedSTB.getIpAddress().equals(ipAddress)) {
                    detectedSTB.setIpAddress(ipAddress);
                }
                if(!detectedSTB.getFriendlyName().equals(deviceName)) {
                    detectedSTB.setFriendlyName(deviceName);
                }
            }
        }
    }

    /**
     * Order matters here. Earlier entries with the same USN are dropped, then the new box is
     * filled from the pair and published, which also persists it. It is then watched for
     * persistence and sent the open-application command. If the command fails, the box is deleted
     * and the exception is rethrown. If it succeeds, the box is renamed when the caller chose
     * another name, and it is removed from the detected list.
     */
    private PairedSTB findAndCompletePairing(PairingResult result, CompanionPair pair) throws CommandException {
        Log.d("BellCompanionSDK", "findAndCompletePairing, CompanionPair:" + pair);

        // Make sure a pair is not already in the list.
        ListIterator<PairedSTB> i = pairedSTBs.listIterator();
        while(i.hasNext()){
            PairedSTB stb = i.next();
            if(stb.getUsn().equals(pair.getDeviceUSN())){
                //remove from list
                Log.d("BellCompanionSDK", "Pairing the same device a second time, removing the old one.");
                pairedStbPersistorPropertyObserver.unObservePairedStb(stb);
                i.remove();
            }
        }

        EditableTunerStatusInfo tunerStatusInfo = PropertyObservingProxy.propertyObserve(
                new TunerStatusInfoImpl(), EditableTunerStatusInfo.class);
        EditableSTBInfo stbInfo = PropertyObservingProxy.propertyObserve(
                new STBInfoImpl(), EditableSTBInfo.class);
        PairedSTBImpl impl = new PairedSTBImpl(commandExecutor,
                stbInfo,
                tunerStatusInfo,
                callbacks, connectivityMonitor,pairingWsClient, stbMaxFailureCount);
        // The instance returned by propertyObservedSTB, not impl itself, is the one filled, stored
        // and returned.
        ManagedPairedSTB pairedSTB = impl.propertyObservedSTB();
        setPairedSTBProperties(pairedSTB, pair);

        ArrayList<PairedSTB> newPairedSTBs = new ArrayList<>(pairedSTBs);
        newPairedSTBs.add(pairedSTB);

        // Because this goes through the proxy, the store already holds the new box before the
        // command is sent.
        propertyObservedManager.setPairedSTBs(newPairedSTBs);
        pairedStbPersistorPropertyObserver.observePairedStb(pairedSTB);

        // If the command fails, deletePairedSTB unobserves the box and republishes the list
        // without it. The rethrown exception makes AsyncPairing report
        // UNABLE_TO_COMMUNICATE_WITH_STB.
        try {
            sendOpenApplicationCommand(pairedSTB, pair, result);
        }catch(Exception e) {
            // Also if there is an error, remove the paired stb
            //remove from list
            propertyObservedManager.deletePairedSTB(pairedSTB);
            throw e;
        }
        // Update name
        if(!pairedSTB.getFriendlyName().equals(result.getStbName())) {
            pairedSTB.rename(result.getStbName());
        }
        // Remove from detected if it was originally detected
        if(detectedSTBs != null) {
            List<STB> newDetectedSTBs = new ArrayList<>(detectedSTBs);
            ListIterator<STB> iterator = newDetectedSTBs.listIterator();
            while(iterator.hasNext()){
                STB stb = iterator.next();
                if(stb.getUsn().equals(pair.getDeviceUSN())){
                    //remove from list
                    iterator.remove();
                }
            }

            propertyObservedManager.setDetectedSTBs(newDetectedSTBs);
        }
        return pairedSTB;
    }

    /**
     * Blocks the calling pairing thread for up to 30 seconds. A refresh is sent first, and the
     * open-application command follows whether the refresh succeeds or fails. For a success page P
     * and a device name M, the URL sent is P?deviceName=M.
     */
    private void sendOpenApplicationCommand(ManagedPairedSTB pairedSTB, CompanionPair pair, PairingResult result) throws CommandException {
        Log.d("BellCompanionSDK", "sendOpenApplicationCommand");
        CountDownLatch latch = new CountDownLatch(1);

        String url = pair.getSuccessPage() + "?deviceName=" + result.getDeviceName();
        Log.d("BellCompanionSDK", "Launching success page: " + url);
        OpenApplicationCommandCallback callback = new OpenApplicationCommandCallback(latch);
        pairedSTB.sendCommand(new RefreshSTBInfoCommand(), new CommandCallback() {
            @Override
            public void success() {
                pairedSTB.sendCommand(new OpenApplicationCommand(url), callback);
            }

            @Override
            public void failure(CommandException e) {
                pairedSTB.sendCommand(new OpenApplicationCommand(url), callback);
            }
        });

        try {
            // The boolean that await returns is ignored. A timeout is detected below, when the
            // callback recorded neither success nor an exception.
            latch.await(30, TimeUnit.SECONDS);
        } catch (InterruptedException ie) {
            // An interruption is reported as a CommandException, which the pairing task turns into
            // a communication failure.
            throw new CommandException("Interrupted waiting for command completion");
        }
        Log.d("BellCompanionSDK", "sendOpenApplicationCommand done");
        // A reported failure takes precedence over the timeout check. A call that finishes after
        // the 30 seconds still counts as a timeout, because the flags are read only once.
        if(callback.exception != null) {
            throw callback.exception;
        } else if(!callback.success) {
            throw new CommandException("Timeout");
        }

    }

    /**
     * Copies the identity and credential fields from the pair, calling a setter only when the
     * current value is null or differs, so unchanged values raise no change event. A box that is
     * not yet available records the network identity and is marked available through its observed
     * instance.
     */
    private void setPairedSTBProperties(ManagedPairedSTB pairedSTB, CompanionPair pair) {
        if(pairedSTB.getDeviceId() == null || !pairedSTB.getDeviceId().equals(pair.getDeviceID()))
            pairedSTB.setDeviceId(pair.getDeviceID());
        if(pairedSTB.getIpAddress() == null || !pairedSTB.getIpAddress().equals(pair.getDeviceIpAddress()))
            pairedSTB.setIpAddress(pair.getDeviceIpAddress());
        if(pairedSTB.getFriendlyName() == null || !pairedSTB.getFriendlyName().equals(pair.getDeviceFriendlyName()))
            pairedSTB.setFriendlyName(pair.getDeviceFriendlyName());

        if(pairedSTB.getUsn() == null || !pairedSTB.getUsn().equals(pair.getDeviceUSN()))
            pairedSTB.setUsn(pair.getDeviceUSN());
        if(pairedSTB.getCompanionId() == null || !pairedSTB.getCompanionId().equals(pair.getCompanionId()))
            pairedSTB.setCompanionId(pair.getCompanionId());
        if(pairedSTB.getPairingKey() == null || !pairedSTB.getPairingKey().equals(pair.getPairingKey()))
            pairedSTB.setPairingKey(pair.getPairingKey());
        if(pairedSTB.getAuthnzToken() == null || !pairedSTB.getAuthnzToken().equals(pair.getAuthnzToken()))
            pairedSTB.setAuthnzToken(pair.getAuthnzToken());
        if(pairedSTB.getTvAccountId() == null || !pairedSTB.getTvAccountId().equals(pair.getTvAccountId()))
            pairedSTB.setTvAccountId(pair.getTvAccountId());
        if(!pairedSTB.isAvailable()) {
            pairedSTB.setNetworkSSID(connectivityMonitor.getNetworkIdentity());
            pairedSTB.getPropertyObservedInstance().setAvailable(true);
        }
    }

    private PairingResult buildPairingResult(final CompanionPair pair,
                                             final PairStbCallback finalCallback,
                                             final AsyncPairing pairingTask) {
        Log.d("BellCompanionSDK", "buildPairingResult");

        // stbName starts as the friendly name from the pair and deviceName starts as the phone
        // model. The caller may change either before calling completePairRequest.
        PairingResult result = new PairingResult() {

            private String stbName = pair.getDeviceFriendlyName();
            private String deviceName;

            public String getStbName() {
                return stbName;
            }

            public void setStbName(String stbName) {
                this.stbName = stbName;
            }

            @Override
            public String getDeviceName() {
                return deviceName;
            }

            public void setDeviceName(String deviceName) {
                this.deviceName = deviceName;
            }

            // This is the only way to start the second pairing stage; it runs on the same
            // AsyncPairing executor that fetched the pair.
            public void completePairRequest() {
                pairingTask.findAndComplete(this);
            }

        };

        result.setDeviceName(Build.MODEL);

        return result;
    }

    /**
     * Each restored box is watched before the list is published. An empty result publishes
     * nothing, so the current list stays as it is and no store write happens. Any failure is
     * recorded as an event and logged, and it leaves the list unchanged.
     */
    public void loadPersistedPairedStbs() {
        try {
            List<PairedSTB> stbs = pairedStbStore.retrieve();

            for(PairedSTB stb: stbs) {
                pairedStbPersistorPropertyObserver.observePairedStb(stb);
            }

            if(stbs.size() > 0){
                propertyObservedManager.setPairedSTBs(stbs);
            }

        } catch(Exception e) {
            Map<String, Object> attributes = new HashMap<String, Object>();
            attributes.put("message", e.getMessage());
            attributes.put("stackstrace", e.toString());
            NewRelic.recordEvent("Loading paired stbs failure", attributes);
            Log.e("BellCompanionSDK", "Error loading stbs");
        }


    }


    /**
     * Writes the whole current list. Failures are recorded and logged and never reach the caller.
     */
    private void persistPairedStbs() {
        try {
            Log.i("BellCompanionSDK", "Persisting stbs");
            pairedStbStore.store(getPairedSTBs());

        } catch(Exception e) {
            Map<String, Object> attributes = new HashMap<String, Object>();
            attributes.put("message", e.getMessage());
            attributes.put("stackstrace", e.toString());
            NewRelic.recordEvent("Persisting paired stbs failure", attributes);
            Log.e("BellCompanionSDK", "Error saving stbs " + e.getMessage(), e);
        }

    }

    /**
     * Keeps only the entries whose USN differs from the argument's, so every duplicate with that
     * USN is dropped. The instance passed in is the one unobserved. Publishing through the proxy
     * then persists the shorter list.
     */
    @Override
    public void deletePairedSTB(PairedSTB pairedSTB) {
        ArrayList<PairedSTB> oldPairedSTBS = new ArrayList<>();
        for(PairedSTB stb : pairedSTBs){

            if(!stb.getUsn().equals(pairedSTB.getUsn())){
                oldPairedSTBS.add(stb);
            }
        }
        pairedStbPersistorPropertyObserver.unObservePairedStb(pairedSTB);
        propertyObservedManager.setPairedSTBs(oldPairedSTBS);
    }

    @Override
    public void onNetworkConnected(ConnectivityMonitor.NetworkType type, String ipAddress, String networkIdentity) {

        // Any connection other than Wi-Fi is handled as a disconnection, since discovery runs only
        // on Wi-Fi.
        if (type == ConnectivityMonitor.NetworkType.WIFI) {
            resume();
        } else {
            onNetworkDisconnected();
        }
    }

    /**
     * Unlike the non-Wi-Fi branch of resume, this marks every paired box unavailable, even ones
     * already marked. The persistence observer ignores Available turning false, so these changes
     * do not rewrite the store.
     */
    @Override
    public void onNetworkDisconnected() {
        ssdpDiscovery.stopReceive();

        List<STB> detectedStbs = new ArrayList<>();
        propertyObservedManager.setDetectedSTBs(detectedStbs);
        // set available false for all paired stb
        for (PairedSTB stb : pairedSTBs) {
            ((ManagedPairedSTB) stb).getPropertyObservedInstance().setAvailable(false);
        }
    }

    /**
     * View of a paired box with the credentials received at pairing and the hooks used here. The
     * manager casts each paired box to this type.
     */
    public interface ManagedPairedSTB extends EditablePairedSTB {


        /**
         * Returns the instance whose setters notify observers. It is used when changing Available
         * so that listeners hear of it.
         */
        ManagedPairedSTB getPropertyObservedInstance();

        String getAuthnzToken();
        void setAuthnzToken(String authnzToken);

        String getCompanionId();
        void setCompanionId(String companionId);

        String getPairingKey();
        void setPairingKey(String pairingKey);

        void hello();

        void setNetworkSSID(String ssid);
    }

    /**
     * Persists the paired list on any observed change except Available turning false. That way,
     * marking boxes unavailable on disconnect does not rewrite the store, but a box becoming
     * available again does.
     */
    private class PairedStbPersistorPropertyObserver implements PropertyObserver {

        /**
         * For example, Available going from false to true persists the list, Available going from
         * true to false does not, and any FriendlyName, IpAddress or BoxType change persists it.
         */
        @Override
        public void propertyChanged(Object target, String propertyName, Object oldValue, Object newValue) {
            if(propertyName.equals("Available")
                    && newValue instanceof Boolean && (Boolean)newValue){
                persistPairedStbs();
            } else if (!propertyName.equals("Available")) {
                persistPairedStbs();
            }
        }

        /**
         * Must name the same four properties as observePairedStb, or a box that was removed would
         * still trigger writes.
         */
        public void unObservePairedStb(PairedSTB stb) {
            stb.removePropertyObserver(this, "IpAddress");
            stb.removePropertyObserver(this, "FriendlyName");
            stb.removePropertyObserver(this, "Available");
            stb.getSTBInfo().removePropertyObserver(this, "BoxType");
        }

        /**
         * BoxType is watched on the box's info object, not on the box itself.
         */
        public void observePairedStb(PairedSTB stb) {
            stb.observeProperty(this, "IpAddress");
            stb.observeProperty(this, "FriendlyName");
            stb.observeProperty(this, "Available");
            stb.getSTBInfo().observeProperty(this, "BoxType");
        }
    }

    /**
     * Records the command outcome for sendOpenApplicationCommand. Each path counts the latch down
     * once, and that countDown makes the field writes visible to the thread that returns from
     * await.
     */
    private class OpenApplicationCommandCallback implements CommandCallback {
        public CommandException exception = null;
        private boolean success = false;
        private CountDownLatch latch;
        public OpenApplicationCommandCallback(CountDownLatch latch){
            this.latch = latch;
        }
        public void success() {
            success = true;
            latch.countDown();
        }

        public void failure(CommandException e) {
            exception = e;
            latch.countDown();
        }
    }

    /**
     * One pairing attempt with its own single-thread executor. retrievePair fetches the pair, and
     * findAndComplete finishes the pairing. Each path that ends the attempt posts a final callback
     * and then shuts the executor down. The pair field is written by the first stage and read by
     * the second, both on the executor thread.
     */
    private class AsyncPairing {
        private String code;
        private PairStbCallback finalCallback;
        private ExecutorService executor;
        private CompanionPair pair;
        private _InternalPairRequest pairRequest;

        public AsyncPairing(String code, PairStbCallback finalCallback) {
            this.finalCallback = finalCallback;
            this.code = code;
            this.executor = Executors.newSingleThreadExecutor();
        }

        /**
         * Replaces the request's future with the second stage's. Success and CommandException each
         * post the matching callback through BackgroundCallbacks before the executor is shut down.
         */
        public void findAndComplete(final PairingResult pairingResult) {
            pairRequest.runningTask = executor.submit(new Runnable() {
                @Override
                public void run() {
                    try {
                        final PairedSTB stb = findAndCompletePairing(pairingResult, pair);
                        callbacks.executeCallback(new BackgroundCallbacks.ListenerCallback() {
                            @Override
                            public void callback() {
                                finalCallback.success(stb);
                            }
                        });
                        executor.shutdownNow();
                    } catch (final CommandException ce) {
                        callbacks.executeCallback(new BackgroundCallbacks.ListenerCallback() {
                            @Override
                            public void callback() {
                                finalCallback.failure(PairingFailureReason.UNABLE_TO_COMMUNICATE_WITH_STB);
                            }
                        });
                        executor.shutdownNow();
                    }
                }
            });
        }

        /**
         * On success the executor stays alive for the second stage, and nameStbAndDevice is called
         * directly on the executor thread, not through BackgroundCallbacks. PairNotFoundException
         * maps the service's error code to a failure reason; any other exception gives
         * SEND_REQUEST_TO_WS_ERROR.
         */
        public PairRequest retrievePair() {
            Future<?> task = executor.submit(new Runnable() {
                public void run() {
                    try {
                        pair = pairingWsClient.completePair(code);
                        finalCallback.nameStbAndDevice(buildPairingResult(pair,
                                finalCallback, AsyncPairing.this));
                    } catch (final PairNotFoundException pnfe) {
                        callbacks.executeCallback(new BackgroundCallbacks.ListenerCallback() {
                            @Override
                            public void callback() {
                                CompanionPairError.Code errorCode = pnfe.getError().getCode();
                                PairingFailureReason reason = PairingFailureReason.valueOf(errorCode);
                                finalCallback.failure(reason);
                            }
                        });
                        executor.shutdownNow();

                    } catch (Exception e) {
                        Log.e("BellCompanionSDK", "Exception in retrievePair task", e);
                        callbacks.executeCallback(new BackgroundCallbacks.ListenerCallback() {
                            @Override
                            public void callback() {
                                finalCallback.failure(PairingFailureReason.SEND_REQUEST_TO_WS_ERROR);
                            }
                        });
                        executor.shutdownNow();
                    }
                }
            });
            // The request is created after the first stage is submitted, and findAndComplete later
            // swaps its future for the second stage's.
            pairRequest = new _InternalPairRequest();
            pairRequest.runningTask = task;
            return pairRequest;
        }

        private class _InternalPairRequest implements PairRequest {
            /**
             * Holds the future of whichever stage is current.
             */
            public Future<?> runningTask = null;
        }
    }
}
