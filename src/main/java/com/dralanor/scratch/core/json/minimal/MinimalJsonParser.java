package com.dralanor.scratch.core.json.minimal;

import com.dralanor.scratch.core.json.SCRATCHJsonParser;
import com.dralanor.scratch.core.json.SCRATCHJsonRootNode;

/**
 * Parses with minimal-json, at once, so malformed text throws from parse().
 */
public class MinimalJsonParser implements SCRATCHJsonParser {

    @Override
    public SCRATCHJsonRootNode parse(String json) {
        MinimalJsonRootNode rootNode = new MinimalJsonRootNode(json);
        rootNode.getValue();
        return rootNode;
    }
}
