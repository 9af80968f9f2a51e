package ca.evtara.fiberemote.core;

import com.dralanor.scratch.core.SCRATCHObjectUtils;

import java.util.List;

/**
 * Static string helpers only; the private constructor keeps the class from being instantiated.
 */
public final class StringUtils {

    private StringUtils() {
    }

    /**
     * Compares two strings like String.startsWith() but ignores case.
     * Returns true if both are null.
     */
    public static boolean startsWithIgnoreCase(String str, String prefix) {
        boolean matches = false;
        // test for null first
        if (str == null || prefix == null) {
            // Null only matches null: (null, null) gives true, while a null on just one side gives
            // false.
            matches = str == null && prefix == null;
        } else {
            // the region comparison is case insensitive
            if (prefix.length() <= str.length()) {
                matches = str.regionMatches(true, 0, prefix, 0, prefix.length());
            }
        }
        return matches;
    }

    /**
     * Tokenize str and searchStr and performs a startsWithIgnoreCase compare between each
     * token of searchStr and str.  Returns true if all tokens have at least one match.
     * This is used to facilitate searching of data.
     */
    public static boolean startsWithTokenizedIgnoreCase(String str, String searchStr) {
        boolean matches = false;
        // Null or empty on either side gives false, even when both are empty.
        if (!isNullOrEmpty(str) && !isNullOrEmpty(searchStr)) {
            matches = true;
            // Splitting on single whitespace characters turns leading or doubled whitespace into
            // empty tokens. An empty search token matches nothing, so it makes the whole result
            // false. Token order does not matter: "wars star" matches "Star Wars".
            String[] searchStrTokens = searchStr.split("\\s");
            String[] strTokens = str.split("\\s");

            // Every search token must prefix at least one str token. The first search token that
            // prefixes none ends the loop with false.
            for (String searchStrToken : searchStrTokens) {
                boolean foundMatch = false;
                for (String strToken : strTokens) {
                    if (strToken != null && searchStrToken != null && !"".equals(strToken) && !"".equals(searchStrToken) && StringUtils.startsWithIgnoreCase(strToken, searchStrToken)) {
                        foundMatch = true;
                        break;
                    }
                }
                if (!foundMatch) {
                    matches = false;
                    break;
                }
            }
        }
        return matches;
    }

    public static boolean isNullOrEmpty(String s) {
        return s == null || s.isEmpty();
    }

    public static boolean isNotEmpty(String s) {
        return !isNullOrEmpty(s);
    }

    /**
     * Returns the passed string padded to the left with the padding String (padding is repeated as many times as needed) using an additional space.
     */
    public static String leftPadString(String string, int targetLength, String pad) {
        StringBuilder sb = new StringBuilder();

        // pad is appended once per missing character, whatever its own length. The separating
        // space is always added, even when no padding is needed. Example: ("ab", 5, "0") gives
        // "000 ab", and ("abcdef", 5, "0") gives " abcdef".
        for (int toPrepend = targetLength - string.length(); toPrepend > 0; toPrepend--) {
            sb.append(pad);
        }
        sb.append(" ");
        sb.append(string);

        return sb.toString();
    }

    /**
     * Returns the passed string padded to the right with the padding String (padding is repeated as many times as needed) using an additional space.
     */
    public static String rightPadString(String string, int targetLength, String pad) {
        StringBuilder sb = new StringBuilder();

        sb.append(string);
        sb.append(" ");
        // Mirror of leftPadString: ("ab", 5, "-") gives "ab ---".
        for (int toAppend = targetLength - string.length(); toAppend > 0; toAppend--) {
            sb.append(pad);
        }

        return sb.toString();
    }

    public static String defaultString(String value) {
        return defaultString(value, "");
    }

    public static String defaultString(String value, String defaultValue) {
        // An empty value also counts as missing, so "" yields defaultValue too.
        return isNullOrEmpty(value) ? defaultValue : value;
    }

    /**
     * A convenient null-safe toString() equivalent that will return a default string if the object is null.
     * @param object        Object on which toString() will be called
     * @param defaultString String returned if object is null
     */
    public static String toStringOrDefault(Object object, String defaultString) {
        return object != null ? object.toString() : defaultString;
    }

    /**
     * Returns true if the string is null, empty or contains only whitespace.
     */
    public static boolean isBlank(String string) {
        // trim() drops every char up to U+0020, so tabs and newlines also count as blank.
        return isNullOrEmpty(string) || string.trim().isEmpty();
    }

    public static boolean isNotBlank(String str) {
        return !isBlank(str);
    }

    public static String capitalizeFirstLetter(String original) {
        // Blank input, null included, is returned unchanged. Only index 0 is uppercased, using the
        // default locale, so " abc" stays as it is.
        return isNotBlank(original) ? original.substring(0, 1).toUpperCase() + original.substring(1) : original;
    }

    public static boolean stringsAreEqualOrBlank(String string1, String string2) {
        // Any two blank values match, for example null and "  ". Otherwise the strings must be
        // equal.
        return SCRATCHObjectUtils.nullSafeObjectEquals(string1, string2) ||
               isBlank(string1) && isBlank(string2);
    }

    /**
     * Joins a list of Strings passed as an argument, using a bullet point as separator.
     */
    public static String joinStringsWithDotSeparator(List<String> stringList) {
        return joinStrings(stringList, " \u2022 ");
    }

    /**
     * Joins a list of Strings passed as an argument, using the separator passed as an argument.
     */
    public static String joinStrings(List<String> stringList, String separator) {
        // Returns null, not an empty string, when there is nothing to join.
        if (stringList == null || stringList.isEmpty()) {
            return null;
        } else {
            stringList = NScreenCollectionUtils.sanitizeStringList(stringList);

            // Sanitizing can leave nothing to join, which also yields null.
            if (stringList.isEmpty()) {
                return null;
            } else {
                return Joiner.on(separator).join(stringList);
            }
        }
    }

}
