package com.cytetor;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Follows the device's network connection for a manager: the current network type
 * (ConnectivityManager.TYPE_*, -1 without a connection) and, on each change while not paused,
 * onConnectivityChanged on the owner with the new type and its name.
 */
public final class PlayerStateMonitor extends BroadcastReceiver {
    PlayerManagerBase owner;
    private final Context context;
    private boolean registered;
    private boolean paused;
    private int currentState = -1;

    public PlayerStateMonitor(Context context) {
        this.context = context;
    }

    public synchronized void start() {
        this.currentState = readNetworkType();
        if (this.context != null && !this.registered) {
            this.context.registerReceiver(this, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
            this.registered = true;
        }
    }

    public synchronized void stop() {
        if (this.registered) {
            try {
                this.context.unregisterReceiver(this);
            } catch (IllegalArgumentException e) {
                // already unregistered
            }
            this.registered = false;
        }
    }

    /** changes are still followed but not reported */
    public synchronized void pause() {
        this.paused = true;
    }

    public synchronized void resume() {
        this.paused = false;
        this.currentState = readNetworkType();
    }

    public synchronized int getCurrentState() {
        return this.currentState;
    }

    /** "wifi", "mobile", "ethernet", another type's name, or "none" */
    public synchronized String getConnectivity() {
        return nameOf(this.currentState);
    }

    @Override
    public void onReceive(Context ctx, Intent intent) {
        int type = readNetworkType();
        PlayerManagerBase target = null;
        synchronized (this) {
            if (type == this.currentState) {
                return;
            }
            this.currentState = type;
            if (!this.paused) {
                target = this.owner;
            }
        }
        if (target != null) {
            target.onConnectivityChanged(type, nameOf(type));
        }
    }

    private int readNetworkType() {
        if (this.context == null) {
            return -1;
        }
        ConnectivityManager manager = (ConnectivityManager) this.context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return (info != null && info.isConnected()) ? info.getType() : -1;
    }

    private static String nameOf(int type) {
        switch (type) {
            case -1:
                return "none";
            case ConnectivityManager.TYPE_WIFI:
                return "wifi";
            case ConnectivityManager.TYPE_MOBILE:
                return "mobile";
            case ConnectivityManager.TYPE_ETHERNET:
                return "ethernet";
            default:
                return "type" + type;
        }
    }
}
