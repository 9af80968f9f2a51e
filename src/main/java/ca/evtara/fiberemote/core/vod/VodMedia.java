/*
 * Describes one media item by id, platform and type. Both nested enums implement KeyType with the
 * constant name as the key, so the serialized keys are exactly the constant names, for example
 * NSCREEN.
 */
package ca.evtara.fiberemote.core.vod;

import ca.evtara.fiberemote.core.epg.entity.KeyType;

import java.io.Serializable;

public interface VodMedia extends Serializable
{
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

    String getMediaId();

    Platform getPlatform();

    Type getType();
}
