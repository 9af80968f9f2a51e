package ca.evtara.fiberemote.core.parser;

import ca.evtara.fiberemote.core.parser.exception.ParseException;
import ca.evtara.fiberemote.core.parser.exception.UnrecognizedLiteralException;

/**
 * Wraps a value that it is mapped to using the registered {@link ExpressionMappingsProvider}.
 */
public final class Literal extends Token implements Evaluable
{
    /**
     * The key is used to ask for the mapping of that key during the evaluation of the expression.
     */
    private final String key;

    /**
     * The mapping provider is used to resolve the values to associate to the key of the <code>Literal</code>.
     */
    private final ExpressionMappingsProvider mappingsProvider;

    /**
     * Indicate whether the literal should be mapped to an actual value or used as-is once evaluated through an {@link ExpressionMappingsProvider}.
     */
    private final boolean shouldBeMapped;

    Literal(int index, String key, ExpressionMappingsProvider mappingsProvider, boolean shouldBeMapped)
    {
        super(index);
        this.key = key;
        this.mappingsProvider = mappingsProvider;
        this.shouldBeMapped = shouldBeMapped;
    }

    @Override
    public Object evaluate() throws ParseException
    {
        // "true" and "false" in any case are Boolean constants before any mapping, even when
        // quoted: "'TRUE'" is also true.
        if (key.toLowerCase().equals("true"))
            return true;
        else if (key.toLowerCase().equals("false"))
            return false;

        Object value;

        if (shouldBeMapped)
        {
            // Only unquoted literals consult the provider.
            value = mappingsProvider.getObjectForKey(key);

            if (value == null)
                throw new UnrecognizedLiteralException(key, getIndex());
        }
        else
        {
            // Quoted text is returned as written, case preserved.
            value = key;
        }

        return value;
    }
}
