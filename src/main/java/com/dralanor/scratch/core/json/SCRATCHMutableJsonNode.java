/*
 * Extends the read-only node with setters that write primitive values, nullable boxed values,
 * dates and nested nodes or arrays under a property name.
 */
package com.dralanor.scratch.core.json;

import java.util.Date;

public interface SCRATCHMutableJsonNode extends SCRATCHJsonNode {

    void setString(String property, String value);

    void setInt(String property, int value);

    void setInt(String property, Integer value);

    void setDate(String property, Date value);

    void setBoolean(String property, boolean value);

    void setBoolean(String property, Boolean value);

    void setDouble(String property, double value);

    void setDouble(String property, Double value);

    void setLong(String property, long value);

    void setJsonNode(String property, SCRATCHJsonNode jsonNode);

    void setJsonArray(String property, SCRATCHJsonArray jsonArray);

    /**
     * Lets callers obtain a mutable node without naming an implementation class.
     */
    interface Factory {
        SCRATCHMutableJsonNode newMutableJsonNode();
    }
}
