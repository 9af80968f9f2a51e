/*
 * Converts PlaybackPolicyAvailabilityMaxBitRates to and from the JSON object nested under
 * "maxBitRates". It reuses the parent's network key strings, here holding integers instead of
 * booleans. toObject fills a new Impl through its setters. fromObject either creates a node or
 * fills the caller's node, and a null value in either direction yields null.
 */
package ca.evtara.fiberemote.core.playback.entity;

import com.dralanor.scratch.SCRATCHConfiguration;
import com.dralanor.scratch.core.Validate;
import com.dralanor.scratch.core.http.SCRATCHHttpJsonBidirectionalMapperImpl;
import com.dralanor.scratch.core.json.SCRATCHJsonNode;
import com.dralanor.scratch.core.json.SCRATCHJsonRootNode;
import com.dralanor.scratch.core.json.SCRATCHMutableJsonNode;

public class PlaybackPolicyAvailabilityMaxBitRatesMapper extends SCRATCHHttpJsonBidirectionalMapperImpl<PlaybackPolicyAvailabilityMaxBitRates>
{
    @Override
    public PlaybackPolicyAvailabilityMaxBitRates mapObject(SCRATCHJsonRootNode jsonRootNode)
    {
        return toObject(jsonRootNode.getObject());
    }
    
    /**
     * item must not be null, since fromObject returns null for it and toString on that null throws
     * NullPointerException.
     */
    @Override
    public String objectToString(PlaybackPolicyAvailabilityMaxBitRates item)
    {
        return fromObject(item).toString();
    }
    
    /**
     * A null node yields null, which is how the parent mapper ends up with a null maxBitRates.
     */
    public static PlaybackPolicyAvailabilityMaxBitRates toObject(SCRATCHJsonNode jsonObject)
    {
        PlaybackPolicyAvailabilityMaxBitRatesImpl object = null;
    
        if (jsonObject != null)
        {
            object = new PlaybackPolicyAvailabilityMaxBitRatesImpl();
            object.setInHomeWifi(jsonObject.getInt("nscreen-in-home-wifi"));
            object.setMobile(jsonObject.getInt("nscreen-mobile"));
            object.setOutOfHomeWifi(jsonObject.getInt("nscreen-out-of-home-wifi"));
        }
    
        return object;
    }
    
    /**
     * A new node is allocated per call, so even a null object creates a node before null is
     * returned.
     */
    public static SCRATCHJsonNode fromObject(PlaybackPolicyAvailabilityMaxBitRates object)
    {
        SCRATCHMutableJsonNode jsonObject = SCRATCHConfiguration.jsonFactory().newMutableJsonNode();
        return fromObject(object, jsonObject);
    }
    
    /**
     * Fills the caller's node in place and returns it; jsonObjectToModify is checked first, and a
     * null object returns null without touching the node.
     */
    public static SCRATCHJsonNode fromObject(PlaybackPolicyAvailabilityMaxBitRates object, SCRATCHMutableJsonNode jsonObjectToModify)
    {
        Validate.notNull(jsonObjectToModify);

        SCRATCHMutableJsonNode jsonObject = jsonObjectToModify;
    
        if (object == null)
        {
            jsonObject = null;
        }
        else
        {
            jsonObject.setInt("nscreen-in-home-wifi", object.getInHomeWifi());
            jsonObject.setInt("nscreen-mobile", object.getMobile());
            jsonObject.setInt("nscreen-out-of-home-wifi", object.getOutOfHomeWifi());
        }
    
        return jsonObject;
    }
}
