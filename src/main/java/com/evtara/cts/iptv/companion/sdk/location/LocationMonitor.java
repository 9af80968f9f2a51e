package com.evtara.cts.iptv.companion.sdk.location;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.Address;
import android.location.Criteria;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.evtara.cts.iptv.companion.sdk.auth.client.model.AuthnzLocation;
import com.dralanor.scratch.core.SCRATCHCollectionUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * A BroadcastReceiver that offers regular location updates to interested parties.
 */
public class LocationMonitor extends BroadcastReceiver implements LocationListener {
    //the minimum distance to be traveled to get location from geocoder
    private double minimumDistanceInKm;
    private Context androidContext;
    private List<LocationChangedListener> listeners;
    private boolean registered;
    private boolean active;
    private String bestLocationProvider;
    private volatile AuthnzLocation lastLocation;
    private long updateInterval;
    private long updateDistance;
    /**
     * This is either updateInterval or 5000. While it differs from updateInterval,
     * onLocationChanged treats the monitor as waiting for a first fix.
     */
    private long currentUpdateInterval;

    /**
     * A single thread runs updateLocation work one job at a time, keeping blocking Geocoder calls
     * off the caller's thread.
     */
    private ExecutorService executor = Executors.newSingleThreadExecutor();

    final LocationManager locationManager;

    /**
     * Creates a new LocationMonitor.
     * @param androidContext the android context, for access to system facilities.
     * @param updateInterval the milliseconds of time that should pass before new lat/lon position updates
     * @param updateDistance the number of meters that should move before new lat/lon position updates
     */
    public LocationMonitor(Context androidContext, long updateInterval, long updateDistance) {
        super();

        this.androidContext = androidContext;
        lastLocation = new AuthnzLocation();
        locationManager = (LocationManager) androidContext.getSystemService(Context.LOCATION_SERVICE);
        this.updateInterval = updateInterval;
        this.updateDistance = updateDistance;
        // The division is done in double arithmetic. For example, 1500 m gives 1.5 km and 999 m
        // gives 0.999 km.
        minimumDistanceInKm = updateDistance / 1000d;
        currentUpdateInterval = updateInterval;
        listeners = new CopyOnWriteArrayList<LocationChangedListener>();
        registered = false;
        bestLocationProvider = locationManager.getBestProvider(new Criteria(), true);
    }

    public void unregister() {
        locationManager.removeUpdates(this);
        if (active) {
            androidContext.unregisterReceiver(this);
            active = false;
        }
        registered = false;
    }

    public void register() {
        if (!registered) {
            // Provider enable and disable broadcasts reach onReceive, which restarts updates.
            androidContext.registerReceiver(this, new IntentFilter(LocationManager.PROVIDERS_CHANGED_ACTION));
            active = true;
            // Only exceptions thrown before the post are caught here. Failures inside the posted
            // runnable happen later on the main thread.
            try {
                restartLocationUpdates();
            } catch (Exception e) {
                Log.e("BellCompanionSDK", "Can't register to location provider.", e);
            }
        }
    }

    private void restartLocationUpdates() {
        restartLocationUpdates(null);
    }

    /**
     *
     * @param latestKnownLocation will be used instead of fetching the last knwon location
     */
    private void restartLocationUpdates(final Location latestKnownLocation) {
        // Existing updates are removed first so the monitor is never subscribed twice. registered
        // stays false until the posted runnable succeeds.
        if (registered) {
            locationManager.removeUpdates(this);
            registered = false;
        }

        final LocationMonitor monitor = this;
        // The provider work runs on the main looper whichever thread calls this, including
        // broadcast and provider callbacks.
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!active) {
                    return;
                }
                //retrieve the best provider based on criteria
                Criteria criteria = new Criteria();
                criteria.setAccuracy(Criteria.ACCURACY_COARSE);
                criteria.setPowerRequirement(Criteria.NO_REQUIREMENT);

                bestLocationProvider = locationManager.getBestProvider(criteria, true);

                // If no enabled provider matches, the first provider of all, enabled or not, is
                // used. isCurrentProviderEnabled then decides. With an empty list the provider
                // stays null.
                if (bestLocationProvider == null) {
                    List<String> providers = locationManager.getAllProviders();
                    if (SCRATCHCollectionUtils.isNotEmpty(providers)) {
                        bestLocationProvider = providers.get(0);
                    }
                }

                if (isCurrentProviderEnabled()) {
                    // If the last known location is null, we have to wait for a first fix.
                    Location lastKnownLocation = (latestKnownLocation != null) ? latestKnownLocation : getLastKnownLocation(bestLocationProvider);
                    // With no known fix, updates are polled every 5000 ms. The first fix then
                    // triggers a restart with updateInterval.
                    currentUpdateInterval = lastKnownLocation != null ? updateInterval : 5000;
                    updateLocation(lastKnownLocation);


                    Log.i("BellCompanionSDK", "current update interval: " + currentUpdateInterval);
                    locationManager.requestLocationUpdates(currentUpdateInterval, updateDistance, criteria, monitor, Looper.getMainLooper());
                    registered = true;
                } else {
                    // When disabled, a fresh location flagged as disabled replaces the old one.
                    // Listeners are notified on the main thread, without geocoding.
                    lastLocation = new AuthnzLocation();
                    lastLocation.setLocationServiceEnable(false);

                    // notifies all listeners
                    for (LocationChangedListener l : listeners) {
                        l.locationChanged(lastLocation);
                    }
                }
            }
        });
    }

    public void addLocationChangedListener(LocationChangedListener listener) {
        listeners.add(listener);
    }

    /**
     * Returns lastLocation only while the provider is enabled. If the check throws, the exception
     * is swallowed and null is returned.
     */
    public AuthnzLocation getCurrentLocation() {
        AuthnzLocation result = null;
        try {
            if (locationManager.isProviderEnabled(bestLocationProvider)) {
                result = lastLocation;
            } else {
                lastLocation = new AuthnzLocation();
                lastLocation.setLocationServiceEnable(false);
                result = lastLocation;
            }
        } catch (Exception e) {}

        return result;
    }

    /**
     * This updates the location from the given Location object and will also throw an event if the
     * current location has changed significatively.
     * @param location
     */
    public void updateLocation(final Location location) {
        // Listeners notified from here run on the executor thread, not the main thread.
        executor.execute(new Runnable() {
            @Override
            public void run() {
                Log.i("BellCompanionSDK", "Getting location");

                AuthnzLocation authnzLocation = new AuthnzLocation();

                Location l = location;
                if (l == null) {
                    if (isCurrentProviderEnabled()) {
                        l = getLastKnownLocation(bestLocationProvider);
                        Log.i("BellCompanionSDK", "getLastKnownLocation: " + l);
                    }
                }

                // With no fix at all, an existing lastLocation is kept and no listener is
                // notified.
                if (l == null) {
                    if (lastLocation == null) {
                        lastLocation = authnzLocation;
                    }
                } else {
                    if (checkIfLastLocationIsGoodAndNewLocationIsAt0_0(lastLocation, l)) {
                        return;
                    }

                    authnzLocation.setLongitude(l.getLongitude());
                    authnzLocation.setLatitude(l.getLatitude());

                    double diff;
                    if (lastLocation != null) {
                        double diffLong = Math.abs(authnzLocation.getLongitude() - lastLocation.getLongitude());
                        double diffLat = Math.abs(authnzLocation.getLatitude() - lastLocation.getLatitude());
                        // The sum of degree differences is divided by 0.00898 degrees per km. For
                        // example, 0.01 latitude plus 0.005 longitude gives 0.015 / 0.00898 ≈ 1.67
                        // km.
                        diff = (diffLong + diffLat) / 0.00898; // km
                    } else {
                        // With no previous location, a refresh is forced.
                        diff = minimumDistanceInKm + 1;
                    }

                    // The test is strictly greater. With a minimum of 0, identical coordinates do
                    // not refresh.
                    if (diff > minimumDistanceInKm) { //not refreshing if location change is less than this

                        try {
                            Log.i("BellCompanionSDK", "Geocoder");

                            Geocoder geocoder = new Geocoder(androidContext);
                            // getFromLocation blocks, which is why this runs on the executor. At
                            // most one address is requested.
                            List<Address> addresses = geocoder.getFromLocation(authnzLocation.getLatitude(), authnzLocation.getLongitude(), 1);
                            if (addresses.size() > 0) {
                                Address a = addresses.get(0);
                                Log.i("BellCompanionSDK", "address:" + a);
                                authnzLocation.setCountry(a.getCountryName());
                                authnzLocation.setPostalCode(a.getPostalCode());
                                authnzLocation.setProvince(a.getAdminArea());
                                authnzLocation.setLocality(a.getLocality());
                            }
                        } catch (Exception e) {
                            Log.e("BellCompanionSDK", "exception", e);
                        } finally {
                            lastLocation = authnzLocation;

                            // notifies all listeners
                            for (LocationChangedListener listener : listeners) {
                                listener.locationChanged(lastLocation);
                            }
                        }
                    } else {
                        Log.d("BellCompanionSDK", "Location is " + diff + " km away. Not enough to refresh location");
                    }
                }
            }
        });
    }

    /**
     * Fallback order is the given provider, then GPS, network and passive, each tried only if
     * enabled.
     */
    private Location getLastKnownLocation(String providerName) {
        Location result = locationManager.getLastKnownLocation(providerName);

        if (result == null && locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            result = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
        }

        if (result == null && locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
            result = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
        }

        if (result == null && locationManager.isProviderEnabled(LocationManager.PASSIVE_PROVIDER)) {
            result = locationManager.getLastKnownLocation(LocationManager.PASSIVE_PROVIDER);
        }

        return result;
    }

    /**
     * Previous location is more than 0,0 and new location is 0,0, skip.
     *
     * Called when new location is at 0,0 instead of a normal location.
     * @param previousLocation the previous location sent by the LocationProvider
     * @param newLocation the new location sent by the LocationProvider
     * @return true if the new location is at 0,0 and previous location is not
     */
    private boolean checkIfLastLocationIsGoodAndNewLocationIsAt0_0(
            AuthnzLocation previousLocation, Location newLocation) {
        if (previousLocation != null && newLocation != null) {
            // The previous location must be more than 0.1 from 0 on either axis and both new
            // coordinates within 0.1 of 0. Negative coordinates are compared by magnitude.
            if (Math.abs(previousLocation.getLatitude()) > .1 || Math.abs(previousLocation.getLongitude()) > .1) {
                if (Math.abs(newLocation.getLatitude()) < .1 && Math.abs(newLocation.getLongitude()) < .1) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Indicates if the current active location provider is "enabled".
     * @return true if provider is enabled, false if disabled or inactive
     */
    private boolean isCurrentProviderEnabled() {
        // The passive provider counts as disabled, so restarts with it take the disabled branch.
        return bestLocationProvider != null && locationManager.isProviderEnabled(bestLocationProvider)
                && !bestLocationProvider.equals(LocationManager.PASSIVE_PROVIDER);
    }


    @Override
    public void onLocationChanged(Location location) {
        Log.d("BellCompanionSDK", "onLocationChanged");

        // The new fix is passed in, so the restart uses it instead of asking for a last known
        // location.
        if (currentUpdateInterval != updateInterval) {
            // When we query the first time, we have no last location so we use a short update interval
            // We have now a location so we use the normal interval.
            Log.d("BellCompanionSDK", "restarting with lower update frequency now that we've got a location");
            restartLocationUpdates(location);
        } else {
            updateLocation(location);
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        restartLocationUpdates();
    }

    @Override
    public void onProviderDisabled(String provider) {
        restartLocationUpdates();
    }

    @Override
    public void onProviderEnabled(String provider) {
        restartLocationUpdates();
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
        //Not Implemented
    }

    /**
     * The cached location is replaced without notifying listeners. A null here makes the next fix
     * force a refresh.
     */
    public void setLastKnownLocation(AuthnzLocation location) {
        lastLocation = location;
    }
}
