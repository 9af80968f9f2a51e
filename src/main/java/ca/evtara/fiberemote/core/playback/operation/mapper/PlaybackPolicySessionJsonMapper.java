/*
 * Turns one playback policy JSON node into a PlaybackPolicyImpl. It copies the timing, rating, id,
 * end-of-media, advisories and blackout fields directly. Player settings come from the "player"
 * node, or from older top-level fields when that node does not map. They are then patched with
 * this mapper's CDN profile and, if missing, its acc URL. Availabilities are taken from the
 * "availabilities" node as they are, unless a "rights" node maps. In that case each capability and
 * bit-rate cap is widened by the rights and the player's max bit rate.
 */
package ca.evtara.fiberemote.core.playback.operation.mapper;

import ca.evtara.fiberemote.core.StringUtils;
import ca.evtara.fiberemote.core.epg.entity.rights.Right;
import ca.evtara.fiberemote.core.epg.entity.rights.Rights;
import ca.evtara.fiberemote.core.epg.entity.rights.RightsMapper;
import ca.evtara.fiberemote.core.json.map.NScreenJsonMapperImpl;
import ca.evtara.fiberemote.core.playback.entity.PlaybackPolicy;
import ca.evtara.fiberemote.core.playback.entity.PlaybackPolicyAvailability;
import ca.evtara.fiberemote.core.playback.entity.PlaybackPolicyAvailabilityImpl;
import ca.evtara.fiberemote.core.playback.entity.PlaybackPolicyAvailabilityMapper;
import ca.evtara.fiberemote.core.playback.entity.PlaybackPolicyAvailabilityMaxBitRatesImpl;
import ca.evtara.fiberemote.core.playback.entity.PlaybackSessionPlayerConfig;
import ca.evtara.fiberemote.core.playback.entity.PlaybackSessionPlayerConfigImpl;
import ca.evtara.fiberemote.core.playback.entity.PlaybackSessionPlayerConfigMapper;
import ca.evtara.fiberemote.core.playback.entity.impl.PlaybackPolicyImpl;

import com.dralanor.scratch.core.json.SCRATCHJsonArray;
import com.dralanor.scratch.core.json.SCRATCHJsonNode;

import java.util.ArrayList;
import java.util.List;

public class PlaybackPolicySessionJsonMapper extends NScreenJsonMapperImpl<PlaybackPolicy>
{
    /**
     * Fixed per mapper instance: the CDN profile replaces the profile of every mapped player
     * config, while the acc URL is only a fallback for an empty one.
     */
    private final String cytetorCdnProfile;
    private final String cytetorAccUrl;

    public PlaybackPolicySessionJsonMapper(String cytetorCdnProfile, String cytetorAccUrl)
    {
        this.cytetorCdnProfile = cytetorCdnProfile;
        this.cytetorAccUrl = cytetorAccUrl;
    }

    @Override
    protected PlaybackPolicy doMapObject(SCRATCHJsonNode policy)
    {
        PlaybackPolicyImpl playbackPolicy = new PlaybackPolicyImpl();

        playbackPolicy.setStartTime(policy.getDate("startTime"));
        playbackPolicy.setEndTime(policy.getDate("endTime"));
        playbackPolicy.setRatingIdentifier(policy.getString("rating"));
        playbackPolicy.setProgramId(policy.getString("programId"));
        playbackPolicy.setAssetId(policy.getString("assetId"));
        playbackPolicy.setEndOfMedia(policy.getBoolean("endOfMedia"));
        // Advisories are copied into a new list by index, so the policy holds plain strings in the
        // same order as the JSON array.
        SCRATCHJsonArray advisoriesJsonArray = policy.getJsonArray("advisories");
        List<String> advisories = new ArrayList<>(advisoriesJsonArray.size());

        for (int i = 0; i < advisoriesJsonArray.size(); i++)
        {
            advisories.add(advisoriesJsonArray.getString(i));
        }

        playbackPolicy.setAdvisories(advisories);
        playbackPolicy.setRegionalBlackout(policy.getBoolean("regionalBlackout"));

        // The cast assumes PlaybackSessionPlayerConfigMapper builds the Impl type; the setters
        // used below exist only on it.
        PlaybackSessionPlayerConfigImpl playbackSessionPlayerConfig = (PlaybackSessionPlayerConfigImpl) PlaybackSessionPlayerConfigMapper.toObject(policy.getJsonNode("player"));
        // A null result means there is no usable "player" node, so a config is built from the
        // older top-level fields instead.
        if (playbackSessionPlayerConfig == null)
        {
            playbackSessionPlayerConfig = createTemporaryPlaybackPolicyPlayerFromDeprecatedValues(policy);
        }
        // Null and empty acc URLs both count as missing; a URL sent in the JSON is kept as is.
        if (StringUtils.isNullOrEmpty(playbackSessionPlayerConfig.getAccUrl()))
        {
            playbackSessionPlayerConfig.setAccUrl(cytetorAccUrl);
        }

        // Applied whatever the JSON says, so the profile always comes from this mapper's
        // constructor argument.
        playbackSessionPlayerConfig.setCdnProfile(cytetorCdnProfile);
        playbackPolicy.setPlayerConfig(playbackSessionPlayerConfig);

        final PlaybackPolicyAvailability availabilities = PlaybackPolicyAvailabilityMapper.toObject(policy.getJsonNode("availabilities"));
        final Rights rights = RightsMapper.toObject(policy.getJsonNode("rights"));
        // Without mapped rights, the JSON availabilities are stored exactly as mapped, with no
        // bit-rate merging.
        if (rights != null)
        {
            playbackPolicy.setAvailabilities(updateAvailabilitiesWithRights(availabilities, rights, playbackSessionPlayerConfig.getMaxBitRate()));
        }
        else
        {
            playbackPolicy.setAvailabilities(availabilities);
        }

        return playbackPolicy;
    }

    /**
     * Fallback config for payloads without a usable "player" node. It takes the media id, play
     * token and max bit rate from the policy node itself, and sets the type to UNKNOWN because
     * that node carries no type.
     */
    private PlaybackSessionPlayerConfigImpl createTemporaryPlaybackPolicyPlayerFromDeprecatedValues(SCRATCHJsonNode policy)
    {
        PlaybackSessionPlayerConfigImpl playbackSessionPlayerConfig = new PlaybackSessionPlayerConfigImpl();
        playbackSessionPlayerConfig.setType(PlaybackSessionPlayerConfig.Type.UNKNOWN);
        playbackSessionPlayerConfig.setCytetorMediaId(policy.getString("cytetorMediaId"));
        playbackSessionPlayerConfig.setPlayToken(policy.getString("playToken"));
        playbackSessionPlayerConfig.setMaxBitRate(policy.getInt("maxBitRate"));
        return playbackSessionPlayerConfig;
    }

    /**
     * Builds a new availability object, leaving the mapped one unchanged. Each flag is the OR of
     * the JSON flag and the matching right, so rights can only turn capabilities on, never off.
     */
    private PlaybackPolicyAvailability updateAvailabilitiesWithRights(PlaybackPolicyAvailability availabilities, Rights rights, int maxBitRate)
    {
        PlaybackPolicyAvailabilityImpl result = new PlaybackPolicyAvailabilityImpl();
        // Example: pause is false in the JSON but the in-home Wi-Fi rights hold TRICKPLAY_PAUSE,
        // so the result allows pause.
        result.setIsPause(availabilities.isPause() || rights.getNScreenInHomeWifiRights().hasRight(Right.TRICKPLAY_PAUSE));
        result.setIsAirplay(availabilities.isAirplay() || rights.getNScreenInHomeWifiRights().hasRight(Right.OUTPUT_AIRPLAY));
        // Cellular is the one flag checked against the mobile rights; every trick-play and output
        // flag uses the in-home Wi-Fi rights.
        result.setIsCellular(availabilities.isCellular() || rights.getNScreenMobileRights().hasRight(Right.PLAYABLE));
        result.setIsChromecast(availabilities.isChromecast() || rights.getNScreenInHomeWifiRights().hasRight(Right.OUTPUT_CHROMECAST));
        result.setIsFastForward(availabilities.isFastForward() || rights.getNScreenInHomeWifiRights().hasRight(Right.TRICKPLAY_FAST_FORWARD));
        result.setIsInHomeWifi(availabilities.isInHomeWifi() || rights.getNScreenInHomeWifiRights().hasRight(Right.PLAYABLE));
        result.setIsMirroring(availabilities.isMirroring() || rights.getNScreenInHomeWifiRights().hasRight(Right.OUTPUT_MIRRORING));
        // Out-of-home playability is taken from its own rights set, not from the in-home one.
        result.setIsOutOfHomeWifi(availabilities.isOutOfHomeWifi() || rights.getNScreenOutOfHomeWifiRights().hasRight(Right.PLAYABLE));
        result.setIsRewind(availabilities.isRewind() || rights.getNScreenInHomeWifiRights().hasRight(Right.TRICKPLAY_REWIND));
        result.setIsSeek(availabilities.isSeek() || rights.getNScreenInHomeWifiRights().hasRight(Right.TRICKPLAY_SEEK));
        result.setIsSkipAdvertisement(availabilities.isSkipAdvertisement() || rights.getNScreenInHomeWifiRights().hasRight(Right.TRICKPLAY_SKIP_ADVERTISEMENT));
        result.setIsSkipBack(availabilities.isSkipBack() || rights.getNScreenInHomeWifiRights().hasRight(Right.TRICKPLAY_SKIP_BACK));
        result.setIsSkipForward(availabilities.isSkipForward() || rights.getNScreenInHomeWifiRights().hasRight(Right.TRICKPLAY_SKIP_FORWARD));
        result.setIsStartOver(availabilities.isStartOver() || rights.getNScreenInHomeWifiRights().hasRight(Right.TRICKPLAY_START_OVER));

        PlaybackPolicyAvailabilityMaxBitRatesImpl bitRates = new PlaybackPolicyAvailabilityMaxBitRatesImpl();
        // Each cap is the larger of the JSON cap and the player's max bit rate. Example: a mobile
        // cap of 1500 with a player max of 3000 gives 3000, so a cap can only rise here.
        bitRates.setMobile(Math.max(availabilities.getMaxBitRates().getMobile(), maxBitRate));
        bitRates.setOutOfHomeWifi(Math.max(availabilities.getMaxBitRates().getOutOfHomeWifi(), maxBitRate));
        bitRates.setInHomeWifi(Math.max(availabilities.getMaxBitRates().getInHomeWifi(), maxBitRate));
        result.setMaxBitRates(bitRates);

        return result;
    }
}
