package com.dralanor.scratch.core.json;

import java.util.List;

/**
 * The top of a parsed JSON document, which may be an object or an array. Each getter returns
 * null, or an empty list, when the document holds something else. An implementation may read its
 * text on first use, so a getter can throw SCRATCHJsonParserException.
 */
public interface SCRATCHJsonRootNode {

    SCRATCHJsonNode getObject();

    SCRATCHJsonArray getArray();

    /**
     * The elements of a root array, as nodes: an element that is not an object gives null.
     */
    List<SCRATCHJsonNode> getList();

    /**
     * Releases the document and what it was read from; the node must not be used afterwards.
     */
    void recycle();

    String toString();
}
