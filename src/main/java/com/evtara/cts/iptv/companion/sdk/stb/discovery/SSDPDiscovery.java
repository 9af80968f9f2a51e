/*
 * Runs SSDP discovery on the Wi-Fi network. startReceive acquires a multicast lock, joins the
 * multicast group on port 1900 and hands a blocking receive loop to a two-thread executor, while a
 * single-thread timer sends NOTIFY announcements with a growing delay. Each received datagram is
 * parsed on the executor; a client announcement sets the delay to 32 seconds and goes to the
 * registered SSDPMessageHandler. The receiving flag, socket and notifyDelay are shared across
 * these threads, and stopReceive clears the flag, closes the socket to end the loop, releases the
 * lock and cancels the timer.
 */
package com.evtara.cts.iptv.companion.sdk.stb.discovery;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.text.format.Formatter;
import android.util.Log;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.DatagramPacket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.MulticastSocket;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.net.URLDecoder;
import java.net.UnknownHostException;
import java.util.Enumeration;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * This class is responsible for managing SSDP discovery, including: receiving, notifying, etc
 */
public class SSDPDiscovery {

    private static final String TAG = "BellCompanionSDK";

    /**
     * Use this interface to receive information
     */
    public interface SSDPMessageHandler {
        /**
         *
         * @param location location of the discovered device
         * @param uniqueServiceName usn of the discovered device
         * @param friendlyName optional friendly name used by the STB, can be an empty string
         * @param deviceDeviceId device-id of devices
         */
        void discovery(String location, String uniqueServiceName, String friendlyName, String deviceDeviceId);
    }

    /**
     * Guards startReceive and stopReceive against repeat calls and keeps ReceivingTask looping; it
     * is cleared before the socket is closed.
     */
    private boolean receiving;
    /**
     * Seconds until the next NOTIFY: starts at 0, doubles from 2 up to 32, and is forced to 32
     * once a client answers.
     */
    private int notifyDelay;
    private SSDPMessageHandler handler;
    private MulticastSocket receivingSocket;
    Context androidContext;
    /**
     * Pending NOTIFY run; replaced by each scheduleNextNotify and cancelled by stopReceive.
     */
    private ScheduledFuture scheduledNotify;
    ScheduledExecutorService notifyTimer = Executors.newSingleThreadScheduledExecutor();
    /**
     * While receiving, one thread is held by ReceivingTask's blocking loop, leaving the other to
     * run DiscoveryTask parsing one packet at a time.
     */
    Executor executor = Executors.newFixedThreadPool(2);

    WifiManager.MulticastLock multicastLock;

    public SSDPDiscovery(Context context){
        androidContext = context;
    }

    /**
     * Finds the interface holding the Wi-Fi address reported by WifiManager; returns null if
     * interfaces cannot be listed or none matches.
     */
    public static NetworkInterface getWifiNetworkInterface(Context androidContext) {
        WifiManager wifiManager = (WifiManager)androidContext.getSystemService(Context.WIFI_SERVICE);

        Enumeration<NetworkInterface> interfaces = null;
        try {
            interfaces = NetworkInterface.getNetworkInterfaces();
        } catch (SocketException e) {
            return null;
        }
        int wifiIP = wifiManager.getConnectionInfo().getIpAddress();
        // byteArrayToInt builds a most-significant-first value, so both the reported int and its
        // byte-reversed form are compared; IPv6 addresses are compared on their first four bytes
        // only.
        int wifiIPReversed = Integer.reverseBytes(wifiIP);
        Log.d(TAG, "found ip: " + Formatter.formatIpAddress(wifiIP));
        while (interfaces.hasMoreElements()) {
            NetworkInterface ni = interfaces.nextElement();
            Enumeration<InetAddress> inetAddresses = ni.getInetAddresses();
            while (inetAddresses.hasMoreElements()) {
                InetAddress ia = inetAddresses.nextElement();
                int ip = byteArrayToInt(ia.getAddress(), 0);
                if (ip == wifiIP || ip == wifiIPReversed) {
                    return ni;
                }
            }
        }
        return null;
    }

    /**
     * Packs four bytes from offset, most significant first: {0x0A, 0x00, 0x00, 0x01} gives
     * 0x0A000001. Returns -1 for null or fewer than four bytes.
     */
    public static final int byteArrayToInt(byte [] b, int offset) {
        if(b == null || (b.length - offset) < 4)
            return -1;
        return (b[offset] & 0xFF)<<24 |
                (b[offset+1] & 0xFF)<<16 |
                (b[offset+2] & 0xFF)<<8 |
                (b[offset+3] & 0xFF);
    }

    /**
     * Sets the message handler
     */
    public void setMessageHandler(SSDPMessageHandler handler){
        this.handler = handler;
    }

    /**
     * starts discovery for the given context
     */
    public void startReceive(){
        if (!receiving) {
            // The lock is created once and reused across restarts; holding it lets the Wi-Fi stack
            // pass multicast packets up to this app.
            if(multicastLock == null) {
                WifiManager wifiManager = (WifiManager)androidContext.getSystemService(Context.WIFI_SERVICE);
                multicastLock = wifiManager.createMulticastLock("discoveryLock");
            }
            multicastLock.acquire();
            receiving = true;
            // Zero makes the first NOTIFY go out at once and restarts the back-off.
            notifyDelay = 0;
            try {
                NetworkInterface wifi = getWifiNetworkInterface(androidContext);
                if (wifi != null) {
                    Enumeration<InetAddress> addresses = wifi.getInetAddresses();
                    String list = "";
                    while (addresses.hasMoreElements()) {
                        list += addresses.nextElement().getHostAddress() + ",";
                    }
                    Log.d(TAG, "Network interface " + wifi.getDisplayName() + "[" + list + "]");
                } else
                    Log.d(TAG, "Network interface is null");

                // Binds the SSDP port on all addresses; joinGroup with a null interface uses the
                // system default interface.
                receivingSocket = new MulticastSocket(1900);
                receivingSocket.joinGroup(new InetSocketAddress("239.255.255.250", 1900), wifi);
                executor.execute(new ReceivingTask());
                scheduleNextNotify();
            } catch (IOException e) {
                // Undoes the partial start so a later startReceive can try again.
                Log.e(TAG, "error with discovery",e);
                receiving = false;
                if (receivingSocket != null)
                    receivingSocket.close();
                if(multicastLock.isHeld())
                    multicastLock.release();
            }
        }
    }
    /**
     * Builds the multicast alive announcement; the same packet object is sent twice per round.
     */
    private DatagramPacket notifyPaquet() throws UnknownHostException {
        String notify = "NOTIFY * HTTP/1.1\r\n" +
                "HOST:239.255.255.250:1900\r\n" +
                "NTS:ssdp:alive\r\n" +
                "NT:urn:microsoft:mediaroom:remote:1\r\n" +
                "x-mediaroom-device-id: *\r\n" +
                "\r\n";
        byte[] buffer = notify.getBytes();
        return new DatagramPacket(buffer, buffer.length, InetAddress.getByAddress(new byte[]{-17, -1, -1, -6}), 1900); // 239.255.255.250
    }

    /**
     * Stops receiving discovery
     */
    public void stopReceive(){
        if (receiving) {
            // Cleared before close so the IOException thrown by the interrupted receive() is not
            // logged by ReceivingTask, whose loop then exits.
            receiving = false;
            MulticastSocket sock = receivingSocket;
            if(sock  != null) {
                sock.close();
            }
            if(multicastLock.isHeld())
                multicastLock.release();

            // cancel(true) also interrupts a notify that is already running.
            if (scheduledNotify != null)
                scheduledNotify.cancel(true);
        }
    }

    private void sendNotifyPaquets() throws UnknownHostException, IOException {
        // Skips sending once stopReceive has closed the receiving socket; a fresh unbound socket
        // is opened and closed for each round.
        if(!receivingSocket.isClosed()) {
            MulticastSocket socket = new MulticastSocket();
            try {
                DatagramPacket p = notifyPaquet();
                socket.send(p);
                socket.send(p);
            } finally {
                socket.close();
            }
        }
    }

    /**
     * Synchronized on this object, like DiscoveryTask's block, so a reply's reset to 32 and the
     * timer chain do not interleave.
     */
    private synchronized void scheduleNextNotify(){
        // Cancelled without interrupting: when called from TimedNotifyTask the current future is
        // still running and finishes normally.
        if(scheduledNotify != null && !scheduledNotify.isDone()) {
            scheduledNotify.cancel(false);
            scheduledNotify = null;
        }

        TimedNotifyTask task = new TimedNotifyTask();
        scheduledNotify = notifyTimer.schedule(task, notifyDelay, TimeUnit.SECONDS);
        // Delays run 0, 2, 4, 8, 16, 32, then stay at 32 because 32 fails the less-than-32 test.
        if(notifyDelay == 0){
            notifyDelay = 2;
        }
        else if(notifyDelay < 32) {
            notifyDelay *= 2;
        }
    }

    protected class ReceivingTask implements Runnable {
        @Override
        public void run() {
            while(receiving){
                // A fresh buffer for each packet, because DiscoveryTask reads it on another
                // thread; datagrams over 1024 bytes are truncated.
                byte[] buffer = new byte[1024];
                DatagramPacket packet = new DatagramPacket(buffer, 1024);
                try {
                    receivingSocket.receive(packet);
                    executor.execute(new DiscoveryTask(packet));
                } catch (IOException e) {
                    // After stopReceive the exception from the closed socket is expected, so it is
                    // not logged.
                    if(receiving) {
                        Log.e(TAG, "error receiving ssdp packet", e);
                    }
                }
            }
        }
    }

    private class TimedNotifyTask implements Runnable {
        @Override
        public void run() {
            try {
                // Each run schedules the next; if sending throws, scheduleNextNotify is skipped
                // and announcements stop until startReceive or a client reply schedules again.
                sendNotifyPaquets();
                scheduleNextNotify();
            } catch (UnknownHostException e) {
                Log.e(TAG, "error with discovery",e);
            } catch (IOException e) {
                Log.e(TAG, "error with discovery",e);
            }
        }
    }

    protected class DiscoveryTask implements Runnable {
        private DatagramPacket packet;
        public DiscoveryTask(DatagramPacket p){
            packet = p;
        }

        @Override
        public void run() {
            try {
                String data = new String(packet.getData(), packet.getOffset(), packet.getLength(), "UTF-8");

                String nt = null;
                String location = null;
                String usn = null;
                String deviceName = null;
                String deviceId = null;

                // Header names are matched case-sensitively by prefix, and each value keeps
                // whatever follows the colon, including any leading space.
                String[] lines = data.split("\r\n");

                for(String line : lines){
                    if(line.startsWith("NT:"))
                        nt = line.substring(3);
                    else if(line.startsWith("Location:"))
                        location = line.substring(9);
                    else if(line.startsWith("USN:"))
                        usn = line.substring(4);
                    else if(line.startsWith("x-mediaroom-device-name:"))
                        deviceName = line.substring(24);
                    else if(line.startsWith("x-mediaroom-device-id:"))
                        deviceId = line.substring(22);
                }
                // Only client announcements reach the handler, and the NT value must equal this
                // string exactly, with no space after the colon.
                if(nt != null && nt.equals("urn:microsoft:mediaroom:client:1")){
                    if(handler != null) {
                        synchronized (SSDPDiscovery.this) {
                            // A found client moves announcements to the slowest, 32-second
                            // interval.
                            notifyDelay = 32;
                            scheduleNextNotify();
                        }
                        // Runs on an executor thread; a missing device name becomes an empty
                        // string before URL decoding, while location, usn and deviceId may be
                        // null.
                        handler.discovery(location, usn, URLDecoder.decode(deviceName != null ? deviceName : ""), deviceId);
                    }
                }
            } catch (UnsupportedEncodingException e) {
                Log.wtf(TAG, "SSDPDiscovery UTF-8 not supported?");
            }
        }
    }
}
