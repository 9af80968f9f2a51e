package com.dralanor.scratch.core.json.map;

import com.dralanor.scratch.core.json.SCRATCHJsonNode;
import com.dralanor.scratch.core.json.SCRATCHJsonParser;

/**
 * Mapper that maps a node with the delegate mapper, then converts the delegate's object into
 * another type. A node the delegate maps to null gives null without a conversion.
 */
public abstract class SCRATCHJsonMapperTypeConverter<FROM, TO> extends SCRATCHJsonMapperImpl<TO> {

    private final SCRATCHJsonMapper<FROM> delegate;

    public SCRATCHJsonMapperTypeConverter(SCRATCHJsonParser jsonParser, SCRATCHJsonMapper<FROM> delegate) {
        super(jsonParser);
        this.delegate = delegate;
    }

    @Override
    protected TO doMapObject(SCRATCHJsonNode jsonNode) {
        FROM object = delegate.mapObject(jsonNode);
        return object == null ? null : doConvertObject(object);
    }

    /**
     * May return null, and the object is then left out of mapped lists.
     */
    protected abstract TO doConvertObject(FROM object);
}
