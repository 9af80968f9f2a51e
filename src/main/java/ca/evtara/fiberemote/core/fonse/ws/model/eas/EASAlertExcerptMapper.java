/*
 * Converts alert excerpts between JSON nodes and EASAlertExcerptImpl objects, with alertId stored
 * under the JSON key "id". toObject and toList build objects from nodes and arrays, and fromObject
 * and fromList build nodes from objects. The two instance overrides route whole HTTP payloads
 * through those static methods. A null input at each level maps to a null output, not to an empty
 * object or array.
 */
package ca.evtara.fiberemote.core.fonse.ws.model.eas;

import com.dralanor.scratch.SCRATCHConfiguration;
import com.dralanor.scratch.core.Validate;
import com.dralanor.scratch.core.http.SCRATCHHttpJsonBidirectionalMapperImpl;
import com.dralanor.scratch.core.json.SCRATCHJsonArray;
import com.dralanor.scratch.core.json.SCRATCHJsonNode;
import com.dralanor.scratch.core.json.SCRATCHJsonRootNode;
import com.dralanor.scratch.core.json.SCRATCHMutableJsonArray;
import com.dralanor.scratch.core.json.SCRATCHMutableJsonNode;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * @see EASAlertExcerpt
 */
public class EASAlertExcerptMapper extends SCRATCHHttpJsonBidirectionalMapperImpl<EASAlertExcerpt> {

    @Override
    public EASAlertExcerpt mapObject(SCRATCHJsonRootNode jsonRootNode) {
        return toObject(jsonRootNode.getObject());
    }

    @Override
    public String objectToString(EASAlertExcerpt entity) {
        return fromObject(entity).toString();
    }

    public static EASAlertExcerpt toObject(SCRATCHJsonNode jsonNode) {
        EASAlertExcerptImpl entity;

        if (jsonNode == null) {
            entity = null;
        } else {
            entity = new EASAlertExcerptImpl();
            // Only the "id" key is read, so any other keys in the node are ignored.
            entity.setAlertId(jsonNode.getNullableString("id"));
        }

        return entity;
    }
    
    /**
     * A null array yields null, not an empty list. Otherwise each element goes through toObject in
     * index order, and the result is wrapped so callers cannot add or remove entries.
     */
    public static List<EASAlertExcerpt> toList(SCRATCHJsonArray jsonArray) {
        List<EASAlertExcerpt> entityList;
        
        if (jsonArray == null) {
            entityList = null;
        } else {
            entityList = new ArrayList<EASAlertExcerpt>();
            for (int i = 0; i < jsonArray.size(); i++) {
                entityList.add(EASAlertExcerptMapper.toObject(jsonArray.getNode(i)));
            }
            entityList = Collections.unmodifiableList(entityList);
        }
        
        return entityList;
    }


    public static SCRATCHJsonNode fromObject(EASAlertExcerpt entity) {
        SCRATCHMutableJsonNode jsonNode = SCRATCHConfiguration.jsonFactory().newMutableJsonNode();
        return fromObject(entity, jsonNode);
    }

    public static SCRATCHJsonNode fromObject(EASAlertExcerpt entity, SCRATCHMutableJsonNode jsonNode) {
        // The target node is checked before the entity's null test, so the check runs even when
        // entity is null.
        Validate.notNull(jsonNode);

        if (entity == null) {
            // A null entity discards the supplied node and returns null, leaving that node
            // unwritten.
            jsonNode = null;
        } else {
            jsonNode.setString("id", entity.getAlertId());
        }

        return jsonNode;
    }

    public static SCRATCHJsonArray fromList(List<EASAlertExcerpt> entityList) {
        SCRATCHMutableJsonArray jsonArray;
        
        if (entityList == null) {
            jsonArray = null;
        } else {
            jsonArray = SCRATCHConfiguration.jsonFactory().newMutableJsonArray();
            
            // Each entity gets its own fresh node from fromObject, added in list order. A null
            // entity passes null to addNode.
            for (EASAlertExcerpt entity : entityList) {
                jsonArray.addNode(EASAlertExcerptMapper.fromObject(entity));
            }
        }
        
        return jsonArray;
    }


}
