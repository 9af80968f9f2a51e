/*
 * Turns JSON into objects of type T, from a node, from a root node's object, or as a list from a
 * root node.
 */
package com.dralanor.scratch.core.json.map;

import com.dralanor.scratch.core.json.SCRATCHJsonNode;
import com.dralanor.scratch.core.json.SCRATCHJsonRootNode;

import java.util.List;

public interface SCRATCHJsonMapper<T> {

    T mapObject(SCRATCHJsonNode jsonNode);

    T mapObject(SCRATCHJsonRootNode jsonRootNode);

    List<T> mapObjectList(SCRATCHJsonRootNode jsonRootNode);

}
