/*
 * Base for HTTP request parameters sent as POST with a JSON body; subclasses supply only the body
 * string.
 */
package ca.evtara.fiberemote.core.operation.scratch;

import com.dralanor.scratch.core.http.SCRATCHAbstractHTTPRequestParameter;
import com.dralanor.scratch.core.http.SCRATCHHttpMethod;
import com.dralanor.scratch.core.http.SCRATCHHttpRequestBody;

public abstract class SCRATCHJsonPostRequestParameter extends SCRATCHAbstractHTTPRequestParameter
{
    @Override
    public SCRATCHHttpMethod getHttpMethod()
    {
        return SCRATCHHttpMethod.POST;
    }

    /**
     * Builds a new body on each call, so getJsonBody is invoked every time and its string is sent
     * with the application/json content type.
     */
    @Override
    public SCRATCHHttpRequestBody getRequestBody()
    {
        return new SCRATCHHttpRequestBody.Builder()
            .setRequestBody(getJsonBody())
            .setRequestContentType("application/json")
            .build();
    }

    public abstract String getJsonBody();

}
