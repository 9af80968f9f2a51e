package com.dralanor.scratch.core.json.minimal;

import com.eclipsesource.json.Json;
import com.eclipsesource.json.JsonValue;
import com.eclipsesource.json.ParseException;
import com.dralanor.scratch.core.io.SCRATCHIOUtils;
import com.dralanor.scratch.core.json.SCRATCHJsonArray;
import com.dralanor.scratch.core.json.SCRATCHJsonNode;
import com.dralanor.scratch.core.json.SCRATCHJsonParserException;
import com.dralanor.scratch.core.json.SCRATCHJsonRootNode;

import java.io.IOException;
import java.io.Reader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Root node over minimal-json. The text, or the reader it comes from, is parsed on the first
 * read, so a body that is never read is never parsed. Empty or blank text holds nothing: every
 * getter returns null or an empty list. Malformed text, or a reader that fails, throws
 * SCRATCHJsonParserException from the getter.
 */
public class MinimalJsonRootNode implements SCRATCHJsonRootNode {

    private String jsonText;
    private Reader reader;
    private JsonValue value;
    private boolean parsed;
    private IOException readFailure;

    public MinimalJsonRootNode(String jsonText) {
        this.jsonText = jsonText;
    }

    private MinimalJsonRootNode(Reader reader) {
        this.reader = reader;
    }

    /**
     * A root node over the text the reader gives. The reader is read and closed on first use, or
     * closed by recycle() when it was never read.
     */
    public static MinimalJsonRootNode obtain(Reader reader) {
        return new MinimalJsonRootNode(reader);
    }

    /**
     * Parses at most once; later calls return the same value.
     */
    synchronized JsonValue getValue() {
        if (!parsed) {
            try {
                if (readFailure != null) {
                    throw readFailure;
                }
                if (reader != null) {
                    // Read once and closed at once, so a parse that fails fails again on the
                    // same text.
                    try {
                        jsonText = readFully(reader);
                    } catch (IOException e) {
                        readFailure = e;
                        throw e;
                    } finally {
                        SCRATCHIOUtils.closeQuietly(reader);
                        reader = null;
                    }
                }
                value = isBlank(jsonText) ? null : Json.parse(jsonText);
            } catch (ParseException e) {
                throw new SCRATCHJsonParserException(e);
            } catch (IOException e) {
                throw new SCRATCHJsonParserException(e);
            }
            parsed = true;
        }
        return value;
    }

    private static String readFully(Reader reader) throws IOException {
        StringBuilder text = new StringBuilder();
        char[] buffer = new char[4096];
        for (int length; (length = reader.read(buffer)) != -1; ) {
            text.append(buffer, 0, length);
        }
        return text.toString();
    }

    private static boolean isBlank(String text) {
        return text == null || text.trim().length() == 0;
    }

    @Override
    public SCRATCHJsonNode getObject() {
        JsonValue jsonValue = getValue();
        return jsonValue != null && jsonValue.isObject() ? new MinimalJsonNode(jsonValue.asObject()) : MinimalJsonNode.DEFAULT_JSON_NODE;
    }

    @Override
    public SCRATCHJsonArray getArray() {
        JsonValue jsonValue = getValue();
        return jsonValue != null && jsonValue.isArray() ? new MinimalJsonArray(jsonValue.asArray()) : MinimalJsonArray.DEFAULT_JSON_ARRAY;
    }

    @Override
    public List<SCRATCHJsonNode> getList() {
        JsonValue jsonValue = getValue();
        List<SCRATCHJsonNode> list;

        if (jsonValue != null && jsonValue.isArray()) {
            list = new ArrayList<SCRATCHJsonNode>(jsonValue.asArray().size());
            for (JsonValue element : jsonValue.asArray()) {
                list.add(element.isObject() ? new MinimalJsonNode(element.asObject()) : MinimalJsonNode.DEFAULT_JSON_NODE);
            }
        } else {
            list = Collections.emptyList();
        }

        return list;
    }

    @Override
    public synchronized void recycle() {
        SCRATCHIOUtils.closeQuietly(reader);
        reader = null;
        jsonText = null;
        value = null;
        parsed = true;
    }

    /**
     * The parsed document written back as compact JSON, or the text itself when it holds nothing.
     */
    @Override
    public String toString() {
        JsonValue jsonValue = getValue();
        return jsonValue != null ? jsonValue.toString() : jsonText;
    }
}
