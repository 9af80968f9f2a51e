/*
 * Holds the integer preference keys for streaming bitrate caps: one per StreamingQuality level,
 * built by appending the level name to a shared prefix, plus a separate minimum key.
 */
package ca.evtara.fiberemote.core.playback.setting;

import ca.evtara.fiberemote.core.preferences.IntegerApplicationPreferenceKey;

public class StreamingQualityKeys {
    
    /**
     * Full keys are this prefix plus the level name, for example "cytetor.maxBitRateKbps.low".
     */
    private static final String PLAYBACK_SETTINGS_KEY_PREFIX = "cytetor.maxBitRateKbps.";

    /**
     * The keys for low, medium, high and auto are built with 500, 900, 1400 and 0.
     */
    public static final IntegerApplicationPreferenceKey PLAYBACK_SETTINGS_LOW_QUALITY_KBPS = new IntegerApplicationPreferenceKey(PLAYBACK_SETTINGS_KEY_PREFIX + "low", 500);
    public static final IntegerApplicationPreferenceKey PLAYBACK_SETTINGS_MEDIUM_QUALITY_KBPS = new IntegerApplicationPreferenceKey(PLAYBACK_SETTINGS_KEY_PREFIX + "medium", 900);
    public static final IntegerApplicationPreferenceKey PLAYBACK_SETTINGS_HIGH_QUALITY_KBPS = new IntegerApplicationPreferenceKey(PLAYBACK_SETTINGS_KEY_PREFIX + "high", 1400);
    public static final IntegerApplicationPreferenceKey PLAYBACK_SETTINGS_AUTO_QUALITY_KBPS = new IntegerApplicationPreferenceKey(PLAYBACK_SETTINGS_KEY_PREFIX + "auto", 0);
    /**
     * This key is not under the max prefix and is not referenced by StreamingQuality, so it is not
     * one of the selectable levels.
     */
    public static final IntegerApplicationPreferenceKey PLAYBACK_SETTINGS_MIN_QUALITY_KBPS = new IntegerApplicationPreferenceKey("cytetor.minBitRateKbps", 0);

}
