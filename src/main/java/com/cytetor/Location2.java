package com.cytetor;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

/**
 * The device position that analytics events carry. It listens to the location service while a
 * session plays (see StartLocationTask and StopLocationTask); until a first fix arrives the
 * coordinates are null and the events go without them.
 */
public final class Location2 implements LocationListener {
    public final String logTag = "Location-Thread:" + Thread.currentThread().getId();
    private final Context context;
    volatile Double latitude;
    volatile Double longitude;
    volatile Double altitude;

    public Location2(Context context) {
        this.context = context;
    }

    /** the location service, or null without one */
    final LocationManager locationManager() {
        return context == null ? null : (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    @Override
    public void onLocationChanged(Location location) {
        latitude = Double.valueOf(location.getLatitude());
        longitude = Double.valueOf(location.getLongitude());
        altitude = location.hasAltitude() ? Double.valueOf(location.getAltitude()) : null;
        CytetorLog.debug(logTag, "location updated");
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onProviderDisabled(String provider) {
    }
}
