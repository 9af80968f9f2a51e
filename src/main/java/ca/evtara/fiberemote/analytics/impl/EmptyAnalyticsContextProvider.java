/*
 * Supplies a fixed analytics context and the application language "en".
 */
package ca.evtara.fiberemote.analytics.impl;

import ca.evtara.fiberemote.analytics.AnalyticsContextProvider;

import java.util.HashMap;
import java.util.Map;

public class EmptyAnalyticsContextProvider implements AnalyticsContextProvider {

    @Override
    public Map<String, Object> getContext() {

        // A fresh map is built on each call. Keys a caller adds, such as appLanguage added by the
        // send operation, therefore never carry over to later events.
        final Map<String, Object> context = new HashMap<String, Object>();
        context.put("sessionId", "12345");
        context.put("tva", "GUESTACCOUNT");
        context.put("deviceId", "0123456789abcdef");
        context.put("networkType", "WIFI_OUT_OF_HOME");
        context.put("networkProvider", "BELL");
        context.put("platform", "android");
        context.put("osVersion", "4.4.2");
        context.put("appVersion", "fonse-1.0.0");

        // Stored as a nested map, which the JSON map serializer turns into a nested location
        // object.
        final Map<String, Object> location = new HashMap<String, Object>();
        location.put("longitude", "-71.2");
        location.put("latitude", "45.4");
        location.put("locality", "Quebec");
        location.put("postalCode", "A1A 1A1");
        location.put("province", "QC");

        context.put("location", location);
        return context;
    }

    @Override
    public String getApplicationLanguage() {

        return "en";
    }
}
