/*
 * Picks a maximum streaming bitrate for the running device by looking up its sanitized name in
 * three comma-separated device lists held in application preferences. There is one list each for
 * the low, medium and high tiers, and each list is paired with a kbps preference. The lists and
 * tier bitrates are fetched from their adapters on each call to getDeviceMaxBitRateLimit. When no
 * list names the device, the caller's default is returned.
 */
package ca.evtara.fiberemote.core.playback;

import ca.evtara.fiberemote.core.CoreIntAdapterFromApplicationPreferences;
import ca.evtara.fiberemote.core.MutableStringAdapterFromApplicationPreferences;
import ca.evtara.fiberemote.core.PlatformSpecificImplementations;
import ca.evtara.fiberemote.core.StringUtils;
import ca.evtara.fiberemote.core.playback.setting.StreamingQualityKeys;
import ca.evtara.fiberemote.core.preferences.ApplicationPreferences;
import ca.evtara.fiberemote.core.preferences.FonseApplicationPreferenceKeys;
import ca.evtara.fiberemote.core.utils.DeviceNameUtils;

import java.util.Arrays;
import java.util.List;

/**
 * Bitrate limits are specific to the device name.
 */
public class PlaybackDeviceBitRateLimits {

    private final MutableStringAdapterFromApplicationPreferences lowDevices;
    private final CoreIntAdapterFromApplicationPreferences lowBitRate;
    private final MutableStringAdapterFromApplicationPreferences mediumDevices;
    private final CoreIntAdapterFromApplicationPreferences mediumBitRate;
    private final MutableStringAdapterFromApplicationPreferences highDevices;
    private final CoreIntAdapterFromApplicationPreferences highBitRate;
    private final int minBitRateLimit;

    public PlaybackDeviceBitRateLimits(ApplicationPreferences applicationPreferences) {
        lowDevices = new MutableStringAdapterFromApplicationPreferences(applicationPreferences,
                FonseApplicationPreferenceKeys.PLAYBACK_BITRATE_LIMIT_PER_DEVICE_LOW);
        lowBitRate = new CoreIntAdapterFromApplicationPreferences(applicationPreferences,
                StreamingQualityKeys.PLAYBACK_SETTINGS_LOW_QUALITY_KBPS);
        mediumDevices = new MutableStringAdapterFromApplicationPreferences(applicationPreferences,
                FonseApplicationPreferenceKeys.PLAYBACK_BITRATE_LIMIT_PER_DEVICE_MEDIUM);
        mediumBitRate = new CoreIntAdapterFromApplicationPreferences(applicationPreferences,
                StreamingQualityKeys.PLAYBACK_SETTINGS_MEDIUM_QUALITY_KBPS);
        highDevices = new MutableStringAdapterFromApplicationPreferences(applicationPreferences,
                FonseApplicationPreferenceKeys.PLAYBACK_BITRATE_LIMIT_PER_DEVICE_HIGH);
        highBitRate = new CoreIntAdapterFromApplicationPreferences(applicationPreferences,
                StreamingQualityKeys.PLAYBACK_SETTINGS_HIGH_QUALITY_KBPS);
        // Read once here, unlike the adapter-backed values, so getDeviceMinBitRateLimit keeps
        // returning the value as of construction even if the preference changes later.
        minBitRateLimit = applicationPreferences.getInt(StreamingQualityKeys.PLAYBACK_SETTINGS_MIN_QUALITY_KBPS);
    }

    /**
     * @return <code>defaultValue</code> when no limit is defined for the
     *         device; a limit otherwise.
     */
    public int getDeviceMaxBitRateLimit(int defaultValue) {
        // The name is sanitized before matching, so entries in the preference lists must equal the
        // sanitized form exactly.
        String deviceName = DeviceNameUtils.sanitize(PlatformSpecificImplementations.getInstance().getDeviceName());

        // A blank name skips every lookup and returns defaultValue unchanged.
        if (StringUtils.isNotBlank(deviceName)) {
            String lowDevices = this.lowDevices.getValue();
            // Tiers are tried low, then medium, then high, and the first match wins; for example,
            // a device listed in both the low and high lists gets lowBitRate.
            if (isDeviceLimited(deviceName, lowDevices)) {
                defaultValue = lowBitRate.getValue();
            } else {
                String mediumDevices = this.mediumDevices.getValue();
                if (isDeviceLimited(deviceName, mediumDevices)) {
                    defaultValue = mediumBitRate.getValue();
                } else {
                    String highDevices = this.highDevices.getValue();
                    if (isDeviceLimited(deviceName, highDevices)) {
                        defaultValue = highBitRate.getValue();
                    }
                }
            }
        }
        return defaultValue;
    }

    public int getDeviceMinBitRateLimit() {
        return minBitRateLimit;
    }

    private boolean isDeviceLimited(String deviceName, String devicesPref) {
        // Matching is exact and case-sensitive on each entry, and spaces around commas are kept,
        // so "a, b" contains " b" but not "b". An empty preference splits into one empty entry,
        // which never equals a non-blank name.
        final List<String> lowDevices = Arrays.asList(devicesPref.split(","));
        return lowDevices.contains(deviceName);
    }

}
