/*
 * Feedback that declines a reply and blanks most context values before sending. The contact node
 * sets answerAuthorized to false. getJsonNodeForMap recurses into nested maps, using each map's
 * own key as the parentKey. A leaf keeps its text only when its key is "tvService", when it sits
 * directly under "client", or when it sits directly under "device" and is not "name". Every other
 * leaf becomes an empty string. For example, {"device": {"name": "A", "model": "B"}} becomes
 * device.name "" and device.model "B".
 */
package ca.evtara.fiberemote.core.feedback;

import com.dralanor.scratch.SCRATCHConfiguration;
import com.dralanor.scratch.core.json.SCRATCHJsonNode;
import com.dralanor.scratch.core.json.SCRATCHMutableJsonNode;

import java.util.Map;

public class AnonymousFeedback extends BaseFeedbackImpl {

    public AnonymousFeedback(Map<String, Object> context, String formInputText) {
        super(context, formInputText);
    }

    @Override
    protected SCRATCHJsonNode getContactJsonNode() {
        SCRATCHMutableJsonNode contactNode = SCRATCHConfiguration.jsonFactory().newMutableJsonNode();
        // false is what separates this class from IdentifiedFeedback, which sets the same flag to
        // true.
        contactNode.setBoolean("answerAuthorized", false);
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
            if (entry.getValue() instanceof Map) {
                @SuppressWarnings("unchecked")
                Map<String, Object> innerMap = (Map<String, Object>) entry.getValue();
                // Only the immediate key is passed down. So for client → x → y, the parentKey at y
                // is "x", and y is blanked.
                SCRATCHJsonNode innerNode = getJsonNodeForMap(innerMap, entry.getKey());
                mapNode.setJsonNode(entry.getKey(), innerNode);
            } else {
                String entryKey = entry.getKey();
                // Despite their names, a true flag here marks a value that is kept, not dropped.
                boolean ignoreTvSerivce = "tvService".equals(entryKey);
                boolean ignoreSessionContext = "client".equals(parentKey);
                boolean ignoreDeviceMACAddrContext = "device".equals(parentKey);
                // Carves "name" out of the device rule, so a device's name is blanked while its
                // other fields stay.
                boolean ignoreDeviceNameContext = ignoreDeviceMACAddrContext && "name".equals(entryKey);

                if (ignoreTvSerivce || ignoreSessionContext || (ignoreDeviceMACAddrContext && !ignoreDeviceNameContext)) {
                    value = entry.getValue().toString();
                } else {
                    // The key is kept with an empty string rather than removed, so the output has
                    // the same keys as the context map.
                    value = "";
                }
                mapNode.setString(entryKey, value);
            }
        }
        return mapNode;
    }
}
