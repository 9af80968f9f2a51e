/*
 * Maps one channel JSON node to a CompanionWsChannel. Most fields are copied directly, but some
 * values fall back. The channel type comes from "format", then "type", then LIVE. Genres come from
 * the "genres" list, or else from genreEn and subgenreEn. Languages merge the list with a legacy
 * single value. Recordable, restartable and network availability all come from the
 * "availabilities" object. Block version keys are computed from the injected EPG info's minimum
 * start time and block length.
 */
package ca.evtara.fiberemote.core.epg.operation.channels;

import ca.evtara.fiberemote.core.DateUtils;
import ca.evtara.fiberemote.core.StringUtils;
import ca.evtara.fiberemote.core.epg.entity.ChannelType;
import ca.evtara.fiberemote.core.epg.entity.CompanionWSChannelFormat;
import ca.evtara.fiberemote.core.epg.entity.CompanionWsChannel;
import ca.evtara.fiberemote.core.epg.entity.KeyTypeMapper;
import ca.evtara.fiberemote.core.epg.entity.NetworkAvailability;
import ca.evtara.fiberemote.core.epg.entity.NetworkAvailabilityImpl;
import ca.evtara.fiberemote.core.epg.operation.epginfo.CompanionV2EpgInfo;
import ca.evtara.fiberemote.core.json.map.ArtworkJsonMapperV2;
import ca.evtara.fiberemote.core.json.map.NScreenJsonMapperImpl;

import com.dralanor.scratch.core.SCRATCHCollectionUtils;
import com.dralanor.scratch.core.json.SCRATCHJsonArray;
import com.dralanor.scratch.core.json.SCRATCHJsonNode;

import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class CompanionV2ChannelJsonMapper extends NScreenJsonMapperImpl<CompanionWsChannel> {

    /**
     * One artwork mapper per channel mapper, reused for every node.
     */
    private final ArtworkJsonMapperV2 artworkMapper = new ArtworkJsonMapperV2();
    /**
     * Supplies minStartTime and schedulesBlockHoursDuration to setBlockVersions. It is only read
     * when a node has a schedulesBlockVersions array.
     */
    private final CompanionV2EpgInfo epgInfo;

    public CompanionV2ChannelJsonMapper(CompanionV2EpgInfo epgInfo) {
        this.epgInfo = epgInfo;
    }

    @Override
    protected CompanionWsChannel doMapObject(SCRATCHJsonNode node) {
        CompanionWsChannel channel = new CompanionWsChannel();
        channel.channelNumbers = jsonArrayToIntArray(node.getJsonArray("numbers"));
        channel.type = mapChannelType(node);
        channel.name = node.getString("name");
        channel.callSign = node.getString("callSign");
        // If "availabilities" is missing, both flags keep their default of false.
        ChannelAvailabilities availabilities = new ChannelAvailabilities(node.getJsonNode("availabilities"));
        channel.recordable = availabilities.isRecordable;
        channel.restartable = availabilities.isRestartable;
        channel.categoryEn = node.getString("genreEn");
        channel.categoryFr = node.getString("genreFr");
        channel.languages = mapLanguages(node);
        channel.adult = node.getBoolean("adult");
        channel.premium = node.getBoolean("premium");
        channel.pairedChannelId = node.getString("pairedChannelId");
        channel.pvrChannelId = node.getString("pvrId");
        channel.providerName = node.getString("contentProvider");
        channel.providerId = node.getString("providerId");
        channel.subProviderId = node.getString("subProviderId");
        setBlockVersions(node.getJsonArray("schedulesBlockVersions"), channel);
        // "format" is read twice: here into the format enum, defaulting to UNKNOWN, and in
        // mapChannelType as the preferred source of the channel type.
        channel.format = KeyTypeMapper.fromKey(node.getString("format"), CompanionWSChannelFormat.values(), CompanionWSChannelFormat.UNKNOWN);
        channel.availability = getChannelNetworkAvailabilities(node);
        channel.artworks = artworkMapper.getArtworks("artworks", node);
        channel.genres = mapGenres(node);
        return channel;
    }

    /**
     * Returns a set, so duplicate genres collapse into one.
     */
    private Set<String> mapGenres(SCRATCHJsonNode node) {
        List<String> genreList = getStringList(node, "genres");
        HashSet<String> genres;
        // A missing or empty "genres" list falls through to the per-language fields.
        if (SCRATCHCollectionUtils.isNotEmpty(genreList)) {
            genres = new HashSet<>(genreList);
        } else {
            genres = new HashSet<>();
            // For example, genreEn "Sports" with no subgenreEn gives {"Sports"}. With neither
            // field present, the result is an empty set.
            addStringValueToSetIfNotNull(genres, node, "genreEn");
            addStringValueToSetIfNotNull(genres, node, "subgenreEn");
        }
        return genres;
    }

    private void addStringValueToSetIfNotNull(HashSet<String> set, SCRATCHJsonNode node, String propertyName) {
        String value = node.getString(propertyName);
        if (value != null) {
            set.add(value);
        }
    }

    /**
     * Merges the "languages" list with the legacy "language" string. For example, ["fr"] plus "en"
     * gives {"fr","en"}, and ["fr"] plus "fr" gives {"fr"}.
     */
    private Set<String> mapLanguages(SCRATCHJsonNode node) {
        List<String> languages = getStringList(node, "languages");
        String legacyLanguageValue = node.getString("language");
        // Blank legacy values such as "" or "  " are skipped.
        if (StringUtils.isNotBlank(legacyLanguageValue)) {
            languages.add(legacyLanguageValue);
        }
        return new HashSet<>(languages);
    }

    private ChannelType mapChannelType(SCRATCHJsonNode node) {
        // Passing null as the default lets a failed match fall through. A format matching one of
        // the enum keys wins over "type". Otherwise "type" is tried, and LIVE is the last resort.
        // For example, an unmatched format with type "PPV" gives ChannelType.VOD.
        CompanionV2ChannelType channelType = KeyTypeMapper.fromKey(node.getString("format"), CompanionV2ChannelType.values(), null);
        if (channelType == null) {
            channelType = KeyTypeMapper.fromKey(node.getString("type"), CompanionV2ChannelType.values(), CompanionV2ChannelType.LIVE);
        }
        return channelType.getChannelType();
    }

    /**
     * Fills two parallel arrays of equal length: block start times in epoch milliseconds, and the
     * version of each block.
     */
    private void setBlockVersions(SCRATCHJsonArray schedulesBlockVersions, CompanionWsChannel channel) {
        if (schedulesBlockVersions == null) {
            // A missing array gives empty arrays rather than null.
            channel.blockVersionKeys = new long[0];
            channel.blockVersionValues = new int[0];
        } else {
            long[] blockVersionKeys = new long[schedulesBlockVersions.size()];
            int[] blockVersionValues = new int[schedulesBlockVersions.size()];
            // Key i is minStartTime plus i times the block length. With a 6-hour block and
            // versions [3,5,2], the keys are start, start+6h and start+12h, paired with 3, 5 and
            // 2.
            Date currentDateTime = epgInfo.minStartTime;
            for (int index = 0; index < schedulesBlockVersions.size(); index++) {
                blockVersionKeys[index] = currentDateTime.getTime();
                blockVersionValues[index] = schedulesBlockVersions.getInt(index);
                currentDateTime = DateUtils.addHours(currentDateTime, epgInfo.schedulesBlockHoursDuration);
            }

            channel.blockVersionKeys = blockVersionKeys;
            channel.blockVersionValues = blockVersionValues;
        }
    }

    private NetworkAvailability getChannelNetworkAvailabilities(final SCRATCHJsonNode node) {
        SCRATCHJsonNode availabilityNode = node.getJsonNode("availabilities");
        // A channel with no "availabilities" object is treated as available on all networks.
        return availabilityNode == null ? NetworkAvailabilityImpl.ALL_ACCESS : NetworkAvailabilityImpl.createFromNode(availabilityNode);
    }

    /**
     * Both flags stay false when the node is null or a key is absent.
     */
    public static class ChannelAvailabilities {
        boolean isRecordable;
        boolean isRestartable;

        public ChannelAvailabilities(SCRATCHJsonNode jsonNode) {
            if (jsonNode != null) {
                isRecordable = jsonNode.getBoolean("fibe-recordable");
                isRestartable = jsonNode.getBoolean("fibe-trickplay-startover");
            }
        }
    }
}
