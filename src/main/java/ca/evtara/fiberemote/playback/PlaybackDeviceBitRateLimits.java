/*
 * Picks a playback bit rate cap for the current device. It matches the device's sanitized name
 * against three comma-separated device lists stored in application preferences, each paired with a
 * kbps preference. The lists are checked low first, then medium, then high, and the first list
 * that contains the name supplies the limit. The adapters are queried on every call, so preference
 * changes apply to the next lookup.
 */
package ca.evtara.fiberemote.playback;

import ca.evtara.fiberemote.core.CoreIntAdapterFromApplicationPreferences;
import ca.evtara.fiberemote.core.CoreStringAdapterFromApplicationPreferences;
import ca.evtara.fiberemote.core.StringUtils;
import ca.evtara.fiberemote.preferences.ApplicationPreferences;
import ca.evtara.fiberemote.preferences.FonseApplicationPreferenceKeys;
import ca.evtara.fiberemote.stb.PlatformSpecificImplementations;
import ca.evtara.fiberemote.utils.DeviceNameUtils;

import java.util.Arrays;
import java.util.List;

public class PlaybackDeviceBitRateLimits
{
    /**
     * Three device-list adapters and three rate adapters, paired low, medium and high. All six are
     * built once, in the constructor.
     */
    private final CoreStringAdapterFromApplicationPreferences lowDevices;
    private final CoreIntAdapterFromApplicationPreferences lowBitRate;
    private final CoreStringAdapterFromApplicationPreferences mediumDevices;
    private final CoreIntAdapterFromApplicationPreferences mediumBitRate;
    private final CoreStringAdapterFromApplicationPreferences highDevices;
    private final CoreIntAdapterFromApplicationPreferences highBitRate;

    public PlaybackDeviceBitRateLimits(ApplicationPreferences applicationPreferences)
    {
        this.lowDevices = new CoreStringAdapterFromApplicationPreferences(applicationPreferences, FonseApplicationPreferenceKeys.PLAYBACK_BITRATE_LIMIT_PER_DEVICE_LOW);
        this.lowBitRate = new CoreIntAdapterFromApplicationPreferences(applicationPreferences, FonseApplicationPreferenceKeys.PLAYBACK_SETTINGS_LOW_QUALITY_KBPS);
        this.mediumDevices = new CoreStringAdapterFromApplicationPreferences(applicationPreferences, FonseApplicationPreferenceKeys.PLAYBACK_BITRATE_LIMIT_PER_DEVICE_MEDIUM);
        this.mediumBitRate = new CoreIntAdapterFromApplicationPreferences(applicationPreferences, FonseApplicationPreferenceKeys.PLAYBACK_SETTINGS_MEDIUM_QUALITY_KBPS);
        this.highDevices = new CoreStringAdapterFromApplicationPreferences(applicationPreferences, FonseApplicationPreferenceKeys.PLAYBACK_BITRATE_LIMIT_PER_DEVICE_HIGH);
        this.highBitRate = new CoreIntAdapterFromApplicationPreferences(applicationPreferences, FonseApplicationPreferenceKeys.PLAYBACK_SETTINGS_HIGH_QUALITY_KBPS);
    }

    /**
     * Returns defaultValue unless the name is non-blank and appears in a list. For example, with a
     * low list of "a,b" and device "b", the low kbps value wins even if "b" is also in the high
     * list.
     */
    public int getDeviceBitRateLimit(int defaultValue) {

        String deviceName = DeviceNameUtils.sanitize(PlatformSpecificImplementations.getInstance().getDeviceName());
        // A blank name skips all lookups, so such devices always get the caller's default.
        if (StringUtils.isNotBlank(deviceName))
        {
            String lowDevices = this.lowDevices.getValue();
            if (this.isDeviceLimited(deviceName, lowDevices))
            {
                defaultValue = this.lowBitRate.getValue();
            }
            else
            {
                String mediumDevices = this.mediumDevices.getValue();
                if (this.isDeviceLimited(deviceName, mediumDevices))
                {
                    defaultValue = this.mediumBitRate.getValue();
                }
                else
                {
                    String highDevices = this.highDevices.getValue();
                    // The high list is checked last, only when neither the low nor the medium list
                    // matched.
                    if (this.isDeviceLimited(deviceName, highDevices))
                    {
                        defaultValue = this.highBitRate.getValue();
                    }
                }
            }
        }

        return defaultValue;
    }

    /**
     * Splits on commas without trimming and compares with exact, case-sensitive equality. So " b"
     * with a leading space does not match "b". An empty preference splits to a single empty
     * string, which a non-blank name never matches.
     */
    private boolean isDeviceLimited(String deviceName, String devicesPref)
    {
        List<String> lowDevices = Arrays.asList(devicesPref.split(","));
        return lowDevices.contains(deviceName);
    }
}
