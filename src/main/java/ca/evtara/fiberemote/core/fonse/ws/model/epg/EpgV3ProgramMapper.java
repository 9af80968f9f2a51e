/*
 * Converts EpgV3Program objects to and from JSON nodes: toObject reads each field into a new
 * EpgV3ProgramImpl, and fromObject writes the same fields back under the same keys. Enum fields
 * travel as their key text, read by the shared static deserializers and written with getKey.
 * Nested lists go through EpgV3ProgramCategoryMapper, ArtworkMapper and PersonMapper, and the
 * advisories set uses its own serializer pair. mapObject and objectToString adapt these static
 * methods to the bidirectional mapper base class.
 */
package ca.evtara.fiberemote.core.fonse.ws.model.epg;

import ca.evtara.fiberemote.core.artwork.ArtworkMapper;
import ca.evtara.fiberemote.core.asd.programdetail.PersonMapper;

import com.dralanor.scratch.SCRATCHConfiguration;
import com.dralanor.scratch.core.Validate;
import com.dralanor.scratch.core.http.SCRATCHHttpJsonBidirectionalMapperImpl;
import com.dralanor.scratch.core.json.SCRATCHJsonNode;
import com.dralanor.scratch.core.json.SCRATCHJsonRootNode;
import com.dralanor.scratch.core.json.SCRATCHMutableJsonNode;

public class EpgV3ProgramMapper extends SCRATCHHttpJsonBidirectionalMapperImpl<EpgV3Program> {
    /**
     * One shared deserializer per enum type, and the advisories' serializer, created once and
     * reused by every call to toObject and fromObject.
     */
    private static EpgV3Rating.Deserializer serializer_ca_evtara_fiberemote_core_fonse_ws_model_epg_EpgV3Rating_Deserializer = new EpgV3Rating.Deserializer();
    private static EpgV3ShowType.Deserializer serializer_ca_evtara_fiberemote_core_fonse_ws_model_epg_EpgV3ShowType_Deserializer = new EpgV3ShowType.Deserializer();
    private static EpgV3Advisory.SetDeserializer serializer_ca_evtara_fiberemote_core_fonse_ws_model_epg_EpgV3Advisory_SetDeserializer = new EpgV3Advisory.SetDeserializer();
    private static EpgV3Advisory.SetSerializer serializer_ca_evtara_fiberemote_core_fonse_ws_model_epg_EpgV3Advisory_SetSerializer = new EpgV3Advisory.SetSerializer();

    /**
     * Unwraps the root node with getObject and hands the object to toObject, so if getObject
     * yields null the result is null.
     */
    @Override
    public EpgV3Program mapObject(SCRATCHJsonRootNode jsonRootNode) {
        return toObject(jsonRootNode.getObject());
    }

    @Override
    public String objectToString(EpgV3Program entity) {
        return fromObject(entity).toString();
    }

    /**
     * A null node gives null. Otherwise each call builds a fresh instance and fills every field
     * from the key of the same name, except closedCaption. Strings are read with
     * getNullableString, and arrays are passed to the matching list mapper.
     */
    public static EpgV3Program toObject(SCRATCHJsonNode jsonNode) {
        EpgV3ProgramImpl entity;
        if (jsonNode == null) {
            entity = null;
        } else {
            entity = new EpgV3ProgramImpl();
            entity.setProgramId(jsonNode.getNullableString("programId"));
            // The deserializer receives the whole node and the key name, reads the key text and
            // turns it into a constant. fromObject writes that text with getKey.
            entity.setShowType(serializer_ca_evtara_fiberemote_core_fonse_ws_model_epg_EpgV3ShowType_Deserializer.deserialize(jsonNode, "showType"));
            entity.setTitle(jsonNode.getNullableString("title"));
            entity.setDescription(jsonNode.getNullableString("description"));
            entity.setSeriesId(jsonNode.getNullableString("seriesId"));
            entity.setPvrSeriesId(jsonNode.getNullableString("pvrSeriesId"));
            entity.setVodSeriesId(jsonNode.getNullableString("vodSeriesId"));
            entity.setSeasonId(jsonNode.getNullableString("seasonId"));
            entity.setEpisodeId(jsonNode.getNullableString("episodeId"));
            entity.setEpisodeNumber(jsonNode.getInt("episodeNumber"));
            entity.setSeasonNumber(jsonNode.getInt("seasonNumber"));
            entity.setEpisodeTitle(jsonNode.getNullableString("episodeTitle"));
            entity.setCategories(EpgV3ProgramCategoryMapper.toList(jsonNode.getJsonArray("categories")));
            entity.setRating(serializer_ca_evtara_fiberemote_core_fonse_ws_model_epg_EpgV3Rating_Deserializer.deserialize(jsonNode, "rating"));
            // The JSON key "closedCaption" must stay in step with the key written in fromObject,
            // or a round trip would lose the flag.
            entity.setHasClosedCaption(jsonNode.getBoolean("closedCaption"));
            // The set deserializer reads the "advisories" entry itself from the node it is given,
            // mirroring the SetSerializer call in fromObject.
            entity.setAdvisories(serializer_ca_evtara_fiberemote_core_fonse_ws_model_epg_EpgV3Advisory_SetDeserializer.deserialize(jsonNode, "advisories"));
            entity.setProductionYear(jsonNode.getInt("productionYear"));
            entity.setOriginalAirDate(jsonNode.getNullableString("originalAirDate"));
            entity.setArtworks(ArtworkMapper.toList(jsonNode.getJsonArray("artworks")));
            entity.setCastAndCrew(PersonMapper.toList(jsonNode.getJsonArray("castAndCrew")));
        }

        return entity;
    }

    /**
     * Creates an empty mutable node from the configured JSON factory and fills it through the
     * two-argument overload.
     */
    public static SCRATCHJsonNode fromObject(EpgV3Program entity) {
        SCRATCHMutableJsonNode jsonNode = SCRATCHConfiguration.jsonFactory().newMutableJsonNode();
        return fromObject(entity, jsonNode);
    }

    /**
     * Writes into the node the caller supplies, which must be non-null; this is checked even when
     * entity is null. A null entity returns null and leaves the node untouched. Otherwise the same
     * node comes back, filled.
     */
    public static SCRATCHJsonNode fromObject(EpgV3Program entity, SCRATCHMutableJsonNode jsonNode) {
        SCRATCHMutableJsonNode node = null;
        // This stays null, so a program without a rating writes null under "rating", just as a
        // missing showType does.
        String noRatingKey = null;
        Validate.notNull(jsonNode);
        if (entity != null) {
            jsonNode.setString("programId", entity.getProgramId());
            // The enum is written as its getKey text, the form the ShowType deserializer reads
            // back in toObject.
            jsonNode.setString("showType", entity.getShowType() != null ? entity.getShowType().getKey() : null);
            jsonNode.setString("title", entity.getTitle());
            jsonNode.setString("description", entity.getDescription());
            jsonNode.setString("seriesId", entity.getSeriesId());
            jsonNode.setString("pvrSeriesId", entity.getPvrSeriesId());
            jsonNode.setString("vodSeriesId", entity.getVodSeriesId());
            jsonNode.setString("seasonId", entity.getSeasonId());
            jsonNode.setString("episodeId", entity.getEpisodeId());
            jsonNode.setInt("episodeNumber", entity.getEpisodeNumber());
            jsonNode.setInt("seasonNumber", entity.getSeasonNumber());
            jsonNode.setString("episodeTitle", entity.getEpisodeTitle());
            jsonNode.setJsonArray("categories", EpgV3ProgramCategoryMapper.fromList(entity.getCategories()));
            jsonNode.setString("rating", entity.getRating() != null ? entity.getRating().getKey() : noRatingKey);
            jsonNode.setBoolean("closedCaption", entity.hasClosedCaption());
            // The set serializer writes straight into the node under the given key instead of
            // returning a value to set.
            serializer_ca_evtara_fiberemote_core_fonse_ws_model_epg_EpgV3Advisory_SetSerializer.serialize(jsonNode, "advisories", entity.getAdvisories());
            jsonNode.setInt("productionYear", entity.getProductionYear());
            jsonNode.setString("originalAirDate", entity.getOriginalAirDate());
            jsonNode.setJsonArray("artworks", ArtworkMapper.fromList(entity.getArtworks()));
            jsonNode.setJsonArray("castAndCrew", PersonMapper.fromList(entity.getCastAndCrew()));
            node = jsonNode;
        }

        return node;
    }
}
