package com.dralanor.scratch.core.json.minimal;

import com.eclipsesource.json.JsonArray;
import com.dralanor.scratch.core.json.SCRATCHJsonFactory;
import com.dralanor.scratch.core.json.SCRATCHMutableJsonArray;
import com.dralanor.scratch.core.json.SCRATCHMutableJsonNode;

/**
 * Creates empty minimal-json objects and arrays.
 */
public class MinimalJsonFactory implements SCRATCHJsonFactory {

    @Override
    public SCRATCHMutableJsonNode newMutableJsonNode() {
        return new MinimalMutableJsonNode();
    }

    @Override
    public SCRATCHMutableJsonArray newMutableJsonArray() {
        return new MinimalMutableJsonArray(new JsonArray());
    }
}
