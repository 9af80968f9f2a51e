/*
 * Read-only, property-keyed access to a JSON object, with typed getters and nullable variants for
 * values that may be absent or JSON null.
 */
package com.dralanor.scratch.core.json;

import java.util.Date;
import java.util.List;
import java.util.Set;

public interface SCRATCHJsonNode {

    /**
     * Kinds of JSON value that getType can report for a property; NULL stands for an explicit JSON
     * null, which differs from a missing property.
     */
    enum Type {
        OBJECT,
        ARRAY,
        NUMBER,
        STRING,
        BOOLEAN,
        NULL
    }

    String getString(String property);

    String getNullableString(String property);

    boolean hasProperty(String property);

    Type getType(String property);

    int getInt(String property);

    Integer getNullableInt(String property);

    boolean getBoolean(String property);

    Boolean getNullableBoolean(String property);

    Date getDate(String property);

    SCRATCHJsonNode getJsonNode(String property);

    List<SCRATCHJsonNode> getJsonNodes(String property);

    SCRATCHJsonArray getJsonArray(String property);

    long getLong(String property);

    double getDouble(String property);

    Set<String> keySet();

    String toString();
}
