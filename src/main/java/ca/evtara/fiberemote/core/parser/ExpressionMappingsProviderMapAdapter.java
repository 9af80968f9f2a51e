/*
 * Adapts a plain Map into an ExpressionMappingsProvider, returning a fixed default whenever a key
 * is absent or maps to null.
 */
package ca.evtara.fiberemote.core.parser;

import java.util.Map;

public final class ExpressionMappingsProviderMapAdapter implements ExpressionMappingsProvider
{
    private final Map<String, Object> mappings;
    private final Object defaultValue;

    public ExpressionMappingsProviderMapAdapter(Map<String, Object> mappings, Object defaultValue)
    {
        this.mappings = mappings;
        this.defaultValue = defaultValue;
    }
    
    @Override
    public Object getObjectForKey(String key)
    {
        // The lookup is case-sensitive, and a key stored with a null value cannot be told apart
        // from a missing key.
        Object result = mappings.get(key);
        if (result == null)
        {
            // If defaultValue is itself null, Literal.evaluate turns the null into an
            // UnrecognizedLiteralException.
            result = defaultValue;
        }
        return result;
    }
}
