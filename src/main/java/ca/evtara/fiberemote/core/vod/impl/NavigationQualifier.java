/*
 * Maps navigation keys to the two navigation actions, falling back to SHOW_DETAILS.
 */
package ca.evtara.fiberemote.core.vod.impl;

import ca.evtara.fiberemote.core.epg.entity.KeyType;
import ca.evtara.fiberemote.core.epg.entity.KeyTypeMapper;

public enum NavigationQualifier implements KeyType {
    PLAY_ON_DEVICE("play_on_device"),
    SHOW_DETAILS("show_details");

    private final String key;

    NavigationQualifier(String key) {
        this.key = key;
    }

    @Override
    public String getKey() {
        return key;
    }

    public static NavigationQualifier fromKey(String key) {
        // SHOW_DETAILS is passed as the fallback, so a key matching neither constant still yields
        // a usable action.
        return KeyTypeMapper.fromKey(key, values(), SHOW_DETAILS);
    }
}
