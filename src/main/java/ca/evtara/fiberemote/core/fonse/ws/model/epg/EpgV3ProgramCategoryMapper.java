/*
 * Converts program categories between SCRATCH JSON and EpgV3ProgramCategory. The JSON keys differ
 * from the Java names: "category" holds the name and "subcategory" holds the subcategory name.
 * toObject and fromObject use the same pair of keys, so a category survives a round trip.
 * mapObject and objectToString delegate to the static toObject and fromObject, and toList and
 * fromList apply those to each element.
 */
package ca.evtara.fiberemote.core.fonse.ws.model.epg;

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

public class EpgV3ProgramCategoryMapper extends SCRATCHHttpJsonBidirectionalMapperImpl<EpgV3ProgramCategory>
{
    @Override
    public EpgV3ProgramCategory mapObject(final SCRATCHJsonRootNode jsonRootNode)
    {
        return toObject(jsonRootNode.getObject());
    }
    
    @Override
    public String objectToString(final EpgV3ProgramCategory entity)
    {
        return fromObject(entity).toString();
    }
    
    /**
     * A null node gives null rather than an empty category.
     */
    public static EpgV3ProgramCategory toObject(final SCRATCHJsonNode jsonNode)
    {
        final EpgV3ProgramCategory entity;
        if (jsonNode == null)
        {
            entity = null;
        }
        else
        {
            EpgV3ProgramCategoryImpl tempEntity = new EpgV3ProgramCategoryImpl();
            tempEntity.setName(jsonNode.getNullableString("category"));
            tempEntity.setSubcategoryName(jsonNode.getNullableString("subcategory"));
            entity = tempEntity;
        }
        return entity;
    }
    
    /**
     * A null array gives null. Otherwise elements keep their index order, and the list is wrapped
     * unmodifiable, so adding to it throws UnsupportedOperationException.
     */
    public static List<EpgV3ProgramCategory> toList(final SCRATCHJsonArray jsonArray)
    {
        final List<EpgV3ProgramCategory> result;
        if (jsonArray == null)
        {
            result = null;
        }
        else
        {
            final List<EpgV3ProgramCategory> entityList = new ArrayList<EpgV3ProgramCategory>();
            for (int i = 0; i < jsonArray.size(); i++)
            {
                entityList.add(toObject(jsonArray.getNode(i)));
            }
            result = Collections.unmodifiableList(entityList);
        }
        return result;
    }
    
    /**
     * Writes into a new node from the configured SCRATCH JSON factory, with null handling left to
     * the two-argument overload.
     */
    public static SCRATCHJsonNode fromObject(final EpgV3ProgramCategory entity)
    {
        final SCRATCHMutableJsonNode jsonNode = SCRATCHConfiguration.jsonFactory().newMutableJsonNode();
        return fromObject(entity, jsonNode);
    }
    
    /**
     * Writes into the caller's node and returns that same node. A null entity returns null and
     * leaves the node as it was, but the node itself is still validated as non-null first.
     */
    public static SCRATCHJsonNode fromObject(final EpgV3ProgramCategory entity, final SCRATCHMutableJsonNode jsonNode)
    {
        final SCRATCHJsonNode result;
        Validate.notNull(jsonNode);
        if (entity == null)
        {
            result = null;
        }
        else
        {
            jsonNode.setString("category", entity.getName());
            jsonNode.setString("subcategory", entity.getSubcategoryName());
            result = jsonNode;
        }
        return result;
    }
    
    /**
     * A null list yields null. Each entity gets its own fresh node, appended in list order.
     */
    public static SCRATCHJsonArray fromList(final List<EpgV3ProgramCategory> entityList)
    {
        final SCRATCHJsonArray jsonArray;
        if (entityList == null)
        {
            jsonArray = null;
        }
        else
        {
            final SCRATCHMutableJsonArray tempJsonArray = SCRATCHConfiguration.jsonFactory().newMutableJsonArray();
            for (EpgV3ProgramCategory entity : entityList)
            {
                tempJsonArray.addNode(fromObject(entity));
            }
            jsonArray = tempJsonArray;
        }
        return jsonArray;
    }
}
