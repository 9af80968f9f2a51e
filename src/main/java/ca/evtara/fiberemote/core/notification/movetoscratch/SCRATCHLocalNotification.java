/*
 * Defines the getter-only view of a local notification, with its text, route, action, timing and
 * string extras. It also has two helpers that move the extras map to and from a nested JSON object
 * under a named property. One helper writes each key as a string field and the other reads those
 * fields back under the same keys.
 */
package ca.evtara.fiberemote.core.notification.movetoscratch;

import com.dralanor.scratch.SCRATCHConfiguration;
import com.dralanor.scratch.core.json.SCRATCHJsonNode;
import com.dralanor.scratch.core.json.SCRATCHMutableJsonNode;

import java.io.Serializable;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public interface SCRATCHLocalNotification extends Serializable {
    String getUniqueId();

    String getTitle();

    String getMessage();

    String getDefaultRoute();

    SCRATCHNotificationAction getAction();

    Date getScheduledDate();

    Map<String, String> getExtras();

    long getRepeatingIntervalInSec();

    String getScheduledSuccessMessage();

    String getCancelledSuccessMessage();

    /**
     * Builds a new mutable node, copies every entry into it as a string field, then attaches it to
     * jsonNode under propertyName; the map must not be null, since its entry set is iterated
     * directly.
     */
    class ExtrasSerializer {
        public void serialize(SCRATCHMutableJsonNode jsonNode, String propertyName, Map<String, String> object) {
            final SCRATCHMutableJsonNode scratchMutableJsonNode = SCRATCHConfiguration.jsonFactory().newMutableJsonNode();
            for (final Map.Entry<String, String> entry : object.entrySet()) {
                scratchMutableJsonNode.setString(entry.getKey(), entry.getValue());
            }

            jsonNode.setJsonNode(propertyName, scratchMutableJsonNode);
        }
    }

    class ExtrasDeserializer {
        /**
         * Always returns a new HashMap, which is empty when the property is absent or has no keys,
         * so callers never receive null.
         */
        public Map<String, String> deserialize(SCRATCHJsonNode jsonNode, String propertyName) {
            Map<String, String> extras = new HashMap<>();
            final SCRATCHJsonNode features = jsonNode.getJsonNode(propertyName);
            if (features != null) {
                final Set<String> keys = features.keySet();
                if (keys != null) {
                    for (final String key : keys) {
                        final String value = features.getString(key);
                        extras.put(key, value);
                    }
                }
            }
            return extras;
        }
    }
}
