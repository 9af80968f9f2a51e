/*
 * Replaces the text fields of blocked content with localized placeholder strings and drops its
 * artwork. Each text method passes its own placeholder to one shared helper. An original that is
 * blank comes back unchanged, so an empty field stays empty instead of showing a placeholder.
 */
package ca.evtara.fiberemote.core.parentalcontrol;

import ca.evtara.fiberemote.core.CoreLocalizedStrings;
import ca.evtara.fiberemote.core.StringUtils;
import ca.evtara.fiberemote.core.artwork.Artwork;

import java.util.Collections;
import java.util.List;

public class ParentalControlFieldCensorshipStrategy
{
    public static String censorTitle(String originalString)
    {
        return censorNotEmptyString(originalString, CoreLocalizedStrings.PARENTAL_CONTROL_BLOCKED_TITLE.get());
    }

    public static String censorEpisodeTitle(String originalString)
    {
        return censorNotEmptyString(originalString, CoreLocalizedStrings.PARENTAL_CONTROL_BLOCKED_EPISODE_TITLE.get());
    }

    public static String censorDescription(String originalString)
    {
        return censorNotEmptyString(originalString, CoreLocalizedStrings.PARENTAL_CONTROL_BLOCKED_DESCRIPTION.get());
    }

    public static String censorShortDescription(String originalString)
    {
        return censorNotEmptyString(originalString, CoreLocalizedStrings.PARENTAL_CONTROL_BLOCKED_SHORT_DESCRIPTION.get());
    }

    public static List<Artwork> censorArtworks(List<Artwork> originalList)
    {
        // The input is ignored, null included, and an immutable empty list is always returned, so
        // callers must not add to the result.
        return Collections.emptyList();
    }

    private static String censorNotEmptyString(String originalString, String censoredStringPlaceholder)
    {
        // If StringUtils.isBlank rejects the original, for example "Late Movie", the placeholder
        // is returned. If isBlank accepts it, the original itself is returned.
        return !StringUtils.isBlank(originalString) ? censoredStringPlaceholder : originalString;
    }

}
