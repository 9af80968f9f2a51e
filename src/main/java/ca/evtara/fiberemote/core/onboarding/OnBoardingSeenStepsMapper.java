/*
 * Converts OnBoardingSeenSteps to and from JSON for the bidirectional HTTP mapper. The map is
 * stored under the "seenStepsMap" property through the shared step serializer. A null input gives
 * a null result in both directions, not an empty object.
 */
package ca.evtara.fiberemote.core.onboarding;

import com.dralanor.scratch.SCRATCHConfiguration;
import com.dralanor.scratch.core.Validate;
import com.dralanor.scratch.core.http.SCRATCHHttpJsonBidirectionalMapperImpl;
import com.dralanor.scratch.core.json.SCRATCHJsonNode;
import com.dralanor.scratch.core.json.SCRATCHJsonRootNode;
import com.dralanor.scratch.core.json.SCRATCHMutableJsonNode;

public class OnBoardingSeenStepsMapper extends SCRATCHHttpJsonBidirectionalMapperImpl<OnBoardingSeenSteps>
{
    /**
     * Has no fields of its own, so one instance serves every call.
     */
    private static OnBoardingSeenSteps.OnBoardingStepsSerializer serializer = new OnBoardingSeenSteps.OnBoardingStepsSerializer();

    @Override
    public OnBoardingSeenSteps mapObject(SCRATCHJsonRootNode jsonRootNode)
    {
        return toObject(jsonRootNode.getObject());
    }

    @Override
    public String objectToString(OnBoardingSeenSteps entity)
    {
        return fromObject(entity).toString();
    }

    public static OnBoardingSeenSteps toObject(SCRATCHJsonNode jsonNode) {
        OnBoardingSeenStepsImpl entity;

        if(jsonNode == null)
        {
            entity = null;
        }
        else
        {
            entity = new OnBoardingSeenStepsImpl();
            // The map set here is never null, because an absent property deserializes to an empty
            // map.
            entity.setSeenStepsMap(serializer.deserialize(jsonNode, "seenStepsMap"));
        }

        return entity;
    }

    public static SCRATCHJsonNode fromObject(OnBoardingSeenSteps entity)
    {
        SCRATCHMutableJsonNode jsonNode = SCRATCHConfiguration.jsonFactory().newMutableJsonNode();
        return fromObject(entity, jsonNode);
    }

    /**
     * The target node must be non-null even when the entity is null. In that case the method
     * returns null instead of the node passed in.
     */
    public static SCRATCHJsonNode fromObject(OnBoardingSeenSteps entity, SCRATCHMutableJsonNode jsonNode)
    {
        Validate.notNull(jsonNode);
        if(entity == null)
        {
            jsonNode = null;
        }
        else
        {
            serializer.serialize(jsonNode, "seenStepsMap", entity.getSeenStepsMap());
        }

        return jsonNode;
    }
}
