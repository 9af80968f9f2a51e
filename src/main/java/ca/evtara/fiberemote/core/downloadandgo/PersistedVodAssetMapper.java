/*
 * Converts a persisted video-on-demand asset to and from a JSON node, one field at a time, under
 * fixed keys. The two instance methods connect this class to the HTTP JSON mapper base class.
 * mapObject unwraps the root node and passes it to the static toObject, and objectToString builds
 * a new node through fromObject and renders it as text. toObject and fromObject mirror each other:
 * nested values such as rights, media, reviews and people go to their own mappers, and show type,
 * artworks and price use three static serializers.
 */
package ca.evtara.fiberemote.core.downloadandgo;

import ca.evtara.fiberemote.core.artwork.ArtworkMapper;
import ca.evtara.fiberemote.core.artwork.ArtworksDeserializer;
import ca.evtara.fiberemote.core.asd.programdetail.PersonMapper;
import ca.evtara.fiberemote.core.epg.entity.rights.RightsMapper;
import ca.evtara.fiberemote.core.playback.service.parameter.PlaybackSessionType;
import ca.evtara.fiberemote.core.vod.ProductType;
import ca.evtara.fiberemote.core.vod.ReviewMapper;
import ca.evtara.fiberemote.core.vod.ReviewSummaryMapper;
import ca.evtara.fiberemote.core.vod.VodMediaMapper;
import ca.evtara.fiberemote.core.vod.serialization.PlayablePriceSerializer;
import ca.evtara.fiberemote.core.vod.serialization.ShowTypeSerializer;

import com.dralanor.scratch.SCRATCHConfiguration;
import com.dralanor.scratch.core.SCRATCHEnumUtils;
import com.dralanor.scratch.core.Validate;
import com.dralanor.scratch.core.entity.SCRATCHKeyTypeMapper;
import com.dralanor.scratch.core.http.SCRATCHHttpJsonBidirectionalMapperImpl;
import com.dralanor.scratch.core.json.SCRATCHJsonNode;
import com.dralanor.scratch.core.json.SCRATCHJsonRootNode;
import com.dralanor.scratch.core.json.SCRATCHMutableJsonNode;
import com.dralanor.scratch.core.json.map.SCRATCHJsonMapperImpl;

public class PersistedVodAssetMapper extends SCRATCHHttpJsonBidirectionalMapperImpl<PersistedVodAsset> {

    /**
     * Static so that the static toObject and fromObject can use them without an instance; every
     * mapper instance shares them.
     */
    private static ShowTypeSerializer showTypeSerializer = new ShowTypeSerializer();
    private static ArtworksDeserializer artworksDeserializer = new ArtworksDeserializer();
    private static PlayablePriceSerializer playablePriceSerializer = new PlayablePriceSerializer();

    @Override
    public PersistedVodAsset mapObject(SCRATCHJsonRootNode jsonRootNode) {
        // Only the root's object is mapped, so if that object is null, toObject returns null.
        return toObject(jsonRootNode.getObject());
    }

    @Override
    public String objectToString(PersistedVodAsset entity) {
        // Goes through the single-argument fromObject, which allocates a fresh mutable node from
        // the configured JSON factory on every call.
        return fromObject(entity).toString();
    }

    /**
     * Returns null for a null node. Otherwise it reads every key into a new PersistedVodAssetImpl,
     * and nested objects and arrays are built by their own mappers.
     */
    public static PersistedVodAsset toObject(SCRATCHJsonNode jsonNode) {
        PersistedVodAssetImpl entity = null;
        if (jsonNode != null) {
            entity = new PersistedVodAssetImpl();
            entity.setRights(RightsMapper.toObject(jsonNode.getJsonNode("rights")));
            entity.setProviderId(jsonNode.getNullableString("providerId"));
            entity.setSubProviderId(jsonNode.getNullableString("subProviderId"));
            // The stored string is matched against the ProductType keys, which is the form
            // fromObject writes with getKey. A missing or unknown key becomes null.
            entity.setProductType(SCRATCHKeyTypeMapper.fromKey(jsonNode.getString("productType"), ProductType.values(), null));
            entity.setAssetId(jsonNode.getNullableString("assetId"));
            entity.setMdsId(jsonNode.getNullableString("mdsId"));
            // The same "title" key feeds episodeTitle here and assetName below, so after a read
            // both fields hold the same text.
            entity.setEpisodeTitle(jsonNode.getNullableString("title"));
            entity.setSeriesName(jsonNode.getNullableString("seriesName"));
            // Artworks are read here by ArtworksDeserializer, while fromObject writes them through
            // ArtworkMapper.fromList. The two must agree on the array layout under "artworks".
            entity.setArtworks(artworksDeserializer.deserialize(jsonNode, "artworks"));
            entity.setIsNew(jsonNode.getBoolean("new"));
            entity.setShowType(showTypeSerializer.deserialize(jsonNode, "showType"));
            entity.setServiceAccessId(jsonNode.getNullableString("serviceAccessId"));
            entity.setAssetName(jsonNode.getNullableString("title"));
            // The constant is looked up by name, which matches the name() string that fromObject
            // stores.
            entity.setPlaybackSessionType(SCRATCHEnumUtils.getEnum(PlaybackSessionType.values(), jsonNode.getString("playbackSessionType")));
            entity.setIsDownloadAndGo(jsonNode.getBoolean("isDownloadAndGo"));
            // Season and episode are read with getInt. Duration, production year and rental period
            // are read with getNullableInt instead.
            entity.setSeasonNumber(jsonNode.getInt("seasonNumber"));
            entity.setEpisodeNumber(jsonNode.getInt("episodeNumber"));
            // The price comes back in cents through the shared price serializer, which is paired
            // with its serialize call in fromObject.
            entity.setPriceInCents(playablePriceSerializer.deserialize(jsonNode,"price"));
            entity.setGenres(SCRATCHJsonMapperImpl.jsonArrayToStringList(jsonNode.getJsonArray("genres")));
            entity.setDescription(jsonNode.getNullableString("description"));
            entity.setRatingIdentifier(jsonNode.getNullableString("rating"));
            entity.setDurationInSeconds(jsonNode.getNullableInt("duration"));
            entity.setIsHd(jsonNode.getBoolean("hd"));
            entity.setMedias(VodMediaMapper.toList(jsonNode.getJsonArray("media")));
            entity.setReviewSummary(ReviewSummaryMapper.toObject(jsonNode.getJsonNode("reviewSummary")));
            entity.setReviews(ReviewMapper.toList(jsonNode.getJsonArray("reviews")));
            entity.setProductionYear(jsonNode.getNullableInt("productionYear"));
            entity.setRentalPeriodInMinutes(jsonNode.getNullableInt("rentalPeriodInMinutes"));
            entity.setSeriesId(jsonNode.getNullableString("seriesId"));
            entity.setCastOrCrew(PersonMapper.toList(jsonNode.getJsonArray("castAndCrew")));
            entity.setFormattedEpisode(jsonNode.getNullableString("formattedEpisode"));
            entity.setFormattedEpisodeShort(jsonNode.getNullableString("formattedEpisodeShort"));
        }
        return entity;
    }

    /**
     * Convenience overload that writes into a new empty node from the JSON factory in
     * SCRATCHConfiguration.
     */
    public static SCRATCHJsonNode fromObject(PersistedVodAsset entity) {
        SCRATCHMutableJsonNode jsonNode = SCRATCHConfiguration.jsonFactory().newMutableJsonNode();
        return fromObject(entity, jsonNode);
    }

    /**
     * Fills the caller's node in place and returns it. For a null entity the node is left
     * untouched and null is returned, so a caller cannot assume the result is the node it passed
     * in.
     */
    public static SCRATCHJsonNode fromObject(PersistedVodAsset entity, SCRATCHMutableJsonNode jsonNode) {
        SCRATCHMutableJsonNode node = null;
        // The target node is checked before the entity, so a null node is rejected even when the
        // entity is null.
        Validate.notNull(jsonNode);
        if (entity != null) {
            jsonNode.setJsonNode("rights", RightsMapper.fromObject(entity.getRights()));
            jsonNode.setString("providerId", entity.getProviderId());
            jsonNode.setString("subProviderId", entity.getSubProviderId());
            // Writes the key rather than the enum name, so that toObject's fromKey lookup can
            // restore the type. A null type is stored as null.
            jsonNode.setString("productType", entity.getProductType() != null ? entity.getProductType().getKey() : null);
            jsonNode.setString("assetId", entity.getAssetId());
            jsonNode.setString("mdsId", entity.getMdsId());
            // Both episodeTitle and assetName are written under "title". The assetName write comes
            // later and replaces this one, so the stored title is the asset name.
            jsonNode.setString("title", entity.getEpisodeTitle());
            jsonNode.setString("seriesName", entity.getSeriesName());
            jsonNode.setJsonArray("artworks", ArtworkMapper.fromList(entity.getArtworks()));
            jsonNode.setBoolean("new", entity.isNew());
            showTypeSerializer.serialize(jsonNode, "showType", entity.getShowType());
            jsonNode.setString("serviceAccessId", entity.getServiceAccessId());
            jsonNode.setString("title", entity.getAssetName());
            // Stored by constant name, which SCRATCHEnumUtils.getEnum reads back in toObject.
            jsonNode.setString("playbackSessionType", entity.getPlaybackSessionType() != null ? entity.getPlaybackSessionType().name() : null);
            jsonNode.setBoolean("isDownloadAndGo", entity.isDownloadAndGo());
            jsonNode.setInt("seasonNumber", entity.getSeasonNumber());
            jsonNode.setInt("episodeNumber", entity.getEpisodeNumber());
            playablePriceSerializer.serialize(jsonNode, "price",entity.getPriceInCents());
            jsonNode.setJsonArray("genres", SCRATCHJsonMapperImpl.stringListToJsonArray(entity.getGenres()));
            jsonNode.setString("description", entity.getDescription());
            jsonNode.setString("rating", entity.getRatingIdentifier());
            jsonNode.setInt("duration", entity.getDurationInSeconds());
            jsonNode.setBoolean("hd", entity.isHd());
            jsonNode.setJsonArray("media", VodMediaMapper.fromList(entity.getMedias()));
            jsonNode.setJsonNode("reviewSummary", ReviewSummaryMapper.fromObject(entity.getReviewSummary()));
            jsonNode.setJsonArray("reviews", ReviewMapper.fromList(entity.getReviews()));
            jsonNode.setInt("productionYear", entity.getProductionYear());
            jsonNode.setInt("rentalPeriodInMinutes", entity.getRentalPeriodInMinutes());
            jsonNode.setString("seriesId", entity.getSeriesId());
            jsonNode.setJsonArray("castAndCrew", PersonMapper.fromList(entity.getCastOrCrew()));
            jsonNode.setString("formattedEpisode", entity.getFormattedEpisode());
            jsonNode.setString("formattedEpisodeShort", entity.getFormattedEpisodeShort());
            // This is the only place node is set, which is why a null entity leads to a null
            // result.
            node = jsonNode;
        }
        return node;
    }
}
