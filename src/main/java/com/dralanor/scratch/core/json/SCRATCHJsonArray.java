/*
 * Read-only, index-based access to a JSON array's elements as strings, integers or nested nodes.
 */
package com.dralanor.scratch.core.json;

public interface SCRATCHJsonArray {

    String getString(int index);

    int getInt(int index);

    Integer getNullableInt(int index);

    SCRATCHJsonNode getNode(int index);

    int size();

    String toString();

}
