/*
 * Looks up enum constants by their exact name and falls back to a default for unknown names.
 */
package ca.evtara.fiberemote.playback.service.error;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

@SuppressWarnings("unchecked")
public class ErrorMapper<T extends Enum> {
    private final Map<String, T> errorsByName = new HashMap<String, T>();
    private final T defaultValue;
    public ErrorMapper(Collection<T> errors, T defaultValue) {
        this.defaultValue = defaultValue;
        for (T error : errors) {
            errorsByName.put(error.name(), error);
        }

    }

    /**
     * A null or unmatched name returns the default; if names repeat, the last one added wins.
     */
    public T valueOf(String name) {
        T value = errorsByName.get(name);
        if (value == null) {
            value = defaultValue;
        }
        return value;
    }

}
