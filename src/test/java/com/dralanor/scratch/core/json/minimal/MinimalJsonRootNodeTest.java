package com.dralanor.scratch.core.json.minimal;

import com.dralanor.scratch.core.json.SCRATCHJsonArray;
import com.dralanor.scratch.core.json.SCRATCHJsonNode;
import com.dralanor.scratch.core.json.SCRATCHJsonParserException;
import com.dralanor.scratch.core.json.SCRATCHJsonRootNode;
import com.dralanor.scratch.core.json.SCRATCHMutableJsonNode;

import org.junit.Test;

import java.io.IOException;
import java.io.Reader;
import java.io.StringReader;
import java.util.Date;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

public class MinimalJsonRootNodeTest {

    @Test
    public void theParserReadsNestedObjectsAndArrays() {
        SCRATCHJsonRootNode rootNode = new MinimalJsonParser().parse(
                "{\"name\":\"Fibe\",\"channel\":{\"number\":42,\"hd\":true},\"ids\":[3,5],\"items\":[{\"id\":\"a\"},{\"id\":\"b\"}]}");

        SCRATCHJsonNode root = rootNode.getObject();
        assertEquals("Fibe", root.getString("name"));
        assertEquals(42, root.getJsonNode("channel").getInt("number"));
        assertTrue(root.getJsonNode("channel").getBoolean("hd"));
        SCRATCHJsonArray ids = root.getJsonArray("ids");
        assertEquals(2, ids.size());
        assertEquals(5, ids.getInt(1));
        assertEquals("b", root.getJsonNodes("items").get(1).getString("id"));
        assertNull(rootNode.getArray());

        List<SCRATCHJsonNode> list = new MinimalJsonParser().parse("[{\"id\":1},null]").getList();
        assertEquals(2, list.size());
        assertEquals(1, list.get(0).getInt("id"));
        assertNull(list.get(1));
    }

    @Test
    public void malformedTextIsReportedAndEmptyTextHoldsNothing() {
        try {
            new MinimalJsonParser().parse("{\"name\":");
            fail("Malformed JSON must not parse");
        } catch (SCRATCHJsonParserException e) {
            // expected
        }

        SCRATCHJsonRootNode lazyNode = MinimalJsonRootNode.obtain(new StringReader("[1,"));
        try {
            lazyNode.getList();
            fail("Malformed JSON must not parse");
        } catch (SCRATCHJsonParserException e) {
            // expected
        }

        SCRATCHJsonRootNode emptyNode = new MinimalJsonParser().parse("  ");
        assertNull(emptyNode.getObject());
        assertTrue(emptyNode.getList().isEmpty());
    }

    @Test
    public void aReaderThatFailsIsReportedOnEveryRead() {
        SCRATCHJsonRootNode failedNode = MinimalJsonRootNode.obtain(new Reader() {
            @Override
            public int read(char[] buffer, int offset, int length) throws IOException {
                throw new IOException("connection reset");
            }

            @Override
            public void close() {
            }
        });
        for (int i = 0; i < 2; i++) {
            try {
                failedNode.getObject();
                fail("A failed read must not read as empty");
            } catch (SCRATCHJsonParserException e) {
                // expected
            }
        }
    }

    @Test
    public void datesAreWrittenAndReadAsIso8601() {
        SCRATCHMutableJsonNode node = new MinimalJsonFactory().newMutableJsonNode();
        Date date = new Date(1458914709007L);
        node.setDate("start", date);

        SCRATCHJsonNode parsed = new MinimalJsonParser().parse(node.toString()).getObject();
        assertEquals("2016-03-25T14:05:09.007Z", parsed.getString("start"));
        assertEquals(date, parsed.getDate("start"));

        SCRATCHJsonNode withOffset = new MinimalJsonParser().parse("{\"start\":\"2016-03-25T10:05:09-04:00\"}").getObject();
        assertEquals(new Date(1458914709000L), withOffset.getDate("start"));

        try {
            new MinimalJsonParser().parse("{\"start\":\"2016-13-25T10:05:09Z\"}").getObject().getDate("start");
            fail("Month 13 must not parse");
        } catch (SCRATCHJsonParserException e) {
            // expected
        }
    }
}
