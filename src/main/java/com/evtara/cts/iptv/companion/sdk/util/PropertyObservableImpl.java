/*
 * Keeps a list of observers for each property name. Each valueChanged call posts one task per
 * observer to a single static background thread shared by every instance, so notifications run one
 * at a time in posting order. The synchronized methods guard the map, but observers are called
 * later, outside that lock. Each observer receives this observable, the property name and both
 * values.
 */
package com.evtara.cts.iptv.companion.sdk.util;

import android.annotation.SuppressLint;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

@SuppressLint("DefaultLocale")
public abstract class PropertyObservableImpl implements PropertyObservable {
    private static Executor callbackExecutor = Executors.newSingleThreadExecutor();
    /**
     * A property's list is removed once it empties, so the map holds only names with at least one
     * observer.
     */
    private Map<String, List<PropertyObserver>> observers = new HashMap<String, List<PropertyObserver>>(1);

    /**
     * Captures the notification arguments at posting time for delivery on the executor thread.
     */
    private class ObserverCallback implements Runnable {
        private PropertyObserver observer;
        private String property;
        private Object previousValue;
        private Object currentValue;

        protected ObserverCallback(PropertyObserver observer, String property, Object previousValue,
                Object currentValue) {
            this.currentValue = currentValue;
            this.previousValue = previousValue;
            this.observer = observer;
            this.property = property;
        }

        @Override
        public void run() {
            try {
                observer.propertyChanged(PropertyObservableImpl.this, this.property, previousValue,
                        currentValue);
            } catch (Throwable t) {
                // A failing observer is logged and does not stop the executor or the observers
                // queued after it.
                Log.d("BellCompanionSDK", "Error catched on callback.", t);
            }
        }
    }

    @Override
    public synchronized void valueChanged(String property, Object previousValue, Object currentValue) {
        List<PropertyObserver> propObservers = observers.get(property);
        if (propObservers != null) {
            for (PropertyObserver observer : propObservers) {
                ObserverCallback observerCallback = new ObserverCallback(observer, property, previousValue,
                        currentValue);
                callbackExecutor.execute(observerCallback);
            }
        }
    }

    @Override
    public synchronized void removePropertyObserver(PropertyObserver observer, String property) {
        List<PropertyObserver> propObservers = observers.get(property);
        if (propObservers != null) {
            // Removes only the first equal entry. observeProperty adds without checking for
            // duplicates, so an observer registered twice gets two notifications per change and
            // needs two removals.
            propObservers.remove(observer);
            Log.d("BellCompanionSDK", "Removed observer " + observer + " for property " + property + " on self ="
                    + this);
            if (propObservers.size() <= 0) {
                observers.remove(property);
            }
        }
    }

    @Override
    public synchronized void observeProperty(PropertyObserver observer, String property) {
        List<PropertyObserver> propObservers = observers.get(property);
        if (propObservers == null) {
            propObservers = new ArrayList<PropertyObserver>(1);
            observers.put(property, propObservers);
        }
        propObservers.add(observer);
        Log.d("BellCompanionSDK", "Added observer " + observer + " for property " + property + " on self =" + this);
    }

}
