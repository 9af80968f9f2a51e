/*
 * Base for mappers from JSON to T: subclasses implement doMapObject, and each public mapping path
 * ends in mapObject(SCRATCHJsonNode), which screens out null nodes first. Root nodes are unwrapped
 * with getObject or getList, lists are mapped element by element, and two adapters expose the
 * mapper as an SCRATCHHttpJsonResponseMapper for a single object or a list. Static helpers convert
 * between JSON arrays and Java lists.
 */
package com.dralanor.scratch.core.json.map;

import com.dralanor.scratch.SCRATCHConfiguration;
import com.dralanor.scratch.core.SCRATCHCollectionUtils;
import com.dralanor.scratch.core.http.SCRATCHHttpJsonResponseMapper;
import com.dralanor.scratch.core.json.SCRATCHJsonArray;
import com.dralanor.scratch.core.json.SCRATCHJsonNode;
import com.dralanor.scratch.core.json.SCRATCHJsonParser;
import com.dralanor.scratch.core.json.SCRATCHJsonRootNode;
import com.dralanor.scratch.core.json.SCRATCHMutableJsonArray;
import com.dralanor.scratch.core.json.SCRATCHNullJsonNode;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public abstract class SCRATCHJsonMapperImpl<T> implements SCRATCHJsonMapper<T> {

    protected SCRATCHJsonParser jsonParser;

    public SCRATCHJsonMapperImpl(SCRATCHJsonParser jsonParser)
    {
        this.jsonParser = jsonParser;
    }

    /**
     * The anonymous adapter forwards each response to mapObject(SCRATCHJsonRootNode);
     * asHttpRequestMapperList does the same with mapObjectList.
     */
    public SCRATCHHttpJsonResponseMapper<T> asHttpRequestMapper() {
        final SCRATCHJsonMapperImpl<T> impl = this;

        return new SCRATCHHttpJsonResponseMapper<T>() {
            @Override
            public T mapObject(SCRATCHJsonRootNode jsonRootNode) {
                return impl.mapObject(jsonRootNode);
            }
        };
    }

    public SCRATCHHttpJsonResponseMapper<List<T>> asHttpRequestMapperList() {
        final SCRATCHJsonMapperImpl<T> impl = this;

        return new SCRATCHHttpJsonResponseMapper<List<T>>() {
            @Override
            public List<T> mapObject(SCRATCHJsonRootNode jsonRootNode) {
                return impl.mapObjectList(jsonRootNode);
            }
        };
    }

    public List<T> mapObjectList(SCRATCHJsonRootNode jsonRootNode)
    {
        List<SCRATCHJsonNode> list = jsonRootNode.getList();
        return mapObjectList(list);
    }

    public List<T> mapObjectList(SCRATCHJsonNode parentNode, String nodeName)
    {
        List<SCRATCHJsonNode> jsonNodes = parentNode.getJsonNodes(nodeName);
        return mapObjectList(jsonNodes);
    }

    /**
     * Drops null results, so the output can be shorter than the input: three nodes where
     * doMapObject returns null for the second yield two items.
     */
    public List<T> mapObjectList(List<SCRATCHJsonNode> jsonNodeList)
    {
        final List<T> resultList;

        // When isNullOrEmpty holds, the result is the immutable Collections.emptyList, so callers
        // cannot rely on adding to the returned list.
        if (SCRATCHCollectionUtils.isNullOrEmpty(jsonNodeList)) {
            resultList = Collections.emptyList();
        } else {
            resultList = new ArrayList<T>(jsonNodeList.size());

            for (SCRATCHJsonNode jsonNode : jsonNodeList) {
                T mappedObject = mapObject(jsonNode);
                if (mappedObject != null) {
                    resultList.add(mappedObject);
                }
            }
        }

        return resultList;
    }

    @Override
    public T mapObject(SCRATCHJsonRootNode jsonRootNode)
    {
        SCRATCHJsonNode jsonNode = jsonRootNode.getObject();
        return mapObject(jsonNode);
    }

    @Override
    public T mapObject(SCRATCHJsonNode jsonNode)
    {
        T result;

        // Null nodes, such as MinimalJsonNode.getJsonNode returns for missing or non-object
        // properties, map to null, so doMapObject is never given null.
        if (jsonNode == null) {
            result = null;
        } else {
            result = doMapObject(jsonNode);
        }

        return result;
    }

    /**
     * Substitutes SCRATCHNullJsonNode.SHARED_INSTANCE for a missing sub-object, so subclass code
     * can read from the result without a null check and gets null strings, zeros and false.
     */
    protected SCRATCHJsonNode subNode(SCRATCHJsonNode node, String subNodeName)
    {
        SCRATCHJsonNode jsonNode = node.getJsonNode(subNodeName);
        if (jsonNode == null){
            jsonNode = SCRATCHNullJsonNode.SHARED_INSTANCE;
        }

        return jsonNode;
    }

    /**
     * Receives a non-null node; returning null makes mapObjectList skip that element.
     */
    protected abstract T doMapObject(SCRATCHJsonNode jsonNode);


    /**
     * Reads each value with getString, so with MinimalJsonNode non-string and JSON-null values
     * become ""; a null node gives a null map, and a null keySet, as from SCRATCHNullJsonNode,
     * gives an empty map.
     */
    public static Map<String, String> mapNodeToDictionary(SCRATCHJsonNode jsonNode)
    {
        Map<String, String> map;
        if (jsonNode != null) {
            map = new HashMap<String, String>();

            Set<String> keys = jsonNode.keySet();
            if (keys != null) {
                for (String key : keys) {
                    String value = jsonNode.getString(key);
                    map.put(key, value);
                }
            }
        } else {
            map = null;
        }

        return map;
    }

    /**
     * Always returns a new mutable list, empty when getJsonArray returns null; with
     * MinimalJsonArray, non-string entries become "".
     */
    protected List<String> getStringList(SCRATCHJsonNode node, String propertyName)
    {
        List<String> resultList = new ArrayList<String>();

        SCRATCHJsonArray jsonArray = node.getJsonArray(propertyName);
        if (jsonArray != null) {
            for (int i=0; i<jsonArray.size(); ++i) {
                String value = jsonArray.getString(i);
                resultList.add(value);
            }
        }

        return resultList;
    }

    /**
     * Unlike getStringList, a null array gives the immutable empty list.
     */
    public static List<String> jsonArrayToStringList(SCRATCHJsonArray jsonArray)
    {
        final List<String> list;

        if (jsonArray == null) {
            list = Collections.emptyList();
        } else {
            list = new ArrayList<String>(jsonArray.size());
            for (int i=0; i<jsonArray.size(); ++i) {
                list.add(jsonArray.getString(i));
            }
        }

        return list;
    }

    /**
     * Keeps one entry per element so indices line up: on MinimalJsonArray, [1, null, "x"] gives
     * [1, null, null].
     */
    public static List<Integer> jsonArrayToNullableIntegerList(SCRATCHJsonArray jsonArray)
    {
        final List<Integer> list;

        if (jsonArray == null) {
            list = Collections.emptyList();
        } else {
            list = new ArrayList<Integer>(jsonArray.size());
            for (int i=0; i<jsonArray.size(); ++i) {
                list.add(jsonArray.getNullableInt(i));
            }
        }

        return list;
    }

    private static final int[] EMPTY_INT_ARRAY = new int[0];

    /**
     * Creates the array through SCRATCHConfiguration.jsonFactory() and appends the strings in list
     * order; a null list appends nothing.
     */
    public static SCRATCHJsonArray stringListToJsonArray(List<String> strings)
    {
        final SCRATCHMutableJsonArray jsonArray = SCRATCHConfiguration.jsonFactory().newMutableJsonArray();

        if (strings != null) {
            for (String string : strings) {
                jsonArray.addString(string);
            }
        }

        return jsonArray;
    }

    /**
     * Null elements are passed to addInt(Integer); MinimalMutableJsonArray writes them as JSON
     * null.
     */
    public static SCRATCHJsonArray integerListToJsonArray(List<Integer> integers) {
        final SCRATCHMutableJsonArray jsonArray = SCRATCHConfiguration.jsonFactory().newMutableJsonArray();

        if (integers != null) {
            for (Integer integer : integers) {
                jsonArray.addInt(integer);
            }
        }

        return jsonArray;
    }
}
