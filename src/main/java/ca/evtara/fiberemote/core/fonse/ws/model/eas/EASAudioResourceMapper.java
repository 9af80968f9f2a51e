/*
 * Converts audio resources between JSON nodes and EASAudioResourceImpl objects, singly or in
 * arrays. Two JSON keys differ from the property names: localeCode is stored under "language" and
 * audioUrl under "url", while audioId keeps its own name. toObject and fromObject handle one
 * value, and toList and fromList loop over them. A null at any level maps to null.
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
 * @see EASAudioResource
 */
public class EASAudioResourceMapper extends SCRATCHHttpJsonBidirectionalMapperImpl<EASAudioResource> {

    @Override
    public EASAudioResource mapObject(SCRATCHJsonRootNode jsonRootNode) {
        return toObject(jsonRootNode.getObject());
    }

    @Override
    public String objectToString(EASAudioResource entity) {
        return fromObject(entity).toString();
    }

    public static EASAudioResource toObject(SCRATCHJsonNode jsonNode) {
        EASAudioResourceImpl entity;

        if (jsonNode == null) {
            entity = null;
        } else {
            entity = new EASAudioResourceImpl();
            // The keys read here must match those written in fromObject for a round trip to give
            // back an equal object.
            entity.setAudioId(jsonNode.getNullableString("audioId"));
            entity.setLocaleCode(jsonNode.getNullableString("language"));
            entity.setAudioUrl(jsonNode.getNullableString("url"));
        }

        return entity;
    }
    
    /**
     * A null array yields null. Otherwise nodes are mapped in index order, so the list keeps the
     * JSON order, and the result is wrapped as unmodifiable.
     */
    public static List<EASAudioResource> toList(SCRATCHJsonArray jsonArray) {
        List<EASAudioResource> entityList;
        
        if (jsonArray == null) {
            entityList = null;
        } else {
            entityList = new ArrayList<EASAudioResource>();
            for (int i = 0; i < jsonArray.size(); i++) {
                entityList.add(EASAudioResourceMapper.toObject(jsonArray.getNode(i)));
            }
            entityList = Collections.unmodifiableList(entityList);
        }
        
        return entityList;
    }


    public static SCRATCHJsonNode fromObject(EASAudioResource entity) {
        SCRATCHMutableJsonNode jsonNode = SCRATCHConfiguration.jsonFactory().newMutableJsonNode();
        return fromObject(entity, jsonNode);
    }

    /**
     * A caller may supply its own node to fill. It is checked first, even when entity is null.
     */
    public static SCRATCHJsonNode fromObject(EASAudioResource entity, SCRATCHMutableJsonNode jsonNode) {
        Validate.notNull(jsonNode);

        // A null entity returns null, so fromList passes null to addNode for a null element.
        if (entity == null) {
            jsonNode = null;
        } else {
            jsonNode.setString("audioId", entity.getAudioId());
            jsonNode.setString("language", entity.getLocaleCode());
            jsonNode.setString("url", entity.getAudioUrl());
        }

        return jsonNode;
    }

    /**
     * A null list yields null rather than an empty array. Each element gets a fresh node from the
     * single-argument fromObject.
     */
    public static SCRATCHJsonArray fromList(List<EASAudioResource> entityList) {
        SCRATCHMutableJsonArray jsonArray;
        
        if (entityList == null) {
            jsonArray = null;
        } else {
            jsonArray = SCRATCHConfiguration.jsonFactory().newMutableJsonArray();
            
            for (EASAudioResource entity : entityList) {
                jsonArray.addNode(EASAudioResourceMapper.fromObject(entity));
            }
        }
        
        return jsonArray;
    }


}
