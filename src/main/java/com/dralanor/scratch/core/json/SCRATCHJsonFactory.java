package com.dralanor.scratch.core.json;

/**
 * Creates empty JSON objects and arrays to be filled and written out.
 */
public interface SCRATCHJsonFactory extends SCRATCHMutableJsonNode.Factory, SCRATCHMutableJsonArray.Factory {
}
