/*
 * Lists the ratings a guide program can carry, each tied to the key text used in JSON. getKey
 * returns that text, and Deserializer maps key text back to a constant by passing every constant,
 * with UNKNOWN, to KeyTypeDeserializer.
 */
package ca.evtara.fiberemote.core.fonse.ws.model.epg;

import ca.evtara.fiberemote.core.fonse.ws.mapping.KeyTypeDeserializer;

import com.dralanor.scratch.core.entity.SCRATCHKeyType;

public enum EpgV3Rating implements SCRATCHKeyType
{
    UNKNOWN(""),
    BCTV_G("BCTV-G"),
    BCTV_PG("BCTV-PG"),
    BCTV_PG_13("BCTV-PG-13"),
    BCTV_R("BCTV-R"),
    BCTV_NR("BCTV-NR"),
    ;

    private final String key;

    EpgV3Rating(String key)
    {
        this.key = key;
    }

    @Override
    public String getKey()
    {
        return key;
    }

    static class Deserializer extends KeyTypeDeserializer<EpgV3Rating>
    {
        public Deserializer()
        {
            super(EpgV3Rating.values(), UNKNOWN);
        }
    }
}
