/*
 * Defines four selectable streaming quality levels, each pairing a localized label with an integer
 * preference key that holds its kbps cap. As an OptionGroup item source it supplies labels for a
 * choice list, and getSubMessage and getBitrate read the level's current kbps from the preferences
 * object the caller passes in.
 */
package ca.evtara.fiberemote.core.playback.setting;

import ca.evtara.fiberemote.core.CoreLocalizedStrings;
import ca.evtara.fiberemote.core.KbpsFormatter;
import ca.evtara.fiberemote.core.dynamic.OptionGroup;
import ca.evtara.fiberemote.core.preferences.ApplicationPreferences;
import ca.evtara.fiberemote.core.preferences.IntegerApplicationPreferenceKey;

public enum StreamingQuality implements OptionGroup.ItemSource {

    LOW(CoreLocalizedStrings.SETTINGS_STREAMING_QUALITY_DIALOG_OPTION_LOW_KBPS_TITLE, StreamingQualityKeys.PLAYBACK_SETTINGS_LOW_QUALITY_KBPS),
    MEDIUM(CoreLocalizedStrings.SETTINGS_STREAMING_QUALITY_DIALOG_OPTION_MEDIUM_KBPS_TITLE, StreamingQualityKeys.PLAYBACK_SETTINGS_MEDIUM_QUALITY_KBPS),
    HIGH(CoreLocalizedStrings.SETTINGS_STREAMING_QUALITY_DIALOG_OPTION_HIGH_KBPS_TITLE, StreamingQualityKeys.PLAYBACK_SETTINGS_HIGH_QUALITY_KBPS),
    AUTO(CoreLocalizedStrings.SETTINGS_STREAMING_QUALITY_DIALOG_OPTION_AUTO_KBPS_TITLE, StreamingQualityKeys.PLAYBACK_SETTINGS_AUTO_QUALITY_KBPS);
    
    private final CoreLocalizedStrings label;
    /**
     * The kbps value lives in preferences under this key, not in the enum, so a stored value
     * changes the result without code changes.
     */
    private final IntegerApplicationPreferenceKey applicationPreferenceKey;

    private StreamingQuality(CoreLocalizedStrings label, IntegerApplicationPreferenceKey applicationPreferenceKey)
    {
        this.label = label;
        this.applicationPreferenceKey = applicationPreferenceKey;
    }
    
    @Override
    public String getLabel()
    {
        return this.label.get();
    }

    public String getSubMessage(ApplicationPreferences applicationPreferences)
    {
        int bitrate = getBitrate(applicationPreferences);
        // Formats the level's current kbps and inserts it into the localized message. For example,
        // LOW reads its key, built with 500, and passes that number to the formatter.
        return CoreLocalizedStrings.SETTINGS_STREAMING_QUALITY_DIALOG_OPTION_KBPS_MESSAGE.getFormatted(KbpsFormatter.formatToHumanReadableBytes(bitrate));
    }
    
    /**
     * @return in kbps
     */
    public int getBitrate(ApplicationPreferences applicationPreferences)
    {
        return applicationPreferences.getInt(applicationPreferenceKey);
    }

}
