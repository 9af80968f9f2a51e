/*
 * Hides program text and artwork for content blocked by parental control. Each text method passes
 * its field and a localized blocked-content placeholder to one shared helper, which substitutes
 * the placeholder only when the field has text.
 */
package ca.evtara.fiberemote.parentalcontrol;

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

    /**
     * Ignores its argument and always returns an immutable empty list, so callers must not add to
     * the result.
     */
    public static List<Artwork> censorArtworks(List<Artwork> originalList)
    {
        return Collections.emptyList();
    }

    /**
     * Input that StringUtils.isBlank accepts is returned unchanged, so an absent field stays
     * absent instead of showing a placeholder. Any other text, such as a real title, is replaced
     * by the placeholder.
     */
    private static String censorNotEmptyString(String originalString, String censoredStringPlaceholder)
    {
        if (!StringUtils.isBlank(originalString))
        {
            return censoredStringPlaceholder;
        }
        return originalString;
    }
}
