package ca.evtara.fiberemote.core.feedback;

import com.dralanor.scratch.SCRATCHConfiguration;
import com.dralanor.scratch.core.json.SCRATCHJsonNode;
import com.dralanor.scratch.core.json.SCRATCHMutableJsonNode;

import java.util.Map;

public class IdentifiedFeedback extends BaseFeedbackImpl {

    public IdentifiedFeedback(Map<String, Object> context, String formInputText) {
        super(context, formInputText);
    }

    @Override
    protected SCRATCHJsonNode getContactJsonNode() {
        SCRATCHMutableJsonNode contactNode = SCRATCHConfiguration.jsonFactory().newMutableJsonNode();
        // Identified senders allow a reply.
        contactNode.setBoolean("answerAuthorized", true);
        return contactNode;
    }

    /**
     * Builds the SCRATCHMutableJsonNode for a map of attributes
     *
     * @param map       map of attributes to set in the JsonNode
     * @param parentKey key under which the map is nested, empty at the root
     * @return SCRATCHMutableJsonNode reflecting the json representation of map
     */
    @Override
    protected SCRATCHJsonNode getJsonNodeForMap(Map<String, Object> map, String parentKey) {
        SCRATCHMutableJsonNode mapNode = SCRATCHConfiguration.jsonFactory().newMutableJsonNode();
        String value;
        for (Map.Entry<String, Object> entry : map.entrySet()) {
            // Nested maps recurse; parentKey is passed on but never used to filter here, so every
            // value is sent.
            if (entry.getValue() instanceof Map) {
                @SuppressWarnings("unchecked")
                Map<String, Object> innerMap = (Map<String, Object>) entry.getValue();
                SCRATCHJsonNode innerNode = getJsonNodeForMap(innerMap, entry.getKey());
                mapNode.setJsonNode(entry.getKey(), innerNode);
            } else {
                Object entryValue = entry.getValue();

                if (entryValue != null) {
                    // Every non-map value becomes a string, e.g. an Integer 5 is sent as "5".
                    value = entryValue.toString();
                    mapNode.setString(entry.getKey(), value);
                } else {
                    // Null is handled apart because calling toString() on it would throw.
                    mapNode.setJsonNode(entry.getKey(), null);
                }

            }
        }
        return mapNode;
    }
}
