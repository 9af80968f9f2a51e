package com.cytetor;

import android.location.LocationListener;
import android.location.LocationManager;

/**
 * Posted to the main thread when playback stops: listener gets no more position updates.
 */
final class StopLocationTask implements Runnable {
    private final Location2 location;
    private final LocationListener listener;

    StopLocationTask(Location2 location, LocationListener listener) {
        this.location = location;
        this.listener = listener;
    }

    @Override
    public final void run() {
        LocationManager manager = location.locationManager();
        if (manager != null) {
            manager.removeUpdates(listener);
        }
    }
}
