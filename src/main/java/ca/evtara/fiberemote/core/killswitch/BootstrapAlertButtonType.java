/*
 * Names the two kinds of alert button and their wire keys. mapValue turns a parsed key into a
 * constant and never returns null, so downstream code always has a usable button type.
 */
package ca.evtara.fiberemote.core.killswitch;

import ca.evtara.fiberemote.core.epg.entity.KeyType;
import ca.evtara.fiberemote.core.epg.entity.KeyTypeMapper;

public enum BootstrapAlertButtonType implements KeyType
{
    URL("url"),
    CANCEL("cancel")
    ;

    private final String keyStr;

    private BootstrapAlertButtonType(final String keyStr)
    {
        this.keyStr = keyStr;
    }

    @Override
    public String getKey()
    {
        return keyStr;
    }

    public static BootstrapAlertButtonType mapValue(String typeStr)
    {
        // A null result means no key matched; the code then falls back to CANCEL, so an absent or
        // unknown type still gives the user a way out.
        BootstrapAlertButtonType type = KeyTypeMapper.fromKey(typeStr, values(), null);
        if (type == null)
        {
            type = CANCEL; // Unknown or missing types fall back to a cancel button
        }
        return type;
    }
}
