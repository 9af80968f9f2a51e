/*
 * Builds a name-to-constant table once in the constructor and resolves strings against it. Any
 * name not in the table, null included, returns the default. When two entries share a name, the
 * later one wins.
 */
package ca.evtara.fiberemote.core.playback.service.error;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

public class ErrorMapper<T extends Enum> {
    private final Map<String, T> errorsByName = new HashMap<String, T>();
    private final T defaultValue;
    
    public ErrorMapper(Collection<T> errors, T defaultValue) {
        this.defaultValue = defaultValue;
        for(T error : errors) {
            errorsByName.put(error.name(), error);
        }
    }
    
    public T valueOf(String name) {
        T value = errorsByName.get(name);
        if (value == null) {
            value = defaultValue;
        }
        return value;
    }
}
