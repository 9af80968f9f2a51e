/*
 * Serializable description of one media entry of a VOD asset: its id, whether it is a feature or a
 * preview, and its platform. Both enums implement KeyType by returning the constant's own name as
 * its key, so renaming a constant changes its key.
 */
package ca.evtara.fiberemote.vod;

import ca.evtara.fiberemote.core.epg.entity.KeyType;

import com.google.j2objc.annotations.ObjectiveCName;

import java.io.Serializable;

public interface VodMedia extends Serializable {

    public enum Type implements KeyType
    {
        UNKNOWN,
        FEATURE,
        PREVIEW;

        @Override
        public String getKey()
        {
            return name();
        }
    }

    public enum Platform implements KeyType
    {
        UNKNOWN,
        FIBE,
        NSCREEN;


        @Override
        public String getKey()
        {
            return name();
        }
    }

    @ObjectiveCName("vodMediaId")
    public String getMediaId();

    @ObjectiveCName("type")
    public VodMedia.Type getType();

    @ObjectiveCName("platform")
    public VodMedia.Platform getPlatform();
}
