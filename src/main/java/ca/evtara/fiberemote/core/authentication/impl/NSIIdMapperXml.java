/*
 * Maps an HTTP response to an NSIId by handing the whole response body to NSISubIdExtractor and
 * storing the result as the subscriber id; no other field of the new object is set.
 */
package ca.evtara.fiberemote.core.authentication.impl;

import ca.evtara.fiberemote.core.authentication.NSISubIdExtractor;
import ca.evtara.fiberemote.core.fonse.ws.connector.NSIId;
import ca.evtara.fiberemote.core.fonse.ws.connector.NSIIdImpl;
import ca.evtara.fiberemote.core.fonse.ws.connector.NSIIdMapper;

import com.dralanor.scratch.core.http.SCRATCHHttpResponse;

public class NSIIdMapperXml extends NSIIdMapper
{
    @Override
    public NSIId mapObject(SCRATCHHttpResponse httpResponse)
    {
        NSIIdImpl nsiId = new NSIIdImpl();
        nsiId.setSubscriberId(NSISubIdExtractor.extractSubIdFromString(httpResponse.getBody()));
        return nsiId;
    }
}
