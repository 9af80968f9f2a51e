/*
 * Writes values into the wrapped minimal-json object through set, which replaces any existing
 * member of the same name. Null boxed values, nodes and arrays are stored as JSON null rather than
 * removing the property, so afterwards hasProperty stays true and getType reports NULL.
 */
package com.dralanor.scratch.core.json.minimal;

import com.eclipsesource.json.JsonObject;
import com.eclipsesource.json.JsonValue;
import com.dralanor.scratch.core.json.SCRATCHJsonArray;
import com.dralanor.scratch.core.json.SCRATCHJsonNode;
import com.dralanor.scratch.core.json.SCRATCHMutableJsonNode;

import java.util.Date;

public class MinimalMutableJsonNode extends MinimalJsonNode implements SCRATCHMutableJsonNode {

    /**
     * Starts from a new empty object, so the setters have an object to write into.
     */
    public MinimalMutableJsonNode() {
        super(new JsonObject());
    }

    public MinimalMutableJsonNode(JsonObject jsonObject) {
        super(jsonObject);
    }

    @Override
    public void setString(String property, String value) {
        jsonObject.set(property, value);
    }

    @Override
    public void setInt(String property, int value) {
        jsonObject.set(property, value);
    }

    @Override
    public void setInt(String property, Integer value) {
        // intValue selects the primitive overload; the Boolean and Double setters below follow the
        // same pattern.
        if (value != null) {
            setInt(property, value.intValue());
        } else {
            jsonObject.set(property, JsonValue.NULL);
        }
    }

    /**
     * Stores the date as the string that SCRATCHIso8601.toString produces, which getDate reads
     * back through SCRATCHIso8601.toCalendar.
     */
    @Override
    public void setDate(String property, Date value) {
        setString(property, SCRATCHIso8601.toString(value));
    }

    @Override
    public void setBoolean(String property, boolean value) {
        jsonObject.set(property, value);
    }

    @Override
    public void setBoolean(String property, Boolean value) {
        if (value != null) {
            setBoolean(property, value.booleanValue());
        } else {
            jsonObject.set(property, JsonValue.NULL);
        }
    }

    @Override
    public void setDouble(String property, double value) {
        jsonObject.set(property, value);
    }

    @Override
    public void setDouble(String property, Double value) {
        if (value != null) {
            setDouble(property, value.doubleValue());
        } else {
            jsonObject.set(property, JsonValue.NULL);
        }
    }

    @Override
    public void setLong(String property, long value) {
        jsonObject.set(property, value);
    }

    /**
     * Requires a MinimalJsonNode, whose getObject value is passed to set; any other implementation
     * fails the cast.
     */
    @Override
    public void setJsonNode(String property, SCRATCHJsonNode jsonNode) {
        if (jsonNode == null) {
            jsonObject.set(property, JsonObject.NULL);
        } else {
            jsonObject.set(property, ((MinimalJsonNode) jsonNode).getObject());
        }
    }

    /**
     * Likewise requires a MinimalJsonArray and passes its getArray value to set.
     */
    @Override
    public void setJsonArray(String property, SCRATCHJsonArray jsonArray) {
        if (jsonArray == null) {
            jsonObject.set(property, JsonObject.NULL);
        } else {
            jsonObject.set(property, ((MinimalJsonArray) jsonArray).getArray());
        }
    }

    @Override
    public String toString() {
        return jsonObject.toString();
    }
}
