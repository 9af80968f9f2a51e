/*
 * Converts PlaybackPolicyAvailability to and from JSON, pairing each flag with a fixed hyphenated
 * key and delegating the nested "maxBitRates" object to
 * PlaybackPolicyAvailabilityMaxBitRatesMapper. Reading goes from mapObject to toObject, which
 * fills a new PlaybackPolicyAvailabilityImpl through its setters. Writing goes from objectToString
 * to fromObject(object), which creates a fresh mutable node and hands it to fromObject(object,
 * node) to fill. The key strings in toObject and in the two-argument fromObject must stay
 * identical for a value to survive a round trip.
 */
package ca.evtara.fiberemote.core.playback.entity;

import com.dralanor.scratch.SCRATCHConfiguration;
import com.dralanor.scratch.core.Validate;
import com.dralanor.scratch.core.http.SCRATCHHttpJsonBidirectionalMapperImpl;
import com.dralanor.scratch.core.json.SCRATCHJsonNode;
import com.dralanor.scratch.core.json.SCRATCHJsonRootNode;
import com.dralanor.scratch.core.json.SCRATCHMutableJsonNode;

public class PlaybackPolicyAvailabilityMapper extends SCRATCHHttpJsonBidirectionalMapperImpl<PlaybackPolicyAvailability>
{
    @Override
    public PlaybackPolicyAvailability mapObject(SCRATCHJsonRootNode jsonRootNode)
    {
        return toObject(jsonRootNode.getObject());
    }
    
    /**
     * item must not be null: fromObject returns null for it, and calling toString on that null
     * throws NullPointerException.
     */
    @Override
    public String objectToString(PlaybackPolicyAvailability item)
    {
        return fromObject(item).toString();
    }
    
    /**
     * Returns null for a null node instead of an empty object, so callers must handle a null
     * result.
     */
    public static PlaybackPolicyAvailability toObject(SCRATCHJsonNode jsonObject)
    {
        PlaybackPolicyAvailabilityImpl object = null;
    
        if (jsonObject != null)
        {
            object = new PlaybackPolicyAvailabilityImpl();
            object.setIsInHomeWifi(jsonObject.getBoolean("nscreen-in-home-wifi"));
            object.setIsOutOfHomeWifi(jsonObject.getBoolean("nscreen-out-of-home-wifi"));
            // Key names differ from the Java names: "nscreen-mobile" feeds isCellular, and the
            // trick-play flags use the "nscreen-trickplay-" prefix.
            object.setIsCellular(jsonObject.getBoolean("nscreen-mobile"));
            object.setIsRewind(jsonObject.getBoolean("nscreen-trickplay-rewind"));
            object.setIsFastForward(jsonObject.getBoolean("nscreen-trickplay-fastforward"));
            object.setIsPause(jsonObject.getBoolean("nscreen-trickplay-pause"));
            object.setIsStartOver(jsonObject.getBoolean("nscreen-trickplay-startover"));
            object.setIsAirplay(jsonObject.getBoolean("nscreen-output-airplay"));
            object.setIsChromecast(jsonObject.getBoolean("nscreen-output-chromecast"));
            object.setIsMirroring(jsonObject.getBoolean("nscreen-output-mirroring"));
            // When the nested node is null, maxBitRates ends up null, because the nested mapper's
            // toObject returns null for null input.
            object.setMaxBitRates(PlaybackPolicyAvailabilityMaxBitRatesMapper.toObject(jsonObject.getJsonNode("maxBitRates")));
            object.setIsSkipForward(jsonObject.getBoolean("nscreen-trickplay-skip-forward"));
            object.setIsSkipBack(jsonObject.getBoolean("nscreen-trickplay-skip-back"));
            object.setIsSkipAdvertisement(jsonObject.getBoolean("nscreen-trickplay-skip-advertisement"));
            object.setIsSeek(jsonObject.getBoolean("nscreen-trickplay-seek"));
        }
    
        return object;
    }
    
    /**
     * Each call allocates its own node, so separate results never share one mutable node.
     */
    public static SCRATCHJsonNode fromObject(PlaybackPolicyAvailability object)
    {
        SCRATCHMutableJsonNode jsonObject = SCRATCHConfiguration.jsonFactory().newMutableJsonNode();
        return fromObject(object, jsonObject);
    }

    /**
     * Writes into the caller's node in place and returns that same node; the null check on
     * jsonObjectToModify runs first, so a node is required even when object is null.
     */
    public static SCRATCHJsonNode fromObject(PlaybackPolicyAvailability object, SCRATCHMutableJsonNode jsonObjectToModify)
    {
        Validate.notNull(jsonObjectToModify);

        SCRATCHMutableJsonNode jsonObject = jsonObjectToModify;
    
        if (object == null)
        {
            // For a null object the result is null and the caller's node is left unchanged.
            jsonObject = null;
        }
        else
        {
            jsonObject.setBoolean("nscreen-in-home-wifi", object.isInHomeWifi());
            jsonObject.setBoolean("nscreen-out-of-home-wifi", object.isOutOfHomeWifi());
            jsonObject.setBoolean("nscreen-mobile", object.isCellular());
            jsonObject.setBoolean("nscreen-trickplay-rewind", object.isRewind());
            jsonObject.setBoolean("nscreen-trickplay-fastforward", object.isFastForward());
            jsonObject.setBoolean("nscreen-trickplay-pause", object.isPause());
            jsonObject.setBoolean("nscreen-trickplay-startover", object.isStartOver());
            jsonObject.setBoolean("nscreen-output-airplay", object.isAirplay());
            jsonObject.setBoolean("nscreen-output-chromecast", object.isChromecast());
            jsonObject.setBoolean("nscreen-output-mirroring", object.isMirroring());
            // A null maxBitRates makes the nested fromObject return null, and that null is what
            // gets passed to setJsonNode.
            jsonObject.setJsonNode("maxBitRates", PlaybackPolicyAvailabilityMaxBitRatesMapper.fromObject(object.getMaxBitRates()));
            jsonObject.setBoolean("nscreen-trickplay-skip-forward", object.isSkipForward());
            jsonObject.setBoolean("nscreen-trickplay-skip-back", object.isSkipBack());
            jsonObject.setBoolean("nscreen-trickplay-skip-advertisement", object.isSkipAdvertisement());
            jsonObject.setBoolean("nscreen-trickplay-seek", object.isSeek());
        }
    
        return jsonObject;
    }
}
