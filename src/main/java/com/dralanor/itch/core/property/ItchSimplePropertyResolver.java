package com.dralanor.itch.core.property;

import java.util.Map;

/**
 * Resolves properties from a fixed map.
 */
public class ItchSimplePropertyResolver extends ItchAbstractPropertyResolver {
    private final Map<String, Object> properties;

    public ItchSimplePropertyResolver(Map<String, Object> properties) {
        this.properties = properties;
    }

    @Override
    public Object get(String key) {
        return properties.get(key);
    }
}
