/*
 * Converts EAS messages between entity objects and JSON nodes in both directions. mapObject takes
 * the root's object and hands it to toObject, while objectToString builds a node through
 * fromObject and renders it as text. toList and fromList repeat the single-item conversion for
 * each element in order. toObject, toList and fromList return null for a null argument, as does
 * fromObject(entity, node) for a null entity.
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

public class EASMessageMapper extends SCRATCHHttpJsonBidirectionalMapperImpl<EASMessage>
{
    @Override
    public EASMessage mapObject(SCRATCHJsonRootNode jsonRootNode)
    {
        return toObject(jsonRootNode.getObject());
    }

    @Override
    public String objectToString(EASMessage entity)
    {
        return fromObject(entity).toString();
    }

    public static EASMessage toObject(SCRATCHJsonNode jsonNode)
    {
        final EASMessageImpl entity;

        if (jsonNode == null)
        {
            entity = null;
        }
        else
        {
            entity = new EASMessageImpl();

            // The JSON key "language" fills the locale code, and fromObject writes the locale code
            // back under that same key, so both directions stay symmetric; renaming the key on one
            // side alone breaks round trips.
            entity.setLocaleCode(jsonNode.getNullableString("language"));
            entity.setTitle(jsonNode.getNullableString("title"));
            entity.setDescription(jsonNode.getNullableString("description"));
        }

        return entity;
    }

    public static List<EASMessage> toList(SCRATCHJsonArray jsonArray)
    {
        final List<EASMessage> list;

        if (jsonArray == null)
        {
            list = null;
        }
        else
        {
            List<EASMessage> entityList = new ArrayList<EASMessage>();

            // The index loop keeps the array order, so list entry i comes from node i; if getNode
            // yields null for an element, toObject puts a null entry in that slot rather than
            // skipping it.
            for (int i = 0; i < jsonArray.size(); i++)
            {
                entityList.add(toObject(jsonArray.getNode(i)));
            }

            // The list is wrapped as unmodifiable, so callers cannot add or remove entries from
            // the mapped result.
            list = Collections.unmodifiableList(entityList);
        }

        return list;
    }

    public static SCRATCHJsonNode fromObject(EASMessage entity)
    {
        // A fresh empty node comes from the configured JSON factory, so callers of this overload
        // need not supply one.
        SCRATCHMutableJsonNode jsonNode = SCRATCHConfiguration.jsonFactory().newMutableJsonNode();

        return fromObject(entity, jsonNode);
    }

    public static SCRATCHJsonNode fromObject(EASMessage entity, SCRATCHMutableJsonNode jsonNode)
    {
        // The node is checked before the entity, so a null node is rejected even when the entity
        // is null.
        Validate.notNull(jsonNode);

        if (entity == null)
        {
            // A null entity yields null, not the empty node that was passed in; the caller's node
            // is left unchanged.
            jsonNode = null;
        }
        else
        {
            jsonNode.setString("language", entity.getLocaleCode());
            jsonNode.setString("title", entity.getTitle());
            jsonNode.setString("description", entity.getDescription());
        }

        return jsonNode;
    }

    public static SCRATCHJsonArray fromList(List<EASMessage> entityList)
    {
        final SCRATCHMutableJsonArray jsonArray;

        if (entityList == null)
        {
            jsonArray = null;
        }
        else
        {
            // Array element order follows the list's iteration order, one node per entity.
            jsonArray = SCRATCHConfiguration.jsonFactory().newMutableJsonArray();

            for (EASMessage entity : entityList)
            {
                jsonArray.addNode(fromObject(entity));
            }
        }

        return jsonArray;
    }
}
