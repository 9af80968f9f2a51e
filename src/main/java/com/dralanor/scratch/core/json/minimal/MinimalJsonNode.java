/*
 * Reads a minimal-json JsonObject through the SCRATCHJsonNode interface. Each getter looks the
 * property up through getJsonValue, which tolerates a null wrapped object. The string, number and
 * boolean getters return a default (empty string, zero, false, or null for the nullable forms)
 * when the property is missing, JSON null or of another type. Object and array properties come
 * back wrapped in new MinimalJsonNode or MinimalJsonArray instances; absent ones come back as the
 * null constants DEFAULT_JSON_NODE and DEFAULT_JSON_ARRAY.
 */
package com.dralanor.scratch.core.json.minimal;

import com.eclipsesource.json.JsonArray;
import com.eclipsesource.json.JsonObject;
import com.eclipsesource.json.JsonValue;
import com.dralanor.scratch.core.json.SCRATCHJsonArray;
import com.dralanor.scratch.core.json.SCRATCHJsonNode;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class MinimalJsonNode implements SCRATCHJsonNode {

    /**
     * Constant null that getJsonNode and MinimalJsonArray.getNode return when there is no object
     * to wrap.
     */
    public static final SCRATCHJsonNode DEFAULT_JSON_NODE = null;

    /**
     * May be null; getJsonValue, keySet, equals, hashCode and toString all allow for that.
     */
    protected final JsonObject jsonObject;

    public MinimalJsonNode(JsonObject jsonObject) {
        this.jsonObject = jsonObject;
    }

    @Override
    public String getString(String property) {
        return getString(property, "");
    }

    @Override
    public String getNullableString(String property) {
        return getString(property, null);
    }

    /**
     * Example: for {"a":"x","b":1,"c":null}, getString("a") gives "x", while "b", "c" and a
     * missing "d" give "" from getString and null from getNullableString.
     */
    private String getString(String property, String defaultVal) {
        String result;

        JsonValue jsonValue = getJsonValue(property);
        if (isNull(jsonValue)) {
            result = defaultVal;
        } else if (jsonValue.isString()) {
            result = jsonValue.asString();
        } else {
            result = defaultVal;
        }
        return result;
    }

    /**
     * Tests presence, not value: a property set to JSON null still counts, because only a missing
     * key makes getJsonValue return null.
     */
    @Override
    public boolean hasProperty(String property) {
        JsonValue jsonValue = getJsonValue(property);
        return jsonValue != null;
    }

    /**
     * Returns null when the property is missing, so a caller can tell a missing key from an
     * explicit JSON null, which gives Type.NULL.
     */
    @Override
    public SCRATCHJsonNode.Type getType(String property) {
        SCRATCHJsonNode.Type type = null;

        JsonValue jsonValue = getJsonValue(property);
        if (jsonValue != null) {
            if (jsonValue.isObject()) {
                type = SCRATCHJsonNode.Type.OBJECT;
            } else if (jsonValue.isArray()) {
                type = SCRATCHJsonNode.Type.ARRAY;
            } else if (jsonValue.isNumber()) {
                type = SCRATCHJsonNode.Type.NUMBER;
            } else if (jsonValue.isString()) {
                type = SCRATCHJsonNode.Type.STRING;
            } else if (jsonValue.isBoolean()) {
                type = SCRATCHJsonNode.Type.BOOLEAN;
            } else if (jsonValue.isNull()) {
                type = SCRATCHJsonNode.Type.NULL;
            }
        }

        return type;
    }

    @Override
    public int getInt(String property) {
        return getInt(property, 0);
    }

    @Override
    public Integer getNullableInt(String property) {
        return getInt(property, null);
    }

    /**
     * Non-number values fall back to the default just as JSON null does, so a string "5" reads as
     * 0 from getInt and null from getNullableInt.
     */
    private Integer getInt(String property, Integer defaultValue) {
        Integer result;

        JsonValue jsonValue = getJsonValue(property);
        if (isNull(jsonValue)) {
            result = defaultValue;
        } else if (jsonValue.isNumber()) {
            result = jsonValue.asInt();
        } else {
            result = defaultValue;
        }
        return result;
    }

    /**
     * Central lookup for every getter; minimal-json's get returns null for a missing name, and a
     * null wrapped object is treated the same way.
     */
    private JsonValue getJsonValue(String property) {
        JsonValue jsonValue = null;
        if (jsonObject != null){
            jsonValue = jsonObject.get(property);
        }

        return jsonValue;
    }

    @Override
    public boolean getBoolean(String property) {
        return getBoolean(property, false);
    }

    @Override
    public Boolean getNullableBoolean(String property) {
        return getBoolean(property, null);
    }

    private Boolean getBoolean(String property, Boolean defaultValue) {
        Boolean result;

        JsonValue jsonValue = getJsonValue(property);
        if (isNull(jsonValue)) {
            result = defaultValue;
        } else if (jsonValue.isBoolean()) {
            result = jsonValue.asBoolean();
        } else {
            result = defaultValue;
        }
        return result;
    }

    /**
     * Returns null for a missing or JSON-null property; otherwise the value is read as a string
     * and handed to SCRATCHIso8601.toCalendar, whose time becomes the result.
     */
    @Override
    public Date getDate(String property) {
        Date result = null;

        JsonValue jsonValue = getJsonValue(property);
        if (!isNull(jsonValue)) {
            String dateStr = jsonValue.asString();
            Calendar calendar = SCRATCHIso8601.toCalendar(dateStr);
            result = calendar.getTime();
        }

        return result;
    }

    /**
     * Gives DEFAULT_JSON_NODE (null) unless the value is an object, so a JSON null also gives
     * null.
     */
    @Override
    public SCRATCHJsonNode getJsonNode(String property) {
        JsonValue jsonValue = getJsonValue(property);
        return jsonValue != null && jsonValue.isObject() ? new MinimalJsonNode(getJsonValue(property).asObject()) : DEFAULT_JSON_NODE;
    }

    /**
     * Always returns a new list, empty when the property is missing or is not an array, holding
     * one wrapper per element in array order.
     */
    @Override
    public List<SCRATCHJsonNode> getJsonNodes(String property) {
        List<SCRATCHJsonNode> JsonNodes = new ArrayList<SCRATCHJsonNode>();
        JsonValue jsonValue = getJsonValue(property);

        if (jsonValue != null && jsonValue.isArray()) {
            JsonArray jsonValues = jsonValue.asArray();

            for (JsonValue value : jsonValues) {
                JsonNodes.add(new MinimalJsonNode(value.asObject()));
            }
        }
        return JsonNodes;
    }

    /**
     * Only a missing or JSON-null property gives DEFAULT_JSON_ARRAY (null); any other value is
     * passed to asArray and wrapped.
     */
    @Override
    public SCRATCHJsonArray getJsonArray(String property) {
        SCRATCHJsonArray result;

        JsonValue jsonValue = getJsonValue(property);
        if (isNull(jsonValue)) {
            result = MinimalJsonArray.DEFAULT_JSON_ARRAY;
        } else {
            result = new MinimalJsonArray(jsonValue.asArray());
        }

        return result;
    }

    @Override
    public long getLong(String property) {
        return getLong(property, 0L);
    }

    /**
     * Follows the same fallback pattern as the integer getter, reading numbers with asLong; the
     * double getter below does the same with asDouble and a default of 0.0.
     */
    private Long getLong(String property, Long defaultValue) {
        Long result;

        JsonValue jsonValue = getJsonValue(property);
        if (isNull(jsonValue)) {
            result = defaultValue;
        } else if (jsonValue.isNumber()) {
            result = jsonValue.asLong();
        } else {
            result = defaultValue;
        }
        return result;
    }

    @Override
    public double getDouble(String property) {
        return getDouble(property, 0.0);
    }

    private Double getDouble(String property, Double defaultValue) {
        Double result;

        JsonValue jsonValue = getJsonValue(property);
        if (isNull(jsonValue)) {
            result = defaultValue;
        } else if (jsonValue.isNumber()) {
            result = jsonValue.asDouble();
        } else {
            result = defaultValue;
        }
        return result;
    }

    /**
     * Copies the member names into a new HashSet, so the result keeps no member order and changing
     * it leaves the object unchanged; a null wrapped object gives an empty set.
     */
    @Override
    public Set<String> keySet() {
        Set<String> keys = new HashSet<String>();
        List<String> names = jsonObject != null ? jsonObject.names() : new ArrayList<String>();

        for (String name : names) {
            keys.add(name);
        }

        return keys;
    }

    private boolean isNull(JsonValue jsonValue) {
        return jsonValue == null || jsonValue.isNull();
    }

    public JsonObject getObject() {
        return jsonObject;
    }

    /**
     * Two nodes are equal when they are of the same class and wrap equal JsonObjects, or both wrap
     * null, so a MinimalMutableJsonNode never equals a plain MinimalJsonNode with the same
     * content.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        MinimalJsonNode that = (MinimalJsonNode) o;

        return !(jsonObject != null ? !jsonObject.equals(that.jsonObject) : that.jsonObject != null);

    }

    /**
     * Consistent with equals: hashes the wrapped object, with 0 for null.
     */
    @Override
    public int hashCode() {
        return jsonObject != null ? jsonObject.hashCode() : 0;
    }

    /**
     * Serializes the wrapped object, or returns null when there is none.
     */
    @Override
    public String toString() {
        return isNull(jsonObject) ? null : jsonObject.toString();
    }
}
