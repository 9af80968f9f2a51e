/*
 * Maps a JSON response to the shared SCRATCHNoContent instance, for operations whose reply carries
 * nothing to read.
 */
package ca.evtara.fiberemote.core.operation.scratch;

import ca.evtara.fiberemote.core.json.map.NScreenJsonMapperImpl;

import com.dralanor.scratch.core.json.SCRATCHJsonNode;
import com.dralanor.scratch.core.operation.SCRATCHNoContent;

public class SCRATCHNoContentMapper extends NScreenJsonMapperImpl<SCRATCHNoContent>
{
    /**
     * The node is never read, so the body's content does not affect the result.
     */
    @Override
    protected SCRATCHNoContent doMapObject(SCRATCHJsonNode jsonNode)
    {
        return SCRATCHNoContent.sharedInstance();
    }
}
