/*
 * Converts an alert list between a JSON node holding an "alerts" array and an EASAlertsListImpl.
 * Each element is handed to EASAlertExcerptMapper, so every excerpt is read and written through
 * its "id" key. A null input gives a null output for both the node and the array.
 */
package ca.evtara.fiberemote.core.fonse.ws.model.eas;

import com.dralanor.scratch.SCRATCHConfiguration;
import com.dralanor.scratch.core.Validate;
import com.dralanor.scratch.core.http.SCRATCHHttpJsonBidirectionalMapperImpl;
import com.dralanor.scratch.core.json.SCRATCHJsonNode;
import com.dralanor.scratch.core.json.SCRATCHJsonRootNode;
import com.dralanor.scratch.core.json.SCRATCHMutableJsonNode;

/**
 * @see EASAlertsList
 */
public class EASAlertsListMapper extends SCRATCHHttpJsonBidirectionalMapperImpl<EASAlertsList> {

    @Override
    public EASAlertsList mapObject(SCRATCHJsonRootNode jsonRootNode) {
        return toObject(jsonRootNode.getObject());
    }

    @Override
    public String objectToString(EASAlertsList entity) {
        return fromObject(entity).toString();
    }

    public static EASAlertsList toObject(SCRATCHJsonNode jsonNode) {
        EASAlertsListImpl entity;

        if (jsonNode == null) {
            entity = null;
        } else {
            entity = new EASAlertsListImpl();
            // When getJsonArray yields null, toList returns null, so alerts stays null instead of
            // becoming empty.
            entity.setAlerts(EASAlertExcerptMapper.toList(jsonNode.getJsonArray("alerts")));
        }

        return entity;
    }


    public static SCRATCHJsonNode fromObject(EASAlertsList entity) {
        SCRATCHMutableJsonNode jsonNode = SCRATCHConfiguration.jsonFactory().newMutableJsonNode();
        return fromObject(entity, jsonNode);
    }

    public static SCRATCHJsonNode fromObject(EASAlertsList entity, SCRATCHMutableJsonNode jsonNode) {
        // The target node is checked first, even when entity is null.
        Validate.notNull(jsonNode);

        if (entity == null) {
            jsonNode = null;
        } else {
            // A null alerts list becomes a null array from fromList and is passed to setJsonArray
            // as such.
            jsonNode.setJsonArray("alerts", EASAlertExcerptMapper.fromList(entity.getAlerts()));
        }

        return jsonNode;
    }


}
