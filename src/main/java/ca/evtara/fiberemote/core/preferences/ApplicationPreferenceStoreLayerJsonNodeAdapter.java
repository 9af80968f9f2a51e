/*
 * Exposes a JSON node as one preference layer. Each getter looks up the key's name in the current
 * node and converts the text it finds. A getter returns null when the key is absent or the text
 * cannot be converted, so a layered lookup moves on to the next layer. setJsonNode swaps the node
 * and then tells every registered listener, passing this adapter as the sender.
 */
package ca.evtara.fiberemote.core.preferences;

import ca.evtara.fiberemote.core.util.IntParser;

import com.dralanor.scratch.core.Validate;
import com.dralanor.scratch.core.json.SCRATCHJsonNode;
import com.dralanor.scratch.core.operation.SCRATCHRegisteredListeners;

public class ApplicationPreferenceStoreLayerJsonNodeAdapter implements ApplicationPreferenceStoreLayer {

    private final SCRATCHRegisteredListeners<OnPreferenceStoreLayerValueChangedListener> registeredListeners =
            new SCRATCHRegisteredListeners<OnPreferenceStoreLayerValueChangedListener>();
    private final String name;
    /**
     * Not final because setJsonNode replaces it at run time; getters read it fresh on each call.
     */
    private SCRATCHJsonNode jsonNode;

    public ApplicationPreferenceStoreLayerJsonNodeAdapter(String name, SCRATCHJsonNode jsonNode) {
        this.name = name;
        this.jsonNode = jsonNode;
    }

    public void setJsonNode(SCRATCHJsonNode jsonNode) {
        // Only replacements are checked for null here; the constructor stores whatever it is
        // given.
        Validate.notNull(jsonNode);
        this.jsonNode = jsonNode;

        final ApplicationPreferenceStoreLayerJsonNodeAdapter adapter = this;
        // Listeners run after the field is assigned, so any listener that reads back through this
        // adapter sees the new node.
        this.registeredListeners.notifyAllListeners(new SCRATCHRegisteredListeners.CallbackGenerator<OnPreferenceStoreLayerValueChangedListener>() {
            @Override
            public void executeCallbackForListener(OnPreferenceStoreLayerValueChangedListener listener) {
                listener.onApplicationPreferencesStoreLayerValuesChanged(adapter);
            }
        });
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public String toString() {
        return this.getName();
    }

    @Override
    public Integer getInt(IntegerApplicationPreferenceKey pref) {
        // The field is read once into a local so the hasProperty check and the getString read use
        // the same node, even if setJsonNode swaps it in between.
        SCRATCHJsonNode jsonNodeCopy = jsonNode;
        if (jsonNodeCopy.hasProperty(pref.getKey())) {
            String strValue = jsonNodeCopy.getString(pref.getKey());
            // Integer.MIN_VALUE marks text that does not parse, so such text yields null. A stored
            // "-2147483648" parses to that same number and is therefore reported as missing too.
            int result = IntParser.strToIntWithDefault(strValue, Integer.MIN_VALUE);
            if (result != Integer.MIN_VALUE){
                return result;
            }
        }
        return null;
    }

    @Override
    public Boolean getBoolean(BooleanApplicationPreferenceKey pref) {
        Boolean result = null;
        SCRATCHJsonNode jsonNodeCopy = jsonNode;
        if (jsonNodeCopy.hasProperty(pref.getKey())) {
            String strValue = jsonNodeCopy.getString(pref.getKey());
            // Only the exact lowercase texts "true" and "false" count; "TRUE", "1" or an empty
            // value leave the result null, as if the key were absent.
            if ("true".equals(strValue)) {
                result = true;
            } else if ("false".equals(strValue)) {
                result = false;
            }
        }
        return result;
    }

    @Override
    public String getString(StringApplicationPreferenceKey pref) {
        SCRATCHJsonNode jsonNodeCopy = jsonNode;
        return (jsonNodeCopy.hasProperty(pref.getKey())) ?
                jsonNodeCopy.getString(pref.getKey()) : null;
    }

    @Override
    public void registerOnPreferenceChangeListener(OnPreferenceStoreLayerValueChangedListener listener) {
        this.registeredListeners.add(listener);
    }

}
