package ca.evtara.fiberemote.core.parser;

/**
 * Returning null for a key makes an unquoted Literal fail with UnrecognizedLiteralException.
 */
public interface ExpressionMappingsProvider
{
    /**
     * Return the value of the specified <code>key</code> whose type is consisted with the sources from where the value will be used.
     *
     * @return It's up to the implementation to define a default value to be returned. (known to be the <code>Object</code> type)
     */
    Object getObjectForKey(String key);
}
