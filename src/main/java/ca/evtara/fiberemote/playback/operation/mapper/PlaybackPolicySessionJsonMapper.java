/*
 * Builds a PlaybackPolicyImpl from one JSON policy node. Dates, rating, program and asset ids,
 * advisories and the blackout flag are copied straight onto the policy. A nested availabilities
 * node then becomes a PlaybackPolicyAvailabilityImpl holding network, trick-play and output
 * permissions, plus optional per-network bit-rate caps. The class declares no fields, so one
 * instance can map any number of nodes. PlaybackSessionJsonMapper keeps it in a static field and
 * passes it each entry of a session's "policies" list.
 */
package ca.evtara.fiberemote.playback.operation.mapper;

import ca.evtara.fiberemote.core.json.map.NScreenJsonMapperImpl;
import ca.evtara.fiberemote.playback.entity.PlaybackPolicy;
import ca.evtara.fiberemote.playback.entity.impl.PlaybackPolicyAvailabilityImpl;
import ca.evtara.fiberemote.playback.entity.impl.PlaybackPolicyAvailabilityMaxBitRatesImpl;
import ca.evtara.fiberemote.playback.entity.impl.PlaybackPolicyImpl;

import com.dralanor.scratch.core.json.SCRATCHJsonArray;
import com.dralanor.scratch.core.json.SCRATCHJsonNode;

import java.util.ArrayList;
import java.util.List;

/**
 *    Video playback policy. 
 *    Attributes:
 *            startTime
 *            endTime
 *            rating
 *            programId
 *            assetId
 *            advisories
 *            availabilities
 *            regionalBlackout
 */
public class PlaybackPolicySessionJsonMapper extends NScreenJsonMapperImpl<PlaybackPolicy>
{

    /**
     * Called by the NScreenJsonMapperImpl base with a single policy object; the result is
     * assembled field by field and returned without further checks.
     */
    @Override
    protected PlaybackPolicy doMapObject(SCRATCHJsonNode policy)
    {
        PlaybackPolicyImpl playbackPolicy = new PlaybackPolicyImpl();
        
        playbackPolicy.setStartTime(policy.getDate("startTime"));
        playbackPolicy.setEndTime(policy.getDate("endTime"));
        
        playbackPolicy.setRatingIdentifier(policy.getString("rating"));
        playbackPolicy.setProgramId(policy.getString("programId"));
        playbackPolicy.setAssetId(policy.getString("assetId"));
        
        // Advisories are copied into a fresh list sized to the JSON array and kept in the same
        // order, so an empty array gives an empty list.
        SCRATCHJsonArray advisoriesJsonArray = policy.getJsonArray("advisories");
        List<String> advisories = new ArrayList<String>(advisoriesJsonArray.size());
        for (int i = 0; i < advisoriesJsonArray.size(); i++)
        {
            advisories.add(advisoriesJsonArray.getString(i));
        }
        playbackPolicy.setAdvisories(advisories);
        
        playbackPolicy.setRegionalBlackout(policy.getBoolean("regionalBlackout"));
        
        // The availabilities node is read without a presence test, so each policy is expected to
        // carry it; only maxBitRates inside it is treated as optional.
        SCRATCHJsonNode availabilities = policy.getJsonNode("availabilities");
        
        // The braced block below only groups the availability fields for readability; the
        // maxBitRates locals are the only names it scopes.
        PlaybackPolicyAvailabilityImpl playbackPolicyAvailability = new PlaybackPolicyAvailabilityImpl();
        {
            // JSON keys differ from setter names, for example "nscreen-mobile" feeds setCellular;
            // these three network flags are what PlaybackPoliciesEnforcer checks against the
            // current network.
            playbackPolicyAvailability.setInHomeWifi(availabilities.getBoolean("nscreen-in-home-wifi"));
            playbackPolicyAvailability.setOutOfHomeWifi(availabilities.getBoolean("nscreen-out-of-home-wifi"));
            playbackPolicyAvailability.setCellular(availabilities.getBoolean("nscreen-mobile"));
            
            // Seven trick-play permissions follow, each read from its own boolean key with the
            // "nscreen-trickplay-" prefix, so a new trick-play control needs its own key and
            // setter.
            playbackPolicyAvailability.setRewind(availabilities.getBoolean("nscreen-trickplay-rewind"));
            playbackPolicyAvailability.setFastForward(availabilities.getBoolean("nscreen-trickplay-fastforward"));
            playbackPolicyAvailability.setPause(availabilities.getBoolean("nscreen-trickplay-pause"));
            playbackPolicyAvailability.setStartOver(availabilities.getBoolean("nscreen-trickplay-startover"));
            playbackPolicyAvailability.setSkipForward(availabilities.getBoolean("nscreen-trickplay-skip-forward"));
            playbackPolicyAvailability.setSkipBack(availabilities.getBoolean("nscreen-trickplay-skip-back"));
            playbackPolicyAvailability.setSkipAdvertisement(availabilities.getBoolean("nscreen-trickplay-skip-advertisement"));
            playbackPolicyAvailability.setSeek(availabilities.getBoolean("nscreen-trickplay-seek"));
            
            playbackPolicyAvailability.setAirplay(availabilities.getBoolean("nscreen-output-airplay"));
            playbackPolicyAvailability.setChromecast(availabilities.getBoolean("nscreen-output-chromecast"));
            playbackPolicyAvailability.setMirroring(availabilities.getBoolean("nscreen-output-mirroring"));
            
            SCRATCHJsonNode maxBitRates = availabilities.getJsonNode("maxBitRates");
            // When maxBitRates is absent, the availability object gets no bit-rate object at all
            // rather than zero caps; when present, all three network caps are read as ints.
            if (maxBitRates != null)
            {
                PlaybackPolicyAvailabilityMaxBitRatesImpl maxBitRate = new PlaybackPolicyAvailabilityMaxBitRatesImpl();
                maxBitRate.setMobile(maxBitRates.getInt("nscreen-mobile"));
                maxBitRate.setInHomeWifi(maxBitRates.getInt("nscreen-in-home-wifi"));
                maxBitRate.setOutOfHomeWifi(maxBitRates.getInt("nscreen-out-of-home-wifi"));
                playbackPolicyAvailability.setMaxBitRates(maxBitRate);
            }
                
        }
        
        playbackPolicy.setAvailabilities(playbackPolicyAvailability);
        
        return playbackPolicy;
    }
    
}
