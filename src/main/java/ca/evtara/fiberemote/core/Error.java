/*
 * An error type that carries a raw response body next to its code and message, stored in the
 * parent's user-data map under a private key. Static helpers convert lists of library operation
 * errors into this type and back. getFonseErrorBody parses that body as JSON to pull out a string
 * "code", and falls back to "-1". Within this package the class name hides java.lang.Error.
 */
package ca.evtara.fiberemote.core;

import com.dralanor.scratch.SCRATCHConfiguration;
import com.dralanor.scratch.core.Validate;
import com.dralanor.scratch.core.json.SCRATCHJsonParserException;
import com.dralanor.scratch.core.json.SCRATCHJsonRootNode;
import com.dralanor.scratch.core.operation.SCRATCHError;
import com.dralanor.scratch.core.operation.SCRATCHOperationError;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class Error extends SCRATCHError
{
    /**
     * A plain Object key matches only by identity, so no other code can read or overwrite this map
     * entry.
     */
    private static final Object USERDATA_KEY__JSON_BODY = new Object();

    public Error(int code, String message, String body)
    {
        // The (Object) cast makes singletonMap produce a Map with Object values to match the
        // parent constructor's argument.
        super(null, code, message, Collections.singletonMap(USERDATA_KEY__JSON_BODY, (Object) body));
    }

    public static Error fromScratchOperationError(SCRATCHOperationError scratchOperationError)
    {
        // The body is set to "", so any error converted this way yields code "-1" from
        // getFonseErrorBody whenever parsing produces no object or throws.
        return (new Error(scratchOperationError.getCode(), scratchOperationError.getMessage(), ""));
    }

    public static List<Error> fromScratchOperationErrors(List<? extends SCRATCHOperationError> scratchOperationErrorList)
    {
        List<Error> result = new ArrayList<Error>(scratchOperationErrorList.size());
        for (SCRATCHOperationError scratchOperationError : scratchOperationErrorList)
        {
            result.add(fromScratchOperationError(scratchOperationError));
        }
        return result;
    }

    public static List<SCRATCHOperationError> toScratchOperationErrors(List<Error> errors)
    {
        Validate.notNull(errors);
        // The new list holds the same Error objects; only the list itself is new.
        return new ArrayList<SCRATCHOperationError>(errors);
    }

    public String getFonseError()
    {
        return getBody();
    }

    /**
     * Returns "-1" when the parser gives no root node or no root object, or throws its parse
     * exception; otherwise returns whatever getString("code") yields on the root object.
     */
    public FonseBody getFonseErrorBody()
    {
        SCRATCHJsonRootNode rootNode;
        FonseBody body;
        try
        {
            rootNode = (SCRATCHConfiguration.createNewJsonParser()).parse(StringUtils.defaultString(getBody()));
            if (rootNode == null || rootNode.getObject() == null)
            {
                body = new FonseBody("-1");
            }
            else
            {
                body = new FonseBody(rootNode.getObject().getString("code"));
            }
        }
        catch (SCRATCHJsonParserException e)
        {
            body = new FonseBody("-1");
        }
        return body;
    }

    public String getBody()
    {
        return (String) getUserData().get(USERDATA_KEY__JSON_BODY);
    }

    public List<Error> asList()
    {
        // The returned list is immutable, so callers cannot add further errors to it.
        return Collections.singletonList(this);
    }

    /**
     * Keeps the message and body and changes only the code.
     */
    public Error cloneErrorWithNewCode(int newCode)
    {
        return new Error(newCode, getMessage(), getBody());
    }

    public static class FonseBody
    {
        private final String code;

        public FonseBody(String errorCode)
        {
            this.code = errorCode;
        }

        public String getErrorCode()
        {
            return code;
        }
    }

}
