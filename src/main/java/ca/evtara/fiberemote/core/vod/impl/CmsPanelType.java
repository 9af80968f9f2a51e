/*
 * Lists the panel layouts a CMS panel can declare; each constant's key is its own name, matched
 * against the JSON layout value.
 */
package ca.evtara.fiberemote.core.vod.impl;

import ca.evtara.fiberemote.core.epg.entity.KeyType;

public enum CmsPanelType implements KeyType {
    BANNER,
    CAROUSEL,
    HSLIDE,
    HFLOW,
    VFLOW,
    VOD_PROVIDER_BANNER,
    ZERO_PAGE_FLOW;

    @Override
    public String getKey() {
        return name();
    }
}
