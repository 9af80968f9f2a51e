/*
 * Availability flags, each tied to a hyphenated string key. The nested classes hand every constant
 * to shared base classes that convert maps from these flags to Boolean values, with the
 * deserializer extending a null-safe base.
 */
package ca.evtara.fiberemote.core.fonse.ws.model.epg;

import ca.evtara.fiberemote.core.fonse.ws.mapping.KeyTypeBooleanMapSerializer;
import ca.evtara.fiberemote.core.fonse.ws.mapping.KeyTypeNullSafeBooleanMapDeserializer;

import com.dralanor.scratch.core.entity.SCRATCHKeyTypeWithValue;

public enum EpgV3Availability implements SCRATCHKeyTypeWithValue<EpgV3Availability>
{
    /**
     * Constant names differ from their keys, for example FIBE maps to "tv"; the mapping goes
     * through getKey, so renaming a constant leaves the JSON unchanged, while editing a key string
     * changes which text is matched.
     */
    FIBE("tv"),
    FIBE_RECORDABLE("tv-recordable"),
    FIBE_TRICKPLAY_START_OVER("tv-trickplay-startover"),
    FIBE_TRICKPLAY_LOOK_BACK("tv-trickplay-lookback"),
    FIBE_TRICKPLAY_TIMESHIFT_REWIND("tv-trickplay-timeshift-rewind"),
    FIBE_TRICKPLAY_TIMESHIFT_FAST_FORWARD("tv-trickplay-timeshift-fastforward"),
    FIBE_TRICKPLAY_TIMESHIFT_PAUSE("tv-trickplay-timeshift-pause"),

    NSCREEN_IN_HOME_WIFI("nscreen-in-home-wifi"),
    NSCREEN_OUT_OF_HOME_WIFI("nscreen-out-of-home-wifi"),
    NSCREEN_MOBILE("nscreen-mobile"),
    NSCREEN_TRICKPLAY_START_OVER("nscreen-trickplay-startover"),
    NSCREEN_TRICKPLAY_LOOK_BACK("nscreen-trickplay-lookback"),
    NSCREEN_OUTPUT_AIRPLAY("nscreen-output-airplay"),
    NSCREEN_OUTPUT_CHROMECAST("nscreen-output-chromecast"),
    NSCREEN_OUTPUT_MIRRORING("nscreen-output-mirroring"),

    MOBILE_TV_WIFI("mobiletv-wifi"),
    MOBILE_TV_MOBILE("mobiletv-mobile");

    private final String key;

    EpgV3Availability(String key)
    {
        this.key = key;
    }

    @Override
    public String getKey()
    {
        return key;
    }

    @Override
    public EpgV3Availability getValue()
    {
        return this;
    }

    static class BooleanMapDeserializer extends KeyTypeNullSafeBooleanMapDeserializer<EpgV3Availability>
    {
        public BooleanMapDeserializer()
        {
            // Passing values() gives the base every constant, so any key from this list can be
            // resolved; a constant added later is picked up automatically.
            super(EpgV3Availability.values());
        }
    }

    static class BooleanMapSerializer extends KeyTypeBooleanMapSerializer<EpgV3Availability>
    {
        public BooleanMapSerializer()
        {
            super(EpgV3Availability.values());
        }
    }
}
