/*
 * Mutable data holder for VodMedia whose getters return the public mediaId, type and platform
 * fields unchanged.
 */
package ca.evtara.fiberemote.vod.impl;

import ca.evtara.fiberemote.vod.VodMedia;

public class VodMediaImpl implements VodMedia {

    public String mediaId;
    public Type type;
    public Platform platform;

    @Override
    public String getMediaId() {
        return mediaId;
    }

    @Override
    public Platform getPlatform() {
        return platform;
    }

    @Override
    public Type getType() {
        return type;
    }

}
