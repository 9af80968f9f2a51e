/*
 * Converts between PpvData and JSON nodes for the SCRATCH HTTP mapper. Reading goes from mapObject
 * to toObject, which builds a PpvDataImpl field by field. Writing goes from objectToString to
 * fromObject, which fills a new or supplied mutable node with the same four properties. The event
 * key and price go through helper serializers, while the two dates use the node's own date
 * accessors.
 */
package ca.evtara.fiberemote.core.ppv;

import ca.evtara.fiberemote.core.vod.serialization.PlayablePriceSerializer;

import com.dralanor.scratch.SCRATCHConfiguration;
import com.dralanor.scratch.core.Validate;
import com.dralanor.scratch.core.http.SCRATCHHttpJsonBidirectionalMapperImpl;
import com.dralanor.scratch.core.json.SCRATCHJsonNode;
import com.dralanor.scratch.core.json.SCRATCHJsonRootNode;
import com.dralanor.scratch.core.json.SCRATCHMutableJsonNode;

public class PpvDataMapper extends SCRATCHHttpJsonBidirectionalMapperImpl<PpvData>
{

	/**
	 * These are static, so each helper instance is shared by every call and every mapper.
	 */
	private static PpvEventIdAsEventKeySerialization ppvEventIdAsEventKeySerialization = new PpvEventIdAsEventKeySerialization();
	private static PlayablePriceSerializer playablePriceSerializer = new PlayablePriceSerializer();

	public PpvDataMapper()
	{
		super();
	}

	@Override
	public PpvData mapObject(SCRATCHJsonRootNode jsonRootNode)
	{
		return toObject(jsonRootNode.getObject());
	}

	@Override
	public String objectToString(PpvData obj)
	{
		return fromObject(obj).toString();
	}
	
    /**
     * Name getter : <code>eventKey()</code> mapped by property <code>eventId</code>
     * Name getter : <code>priceInCents()</code> mapped by property <code>price</code>
     * Name getter : <code>purchaseWindowStartTime()</code> mapped by property <code>purchaseWindowStartTime</code>
     * Name getter : <code>purchaseWindowEndTime()</code> mapped by property <code>purchaseWindowEndTime</code>
     */
	public static PpvData toObject(SCRATCHJsonNode jsonNode)
	{
		PpvDataImpl obj = null;
		
		// A null node gives a null result, not an empty object.
		if (jsonNode != null)
		{
			obj = new PpvDataImpl();
			// eventId is a bare string property in both directions. The result is always a
			// non-null key, even when the string is absent.
			obj.setEventKey(ppvEventIdAsEventKeySerialization.deserialize(jsonNode, "eventId"));
			// The price is read here and written in fromObject through the same
			// PlayablePriceSerializer, so both directions use one format.
			obj.setPriceInCents(playablePriceSerializer.deserialize(jsonNode, "price"));
			obj.setPurchaseWindowStartTime(jsonNode.getDate("purchaseWindowStartTime"));
			obj.setPurchaseWindowEndTime(jsonNode.getDate("purchaseWindowEndTime"));
		}
		
		return obj;
	}
	
	public static SCRATCHJsonNode fromObject(PpvData obj)
	{
		SCRATCHMutableJsonNode mutableJsonNode = SCRATCHConfiguration.jsonFactory().newMutableJsonNode();
		return fromObject(obj, mutableJsonNode);
	}
	
	public static SCRATCHJsonNode fromObject(PpvData obj, SCRATCHMutableJsonNode mutableJsonNode)
	{
		// The target node must be non-null even when obj is null; a null obj then returns null
		// instead of the node.
		Validate.notNull(mutableJsonNode);
		if (obj == null) {
            mutableJsonNode = null;
        } else {
            // A null key is written as a null eventId, and toObject reads that back as a non-null
            // key object, not as a null key.
            mutableJsonNode.setString("eventId", obj.eventKey() != null ? obj.eventKey().eventId() : null);
            playablePriceSerializer.serialize(mutableJsonNode, "price", obj.priceInCents());
            mutableJsonNode.setDate("purchaseWindowStartTime", obj.purchaseWindowStartTime());
            mutableJsonNode.setDate("purchaseWindowEndTime", obj.purchaseWindowEndTime());
        }
		
		return mutableJsonNode;
	}
	
}
