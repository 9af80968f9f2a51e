/*
 * Read-only view of a guide channel, including availability rights through HasRights. The nested
 * Format enum maps wire strings to channel formats, and its deserializer hands all constants plus
 * UNKNOWN to a shared base. SurfZonesDeserializer builds a map keyed by language from two
 * language-suffixed properties of a single JSON node.
 */
package ca.evtara.fiberemote.core.fonse.ws.model.epg;

import ca.evtara.fiberemote.core.CoreLocalizedStrings;
import ca.evtara.fiberemote.core.artwork.Artwork;
import ca.evtara.fiberemote.core.availability.HasRights;
import ca.evtara.fiberemote.core.epg.entity.ChannelType;
import ca.evtara.fiberemote.core.fonse.ws.mapping.KeyTypeDeserializer;

import com.dralanor.scratch.core.entity.SCRATCHKeyType;
import com.dralanor.scratch.core.json.SCRATCHJsonNode;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public interface EpgV3Channel extends HasRights
{
    enum Format implements SCRATCHKeyType
    {
        UNKNOWN(""),
        APP("APP"),
        AUDIO("Audio"),
        HD("HD"),
        PVR("PVR"),
        SD("SD"),
        SVOD("SVOD"),
        VOD("VOD");

        private final String key;

        Format(String key)
        {
            this.key = key;
        }

        @Override
        public String getKey()
        {
            return key;
        }

        static class Deserializer extends KeyTypeDeserializer<Format>
        {
            public Deserializer()
            {
                // Format.UNKNOWN is passed to the base alongside all constants, unlike the set and
                // map deserializers, which take only values().
                super(Format.values(), Format.UNKNOWN);
            }
        }
    }

    class SurfZonesDeserializer
    {
        public Map<CoreLocalizedStrings.Language, String> deserialize(SCRATCHJsonNode jsonNode, String propertyName)
        {
            Map<CoreLocalizedStrings.Language, String> surfZones = new HashMap<CoreLocalizedStrings.Language, String>(2);

            // Property names are formed by appending a suffix, so a propertyName of "surfZone"
            // reads "surfZoneEn" and "surfZoneFr"; both languages are put into the map whatever
            // getString returns.
            surfZones.put(CoreLocalizedStrings.Language.ENGLISH, jsonNode.getString(propertyName + "En"));
            surfZones.put(CoreLocalizedStrings.Language.FRENCH, jsonNode.getString(propertyName + "Fr"));

            return surfZones;
        }
    }

    ChannelType getType();

    Format getFormat();

    String getPvrId();

    List<Artwork> getArtworks();

    List<String> getGenres();

    List<Integer> getNumbers();

    String getName();

    String getCallSign();

    List<Integer> getSchedulesBlockVersions();

    Boolean isPremium();

    /**
     * The map associates availability flags with Boolean values; the matching
     * BooleanMapDeserializer and BooleanMapSerializer are nested in EpgV3Availability.
     */
    Map<EpgV3Availability, Boolean> getAvailabilities();

    String getPairedChannelId();

    List<String> getLanguages();

    String getProviderId();

    String getSubProviderId();

    String getContentProvider();

    Map<CoreLocalizedStrings.Language, String> getSurfZones();
}
