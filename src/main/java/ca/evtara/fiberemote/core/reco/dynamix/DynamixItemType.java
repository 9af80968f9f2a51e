/*
 * Type tags for envelope payloads, each tied to the string key used in JSON. The nested
 * Deserializer maps a key back to a constant.
 */
package ca.evtara.fiberemote.core.reco.dynamix;

import ca.evtara.fiberemote.core.epg.entity.KeyType;
import ca.evtara.fiberemote.core.fonse.ws.mapping.KeyTypeDeserializer;

public enum DynamixItemType implements KeyType
{
    /**
     * Every key except UNKNOWN's spells its constant's name, so JSON values must match these names
     * exactly.
     */
    LIVE_SCHEDULE("LIVE_SCHEDULE"), LIVE_CHANNEL("LIVE_CHANNEL"), VOD_SERIES("VOD_SERIES"), VOD_ASSET("VOD_ASSET"), VOD_PROVIDER("VOD_PROVIDER"), UNKNOWN("");

    private final String keyStr;

    DynamixItemType(final String key)
    {
        this.keyStr = key;
    }

    @Override
    public String getKey()
    {
        return keyStr;
    }

    public static class Deserializer extends KeyTypeDeserializer<DynamixItemType>
    {
        public Deserializer()
        {
            // Uses every constant as a candidate and UNKNOWN as the fallback when no key matches.
            super(DynamixItemType.values(), DynamixItemType.UNKNOWN);
        }
    }
}
