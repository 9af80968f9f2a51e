/*
 * Maps each streaming quality level to a localized title and to a bitrate held in an integer
 * preference, for use as option items in a choice group. Bitrates are not stored in the enum:
 * getBitrate looks up the constant's preference key on each call. getSubMessage formats that
 * number with KbpsFormatter into the shared kbps message. Each constant supplies its key by
 * overriding the abstract getPrefKey, so a new level must override it too.
 */
package ca.evtara.fiberemote.playback.setting;

import ca.evtara.fiberemote.core.CoreLocalizedStrings;
import ca.evtara.fiberemote.core.KbpsFormatter;
import ca.evtara.fiberemote.dynamic.OptionGroup;
import ca.evtara.fiberemote.preferences.ApplicationPreferences;
import ca.evtara.fiberemote.preferences.FonseApplicationPreferenceKeys;
import ca.evtara.fiberemote.preferences.IntegerApplicationPreferenceKey;

public enum StreamingQuality implements OptionGroup.ItemSource
{
    LOW(CoreLocalizedStrings.SETTINGS_STREAMING_QUALITY_DIALOG_OPTION_LOW_KBPS_TITLE, CoreLocalizedStrings.SETTINGS_STREAMING_QUALITY_DIALOG_OPTION_KBPS_MESSAGE) {
        @Override
        protected IntegerApplicationPreferenceKey getPrefKey() {
            return FonseApplicationPreferenceKeys.PLAYBACK_SETTINGS_LOW_QUALITY_KBPS;
        }
    },
    MEDIUM(CoreLocalizedStrings.SETTINGS_STREAMING_QUALITY_DIALOG_OPTION_MEDIUM_KBPS_TITLE, CoreLocalizedStrings.SETTINGS_STREAMING_QUALITY_DIALOG_OPTION_KBPS_MESSAGE) {
        @Override
        protected IntegerApplicationPreferenceKey getPrefKey() {
            return FonseApplicationPreferenceKeys.PLAYBACK_SETTINGS_MEDIUM_QUALITY_KBPS;
        }
    },
    HIGH(CoreLocalizedStrings.SETTINGS_STREAMING_QUALITY_DIALOG_OPTION_HIGH_KBPS_TITLE, CoreLocalizedStrings.SETTINGS_STREAMING_QUALITY_DIALOG_OPTION_KBPS_MESSAGE) {
        @Override
        protected IntegerApplicationPreferenceKey getPrefKey() {
            return FonseApplicationPreferenceKeys.PLAYBACK_SETTINGS_HIGH_QUALITY_KBPS;
        }
    },
    /**
     * Shares the kbps message with the other levels and takes its bitrate from a preference.
     */
    AUTO(CoreLocalizedStrings.SETTINGS_STREAMING_QUALITY_DIALOG_OPTION_AUTO_KBPS_TITLE, CoreLocalizedStrings.SETTINGS_STREAMING_QUALITY_DIALOG_OPTION_KBPS_MESSAGE) {
        @Override
        protected IntegerApplicationPreferenceKey getPrefKey() {
            return FonseApplicationPreferenceKeys.PLAYBACK_SETTINGS_AUTO_QUALITY_KBPS;
        }
    };

    /**
     * Title shown for the option; it is resolved to a string through get() on each getLabel call.
     */
    private final CoreLocalizedStrings label;
    /**
     * Message template that getSubMessage fills with the formatted bitrate; the constructor
     * parameter subMessage is stored here.
     */
    private final CoreLocalizedStrings subLabel;

    StreamingQuality(CoreLocalizedStrings label, CoreLocalizedStrings subMessage)
    {
        this.label = label;
        this.subLabel = subMessage;
    }

    @Override
    public String getLabel()
    {
        return label.get();
    }

    public String getSubMessage(ApplicationPreferences applicationPreferences)
    {
        // The preference is read when this is called, so a changed bitrate preference shows up in
        // the next message.
        int bitrate = getBitrate(applicationPreferences);
        return subLabel.getFormatted(KbpsFormatter.formatToHumanReadableBytes(bitrate));
    }

    public int getBitrate(ApplicationPreferences applicationPreferences)
    {
        // Only the key differs between levels; the stored integer is returned as is.
        return applicationPreferences.getInt(getPrefKey());
    }

    /**
     * Each constant returns its own key here, and both getBitrate and getSubMessage depend on it.
     */
    protected abstract IntegerApplicationPreferenceKey getPrefKey();
}
