/*
 * Adapts DynamixItemEnvelopMapper to the SCRATCHJsonMapper interface so that a root array, a root
 * object or a plain node all map to envelopes through the same static methods.
 */
package ca.evtara.fiberemote.core.reco.dynamix;

import com.dralanor.scratch.core.json.SCRATCHJsonNode;
import com.dralanor.scratch.core.json.SCRATCHJsonRootNode;
import com.dralanor.scratch.core.json.map.SCRATCHJsonMapper;

import java.util.List;

public class DynamixItemMapperConverter implements SCRATCHJsonMapper<DynamixItemEnvelop>
{

    @Override
    public List<DynamixItemEnvelop> mapObjectList(SCRATCHJsonRootNode jsonRootNode)
    {
        // A root whose array is null gives null, not an empty list; a list that is returned cannot
        // be modified.
        return DynamixItemEnvelopMapper.toList(jsonRootNode.getArray());
    }

    @Override
    public DynamixItemEnvelop mapObject(SCRATCHJsonRootNode jsonRootNode)
    {
        return DynamixItemEnvelopMapper.toObject(jsonRootNode.getObject());
    }

    @Override
    public DynamixItemEnvelop mapObject(SCRATCHJsonNode jsonNode)
    {
        return DynamixItemEnvelopMapper.toObject(jsonNode);
    }
}
