/*
 * Names what happens when a bootstrap alert is dismissed, with the wire key for each choice.
 * mapValue parses a key and never returns null; any input it cannot match is treated as QUIT, the
 * more restrictive of the two.
 */
package ca.evtara.fiberemote.core.killswitch;

import ca.evtara.fiberemote.core.epg.entity.KeyType;
import ca.evtara.fiberemote.core.epg.entity.KeyTypeMapper;

public enum BootstrapAlertDismissAction implements KeyType
{
    CONTINUE("continue"),
    QUIT("quit")
    ;

    private final String keyStr;

    private BootstrapAlertDismissAction(final String keyStr)
    {
        this.keyStr = keyStr;
    }

    @Override
    public String getKey()
    {
        return keyStr;
    }

    public static BootstrapAlertDismissAction mapValue(String typeStr)
    {
        // A null result here stands for a missing or unrecognised key, which triggers the QUIT
        // fallback below.
        BootstrapAlertDismissAction type = KeyTypeMapper.fromKey(typeStr, values(), null);
        if (type == null)
        {
            type = QUIT; // The default behaviour is that the user doesn't have the right to continue
        }
        return type;
    }
}
