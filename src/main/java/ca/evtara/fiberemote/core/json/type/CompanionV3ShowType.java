/*
 * Converts show-type strings from the companion V3 JSON into the app's ShowType and back. Five
 * wire keys fold into two ShowType values, so the mapping is many-to-one: parsing goes through
 * KeyTypeMapper over all constants, and the reverse lookup picks the first constant declared for a
 * ShowType.
 */
package ca.evtara.fiberemote.core.json.type;

import ca.evtara.fiberemote.core.asd.programdetail.ShowType;
import ca.evtara.fiberemote.core.epg.entity.KeyType;
import ca.evtara.fiberemote.core.epg.entity.KeyTypeMapper;

public enum CompanionV3ShowType implements KeyType
{
    SERIES("Series", ShowType.TV_SHOW),
    MOVIE("Movie", ShowType.MOVIE),
    SHORTFILM("Shortfilm", ShowType.MOVIE),
    MINISERIES("Miniseries", ShowType.TV_SHOW),
    SPECIAL("Special", ShowType.MOVIE)
    ;

    private final String keyStr;
    public final ShowType showType;

    private CompanionV3ShowType(String key, ShowType showType)
    {
        this.keyStr = key;
        this.showType = showType;
    }

    @Override
    public String getKey()
    {
        return keyStr;
    }

    /**
     * Unrecognised or missing keys come out as TV_SHOW, so callers never receive null from this
     * method.
     */
    public static ShowType mapValue(String showTypeStr)
    {
        return mapValue(showTypeStr, ShowType.TV_SHOW);
    }

    private static ShowType mapValue(String showTypeStr, ShowType defaultValue)
    {
        // With a null default, a null result here means no constant matched the key, and the
        // caller's default is used instead.
        final CompanionV3ShowType companionV3ShowType = KeyTypeMapper.fromKey(showTypeStr, values(), null);
        return companionV3ShowType != null ? companionV3ShowType.showType : defaultValue;
    }

    /**
     * Returns the key of the first constant, in declaration order, whose ShowType matches: TV_SHOW
     * gives "Series" and MOVIE gives "Movie", so a round trip turns "Special" into MOVIE and then
     * into "Movie". A null ShowType, or one that no constant maps to, yields null.
     */
    public static String getValueMapKey(ShowType showType)
    {
        if (showType != null)
        {
            for (CompanionV3ShowType companionV3ShowType : values())
            {
                if (companionV3ShowType.showType == showType)
                {
                    return companionV3ShowType.getKey();
                }
            }
        }
        return null;
    }
}
