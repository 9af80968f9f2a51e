package com.dralanor.scratch.core.json;

/**
 * Parses JSON text. Malformed text throws SCRATCHJsonParserException; empty or blank text gives a
 * root node that holds nothing.
 */
public interface SCRATCHJsonParser {

    SCRATCHJsonRootNode parse(String json);
}
