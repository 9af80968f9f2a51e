// Stand-in for Google Tag Manager's DataLayer (com.google.android.gms.tagmanager): keeps what is pushed; sends nothing.
package com.google.android.gms.tagmanager;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class DataLayer {

    static final String EVENT_KEY = "event";

    /** The merged state of every push; a later push replaces the values under the same keys. */
    private final Map<String, Object> model = new HashMap<String, Object>();

    DataLayer() {
    }

    public void pushEvent(String eventName, Map<String, Object> update) {
        Map<String, Object> push = new HashMap<String, Object>(update);
        push.put(EVENT_KEY, eventName);
        synchronized (model) {
            model.putAll(push);
        }
    }

    /**
     * Builds a map from alternating keys and values, for example mapOf("screen", "home").
     */
    public static Map<String, Object> mapOf(Object... keysAndValues) {
        if (keysAndValues.length % 2 != 0) {
            throw new IllegalArgumentException("Odd number of arguments: keys and values must come in pairs.");
        }
        Map<String, Object> map = new LinkedHashMap<String, Object>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            if (!(keysAndValues[i] instanceof String)) {
                throw new IllegalArgumentException("Key is not a String: " + keysAndValues[i]);
            }
            map.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return map;
    }
}
