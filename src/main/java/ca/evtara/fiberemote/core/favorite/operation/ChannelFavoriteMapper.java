/*
 * Converts favorite channels to and from JSON, storing the channel id under the "callSign" key in
 * both directions. Static helpers do the work for single nodes and arrays. The instance methods
 * and the nested ListMapper adapt those helpers to the HTTP mapper base class, for a single object
 * and for an array respectively. At each level, null input maps to null.
 */
package ca.evtara.fiberemote.core.favorite.operation;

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

public class ChannelFavoriteMapper extends SCRATCHHttpJsonBidirectionalMapperImpl<ChannelFavorite>
{
    @Override
    public ChannelFavorite mapObject(SCRATCHJsonRootNode jsonRootNode)
    {
        return ChannelFavoriteMapper.toObject(jsonRootNode.getObject());
    }

    @Override
    public String objectToString(ChannelFavorite entity)
    {
        return ChannelFavoriteMapper.fromObject(entity).toString();
    }

    public static ChannelFavorite toObject(SCRATCHJsonNode jsonNode)
    {
        ChannelFavorite entity;
        if (jsonNode == null)
        {
            entity = null;
        }
        else
        {
            ChannelFavoriteImpl impl = new ChannelFavoriteImpl();
            // The JSON "callSign" value becomes the channel id, matching the key that fromObject
            // writes.
            impl.setChannelId(jsonNode.getNullableString("callSign"));
            entity = impl;
        }
        return entity;
    }

    public static List<ChannelFavorite> toList(SCRATCHJsonArray jsonArray)
    {
        List<ChannelFavorite> entityList;
        if (jsonArray == null)
        {
            entityList = null;
        }
        else
        {
            List<ChannelFavorite> list = new ArrayList<ChannelFavorite>();
            for (int i = 0; i < jsonArray.size(); i++)
            {
                // Elements are read by index in array order. A null node yields a null element.
                list.add(ChannelFavoriteMapper.toObject(jsonArray.getNode(i)));
            }
            // The returned list is unmodifiable, so callers cannot add or remove favorites from
            // it.
            entityList = Collections.unmodifiableList(list);
        }
        return entityList;
    }

    public static SCRATCHJsonNode fromObject(ChannelFavorite entity)
    {
        SCRATCHMutableJsonNode jsonNode = SCRATCHConfiguration.jsonFactory().newMutableJsonNode();
        return ChannelFavoriteMapper.fromObject(entity, jsonNode);
    }

    public static SCRATCHJsonNode fromObject(ChannelFavorite entity, SCRATCHMutableJsonNode jsonNode)
    {
        // jsonNode must be non-null even when entity is null. In that case the node is dropped and
        // null is returned.
        Validate.notNull(jsonNode);
        if (entity == null)
        {
            jsonNode = null;
        }
        else
        {
            jsonNode.setString("callSign", entity.getChannelId());
        }
        return jsonNode;
    }

    public static SCRATCHJsonArray fromList(List<ChannelFavorite> entityList)
    {
        SCRATCHMutableJsonArray jsonArray;
        if (entityList == null)
        {
            jsonArray = null;
        }
        else
        {
            jsonArray = SCRATCHConfiguration.jsonFactory().newMutableJsonArray();
            for (ChannelFavorite entity : entityList)
            {
                // Each element is written into its own new node. A null entity passes null to
                // addNode.
                jsonArray.addNode(ChannelFavoriteMapper.fromObject(entity));
            }
        }
        return jsonArray;
    }

    public static class ListMapper extends SCRATCHHttpJsonBidirectionalMapperImpl<List<ChannelFavorite>>
    {
        @Override
        public List<ChannelFavorite> mapObject(SCRATCHJsonRootNode jsonRootNode)
        {
            return ChannelFavoriteMapper.toList(jsonRootNode.getArray());
        }

        @Override
        public String objectToString(List<ChannelFavorite> entityList)
        {
            return ChannelFavoriteMapper.fromList(entityList).toString();
        }
    }
}
