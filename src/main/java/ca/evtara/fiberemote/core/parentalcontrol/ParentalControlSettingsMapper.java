/*
 * Converts ParentalControlSettings to and from JSON using four keys: advisoriesLocked,
 * ratingLockedLevel, unratedLocked and adultContentLocked. The framework hooks mapObject and
 * objectToString delegate to the static toObject and fromObject, which other code can call
 * directly. The inherited flag is neither written nor read, so a mapped object keeps whatever
 * ParentalControlSettingsImpl starts with. Null on either side maps to null.
 */
package ca.evtara.fiberemote.core.parentalcontrol;

import ca.evtara.fiberemote.core.parentalcontrol.impl.ParentalControlSettingsImpl;

import com.dralanor.scratch.SCRATCHConfiguration;
import com.dralanor.scratch.core.Validate;
import com.dralanor.scratch.core.http.SCRATCHHttpJsonBidirectionalMapperImpl;
import com.dralanor.scratch.core.json.SCRATCHJsonNode;
import com.dralanor.scratch.core.json.SCRATCHJsonRootNode;
import com.dralanor.scratch.core.json.SCRATCHMutableJsonNode;
import com.dralanor.scratch.core.json.map.SCRATCHJsonMapperImpl;

public class ParentalControlSettingsMapper extends SCRATCHHttpJsonBidirectionalMapperImpl<ParentalControlSettings>
{
    @Override
    public ParentalControlSettings mapObject(SCRATCHJsonRootNode jsonRootNode)
    {
        // Maps the root's object node. For example
        // {"advisoriesLocked":["V"],"ratingLockedLevel":3,"unratedLocked":true,"adultContentLocked":false}
        // gives advisories [V], level 3, unrated hidden and adult shown.
        return toObject(jsonRootNode.getObject());
    }

    @Override
    public String objectToString(ParentalControlSettings parentalControlSettings)
    {
        // Serializes through the one-argument fromObject, so a fresh node is built for each call.
        return fromObject(parentalControlSettings).toString();
    }

    // ===========================================================================
    // Public static
    // ===========================================================================

    public static ParentalControlSettings toObject(SCRATCHJsonNode jsonNode)
    {
        ParentalControlSettingsImpl parentalControlSettings;

        // A null node gives a null settings object, not one with default values.
        if (jsonNode == null)
        {
            parentalControlSettings = null;
        }
        else
        {
            parentalControlSettings = new ParentalControlSettingsImpl();
            parentalControlSettings.setBlockedAdvisories(SCRATCHJsonMapperImpl.jsonArrayToStringList(jsonNode.getJsonArray("advisoriesLocked")));
            parentalControlSettings.setBlockedRatingsLevel(jsonNode.getInt("ratingLockedLevel"));
            parentalControlSettings.setShouldHideUnratedContent(jsonNode.getBoolean("unratedLocked"));
            parentalControlSettings.setShouldHideAdultContent(jsonNode.getBoolean("adultContentLocked"));
        }

        return (parentalControlSettings);

    }

    public static SCRATCHJsonNode fromObject(ParentalControlSettings parentalControlSettings)
    {
        // A new mutable node from the configured JSON factory. The two-argument overload lets a
        // caller fill a node it already holds.
        SCRATCHMutableJsonNode jsonNode = SCRATCHConfiguration.jsonFactory().newMutableJsonNode();
        return fromObject(parentalControlSettings, jsonNode);
    }

    public static SCRATCHJsonNode fromObject(ParentalControlSettings object, SCRATCHMutableJsonNode jsonNode)
    {
        // The node is checked first, so a null node fails even when object is null.
        Validate.notNull(jsonNode);

        if (object == null)
        {
            // A null object gives null back, and the node passed in is left unmodified.
            jsonNode = null;
        }
        else
        {
            jsonNode.setJsonArray("advisoriesLocked", SCRATCHJsonMapperImpl.stringListToJsonArray(object.getBlockedAdvisories()));
            jsonNode.setInt("ratingLockedLevel", object.getBlockedRatingsLevel());
            jsonNode.setBoolean("unratedLocked", object.shouldHideUnratedContent());
            jsonNode.setBoolean("adultContentLocked", object.shouldHideAdultContent());
        }

        return (jsonNode);
    }
}
