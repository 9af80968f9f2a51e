/*
 * Panel layout kinds, each of whose lookup key is the constant's own name.
 */
package ca.evtara.fiberemote.vod.impl;

import ca.evtara.fiberemote.core.epg.entity.KeyType;

public enum CmsPanelType implements KeyType {
    VFLOW,
    HFLOW,
    BANNER,
    HSLIDE,
    VOD_PROVIDER_BANNER;

    @Override
    public String getKey() {
        return this.name();
    }
}
