/*
 * Next-playable notification for a VOD asset, titled with the localized NEXT_EPISODE string and
 * given a subtitle built from an episode label and the asset name.
 */
package ca.evtara.fiberemote.core.playback.entity.impl;

import ca.evtara.fiberemote.core.CoreLocalizedStrings;
import ca.evtara.fiberemote.core.StringUtils;
import ca.evtara.fiberemote.core.dateprovider.DateProvider;
import ca.evtara.fiberemote.core.dynamic.ui.MetaButton;
import ca.evtara.fiberemote.core.fonse.ProgramUtils;
import ca.evtara.fiberemote.core.vod.VodAsset;

import com.dralanor.scratch.core.clock.SCRATCHClock;

public class NextPlayableNotificationVodAsset extends NextPlayableNotification
{
    public NextPlayableNotificationVodAsset(VodAsset vodAsset, long timeRemainingInSeconds, SCRATCHClock clock, DateProvider dateProvider, MetaButton... buttons)
    {
        super(vodAsset, timeRemainingInSeconds, CoreLocalizedStrings.NEXT_EPISODE.get(), getSubtitle(vodAsset), clock, dateProvider, buttons);
    }

    /**
     * Builds the subtitle from an optional episode label followed by " - " and the name. With no
     * name, the full formatted episode is used alone. With a name and a season or episode above
     * zero that the name does not already contain, such as season 2 episode 5, the result is the
     * short episode label, " - ", then the name. Otherwise it is just the name, and it is an empty
     * string if both parts are missing.
     */
    private static String getSubtitle(VodAsset vodAsset)
    {
        StringBuilder sb = new StringBuilder();
        String vodAssetName = vodAsset.getAssetName();
        String info = null;
        if (StringUtils.isNullOrEmpty(vodAssetName))
        {
            info = vodAsset.getFormattedEpisode();
        }
        else if (shouldAddFormattedEpisodeShort(vodAssetName, vodAsset.getSeasonNumber(), vodAsset.getEpisodeNumber()))
        {
            info = vodAsset.getFormattedEpisodeShort();
        }
        if (info != null)
        {
            if (sb.length() > 0)
            {
                sb.append(" ");
            }
            sb.append(info);
        }
        if (!StringUtils.isNullOrEmpty(vodAssetName))
        {
            if (sb.length() > 0)
            {
                sb.append(" - ");
            }
            sb.append(vodAssetName);
        }
        return sb.toString();
    }

    /**
     * True only when there is a season or episode number and the name does not already contain
     * them, so the label is not shown twice.
     */
    private static boolean shouldAddFormattedEpisodeShort(String vodAssetName, int seasonNumber, int episodeNumber)
    {
        return hasSeasonOrEpisodeNumber(seasonNumber, episodeNumber) &&
                !ProgramUtils.areSeasonNumberAndEpisodeNumberInString(vodAssetName, seasonNumber, episodeNumber);
    }

    private static boolean hasSeasonOrEpisodeNumber(int seasonNumber, int episodeNumber)
    {
        // Zero or negative numbers count as absent, so season 0 with episode 0 gives false.
        return seasonNumber > 0 || episodeNumber > 0;
    }
}
