/*
 * Reads one named JSON array of ints into a RightsField, block by block in array order.
 */
package ca.evtara.fiberemote.core.epg.entity.rights;

import com.dralanor.scratch.core.json.SCRATCHJsonArray;
import com.dralanor.scratch.core.json.SCRATCHJsonNode;

public class RightsFieldSerializer {

    public RightsField deserialize(SCRATCHJsonNode jsonNode, String propertyName) {
        RightsField field;
        SCRATCHJsonArray rightsFieldArray = jsonNode.getJsonArray(propertyName);
        // A missing property yields an empty RightsField rather than null, so callers always get a
        // field to query.
        if (rightsFieldArray == null) {
            field = new RightsField();
        } else {
            int[] rightBlocks = new int[rightsFieldArray.size()];
            for (int i = 0; i < rightBlocks.length; i++) {
                rightBlocks[i] = rightsFieldArray.getInt(i);
            }
            field = new RightsField(rightBlocks);
        }
        return field;
    }

}
