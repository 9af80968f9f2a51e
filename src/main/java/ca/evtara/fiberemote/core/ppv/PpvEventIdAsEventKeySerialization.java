/*
 * Reads a string property from a JSON node and wraps it in a new PpvEventKeyImpl, so the result is
 * never null; the node must be non-null.
 */
package ca.evtara.fiberemote.core.ppv;

import com.dralanor.scratch.core.json.SCRATCHJsonNode;

public class PpvEventIdAsEventKeySerialization {

    public PpvEventKey deserialize(SCRATCHJsonNode jsonNode, String propertyName) {
        PpvEventKeyImpl eventKey = new PpvEventKeyImpl();
        eventKey.setEventId(jsonNode.getString(propertyName));
        return eventKey;
    }
}
