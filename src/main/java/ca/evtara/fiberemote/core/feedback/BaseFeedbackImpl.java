/*
 * Builds the JSON body for feedback, with subclasses choosing how contact and context are
 * rendered. toJsonNode writes the form text under "review". It then asks the subclass for the
 * "contact" node and for a "context" node converted from the stored map. Subclasses decide how
 * much of the context survives that conversion.
 */
package ca.evtara.fiberemote.core.feedback;

import ca.evtara.fiberemote.core.feedback.service.Feedback;

import com.dralanor.scratch.SCRATCHConfiguration;
import com.dralanor.scratch.core.json.SCRATCHJsonNode;
import com.dralanor.scratch.core.json.SCRATCHMutableJsonNode;

import java.util.Map;

public abstract class BaseFeedbackImpl implements Feedback {

    private final Map<String, Object> context;
    private final String formInputText;

    public BaseFeedbackImpl(Map<String, Object> context, String formInputText) {

        this.context = context;
        this.formInputText = formInputText;
    }

    @Override
    public SCRATCHMutableJsonNode toJsonNode() {
        SCRATCHMutableJsonNode jsonNode = SCRATCHConfiguration.jsonFactory().newMutableJsonNode();
        // The text is stored as given. Nothing here checks it for null or empty.
        jsonNode.setString("review", formInputText);

        SCRATCHJsonNode jsonNodeForContact = getContactJsonNode();
        jsonNode.setJsonNode("contact", jsonNodeForContact);

        // The root call passes an empty parentKey, so no top-level entry matches a rule that
        // depends on a named parent.
        SCRATCHJsonNode jsonNodeForContext = getJsonNodeForMap(context, "");
        jsonNode.setJsonNode("context", jsonNodeForContext);
        return jsonNode;
    }

    /**
     * Called once for each toJsonNode call. The result becomes the "contact" field.
     */
    protected abstract SCRATCHJsonNode getContactJsonNode();

    /**
     * Must handle nested maps, because the context passed in may contain them.
     */
    protected abstract SCRATCHJsonNode getJsonNodeForMap(Map<String, Object> context, String parentKey);
}
