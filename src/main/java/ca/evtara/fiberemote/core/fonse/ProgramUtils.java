/*
 * Formats season and episode numbers into localized labels and prefixes titles with them. A number
 * of zero or below counts as absent. If both are absent the result is null, and if only one is
 * present the season-only or episode-only string is chosen. If both are present the combined
 * string is used. The boxed overload maps null to 0 before delegating. The title helper prepends
 * the short label unless the title already shows those digits.
 */
package ca.evtara.fiberemote.core.fonse;

import ca.evtara.fiberemote.core.CoreLocalizedStrings;
import ca.evtara.fiberemote.core.StringUtils;

import java.util.Arrays;

public final class ProgramUtils
{
    private ProgramUtils()
    {
    }

    public static String formatSeriesEpisodeNumber(int seasonNumber, int episodeNumber)
    {
        // Branch order matters: (0, 3) skips this and the next branch and yields the episode-only
        // string, while (2, 0) yields the season-only one.
        if (seasonNumber <= 0 && episodeNumber <= 0)
        {
            return null;
        }
        else if (episodeNumber <= 0)
        {
            return CoreLocalizedStrings.SEASON_NUMBER.getFormatted(seasonNumber);
        }
        else if (seasonNumber <= 0)
        {
            return CoreLocalizedStrings.EPISODE_NUMBER.getFormatted(episodeNumber);
        }
        else
        {
            return CoreLocalizedStrings.SEASON_WITH_EPISODE_NUMBER.getFormatted(seasonNumber, episodeNumber);
        }
    }

    public static String formatSeriesEpisodeNumber(Integer seasonNumber, Integer episodeNumber)
    {
        // Null becomes 0, so (null, null) returns null and (2, null) gives the season-only label.
        return formatSeriesEpisodeNumber(nullSafeInteger(seasonNumber, 0), nullSafeInteger(episodeNumber, 0));
    }

    public static String formatSeriesEpisodeNumberShort(int seasonNumber, int episodeNumber)
    {
        if (seasonNumber <= 0 && episodeNumber <= 0)
        {
            return null;
        }
        else if (episodeNumber <= 0)
        {
            return CoreLocalizedStrings.SEASON_NUMBER_SHORT.getFormatted(seasonNumber);
        }
        else if (seasonNumber <= 0)
        {
            return CoreLocalizedStrings.EPISODE_NUMBER_SHORT.getFormatted(episodeNumber);
        }
        else
        {
            return CoreLocalizedStrings.SEASON_WITH_EPISODE_NUMBER_SHORT.getFormatted(seasonNumber, episodeNumber);
        }
    }

    public static String formatTitleWithSeriesEpisodeNumberShort(String title, int seasonNumber, int episodeNumber)
    {
        String text;
        // Both checks must hold. For title "Pilot", season 1, episode 2, the short label is joined
        // before the title with the dot separator. For "S1E2 Pilot", both "1" and "2" are found,
        // so the title is returned unchanged.
        if (hasSeasonOrEpisodeNumber(seasonNumber, episodeNumber) &&
                !areSeasonNumberAndEpisodeNumberInString(title, seasonNumber, episodeNumber))
        {
            text = StringUtils.joinStringsWithDotSeparator(Arrays.asList(formatSeriesEpisodeNumberShort(seasonNumber, episodeNumber), title));
        }
        else
        {
            text = title;
        }
        return text;
    }

    private static boolean hasSeasonOrEpisodeNumber(int seasonNumber, int episodeNumber)
    {
        return seasonNumber > 0 || episodeNumber > 0;
    }

    private static int nullSafeInteger(Integer boxedInteger, int defaultValue)
    {
        // Unboxing happens only on the non-null branch, so a null argument never throws here.
        return boxedInteger != null ? boxedInteger : defaultValue;
    }

    public static boolean areSeasonNumberAndEpisodeNumberInString(String string, int seasonNumber, int episodeNumber)
    {
        final boolean result;

        // The match is a plain substring test on decimal digits. Season 1, episode 12 matches any
        // string containing "12", because "1" is found inside it too.
        if (StringUtils.isNullOrEmpty(string) || (seasonNumber <= 0 && episodeNumber <= 0))
        {
            result = false;
        }
        else if (episodeNumber <= 0)
        {
            result = string.contains(Integer.toString(seasonNumber));
        }
        else if (seasonNumber <= 0)
        {
            result = string.contains(Integer.toString(episodeNumber));
        }
        else
        {
            result = string.contains(Integer.toString(seasonNumber)) && string.contains(Integer.toString(episodeNumber));
        }

        return result;
    }
}
