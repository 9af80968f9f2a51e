package com.cytetor;

import android.location.LocationListener;
import android.location.LocationManager;

/**
 * Posted to the main thread when playback starts: listener gets coarse position updates (at most
 * one a minute) for the analytics of location. Without the location permission or a network
 * provider nothing is registered and the events go without a position.
 */
final class StartLocationTask implements Runnable {
    private static final long MIN_TIME_MS = 60000L;
    private static final float MIN_DISTANCE_M = 100f;

    private final Location2 location;
    private final LocationListener listener;

    StartLocationTask(Location2 location, LocationListener listener) {
        this.location = location;
        this.listener = listener;
    }

    @Override
    public final void run() {
        LocationManager manager = location.locationManager();
        if (manager == null) {
            CytetorLog.error(location.logTag, "no location service");
            return;
        }
        try {
            manager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, MIN_TIME_MS, MIN_DISTANCE_M, listener);
        } catch (SecurityException | IllegalArgumentException e) {
            CytetorLog.error(location.logTag, "cannot listen to location: " + e.getMessage());
        }
    }
}
