/*
 * Immutable mapping from annotation qualifier types to their attribute values, which lets
 * providers registered for the same class be told apart. Instances come from empty() or from a
 * Builder started by qualifier(). build() stores the started qualifier with its collected values,
 * and both levels are wrapped as unmodifiable views.
 */
package com.dralanor.itch.core.qualifier;

import java.lang.annotation.Annotation;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class ItchQualifierValues {

    private Map<Class<? extends Annotation>, Map<String, Object>> qualifierValueMap;

    private ItchQualifierValues(Map<Class<? extends Annotation>, Map<String, Object>> qualifierValueMap) {
        this.qualifierValueMap = qualifierValueMap;
    }

    public boolean containsQualifier(Class<? extends Annotation> qualifier) {
        return qualifierValueMap.containsKey(qualifier);
    }

    public Object getValue(Class<? extends Annotation> qualifier) {
        // Uses "value", the element name Java annotations treat as their single default element.
        return getValue(qualifier, "value");
    }

    public Object getValue(Class<? extends Annotation> qualifier, String key) {
        // Returns null both when the qualifier is absent and when it is present without the key,
        // so callers cannot tell those cases apart.
        return !containsQualifier(qualifier) ? null : qualifierValueMap.get(qualifier).get(key);

    }

    public static ItchQualifierValues empty() {
        // A new instance is made on each call; with no qualifiers, every getValue returns null.
        return new ItchQualifierValues(Collections.<Class<? extends Annotation>, Map<String, Object>>unmodifiableMap(Collections.<Class<? extends Annotation>, Map<String, Object>>emptyMap()));
    }


    public static Builder qualifier(Class<? extends Annotation> qualifier) {
        return new Builder(qualifier);
    }


    public static class Builder {
        private Map<Class<? extends Annotation>, Map<String, Object>> qualifierValueMap;
        private Map<String, Object> currentValues;
        private Class<? extends Annotation> currentQualifier;

        private Builder(Class<? extends Annotation> qualifier) {
            qualifierValueMap = new HashMap<>();
            currentValues = new HashMap<>();
            currentQualifier = qualifier;
        }

        private void addCurrent() {
            // unmodifiableMap is a view over currentValues, not a copy, so later changes to that
            // map would show through the built instance.
            qualifierValueMap.put(currentQualifier, Collections.unmodifiableMap(currentValues));
        }

        public ItchQualifierValues build() {
            addCurrent();
            return new ItchQualifierValues(Collections.unmodifiableMap(qualifierValueMap));
        }
    }
}
