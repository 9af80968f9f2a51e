/*
 * Converts PpvEventKey objects, singly or as lists, to and from JSON nodes and arrays. Single keys
 * go through toObject and fromObject using one eventId property, and toList and fromList apply
 * those to each element. The nested ListMapper exposes the list form to the SCRATCH HTTP mapper by
 * reading and writing the root array.
 */
package ca.evtara.fiberemote.core.ppv;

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

public class PpvEventKeyMapper extends SCRATCHHttpJsonBidirectionalMapperImpl<PpvEventKey>
{

	public PpvEventKeyMapper()
	{
		super();
	}

	@Override
	public PpvEventKey mapObject(SCRATCHJsonRootNode jsonRootNode)
	{
		return toObject(jsonRootNode.getObject());
	}

	@Override
	public String objectToString(PpvEventKey obj)
	{
		return fromObject(obj).toString();
	}
	
    /**
     * Name getter : <code>eventId()</code> mapped by property <code>eventId</code>
     */
	public static PpvEventKey toObject(SCRATCHJsonNode jsonNode)
	{
		PpvEventKeyImpl obj = null;
		
		if (jsonNode != null)
		{
			obj = new PpvEventKeyImpl();
			// This uses getNullableString, whereas PpvEventIdAsEventKeySerialization reads the
			// same kind of property with getString.
			obj.setEventId(jsonNode.getNullableString("eventId"));
		}
		
		return obj;
	}
	
	public static List<PpvEventKey> toList(SCRATCHJsonArray jsonArray)
	{
		List<PpvEventKey> list = null;
	
		// A null array gives a null list, not an empty one, while an empty array gives an empty
		// list.
		if (jsonArray != null)
		{
			List<PpvEventKey> l = new ArrayList<PpvEventKey>();
			for (int i = 0; i < jsonArray.size(); i ++)
			{
				// Each element goes through toObject, so a null node at an index yields a null
				// entry at that index.
				l.add(toObject(jsonArray.getNode(i)));
			}

			// The list is wrapped as unmodifiable, so callers can't add or remove keys in it.
			list = Collections.unmodifiableList(l);
		}
		
		return list;
	}
	
	public static SCRATCHJsonNode fromObject(PpvEventKey obj)
	{
		SCRATCHMutableJsonNode mutableJsonNode = SCRATCHConfiguration.jsonFactory().newMutableJsonNode();
		return fromObject(obj, mutableJsonNode);
	}
	
	public static SCRATCHJsonNode fromObject(PpvEventKey obj, SCRATCHMutableJsonNode mutableJsonNode)
	{
		Validate.notNull(mutableJsonNode);
		if (obj == null) {
            mutableJsonNode = null;
        } else {
            mutableJsonNode.setString("eventId", obj.eventId());
        }
		
		return mutableJsonNode;
	}
	
	public static SCRATCHJsonArray fromList(List<PpvEventKey> list)
	{
		SCRATCHMutableJsonArray mutableJsonArray = null;

		if (list == null)
		{
			mutableJsonArray = null;
		}
		else
		{
			// Each element gets its own new node from fromObject(obj), and element order is kept.
			mutableJsonArray = SCRATCHConfiguration.jsonFactory().newMutableJsonArray();
			for (PpvEventKey obj : list)
			{
				mutableJsonArray.addNode(fromObject(obj));
			}
		}
		
		return mutableJsonArray;
	}
	
	public static class ListMapper extends SCRATCHHttpJsonBidirectionalMapperImpl<List<PpvEventKey>> 
	{

		@Override
		public List<PpvEventKey> mapObject(SCRATCHJsonRootNode jsonRootNode)
		{
			// This expects the root to be an array, whereas the single-key mapper reads the root
			// as an object.
			return PpvEventKeyMapper.toList(jsonRootNode.getArray());
		}

		@Override
		public String objectToString(List<PpvEventKey> listObj)
		{
			return PpvEventKeyMapper.fromList(listObj).toString();
		}
		
	}
	
}
