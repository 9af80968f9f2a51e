/*
 * Extends the read-only array with appending of strings, nullable integers and nodes, and adds a
 * factory interface for obtaining mutable arrays.
 */
package com.dralanor.scratch.core.json;

public interface SCRATCHMutableJsonArray extends SCRATCHJsonArray {

    void addString(String value);

    void addInt(Integer value);

    void addNode(SCRATCHJsonNode node);

    interface Factory {
        SCRATCHMutableJsonArray newMutableJsonArray();
    }
}
