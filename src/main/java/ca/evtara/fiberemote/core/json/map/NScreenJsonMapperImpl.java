/*
 * Base for the mappers here: each subclass gets a new JSON parser from SCRATCHConfiguration at
 * construction and supplies its own doMapObject.
 */
package ca.evtara.fiberemote.core.json.map;

import com.dralanor.scratch.SCRATCHConfiguration;
import com.dralanor.scratch.core.json.map.SCRATCHJsonMapperImpl;

public abstract class NScreenJsonMapperImpl<T> extends SCRATCHJsonMapperImpl<T>
{
    public NScreenJsonMapperImpl()
    {
        super(SCRATCHConfiguration.createNewJsonParser());
    }
}
