/*
 * Reads a minimal-json JsonArray by index through the SCRATCHJsonArray interface with lenient
 * typing: for strings and integers, a JSON null or a value of another type yields a default
 * instead of an error.
 */
package com.dralanor.scratch.core.json.minimal;

import com.eclipsesource.json.JsonArray;
import com.eclipsesource.json.JsonValue;
import com.dralanor.scratch.core.json.SCRATCHJsonArray;
import com.dralanor.scratch.core.json.SCRATCHJsonNode;

public class MinimalJsonArray implements SCRATCHJsonArray {

    /**
     * Constant null that MinimalJsonNode.getJsonArray returns for a missing or JSON-null property,
     * so callers must check the result for null.
     */
    public static final SCRATCHJsonArray DEFAULT_JSON_ARRAY = null;

    protected final JsonArray array;

    public MinimalJsonArray(JsonArray array) {
        this.array = array;
    }

    @Override
    public String getString(int index) {
        return getString(index, "");
    }

    /**
     * Returns defaultVal for JSON-null or non-string elements: for ["a", 5, null], getString(1)
     * and getString(2) both give "".
     */
    public String getString(int index, String defaultVal) {
        String result;

        JsonValue jsonValue = array.get(index);
        if (isNull(jsonValue)) {
            result = defaultVal;
        } else {
            if (jsonValue.isString()) {
                result = jsonValue.asString();
            } else {
                result = defaultVal;
            }
        }

        return result;
    }

    @Override
    public int getInt(int index) {
        return getInt(index, 0);
    }

    @Override
    public Integer getNullableInt(int index) {
        return getInt(index, null);
    }

    /**
     * Shared by getInt and getNullableInt; the public int getInt unboxes its result without risk
     * because it passes 0, never null, as the default.
     */
    private Integer getInt(int index, Integer defaultValue) {
        Integer result;

        JsonValue jsonValue = array.get(index);
        if (isNull(jsonValue)) {
            result = defaultValue;
        } else {
            if (jsonValue.isNumber()) {
                result = jsonValue.asInt();
            } else {
                result = defaultValue;
            }
        }

        return result;
    }

    /**
     * A JSON-null element gives null (DEFAULT_JSON_NODE) rather than an empty node.
     */
    @Override
    public SCRATCHJsonNode getNode(int index) {
        SCRATCHJsonNode result;

        JsonValue jsonValue = array.get(index);
        if (isNull(jsonValue)) {
            result = MinimalJsonNode.DEFAULT_JSON_NODE;
        } else {
            result = new MinimalJsonNode(jsonValue.asObject());
        }

        return result;
    }

    public int size() {
        return array.size();
    }

    private boolean isNull(JsonValue jsonValue) {
        return jsonValue == null || jsonValue.isNull();
    }

    public JsonArray getArray() {
        return array;
    }
}
