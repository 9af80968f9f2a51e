/*
 * Appends values to the wrapped minimal-json array, writing JSON null for null integers and null
 * nodes.
 */
package com.dralanor.scratch.core.json.minimal;

import com.eclipsesource.json.JsonArray;
import com.eclipsesource.json.JsonObject;
import com.eclipsesource.json.JsonValue;
import com.dralanor.scratch.core.json.SCRATCHJsonNode;
import com.dralanor.scratch.core.json.SCRATCHMutableJsonArray;

public class MinimalMutableJsonArray extends MinimalJsonArray implements SCRATCHMutableJsonArray {

    public MinimalMutableJsonArray(JsonArray array) {
        super(array);
    }

    @Override
    public void addString(String value) {
        array.add(value);
    }

    public void addInt(int value) {
        array.add(value);
    }

    @Override
    public void addInt(Integer value) {
        // Calling intValue selects the primitive addInt overload, so this call does not recurse.
        if (value != null) {
            addInt(value.intValue());
        } else {
            array.add(JsonValue.NULL);
        }
    }

    /**
     * A non-null node must be a MinimalJsonNode, since its getObject value is what gets appended;
     * any other implementation fails the cast with ClassCastException.
     */
    @Override
    public void addNode(SCRATCHJsonNode node) {
        if (node == null) {
            array.add(JsonObject.NULL);
        } else {
            array.add(((MinimalJsonNode) node).getObject());
        }
    }

    public String toString() {
        return array.toString();
    }
}
