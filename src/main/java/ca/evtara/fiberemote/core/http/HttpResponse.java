/*
 * Exposes a received response's status code, its body parsed as JSON, and whether it came from the
 * network, the cache or an unknown source.
 */
package ca.evtara.fiberemote.core.http;

import com.dralanor.scratch.core.json.SCRATCHJsonRootNode;

public interface HttpResponse
{
    enum ResponseSource
    {
        UNKNOWN, NETWORK, CACHE
    }

    int getStatusCode();
    SCRATCHJsonRootNode getJsonBody();
    ResponseSource getSource();
}
