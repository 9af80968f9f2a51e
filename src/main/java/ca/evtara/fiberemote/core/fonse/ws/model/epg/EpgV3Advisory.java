/*
 * Content advisory codes, each carrying the string key used on the wire, with getValue returning
 * the constant itself. The nested SetDeserializer and SetSerializer hand every constant to shared
 * base classes that convert sets of advisories.
 */
package ca.evtara.fiberemote.core.fonse.ws.model.epg;

import ca.evtara.fiberemote.core.fonse.ws.mapping.KeyTypeSetDeserializer;
import ca.evtara.fiberemote.core.fonse.ws.mapping.KeyTypeSetSerializer;

import com.dralanor.scratch.core.entity.SCRATCHKeyTypeWithValue;

public enum EpgV3Advisory implements SCRATCHKeyTypeWithValue<EpgV3Advisory>
{
    ADULT_CONTENT("ADULT_CONTENT"),
    ADULT_HUMOR("ADULT_HUMOR"),
    ADULT_LANGUAGE("ADULT_LANGUAGE"),
    ADULT("ADULT"),
    ADULT_THEME("ADULT_THEME"),
    /**
     * Several keys drop the underscores found in the constant names, as in BRIEFNUDITY and
     * GRAPHICLANG, so matching must go through getKey rather than name().
     */
    BRIEF_NUDITY("BRIEFNUDITY"),
    GRAPHIC_LANGUAGE("GRAPHICLANG"),
    GRAPHIC_VIOLENCE("GRAPHICVIOLENCE"),
    LANGUAGE("LANGUAGE"),
    MATURE_THEME("MATURE_THEME"),
    MILD_VIOLENCE("MILDVIOLENCE"),
    NUDITY("NUDITY"),
    PROFANITY("PROFANITY"),
    RAPE("RAPE"),
    STRONG_SEXUAL_CONTENT("STRONGSEXUALCONTENT"),
    VIOLENCE("VIOLENCE");

    private final String key;

    EpgV3Advisory(String key)
    {
        this.key = key;
    }

    @Override
    public String getKey()
    {
        return key;
    }

    @Override
    public EpgV3Advisory getValue()
    {
        return this;
    }

    static class SetDeserializer extends KeyTypeSetDeserializer<EpgV3Advisory>
    {
        public SetDeserializer()
        {
            super(EpgV3Advisory.values());
        }
    }

    static class SetSerializer extends KeyTypeSetSerializer<EpgV3Advisory>
    {
        public SetSerializer()
        {
            super(EpgV3Advisory.values());
        }
    }
}
