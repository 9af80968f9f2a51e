/*
 * Stores an Integer cent price as a string JSON property and reads it back, with PriceParser doing
 * both conversions.
 */
package ca.evtara.fiberemote.core.vod.serialization;

import ca.evtara.fiberemote.core.util.PriceParser;

import com.dralanor.scratch.core.json.SCRATCHJsonNode;
import com.dralanor.scratch.core.json.SCRATCHMutableJsonNode;

public class PlayablePriceSerializer
{

    public void serialize(SCRATCHMutableJsonNode jsonNode, String propertyName, Integer object)
    {
        // The price is written as a string rather than a number, so deserialize must read it back
        // with getString.
        jsonNode.setString(propertyName, PriceParser.centsToPriceStr(object));

    }

    public Integer deserialize(SCRATCHJsonNode jsonNode, String propertyName)
    {
        return PriceParser.priceStrToCents(jsonNode.getString(propertyName));
    }
}
