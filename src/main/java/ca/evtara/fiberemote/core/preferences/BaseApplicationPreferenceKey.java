/*
 * Base for typed preference keys. It holds a non-null name and treats two keys as equal whenever
 * their names match, whatever their subclass, so keys of different value types with one name are
 * equal and hash alike.
 */
package ca.evtara.fiberemote.core.preferences;

import com.dralanor.scratch.core.Validate;

import java.io.Serializable;

public class BaseApplicationPreferenceKey implements Serializable {
    private final String keyName;

    protected BaseApplicationPreferenceKey(String keyName) {
        Validate.notNull(keyName);
        this.keyName = keyName;
    }

    public String getKey() {
        return keyName;
    }

    public boolean equals(Object o) {
        boolean result;
        if (this == o) {
            result = true;
        } else if (!(o instanceof BaseApplicationPreferenceKey)) {
            result = false;
        } else {
            BaseApplicationPreferenceKey that = (BaseApplicationPreferenceKey) o;
            // Compares the field rather than getKey(), so subclasses that override getKey still
            // compare on the name given to this constructor.
            result = keyName.equals(that.keyName);
        }
        return result;
    }

    public int hashCode() {
        return keyName.hashCode();
    }

}
