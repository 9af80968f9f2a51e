package ca.evtara.fiberemote.core.json.type;

import ca.evtara.fiberemote.core.asd.programdetail.ShowType;
import ca.evtara.fiberemote.core.epg.entity.KeyType;
import ca.evtara.fiberemote.core.epg.entity.KeyTypeMapper;

/**
 * Translates show-type strings from the JSON into ShowType. Five keys collapse onto two values,
 * and lookups fall back to a default.
 */
public enum CompanionV2ShowType implements KeyType {
    SERIES("Series",       ShowType.TV_SHOW),
    MOVIE ("Movie",        ShowType.MOVIE),
    /**
     * Shortfilm and Special count as movies, while Miniseries counts as a TV show.
     */
    SHORTFILM("Shortfilm", ShowType.MOVIE),
    MINISERIES("Miniseries", ShowType.TV_SHOW),
    SPECIAL("Special", ShowType.MOVIE);

    public final ShowType showType;
    private final String keyStr;

    CompanionV2ShowType(String keyStr, ShowType showType) {
        this.keyStr = keyStr;
        this.showType = showType;
    }

    @Override
    public String getKey() {
        return keyStr;
    }

    /**
     * A null or unrecognised string yields ShowType.TV_SHOW.
     */
    public static ShowType mapValue(String showTypeStr) {
        return mapValue(showTypeStr, ShowType.TV_SHOW);
    }

    private static ShowType mapValue(String showTypeStr, ShowType defaultValue) {
        // Looking up with a null default lets the fallback be a ShowType instead of one of this
        // enum's constants.
        CompanionV2ShowType companionV2ShowType = KeyTypeMapper.fromKey(showTypeStr, values(), null);
        return companionV2ShowType != null ? companionV2ShowType.showType : defaultValue;
    }
}
