/*
 * Static pass-throughs to SCRATCHKeyTypeMapper, each forwarding its arguments unchanged and
 * returning that mapper's result, so callers in this package need only this class.
 */
package ca.evtara.fiberemote.core.epg.entity;

import com.dralanor.scratch.core.entity.SCRATCHKeyType;
import com.dralanor.scratch.core.entity.SCRATCHKeyTypeMapper;
import com.dralanor.scratch.core.entity.SCRATCHKeyTypeWithValue;

import java.util.Collection;
import java.util.List;
import java.util.Set;

public class KeyTypeMapper {

    /**
     * Forwards the key, the candidate constants and the default value without any checks of its
     * own.
     */
    public static <T extends SCRATCHKeyType> T fromKey( final String key, final T[] keyTypes, final T defaultValue )
    {
        return SCRATCHKeyTypeMapper.fromKey(key,keyTypes,defaultValue);
    }

    public static <T extends Enum> String toKey( final T value, final SCRATCHKeyTypeWithValue<T>[] keyTypes )
    {
        return SCRATCHKeyTypeMapper.toKey(value,keyTypes);
    }

    public static <T extends SCRATCHKeyType> String convertToString( final Collection<T> keyTypeList )
    {
        return SCRATCHKeyTypeMapper.convertToString(keyTypeList) ;
    }

    /**
     * Paired with convertToString: the text that one produces is the input this one takes,
     * together with the constants to match against.
     */
    public static <T extends SCRATCHKeyType> List<T> convertFromString( final String serialisedString, final T[] keyTypes )
    {
        return SCRATCHKeyTypeMapper.convertFromString(serialisedString,keyTypes);
    }

    public static Set<String> keySetFromString( final String serialisedString )
    {
        return SCRATCHKeyTypeMapper.keySetFromString(serialisedString);
    }
}
