/*
 * Writes an AuthnzLocation into an owning JSON node in placemark form, or a null node when there
 * is nothing to send.
 */
package ca.evtara.fiberemote.core.fonse.ws.model.authnz;

import com.dralanor.scratch.core.json.SCRATCHJsonNode;
import com.dralanor.scratch.core.json.SCRATCHMutableJsonNode;

class AuthnzPlacemarkLocationSerializer
{
    public void serialize(SCRATCHMutableJsonNode owner, String field, AuthnzLocation location)
    {
        SCRATCHJsonNode locationJson = null;
        
        // The location is only sent when location services are enabled
        final boolean isLocationDefined = location != null && location.isLocationServiceEnabled();
        if (isLocationDefined)
        {
            locationJson = PlacemarkMapper.fromObject(location);
        }
        
        // setJsonNode is called in both cases, with null when the location is not sent.
        owner.setJsonNode("location", locationJson);
    }

}
