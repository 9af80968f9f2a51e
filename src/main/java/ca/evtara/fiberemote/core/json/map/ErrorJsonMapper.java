/*
 * Maps an error JSON object with code and message keys into the application's Error type, and
 * offers one shared mapper instance to callers.
 */
package ca.evtara.fiberemote.core.json.map;

import com.dralanor.scratch.core.json.SCRATCHJsonNode;
import com.dralanor.scratch.core.json.map.SCRATCHJsonMapperImpl;

public class ErrorJsonMapper extends SCRATCHJsonMapperImpl<ca.evtara.fiberemote.core.Error>
{

    /**
     * Created eagerly when the class loads; sharedInstance() returns this same object on every
     * call.
     */
    private static ErrorJsonMapper sharedInstance = new ErrorJsonMapper();

    public ErrorJsonMapper()
    {
        super(null);
    }

    public static ErrorJsonMapper sharedInstance()
    {
        return sharedInstance;
    }

    @Override
    protected ca.evtara.fiberemote.core.Error doMapObject(final SCRATCHJsonNode node)
    {
        int code = node.getInt("code");
        String message = node.getString("message");
        // Only code and message come from the node; the body passed to the Error is this fixed
        // literal.
        String body = "";
        return new ca.evtara.fiberemote.core.Error(code, message, body);
    }
}
