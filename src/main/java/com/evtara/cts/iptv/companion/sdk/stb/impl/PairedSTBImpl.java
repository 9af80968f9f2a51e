/*
 * Models one paired set-top box and drives every exchange with it through a CommandExecutor. The
 * first command waits on a hello handshake. After that, each command is wrapped so its result also
 * updates availability, and failures are counted until the box is marked unavailable. When
 * auto-refresh is on, the inner STBEventReceiver opens a UDP socket, re-registers listen commands
 * periodically and hands NTS event types to registered observers on background callbacks. This
 * object is one such observer: it parses volume and seek events into stbInfo and tunerStatusInfo
 * and starts refresh command chains. Availability and friendly-name changes go through the proxy
 * made by PropertyObservingProxy rather than straight to this object.
 */
package com.evtara.cts.iptv.companion.sdk.stb.impl;

import android.util.Log;
import android.util.Xml;

import com.evtara.cts.iptv.companion.sdk.network.ConnectivityMonitor;
import com.evtara.cts.iptv.companion.sdk.network.ConnectivityMonitor.ConnectivityStateListener;
import com.evtara.cts.iptv.companion.sdk.network.ConnectivityMonitor.NetworkType;
import com.evtara.cts.iptv.companion.sdk.stb.PairedSTB;
import com.evtara.cts.iptv.companion.sdk.stb.STBInfo;
import com.evtara.cts.iptv.companion.sdk.stb.TunerStatusInfo;
import com.evtara.cts.iptv.companion.sdk.stb.command.CommandCallback;
import com.evtara.cts.iptv.companion.sdk.stb.command.CommandException;
import com.evtara.cts.iptv.companion.sdk.stb.command.CommandExecutor;
import com.evtara.cts.iptv.companion.sdk.stb.command.CommandRequest;
import com.evtara.cts.iptv.companion.sdk.stb.command.InvalidSTBResponseException;
import com.evtara.cts.iptv.companion.sdk.stb.command.ListenCommand;
import com.evtara.cts.iptv.companion.sdk.stb.command.RefreshSTBInfoCommand;
import com.evtara.cts.iptv.companion.sdk.stb.command.RefreshTunerStatusInfoCommand;
import com.evtara.cts.iptv.companion.sdk.stb.command.RenameSTBCommand;
import com.evtara.cts.iptv.companion.sdk.stb.command.STBBaseCommand;
import com.evtara.cts.iptv.companion.sdk.stb.command.STBCommandErrorHandler;
import com.evtara.cts.iptv.companion.sdk.stb.command.STBCommandSender;
import com.evtara.cts.iptv.companion.sdk.stb.editable.EditableSTBInfo;
import com.evtara.cts.iptv.companion.sdk.stb.editable.EditableTunerStatusInfo;
import com.evtara.cts.iptv.companion.sdk.stb.impl.STBManagerImpl.ManagedPairedSTB;
import com.evtara.cts.iptv.companion.sdk.stb.listener.STBEventObserver;
import com.evtara.cts.iptv.companion.sdk.stb.pairing.PairingWSClient;
import com.evtara.cts.iptv.companion.sdk.util.BackgroundCallbacks;
import com.evtara.cts.iptv.companion.sdk.util.BackgroundCallbacks.ListenerCallback;
import com.evtara.cts.iptv.companion.sdk.util.PropertyObservingProxy;

import java.io.IOException;
import java.io.StringReader;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class PairedSTBImpl extends STBImpl implements ManagedPairedSTB,
        STBEventObserver {

    /**
     * Shared boxed zeros that resetTunerStatusInfoSeek writes into every seek field.
     */
    public static final Long ZERO_LONG = Long.valueOf(0L);
    public static final Integer ZERO_INTEGER = Integer.valueOf(0);

    private String companionId;
    private String pairingKey;
    private String deviceId;
    private String tvAccountId;
    private String authnzToken;
    private CommandExecutor commandExecutor;
    private EditableSTBInfo stbInfo;
    private EditableTunerStatusInfo tunerStatusInfo;

    /**
     * Set true by the first successful hello; until then sendCommand sends a hello ahead of each
     * command, and a failed hello() clears it again so the handshake repeats.
     */
    protected boolean helloDone = false;
    private ManagedPairedSTB propertyObservedInstance;
    /**
     * Consecutive non-forbidden hello failures tolerated before processHelloCommandFailure marks
     * the box unavailable; the constructor replaces the default, and failedCount returns to 0 only
     * when setAvailable(true) runs.
     */
    private int maxFailedCount = 3;
    private int failedCount = 0;
    /**
     * Millisecond timestamp, stamped when a command succeeds on a box already marked available and
     * when availability drops from true to false.
     */
    private long lastAvailability = 0;

    protected STBEventReceiver eventReceiver;
    private boolean autorefresh = false;
    private boolean availability = false;
    private ForbiddenErrorCounter forbiddenErrorCounter;
    private BackgroundCallbacks backgroundCallbacks;
    private ConnectivityMonitor connectivityMonitor;

    /**
     * Taken from the seq attribute of the device element in each parsed hello response.
     */
    private int sequence = 0;

    /**
     * Keyed by event-type prefix, matched with startsWith in notifyObserversForEvent;
     * copy-on-write lists let dispatch iterate while observers are added or removed.
     */
    private Map<String, List<STBEventObserver>> eventObservers = new ConcurrentHashMap<String, List<STBEventObserver>>();

    /**
     * After a successful rename this holds a time five minutes ahead; until then HelloCommand does
     * not overwrite the friendly name.
     */
    private long keepFriendlyNameUntil = 0;
    private String networkSSID = "";

    /**
     * Runs only the 500 ms delayed refresh scheduled by sendRefreshCommands(TRUE).
     */
    private Timer timer = new Timer();

    private PairingWSClient pairingWsClient;

    /**
     * isObserving keeps startObserving and stopObserving from repeating their work; isPaused only
     * stops removeEventObserver from re-sending listen commands.
     */
    private boolean isObserving = false;
    private boolean isPaused = false;

    /**
     * Counts hello failures caused by HTTP 403, capped at maxFailureCount; once the cap is
     * reached, handleError marks the box unavailable on each further 403 response and reports it
     * handled. The count resets when Wi-Fi reconnects with auto-refresh on.
     */
    protected class ForbiddenErrorCounter implements STBCommandErrorHandler {

        private AtomicInteger forbiddenCount = new AtomicInteger(0);
        private int maxFailureCount;

        public ForbiddenErrorCounter(int maxFailureCount) {
            this.maxFailureCount = maxFailureCount;
        }

        public void onForbiddenError() {
            // The count stops at the cap; with a cap of 3, a fourth call leaves it at 3.
            if (forbiddenCount.intValue() < maxFailureCount) {
                forbiddenCount.incrementAndGet();
            }
        }

        public void reset() {
            forbiddenCount.set(0);
        }

        private boolean isMaximumForbiddenErrorsReached() {
            return forbiddenCount.intValue() >= maxFailureCount;
        }

        @Override
        public boolean handleError(HttpResponse response,
                ManagedPairedSTB pairedSTB) {
            boolean handled = false;
            // Any other status, or a 403 before the cap is reached, returns false and leaves
            // availability unchanged.
            if (response.getStatusLine().getStatusCode() == HttpStatus.SC_FORBIDDEN
                    && isMaximumForbiddenErrorsReached()) {
                pairedSTB.getPropertyObservedInstance().setAvailable(false);
                handled = true;
            }

            return handled;
        }

    }

    public PairedSTBImpl(CommandExecutor commandExecutor,
            EditableSTBInfo stbInfo,
            EditableTunerStatusInfo tunerStatusInfo,
            BackgroundCallbacks backgroundCallbacks,
            ConnectivityMonitor connectivityMonitor,
            PairingWSClient pairingWsClient,
            int maxFailureCount) {
        // The proxy is created last so it wraps a fully built object. The event receiver is
        // registered for connectivity changes, which start and stop its socket. The same
        // maxFailureCount serves both the hello-failure counter and the forbidden counter.
        super();

        this.commandExecutor = commandExecutor;
        this.stbInfo = stbInfo;
        this.tunerStatusInfo = tunerStatusInfo;
        this.maxFailedCount = maxFailureCount;
        this.forbiddenErrorCounter = new ForbiddenErrorCounter(maxFailureCount);
        this.eventReceiver = new STBEventReceiver(this.forbiddenErrorCounter);

        this.backgroundCallbacks = backgroundCallbacks;
        this.connectivityMonitor = connectivityMonitor;

        this.pairingWsClient = pairingWsClient;
        this.connectivityMonitor.addConnectivityStateListener(eventReceiver);
        this.propertyObservedInstance = PropertyObservingProxy.propertyObserve(
                this, ManagedPairedSTB.class);
    }

    /**
     * Callback that only logs the outcome; used for listen commands, whose result nothing else
     * needs.
     */
    private static CommandCallback emptyCommandCallback(final String command) {
        return new CommandCallback() {
            public void success() {
                Log.i("BellCompanionSDK", "success sending command: " + command);
            }

            public void failure(CommandException ex) {
                Log.i("BellCompanionSDK", "failure sending command: " + command + " Exception: " + ex + "\n");
                ex.printStackTrace();
            }
        };
    }

    public int getSequence() {
        return sequence;
    }

    public void setSequence(int sequence) {
        this.sequence = sequence;
    }

    public String getCompanionId() {
        return companionId;
    }

    public void setCompanionId(String companionId) {
        this.companionId = companionId;
    }

    public String getPairingKey() {
        return pairingKey;
    }

    public void setPairingKey(String pairingKey) {
        this.pairingKey = pairingKey;
    }

    public ManagedPairedSTB propertyObservedSTB() {
        return this.propertyObservedInstance;
    }

    /**
     * Wraps a caller's callback for commands sent after the handshake. On success it marks the box
     * available, or stamps lastAvailability if it already was, and records the network identity.
     * On failure it sends a hello to find out whether the box itself is still reachable. If the
     * hello succeeds, the box stays available; if it fails, the failure is counted. In both cases
     * the caller receives the original command's exception, not the hello's.
     */
    private CommandCallback availabilityCheckCommandCallback(
            final CommandCallback callback) {
        return new CommandCallback() {
            public void success() {

                if (!isAvailable()) {
                    propertyObservedInstance.setAvailable(Boolean.TRUE);
                } else {
                    lastAvailability = System.currentTimeMillis();
                }
                networkSSID = connectivityMonitor.getNetworkIdentity();
                callback.success();
            }

            public void failure(final CommandException ex) {
                commandExecutor.executeCommand(new HelloCommand(),
                        PairedSTBImpl.this, new CommandCallback() {
                            public void success() {
                                if (!isAvailable()) {
                                    propertyObservedInstance
                                            .setAvailable(Boolean.TRUE);
                                } else {
                                    lastAvailability = System
                                            .currentTimeMillis();
                                }
                                networkSSID = connectivityMonitor
                                        .getNetworkIdentity();
                                callback.failure(ex);
                            }

                            public void failure(CommandException helloEx) {
                                PairedSTBImpl.this.processHelloCommandFailure(helloEx);
                                callback.failure(ex);
                            }
                        },
                        PairedSTBImpl.this.forbiddenErrorCounter);

            }
        };
    }

    /**
     * A 403 cause only advances the forbidden counter and leaves failedCount alone. Any other
     * failure advances failedCount: with a maximum of 3, the third such failure without an
     * intervening setAvailable(true) marks the box unavailable.
     */
    private void processHelloCommandFailure(CommandException ex) {
        if (ex.getCause() instanceof InvalidSTBResponseException
                && ((InvalidSTBResponseException) ex.getCause()).getCode() == HttpStatus.SC_FORBIDDEN) {
            forbiddenErrorCounter.onForbiddenError();
        } else if (failureThresholdReached()) {
            propertyObservedInstance.setAvailable(Boolean.FALSE);
        }
    }

    /**
     * Reached through the proxy. On a false-to-true change with auto-refresh on, it starts the
     * event receiver; on a true-to-false change it stamps lastAvailability and stops the receiver
     * if auto-refresh is on. The field is written last, so the checks compare against the previous
     * value.
     */
    public void setAvailable(Boolean available) {
        if (available) {
            failedCount = 0;
            if (!availability && autorefresh) {
                eventReceiver.startReceiving();
            }
        } else {
            if (availability) {
                lastAvailability = System.currentTimeMillis();
                if (autorefresh) {
                    eventReceiver.stopReceiving();
                }
            }
        }
        availability = available;
    }

    public String getDeviceId() {
        return deviceId;
    }

    @Override
    public PairedSTB.Coupling getCoupling() {

        String stbIpAddress = getIpAddress();
        String deviceIp = this.connectivityMonitor.getCurrentIpAddress();
        String mask = this.connectivityMonitor.getNetmask();
        Log.i("BellCompanionSDK", "[getCoupling] stbIpAddress:" + stbIpAddress
                + " deviceIp:" + deviceIp + " mask:" + mask);

        PairedSTB.Coupling coupling;
        if (isOnTheSameNetwork(stbIpAddress, deviceIp, mask)) {
            coupling = PairedSTB.Coupling.TIGHT;
        } else {
            coupling = PairedSTB.Coupling.LOOSE;
        }
        Log.i("BellCompanionSDK", "Coupling:" + coupling);
        return coupling;
    }

    public boolean isOnTheSameNetwork(String stbIp, String deviceIp,
            String mask) {

        boolean result = false;

        try {

            byte[] stbAddress = InetAddress.getByName(stbIp).getAddress();
            byte[] deviceAddress = InetAddress.getByName(deviceIp).getAddress();
            byte[] maskAdress = InetAddress.getByName(mask).getAddress();

            for (int i = 0; i < stbAddress.length; i++) {
                if ((stbAddress[i] & maskAdress[i]) != (deviceAddress[i] & maskAdress[i]))
                    return result;
            }
            result = true;

        } catch (UnknownHostException e) {
            Log.e("BellCompanionSDK",
                    "Failed to verify if stb and device are on the same network. stbIp:"
                            + stbIp + " deviceIp:" + deviceIp, e);
        }

        return result;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public boolean isAvailable() {
        return availability;
    }

    /**
     * Each call counts one more failure before comparing, so it must run exactly once per failure.
     */
    private boolean failureThresholdReached() {
        failedCount++;
        Log.i("BellCompanionSDK", "failed count " + failedCount);
        if (failedCount >= maxFailedCount) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Returns the CommandRequest immediately. Before the handshake, a hello runs first and the
     * real command is sent only if the hello succeeds; a failed hello goes to the caller's
     * callback, and the real command is never sent. After the handshake, the command runs with the
     * availability-checking wrapper.
     */
    @Override
    public CommandRequest sendCommand(final STBBaseCommand command,
            final CommandCallback callback) {

        final CommandRequest request = new CommandRequest();
        if (!helloDone) {
            request.updateRequest(commandExecutor.executeCommand(
                    new HelloCommand(), this, new CommandCallback() {
                        public void success() {
                            helloDone = true;
                            propertyObservedInstance.setAvailable(Boolean.TRUE);
                            networkSSID = connectivityMonitor
                                    .getNetworkIdentity();
                            // Points the request at the real command, so the caller's handle
                            // follows it rather than the finished hello.
                            request.updateRequest(commandExecutor
                                    .executeCommand(command, PairedSTBImpl.this,
                                            callback, forbiddenErrorCounter));
                        }

                        public void failure(CommandException ex) {
                            processHelloCommandFailure(ex);
                            callback.failure(ex);
                        }
                    }, forbiddenErrorCounter));
        } else {
            request.updateRequest(commandExecutor.executeCommand(command,
                    this, availabilityCheckCommandCallback(callback),
                    forbiddenErrorCounter));
        }
        return request;
    }

    @Override
    public void rename(final String newName) {
        final String previousName = getFriendlyName();
        // Set directly on this object; the proxied set happens only in the callback.
        setFriendlyName(newName);
        RenameSTBCommand command = new RenameSTBCommand(this.pairingWsClient);
        commandExecutor.executeCommand(command, this, new CommandCallback() {

            public void success() {
                propertyObservedInstance.setFriendlyName(newName);
                keepFriendlyNameUntil = System.currentTimeMillis() + (5 * 60 * 1000);
            }

            public void failure(CommandException ex) {
                Log.i("BellCompanionSDK", "rename failed: " + ex);
                propertyObservedInstance.setFriendlyName(previousName);
            }
        }, forbiddenErrorCounter);
    }

    public String getTvAccountId() {
        return tvAccountId;
    }

    public void setTvAccountId(String tvAccountId) {
        this.tvAccountId = tvAccountId;
    }

    public String getAuthnzToken() {
        return authnzToken;
    }

    public void setAuthnzToken(String authnzToken) {
        this.authnzToken = authnzToken;
    }

    public TunerStatusInfo getTunerStatusInfo() {
        return tunerStatusInfo;
    }

    public STBInfo getSTBInfo() {
        return stbInfo;
    }

    /**
     * Acts only while auto-refresh is enabled. Pausing leaves autorefresh true, so resuming can
     * restart observing.
     */
    public void resumeAutoRefresh() {
        Log.d(PairedSTBImpl.class.getSimpleName(), "resumeAutoRefresh requested");
        if (autorefresh) {
            isPaused = false;
            startObserving();
        }
    }

    public void pauseAutoRefresh() {
        Log.d(PairedSTBImpl.class.getSimpleName(), "pauseAutoRefresh requested");
        if (autorefresh) {
            isPaused = true;
            stopObserving();
        }
    }

    /**
     * Changes state only when the flag actually flips, so repeated calls are harmless.
     */
    public void enableAutoRefresh() {
        Log.d(PairedSTBImpl.class.getSimpleName(), "enableAutoRefresh requested");
        if (!autorefresh) {
            this.autorefresh = true;
            startObserving();
        }
    }

    public void disableAutoRefresh() {
        if (autorefresh) {
            this.autorefresh = false;
            stopObserving();
        }
    }

    /**
     * Synchronized with stopObserving. It registers this object for events under its prefix,
     * starts the receiver (which also sends listen commands), then sends an immediate refresh so
     * state is filled in without waiting for an event.
     */
    private synchronized void startObserving() {
        if (!isObserving) {
            Log.d(PairedSTBImpl.class.getSimpleName(), "startObserving");
            isObserving = true;
            addEventObserver(this, "urn:microsoft:");
            eventReceiver.startReceiving();
            sendRefreshCommands();
        }
    }

    /**
     * Clears the flag first, closes the socket, then drops this object from every observer list.
     */
    private synchronized void stopObserving() {
        if (isObserving) {
            isObserving = false;
            Log.d(PairedSTBImpl.class.getSimpleName(), "stopObserving");
            eventReceiver.stopReceiving();
            removeEventObserver(this);
        }
    }

    /**
     * A duplicate observer is ignored. A new registration calls startReceiving, which either opens
     * the socket or re-sends listen commands so the box learns about the event type.
     */
    protected void addEventObserver(STBEventObserver observer, String eventType) {
        if (eventObservers.containsKey(eventType)) {
            if (!eventObservers.get(eventType).contains(observer)) {
                eventObservers.get(eventType).add(observer);
                eventReceiver.startReceiving();
            }
        } else {
            List<STBEventObserver> observers = new CopyOnWriteArrayList<STBEventObserver>();
            observers.add(observer);
            eventObservers.put(eventType, observers);
            eventReceiver.startReceiving();
        }

    }

    /**
     * Removes the observer from every event-type list. Listen commands are re-sent only if
     * something was removed and auto-refresh is running unpaused.
     */
    protected void removeEventObserver(STBEventObserver observer) {
        boolean modified = false;
        for (Entry<String, List<STBEventObserver>> observersEntrie : eventObservers
                .entrySet()) {
            modified |= observersEntrie.getValue().remove(observer);
        }
        if (modified && autorefresh && !isPaused) {
            sendListenCommands();
        }
    }

    /**
     * Runs only on Wi-Fi. It sends one ListenCommand per registered event type, carrying this
     * device's IP address and the socket's port. A closed socket reports port -1, so nothing is
     * sent. The commands go through sendCommand, so hello gating applies.
     */
    private void sendListenCommands() {

        ConnectivityMonitor.NetworkType networkType = connectivityMonitor
                .getCurrentNetworkType();

        if (networkType == NetworkType.WIFI) {
            final String ipAddress = connectivityMonitor.getCurrentIpAddress();
            int port = eventReceiver.eventSocket.getLocalPort();

            if (port != -1) {
                for (String eventType : eventObservers.keySet()) {
                    String command = "Sending listen command: " + eventType + "  -  " + ipAddress + ":" + port;
                    Log.d("BellCompanionSDK", command);
                    sendCommand(new ListenCommand(ipAddress, port, eventType), emptyCommandCallback(command));
                }
            }
        }
    }

    public void sendRefreshCommands() {
        sendRefreshCommands(Boolean.FALSE);
    }

    /**
     * Chains a box-info refresh, then a tuner-status refresh on success. The pending count goes up
     * once here and down once when the chain ends: on refresh failure, tuner success or tuner
     * failure. A tuner failure retries the whole chain after 500 ms while errorCount < 3 and
     * pendingCount < 2. The retry raises pending before this chain lowers it, so pending goes
     * 1→2→1. After three consecutive failures errorCount resets to 0 and retries stop.
     */
    public void sendRefreshCommands(Boolean withDelay) {
        incrementPendingCount();
        final STBBaseCommand refreshCommand = new RefreshSTBInfoCommand();
        final STBBaseCommand tunerStatusCommand = new RefreshTunerStatusInfoCommand();

        final CommandCallback tunerStatusCallback = new CommandCallback() {
            public void success() {
                decrementPendingCount();
                tunerStatusInfo.setErrorCount(0);
            }

            public void failure(CommandException ex) {

                if (tunerStatusInfo.getErrorCount().intValue() < 3
                        && tunerStatusInfo.getPendingCount().intValue() < 2) {
                    tunerStatusInfo.setErrorCount(tunerStatusInfo
                            .getErrorCount().intValue() + 1);
                    sendRefreshCommands(Boolean.TRUE);
                } else {
                    tunerStatusInfo.setErrorCount(0);
                }
                decrementPendingCount();
            }
        };

        final CommandCallback refreshCallback = new CommandCallback() {
            public void success() {
                sendCommand(tunerStatusCommand, tunerStatusCallback);
            }

            public void failure(CommandException ex) {
                decrementPendingCount();
            }
        };

        if (withDelay) {
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    Log.d("BellCompanionSDK", "sending refresh");
                    sendCommand(refreshCommand, refreshCallback);
                }
            }, 500);
        } else {
            Log.d("BellCompanionSDK", "sending refresh");
            sendCommand(refreshCommand, refreshCallback);
        }
    }

    private void decrementPendingCount() {
        incrementPendingCount(-1);
    }

    private void incrementPendingCount() {
        incrementPendingCount(1);
    }

    /**
     * Adds value to the pending count stored in tunerStatusInfo; the two wrappers above pass +1
     * and -1.
     */
    private void incrementPendingCount(int value) {
        Integer pendingCount = tunerStatusInfo.getPendingCount();
        tunerStatusInfo.setPendingCount((pendingCount.intValue() + value));
    }

    /**
     * Handles volume, seekbar and program events and ignores others. Any RuntimeException from
     * parsing, such as a bad number or a missing field, is logged rather than thrown back to the
     * dispatcher.
     */
    public void eventReceived(String event) {

        try {
            Log.d("BellCompanionSDK", "Event received: " + event);

            if (event.startsWith("urn:microsoft:mediaroom:event:media:state:volume")) {
                event = event.replace("urn:microsoft:mediaroom:event:media:state:volume#", "");
                // The payload after '#' is comma-separated: field 0 is the audio level
                // (Integer.decode, so hex with 0x is also accepted) and field 2 is the mute flag.
                // For example, "25,0,1" gives level 25, muted.
                String[] values = event.split(",");
                stbInfo.setAudioLevel(Integer.decode(values[0]));
                stbInfo.setMuted(Integer.valueOf(values[2]) == 1);
                sendRefreshCommands();

            } else if (event.startsWith("urn:microsoft:mediaroom:event:media:state:seekbar")) {
                if (event.contains("#")) {
                    event = event.replace("urn:microsoft:mediaroom:event:media:state:seekbar#", "");
                    String[] values = event.split(",");
                    // Fewer than four fields, or no '#' at all, clears the seek state. Otherwise
                    // the fields are speed, current, min and max, with an optional fifth field for
                    // the NTP position.
                    if (values.length < 4) {
                        resetTunerStatusInfoSeek();
                    } else {
                        tunerStatusInfo.setSeekSpeed(Integer.decode(values[0]));
                        tunerStatusInfo.setCurrentSeek(Long.decode(values[1]));
                        tunerStatusInfo.setMinSeek(Long.decode(values[2]));
                        tunerStatusInfo.setMaxSeek(Long.decode(values[3]));
                        if (values.length >= 5) {
                            tunerStatusInfo.setNtpSeekPosition(Long.decode(values[4]));
                        }
                    }
                    sendRefreshCommands();
                } else {
                    resetTunerStatusInfoSeek();
                    sendRefreshCommands();
                }
            } else if (event.startsWith("urn:microsoft:mediaroom:event:media:state:program")) {
                // Program changes trigger a delayed refresh only when no refresh chain is pending,
                // so events do not stack refreshes.
                if (tunerStatusInfo.getPendingCount() == 0) {
                    sendRefreshCommands(Boolean.TRUE);
                }
            }
        } catch (RuntimeException ex) {
            Log.d("BellCompanionSDK", "Error parsing event", ex);
        }
    }

    private void resetTunerStatusInfoSeek() {
        this.tunerStatusInfo.setMaxSeek(ZERO_LONG);
        this.tunerStatusInfo.setMinSeek(ZERO_LONG);
        this.tunerStatusInfo.setSeekSpeed(ZERO_INTEGER);
        this.tunerStatusInfo.setNtpSeekPosition(ZERO_LONG);
        this.tunerStatusInfo.setCurrentSeek(ZERO_LONG);
    }

    /**
     * Matches by prefix, so an event can reach several observer lists. Each observer call is
     * handed to backgroundCallbacks instead of running on the receiving thread.
     */
    protected void notifyObserversForEvent(String eventType) {
        for (String eventTypeToHandle : eventObservers.keySet()) {
            if (eventType.startsWith(eventTypeToHandle)) {
                for (final STBEventObserver observer : eventObservers
                        .get(eventTypeToHandle)) {
                    backgroundCallbacks
                            .executeCallback(new ListenerCallback() {

                                public void callback() {
                                    observer.eventReceived(eventType);
                                }
                            });

                }

            }
        }
    }

    /**
     * A standalone handshake. Unlike the hello inside sendCommand, a failure here marks the box
     * unavailable at once and clears helloDone, so the next sendCommand shakes hands again.
     */
    public void hello() {
        commandExecutor.executeCommand(new HelloCommand(), this, new CommandCallback() {
            public void success() {
                helloDone = true;
                propertyObservedInstance.setAvailable(Boolean.TRUE);
                networkSSID = connectivityMonitor.getNetworkIdentity();
            }

            public void failure(CommandException ex) {
                helloDone = false;
                propertyObservedInstance.setAvailable(Boolean.FALSE);
                PairedSTBImpl.this.processHelloCommandFailure(ex);
            }
        }, forbiddenErrorCounter);
    }

    /**
     * Opens a socket and listen for event packets.
     */
    private class STBEventReceiver implements
            ConnectivityStateListener {
        /**
         * Recreated together with the executor whenever either is missing, closed or shut down.
         */
        private DatagramSocket eventSocket;
        private ScheduledExecutorService executor;
        private ForbiddenErrorCounter forbiddenErrorCounter;

        public STBEventReceiver(ForbiddenErrorCounter forbiddenErrorCounter) {
            this.forbiddenErrorCounter = forbiddenErrorCounter;
        }

        /**
         * When the socket or executor is unusable, it binds a new socket on an ephemeral port and
         * starts a two-thread pool. One thread runs the receive loop; the other re-sends listen
         * commands every 280 seconds, starting at once. When both are still usable, it only
         * re-sends listen commands. A bind failure is logged and not retried.
         */
        public void startReceiving() {

            if (eventSocket == null || eventSocket.isClosed()
                    || executor == null || executor.isShutdown()) {
                try {
                    eventSocket = new DatagramSocket();
                    executor = Executors.newScheduledThreadPool(2);
                    executor.execute(new ReceivingTask());
                    executor.scheduleAtFixedRate(new Runnable() {

                        public void run() {
                            sendListenCommands();
                        }
                    }, 0, 280, TimeUnit.SECONDS);
                } catch (SocketException ex) {
                    Log.e("BellCompanionSDK", "Unable to bind socket", ex);
                }
            } else {
                sendListenCommands();
            }
        }

        /**
         * shutdownNow interrupts the pool's threads. Closing the socket makes the blocked receive
         * throw, and the loop then exits because isClosed is true.
         */
        public void stopReceiving() {
            if (eventSocket != null) {
                executor.shutdownNow();
                eventSocket.close();
            }
        }

        protected class ReceivingTask implements Runnable {

            /**
             * Reads datagrams of up to 1024 bytes, decodes them as UTF-8 and splits on CRLF. It
             * takes the text after "NTS:" on the first line that starts with it. Packets without
             * such a line are dropped. An IOException is logged, and the loop continues while the
             * socket stays open.
             */
            public void run() {
                while (!eventSocket.isClosed()) {
                    byte[] buffer = new byte[1024];
                    DatagramPacket packet = new DatagramPacket(buffer,
                            buffer.length);
                    try {
                        eventSocket.receive(packet);
                        String eventString = new String(packet.getData(),
                                packet.getOffset(), packet.getLength(), "UTF-8");
                        String[] headers = eventString.split("\r\n");
                        String eventType = null;
                        for (String header : headers) {
                            if (header.startsWith("NTS:")) {
                                eventType = header.substring(4);
                                break;
                            }
                        }

                        if (eventType != null) {
                            notifyObserversForEvent(eventType);
                        }
                    } catch (IOException ex) {
                        Log.e("BellCompanionSDK",
                                "error receiving ssdp packet", ex);
                    }
                }
            }
        }

        /**
         * Wi-Fi with auto-refresh on clears the forbidden count and starts receiving; any other
         * network type stops receiving.
         */
        public void onNetworkConnected(NetworkType networkType,
                String ipAddress, String networkName) {
            if (NetworkType.WIFI == networkType && autorefresh) {
                forbiddenErrorCounter.reset();
                startReceiving();
            } else {
                stopReceiving();
            }
        }

        public void onNetworkDisconnected() {
            stopReceiving();
        }
    }

    protected class HelloCommand extends STBBaseCommand {
        /**
         * Sends op=hello. A null response is reported as a failure. Otherwise the reply is parsed
         * for the friendly name and sequence, and a parse error reaches the callback as a
         * CommandException through the catch.
         */
        @Override
        protected void executeWithSender(PairedSTBImpl pairedStb,
                CommandCallback callback, STBCommandSender sender,
                STBCommandErrorHandler errorHandler) {
            try {
                String response = sender.sendCommandToSTB(pairedStb,
                        "op=hello", errorHandler);
                if (response != null) {
                    parseResponse(response);
                    callback.success();
                } else {
                    callback.failure(new CommandException("STB error response"));
                }
            } catch (CommandException commandException) {
                Log.d("BellCompanionSDK", "Exception doing hello",
                        commandException);
                callback.failure(commandException);
            }
        }

        /**
         * Expects response (with a name attribute), then devices, then device (with a seq
         * attribute) as the first three start tags. A missing seq makes Integer.parseInt(null)
         * throw NumberFormatException, which is rethrown as a CommandException.
         */
        private void parseResponse(String contentString)
                throws CommandException {
            if (contentString != null) {
                XmlPullParser parser = Xml.newPullParser();
                try {
                    parser.setInput(new StringReader(contentString));
                    parser.nextTag();
                    parser.require(XmlPullParser.START_TAG, null, "response");
                    String stbFriendlyName = parser.getAttributeValue(null,
                            "name");
                    parser.nextTag();
                    parser.require(XmlPullParser.START_TAG, null, "devices");
                    parser.nextTag();
                    parser.require(XmlPullParser.START_TAG, null, "device");
                    String seqString = parser
                            .getAttributeValue(null, "seq");
                    // The name is replaced only when it differs from the current one and the
                    // rename hold has expired.
                    if ((getFriendlyName() == null || !getFriendlyName().equals(stbFriendlyName))
                            && System.currentTimeMillis() > keepFriendlyNameUntil) {
                        propertyObservedInstance
                                .setFriendlyName(stbFriendlyName);
                    }
                    sequence = Integer.parseInt(seqString);

                } catch (XmlPullParserException e) {
                    throw new CommandException("Unable to parse hello response",
                            e);
                } catch (IOException e) {
                    throw new CommandException("Unable to parse hello response",
                            e);
                } catch (NumberFormatException e) {
                    throw new CommandException("Unable to parse hello response",
                            e);
                }
            }
        }
    }

    @Override
    public long getLastAvailability() {
        return lastAvailability;
    }

    public void setLastAvailability(long lastAvailability) {
        this.lastAvailability = lastAvailability;
    }

    @Override
    public String getNetworkSSID() {
        return networkSSID;
    }

    @Override
    public void setNetworkSSID(String networkSSID) {
        this.networkSSID = networkSSID;
    }

    /**
     * Used by ForbiddenErrorCounter.handleError to mark the box unavailable through the proxy.
     */
    @Override
    public ManagedPairedSTB getPropertyObservedInstance() {
        return propertyObservedInstance;
    }
}
