/*
 * Serves preference lookups from a JSON node. It turns the node's string properties into integer,
 * boolean or string results, and returns null when a key is absent or unreadable so that a lower
 * layer can answer. The node can be replaced at run time through setJsonNode, which then tells
 * every registered listener that this layer's values changed.
 */
package ca.evtara.fiberemote.preferences;

import ca.evtara.fiberemote.core.util.IntParser;

import com.dralanor.scratch.core.json.SCRATCHJsonNode;
import com.dralanor.scratch.core.operation.SCRATCHRegisteredListeners;

import org.apache.commons.lang.Validate;

/**
 * This implementation of ApplicationPreferenceStoreLayer fetches its values from a given json node.
 */
public class ApplicationPreferenceStoreLayerJsonNodeAdapter implements ApplicationPreferenceStoreLayer
{
    private final SCRATCHRegisteredListeners<OnPreferenceStoreLayerValueChangedListener> registeredListeners = new
            SCRATCHRegisteredListeners<OnPreferenceStoreLayerValueChangedListener>();
    /**
     * Not final because setJsonNode swaps it; each getter reads it once into a local.
     */
    private SCRATCHJsonNode jsonNode;

    public ApplicationPreferenceStoreLayerJsonNodeAdapter(SCRATCHJsonNode jsonNode)
    {
        this.jsonNode = jsonNode;
    }

    public void setJsonNode(SCRATCHJsonNode newJsonNode)
    {
        // Rejects a null replacement before the field is touched or any listener is notified.
        Validate.notNull(newJsonNode);
        this.jsonNode = newJsonNode;
        final ApplicationPreferenceStoreLayerJsonNodeAdapter adapter = this;
        registeredListeners.notifyAllListeners(new SCRATCHRegisteredListeners.CallbackGenerator<OnPreferenceStoreLayerValueChangedListener>()
        {
            @Override
            public void executeCallbackForListener(OnPreferenceStoreLayerValueChangedListener listener)
            {
                listener.onApplicationPreferencesStoreLayerValuesChanged(adapter);
            }
        });
    }

    @Override
    public Integer getInt(IntegerApplicationPreferenceKey intPref)
    {
        // Reads the field once so that hasProperty and getString below query the same node, even
        // if setJsonNode replaces it in between.
        SCRATCHJsonNode jsonNodeCopy = jsonNode;
        if (jsonNodeCopy.hasProperty(intPref.getKey()))
        {
            String strValue = jsonNodeCopy.getString(intPref.getKey());
            // Integer.MIN_VALUE is the fallback for unparsable text, so a stored value equal to it
            // is also reported as absent: "-2147483648" yields null just as "abc" does.
            int result = IntParser.strToIntWithDefault(strValue, Integer.MIN_VALUE);
            if (result != Integer.MIN_VALUE)
            {
                return result;
            }
        }
        return null;
    }

    @Override
    public Boolean getBoolean(BooleanApplicationPreferenceKey boolPref)
    {
        Boolean b = null;
        SCRATCHJsonNode jsonNodeCopy = jsonNode;
        if (jsonNodeCopy.hasProperty(boolPref.getKey()))
        {
            String strValue = jsonNodeCopy.getString(boolPref.getKey());
            // Only the exact lowercase texts match, so "TRUE" or "1" leave b null and the lookup
            // falls to the next layer.
            if ("true".equals(strValue))
            {
                b = true;
            }
            else if ("false".equals(strValue))
            {
                b = false;
            }
        }
        return b;
    }

    @Override
    public String getString(StringApplicationPreferenceKey stringPref)
    {
        SCRATCHJsonNode jsonNodeCopy = jsonNode;
        if (jsonNodeCopy.hasProperty(stringPref.getKey()))
        {
            return jsonNodeCopy.getString(stringPref.getKey());
        }
        return null;
    }

    @Override
    public void registerOnPreferenceChangeListener(OnPreferenceStoreLayerValueChangedListener eventListener)
    {
        registeredListeners.add(eventListener);
    }
}
