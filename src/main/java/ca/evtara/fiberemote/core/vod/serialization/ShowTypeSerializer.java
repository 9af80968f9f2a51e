/*
 * Stores a ShowType as a string JSON property through the CompanionV3ShowType value map, which
 * both directions share.
 */
package ca.evtara.fiberemote.core.vod.serialization;

import ca.evtara.fiberemote.core.asd.programdetail.ShowType;
import ca.evtara.fiberemote.core.json.type.CompanionV3ShowType;

import com.dralanor.scratch.core.json.SCRATCHJsonNode;
import com.dralanor.scratch.core.json.SCRATCHMutableJsonNode;

public class ShowTypeSerializer
{

    public ShowType deserialize(SCRATCHJsonNode jsonNode, String propertyName)
    {
        return CompanionV3ShowType.mapValue(jsonNode.getString(propertyName));
    }

    public void serialize(SCRATCHMutableJsonNode jsonNode, String propertyName, ShowType object)
    {
        // getValueMapKey gives the map key for the ShowType, and mapValue turns that key back into
        // a ShowType on read.
        jsonNode.setString(propertyName, CompanionV3ShowType.getValueMapKey(object));
    }
}
