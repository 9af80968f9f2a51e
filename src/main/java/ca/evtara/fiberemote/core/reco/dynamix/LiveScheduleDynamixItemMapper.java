/*
 * Maps a live-schedule payload to and from JSON: "callSign" as a string and "schedule" as a nested
 * node handled by EpgV3ScheduleMapper. Null input gives null output in both directions.
 */
package ca.evtara.fiberemote.core.reco.dynamix;

import ca.evtara.fiberemote.core.fonse.ws.model.epg.EpgV3ScheduleMapper;

import com.dralanor.scratch.SCRATCHConfiguration;
import com.dralanor.scratch.core.Validate;
import com.dralanor.scratch.core.http.SCRATCHHttpJsonBidirectionalMapperImpl;
import com.dralanor.scratch.core.json.SCRATCHJsonNode;
import com.dralanor.scratch.core.json.SCRATCHJsonRootNode;
import com.dralanor.scratch.core.json.SCRATCHMutableJsonNode;

public class LiveScheduleDynamixItemMapper extends SCRATCHHttpJsonBidirectionalMapperImpl<LiveScheduleDynamixItem>
{
	@Override
	public LiveScheduleDynamixItem mapObject(SCRATCHJsonRootNode jsonRootNode) 
	{
		return toObject(jsonRootNode.getObject());
	}

	@Override
	public String objectToString(LiveScheduleDynamixItem entity) 
	{
		// Throws NullPointerException for a null entity, because fromObject then returns null.
		return fromObject(entity).toString();
	}

	/**
	 * A null node gives null. The static form is what DynamixItemDeserializer calls.
	 */
	public static LiveScheduleDynamixItem toObject(SCRATCHJsonNode jsonNode)
	{
		final LiveScheduleDynamixItem entity;
		if (jsonNode == null)
		{
			entity = null;
		}
		else
		{
			final LiveScheduleDynamixItemImpl liveScheduleDynamixItem = new LiveScheduleDynamixItemImpl();
			liveScheduleDynamixItem.setCallSign(jsonNode.getNullableString("callSign"));
			// The nested schedule is read from the "schedule" key, while the interface calls it
			// the EPG schedule.
			liveScheduleDynamixItem.setEpgSchedule(EpgV3ScheduleMapper.toObject(jsonNode.getJsonNode("schedule")));
			entity = liveScheduleDynamixItem;
		}
		return entity;
	}

	public static SCRATCHJsonNode fromObject(LiveScheduleDynamixItem entity)
	{
		final SCRATCHMutableJsonNode jsonNode = SCRATCHConfiguration.jsonFactory().newMutableJsonNode();
		return fromObject(entity, jsonNode);
	}
	
	/**
	 * Fills the caller's node and returns it, or returns null for a null entity.
	 */
	public static SCRATCHJsonNode fromObject(LiveScheduleDynamixItem entity, SCRATCHMutableJsonNode jsonNode)
	{
	    // The check runs before the null-entity test, so a null target node is rejected even when
	    // the entity is null.
	    Validate.notNull(jsonNode);
	    if (entity == null)
    	{
    		// Reassigning the parameter makes the shared return below yield null.
    		jsonNode = null;
    	}
    	else
    	{
			jsonNode.setString("callSign", entity.getCallSign());
			// The schedule mapper builds its own node, which is attached under "schedule".
			jsonNode.setJsonNode("schedule", EpgV3ScheduleMapper.fromObject(entity.getEpgSchedule()));
    	}
		return jsonNode;
	}
}
