/*
 * Converts between SCRATCH JSON nodes and EpgV3Channel in both directions. Reading goes from
 * mapObject to toObject, which builds an EpgV3ChannelImpl key by key, and toList applies toObject
 * to each array element. Writing goes from objectToString to fromObject, which fills a mutable
 * node through the getters, and fromList does the same for each entity. ListMapper offers the same
 * two entry points for a JSON array of channels. The enum, surf zone and availability converters
 * are created once as static fields and reused by every conversion.
 */
package ca.evtara.fiberemote.core.fonse.ws.model.epg;

import ca.evtara.fiberemote.core.CoreLocalizedStrings;
import ca.evtara.fiberemote.core.artwork.ArtworkMapper;
import ca.evtara.fiberemote.core.epg.entity.ChannelType;
import ca.evtara.fiberemote.core.epg.entity.rights.RightsMapper;

import com.dralanor.scratch.SCRATCHConfiguration;
import com.dralanor.scratch.core.Validate;
import com.dralanor.scratch.core.http.SCRATCHHttpJsonBidirectionalMapperImpl;
import com.dralanor.scratch.core.json.SCRATCHJsonArray;
import com.dralanor.scratch.core.json.SCRATCHJsonNode;
import com.dralanor.scratch.core.json.SCRATCHJsonRootNode;
import com.dralanor.scratch.core.json.SCRATCHMutableJsonArray;
import com.dralanor.scratch.core.json.SCRATCHMutableJsonNode;
import com.dralanor.scratch.core.json.map.SCRATCHJsonMapperImpl;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class EpgV3ChannelMapper extends SCRATCHHttpJsonBidirectionalMapperImpl<EpgV3Channel>
{
    /**
     * Held in static fields so that the static toObject and fromObject can use them without a
     * mapper instance.
     */
    private static EpgV3Channel.Format.Deserializer formatDeserializer = new EpgV3Channel.Format.Deserializer();
    private static ChannelType.Deserializer channelTypeDeserializer = new ChannelType.Deserializer();
    private static EpgV3Channel.SurfZonesDeserializer surfZonesDeserializer = new EpgV3Channel.SurfZonesDeserializer();
    private static EpgV3Availability.BooleanMapDeserializer availabilitiesDeserializer = new EpgV3Availability.BooleanMapDeserializer();
    private static EpgV3Availability.BooleanMapSerializer availabilitiesSerializer = new EpgV3Availability.BooleanMapSerializer();
    
    @Override
    public EpgV3Channel mapObject(final SCRATCHJsonRootNode jsonRootNode)
    {
        return toObject(jsonRootNode.getObject());
    }
    
    @Override
    public String objectToString(final EpgV3Channel entity)
    {
        return fromObject(entity).toString();
    }
    
    /**
     * Returns null for a null node rather than an empty channel. Some Java names differ from their
     * JSON keys: isPremium comes from "premium", and surfZones comes from "surfZone" through the
     * surf zone deserializer.
     */
    public static EpgV3Channel toObject(final SCRATCHJsonNode jsonNode)
    {
        final EpgV3Channel entity;
        if (jsonNode == null)
        {
            entity = null;
        }
        else
        {
            EpgV3ChannelImpl tempEntity = new EpgV3ChannelImpl();
            tempEntity.setRights(RightsMapper.toObject(jsonNode.getJsonNode("rights")));
            tempEntity.setNumbers(SCRATCHJsonMapperImpl.jsonArrayToNullableIntegerList(jsonNode.getJsonArray("numbers")));
            tempEntity.setCallSign(jsonNode.getNullableString("callSign"));
            tempEntity.setPvrId(jsonNode.getNullableString("pvrId"));
            // type and format arrive as string keys and are turned into enums by the shared
            // deserializers. fromObject writes them back with getKey.
            tempEntity.setType(channelTypeDeserializer.deserialize(jsonNode, "type"));
            tempEntity.setName(jsonNode.getNullableString("name"));
            tempEntity.setContentProvider(jsonNode.getNullableString("contentProvider"));
            tempEntity.setProviderId(jsonNode.getNullableString("providerId"));
            tempEntity.setSubProviderId(jsonNode.getNullableString("subProviderId"));
            tempEntity.setLanguages(SCRATCHJsonMapperImpl.jsonArrayToStringList(jsonNode.getJsonArray("languages")));
            tempEntity.setFormat(formatDeserializer.deserialize(jsonNode, "format"));
            tempEntity.setPairedChannelId(jsonNode.getNullableString("pairedChannelId"));
            tempEntity.setSurfZones(surfZonesDeserializer.deserialize(jsonNode, "surfZone"));
            tempEntity.setGenres(SCRATCHJsonMapperImpl.jsonArrayToStringList(jsonNode.getJsonArray("genres")));
            tempEntity.setIsPremium(jsonNode.getNullableBoolean("premium"));
            tempEntity.setAvailabilities(availabilitiesDeserializer.deserialize(jsonNode, "availabilities"));
            tempEntity.setSchedulesBlockVersions(SCRATCHJsonMapperImpl.jsonArrayToNullableIntegerList(jsonNode.getJsonArray("schedulesBlockVersions")));
            tempEntity.setArtworks(ArtworkMapper.toList(jsonNode.getJsonArray("artworks")));
            entity = tempEntity;
        }
        return entity;
    }
    
    /**
     * A null array yields null, not an empty list. Otherwise elements are mapped in index order
     * and the result is wrapped with Collections.unmodifiableList, so a caller that adds to it
     * gets UnsupportedOperationException.
     */
    public static List<EpgV3Channel> toList(final SCRATCHJsonArray jsonArray)
    {
        final List<EpgV3Channel> result;
        if (jsonArray == null)
        {
            result = null;
        }
        else
        {
            final List<EpgV3Channel> entityList = new ArrayList<EpgV3Channel>();
            for (int i = 0; i < jsonArray.size(); i++)
            {
                entityList.add(toObject(jsonArray.getNode(i)));
            }
            result = Collections.unmodifiableList(entityList);
        }
        return result;
    }
    
    /**
     * Writes into a new node from the configured SCRATCH JSON factory. See the two-argument
     * overload for how null is handled.
     */
    public static SCRATCHJsonNode fromObject(final EpgV3Channel entity)
    {
        final SCRATCHMutableJsonNode jsonNode = SCRATCHConfiguration.jsonFactory().newMutableJsonNode();
        return fromObject(entity, jsonNode);
    }
    
    /**
     * Fills the caller's node in place and returns that same node, or returns null for a null
     * entity without touching the node. jsonNode is validated before entity is checked, so a null
     * node is rejected even when entity is null.
     */
    public static SCRATCHJsonNode fromObject(final EpgV3Channel entity, final SCRATCHMutableJsonNode jsonNode)
    {
        final SCRATCHJsonNode result;
        Validate.notNull(jsonNode);
        if (entity == null)
        {
            result = null;
        }
        else
        {
            jsonNode.setJsonNode("rights", RightsMapper.fromObject(entity.getRights()));
            jsonNode.setJsonArray("numbers", SCRATCHJsonMapperImpl.integerListToJsonArray(entity.getNumbers()));
            jsonNode.setString("callSign", entity.getCallSign());
            jsonNode.setString("pvrId", entity.getPvrId());
            jsonNode.setString("type", (entity.getType() != null) ? entity.getType().getKey() : null);
            jsonNode.setString("name", entity.getName());
            jsonNode.setString("contentProvider", entity.getContentProvider());
            jsonNode.setString("providerId", entity.getProviderId());
            jsonNode.setString("subProviderId", entity.getSubProviderId());
            jsonNode.setJsonArray("languages", SCRATCHJsonMapperImpl.stringListToJsonArray(entity.getLanguages()));
            jsonNode.setString("format", (entity.getFormat() != null) ? entity.getFormat().getKey() : null);
            jsonNode.setString("pairedChannelId", entity.getPairedChannelId());
            // Written as the two sibling keys that SurfZonesDeserializer reads for "surfZone".
            jsonNode.setString("surfZoneEn", entity.getSurfZones().get(CoreLocalizedStrings.Language.ENGLISH));
            jsonNode.setString("surfZoneFr", entity.getSurfZones().get(CoreLocalizedStrings.Language.FRENCH));
            jsonNode.setJsonArray("genres", SCRATCHJsonMapperImpl.stringListToJsonArray(entity.getGenres()));
            // The boxed isPremium value is passed as is under the key "premium", which is the key
            // toObject reads it back from.
            jsonNode.setBoolean("premium", entity.isPremium());
            availabilitiesSerializer.serialize(jsonNode, "availabilities", entity.getAvailabilities());
            jsonNode.setJsonArray("schedulesBlockVersions", SCRATCHJsonMapperImpl.integerListToJsonArray(entity.getSchedulesBlockVersions()));
            jsonNode.setJsonArray("artworks", ArtworkMapper.fromList(entity.getArtworks()));
            result = jsonNode;
        }
        return result;
    }
    
    /**
     * Mirrors toList: a null list gives a null array. Otherwise each entity is written to its own
     * new node and appended in list order.
     */
    public static SCRATCHJsonArray fromList(final List<EpgV3Channel> entityList)
    {
        final SCRATCHJsonArray jsonArray;
        if (entityList == null)
        {
            jsonArray = null;
        }
        else
        {
            final SCRATCHMutableJsonArray tempJsonArray = SCRATCHConfiguration.jsonFactory().newMutableJsonArray();
            for (EpgV3Channel entity : entityList)
            {
                tempJsonArray.addNode(fromObject(entity));
            }
            jsonArray = tempJsonArray;
        }
        return jsonArray;
    }
    
    /**
     * Does for a JSON array root what the outer mapper does for a single object: mapObject reads
     * the root as an array and delegates to toList, and objectToString delegates to fromList.
     */
    public static class ListMapper extends SCRATCHHttpJsonBidirectionalMapperImpl<List<EpgV3Channel>>
    {
        @Override
        public List<EpgV3Channel> mapObject(SCRATCHJsonRootNode jsonRootNode)
        {
            return toList(jsonRootNode.getArray());
        }
        
        @Override
        public String objectToString(List<EpgV3Channel> entityList)
        {
            return fromList(entityList).toString();
        }
    }
}
