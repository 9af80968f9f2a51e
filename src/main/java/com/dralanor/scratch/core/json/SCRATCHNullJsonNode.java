/*
 * Singleton node that stands for an absent object: it holds no properties, so each getter returns
 * an empty result, null for object types and zero or false for primitives. The mapper base class
 * substitutes it for a missing sub-object so that chained reads return these defaults instead of
 * throwing NullPointerException.
 */
package com.dralanor.scratch.core.json;

import java.util.Date;
import java.util.List;
import java.util.Set;

public class SCRATCHNullJsonNode implements SCRATCHJsonNode {

    public static final SCRATCHJsonNode SHARED_INSTANCE = new SCRATCHNullJsonNode();

    /**
     * Private, so SHARED_INSTANCE is the only instance.
     */
    private SCRATCHNullJsonNode()
    {
    }

    @Override
    public String getString(String property)
    {
        // Unlike MinimalJsonNode, which returns an empty string for a missing property, this
        // returns null.
        return null;
    }

    @Override
    public String getNullableString(String property) {
        return null;
    }

    @Override
    public boolean hasProperty(String property)
    {
        return false;
    }

    @Override
    public Type getType(String property)
    {
        return null;
    }

    @Override
    public int getInt(String property)
    {
        return 0;
    }

    @Override
    public Integer getNullableInt(String property) {
        return null;
    }

    @Override
    public boolean getBoolean(String property)
    {
        return false;
    }

    @Override
    public Boolean getNullableBoolean(String property) {
        return null;
    }

    @Override
    public Date getDate(String property) {
        return null;
    }

    @Override
    public SCRATCHJsonNode getJsonNode(String property)
    {
        return null;
    }

    @Override
    public List<SCRATCHJsonNode> getJsonNodes(String property) {
        return null;
    }

    @Override
    public SCRATCHJsonArray getJsonArray(String property) {
        return null;
    }

    @Override
    public long getLong(String property)
    {
        return 0;
    }

    @Override
    public double getDouble(String property)
    {
        return 0;
    }

    @Override
    public Set<String> keySet()
    {
        // Returns null rather than an empty set; mapNodeToDictionary checks for this case.
        return null;
    }
}
