package ca.evtara.fiberemote.core.util;

import java.io.Serializable;

/**
 * Extends Serializable, so every implementation must be serializable too.
 */
public interface StringSanitizer extends Serializable
{
    /**
     * Remove all accents, e.g. "École" to "Ecole".
     * return null if given parameter is null
     * @param source a String
     * @return the source String without accents, case unchanged
     */
    String stripAccents(String source);
}
