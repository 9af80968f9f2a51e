/*
 * Converts between a JSON array of strings and a list of EASPolygon, carrying each polygon as its
 * string representation: deserialize parses each string, and serialize writes each polygon's
 * string back under the given key.
 */
package ca.evtara.fiberemote.core.fonse.ws.mapping;

import ca.evtara.fiberemote.core.fonse.ws.model.eas.EASPolygon;
import ca.evtara.fiberemote.core.fonse.ws.model.eas.EASPolygonImpl;

import com.dralanor.scratch.SCRATCHConfiguration;
import com.dralanor.scratch.core.Validate;
import com.dralanor.scratch.core.json.SCRATCHJsonArray;
import com.dralanor.scratch.core.json.SCRATCHJsonNode;
import com.dralanor.scratch.core.json.SCRATCHMutableJsonArray;
import com.dralanor.scratch.core.json.SCRATCHMutableJsonNode;

import java.util.ArrayList;
import java.util.List;

public class EASPolygonSerializer {

    /**
     * Strings that EASPolygonImpl.fromStringRepresentation turns into null are skipped, so the
     * list can be shorter than the array; an empty array gives an empty, mutable list.
     */
    public List<EASPolygon> deserialize(SCRATCHJsonNode jsonNode, String key) {
        SCRATCHJsonArray jsonArray = jsonNode.getJsonArray(key);
        List<EASPolygon> result = new ArrayList<>();
        for (int polygonIndex = 0; polygonIndex < jsonArray.size(); polygonIndex++) {
            String stringRepresentation = jsonArray.getString(polygonIndex);
            EASPolygon polygon = EASPolygonImpl.fromStringRepresentation(stringRepresentation);
            if (polygon != null) {
                result.add(polygon);
            }
        }
        return result;
    }

    public void serialize(SCRATCHMutableJsonNode jsonNode, String key, List<EASPolygon> polygon) {
        // The array is filled from the whole list before jsonNode is checked and written.
        SCRATCHMutableJsonArray scratchMutableJsonArray = SCRATCHConfiguration.jsonFactory().newMutableJsonArray();

        for (EASPolygon singlePolygon : polygon) {
            String polygonAsString = singlePolygon.getStringRepresentation();
            scratchMutableJsonArray.addString(polygonAsString);
        }

        Validate.notNull(jsonNode);
        jsonNode.setJsonArray(key, scratchMutableJsonArray);
    }
}
