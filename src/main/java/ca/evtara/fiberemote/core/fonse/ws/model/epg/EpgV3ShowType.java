/*
 * Lists the show types a schedule can carry, each paired with the string key used for it in JSON,
 * and provides the deserializer that turns those keys back into constants.
 */
package ca.evtara.fiberemote.core.fonse.ws.model.epg;

import ca.evtara.fiberemote.core.fonse.ws.mapping.KeyTypeDeserializer;

import com.dralanor.scratch.core.entity.SCRATCHKeyType;

public enum EpgV3ShowType implements SCRATCHKeyType
{
    /**
     * Its empty key is what the mapper writes for a schedule whose show type is UNKNOWN.
     */
    UNKNOWN(""),
    MOVIE("MOVIE"),
    SERIES("SERIES"),
    /**
     * Keys need not match constant names: MINI_SERIES is keyed as MINISERIES and SHORT_FILM as
     * SHORTFILM.
     */
    MINI_SERIES("MINISERIES"),
    SHORT_FILM("SHORTFILM"),
    SPECIAL("SPECIAL");

    private final String key;

    private EpgV3ShowType(String key)
    {
        this.key = key;
    }

    @Override
    public String getKey()
    {
        return this.key;
    }

    static class Deserializer extends KeyTypeDeserializer<EpgV3ShowType>
    {
        public Deserializer()
        {
            super(values(), UNKNOWN);
        }
    }
}
