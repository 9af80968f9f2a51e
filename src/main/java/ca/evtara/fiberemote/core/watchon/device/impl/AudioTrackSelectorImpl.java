/*
 * Chooses the descriptive video audio track when the descriptive video accessibility setting is
 * on. The setting and a comma-separated list of identifiers are read once from preferences at
 * construction, so later preference changes do not affect an existing instance. A track is chosen
 * when its lowercased name contains any identifier. Otherwise, or when the setting is off, the
 * result is null, meaning no track is chosen.
 */
package ca.evtara.fiberemote.core.watchon.device.impl;

import ca.evtara.fiberemote.core.preferences.ApplicationPreferences;
import ca.evtara.fiberemote.core.preferences.FonseApplicationPreferenceKeys;
import ca.evtara.fiberemote.core.settings.AccessibilityHelper;
import ca.evtara.fiberemote.core.settings.impl.AccessibilitySetting;
import ca.evtara.fiberemote.core.watchon.device.AudioTrackSelector;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

class AudioTrackSelectorImpl implements AudioTrackSelector {

    private final boolean isDescriptiveVideoEnabled;
    private final List<String> descriptiveVideoAudioTrackIdentifiers;

    AudioTrackSelectorImpl(ApplicationPreferences applicationPreferences, AccessibilityHelper accessibilityHelper) {
        isDescriptiveVideoEnabled = accessibilityHelper.isAccessibilitySettingEnabled(AccessibilitySetting.DESCRIPTIVE_VIDEO);
        descriptiveVideoAudioTrackIdentifiers = getDescriptiveVideoAudioTrackIdentifiers(applicationPreferences.getString(FonseApplicationPreferenceKeys.PLAYBACK_SETTINGS_DESCRIPTIVE_VIDEO_AUDIO_TRACK_IDENTIFIERS));
    }

    /**
     * A null preference becomes empty text. The whole string is lowercased so matching ignores
     * case, then split on commas. Example: " Audio DV, ,Described " becomes " audio dv, ,described
     * ", splits into three parts, and after cleanup gives ["audio dv", "described"].
     */
    private static List<String> getDescriptiveVideoAudioTrackIdentifiers(String descriptiveVideoAudioTrackIdentifiersString) {
        if (descriptiveVideoAudioTrackIdentifiersString == null) {
            descriptiveVideoAudioTrackIdentifiersString = "";
        }
        descriptiveVideoAudioTrackIdentifiersString = descriptiveVideoAudioTrackIdentifiersString.toLowerCase();
        return cleanupDescriptiveVideoAudioTrackIdentifiers(Arrays.asList(descriptiveVideoAudioTrackIdentifiersString.split(",")));
    }

    /**
     * Trims each entry and drops entries that end up empty. Order and duplicates are kept.
     */
    private static List<String> cleanupDescriptiveVideoAudioTrackIdentifiers(List<String> descriptiveVideoAudioTrackIdentifiers) {
        List<String> cleanDescriptiveVideoAudioTrackIdentifiers = new ArrayList<String>(descriptiveVideoAudioTrackIdentifiers.size());
        for (String descriptiveVideoAudioTrackIdentifier : descriptiveVideoAudioTrackIdentifiers) {
            descriptiveVideoAudioTrackIdentifier = descriptiveVideoAudioTrackIdentifier.trim();
            if (!descriptiveVideoAudioTrackIdentifier.isEmpty()) {
                cleanDescriptiveVideoAudioTrackIdentifiers.add(descriptiveVideoAudioTrackIdentifier);
            }
        }
        return cleanDescriptiveVideoAudioTrackIdentifiers;
    }

    @Override
    public String audioTrackToSelect(List<String> audioTracks) {
        // Tracks are scanned in list order, so the first matching track wins, even if a later
        // track matches an earlier identifier.
        if (isDescriptiveVideoEnabled) {
            for (String audioTrack : audioTracks) {
                for (String descriptiveVideoAudioTrackIdentifier : descriptiveVideoAudioTrackIdentifiers) {
                    if (!descriptiveVideoAudioTrackIdentifier.isEmpty()) {
                        // Only the track name is lowercased here, because identifiers were
                        // lowercased when parsed; together this makes the match case-insensitive.
                        // Example: identifier "dv" matches "English DV".
                        if (audioTrack.toLowerCase().contains(descriptiveVideoAudioTrackIdentifier)) {
                            return audioTrack;
                        }
                    }
                }
            }
        }
        return null;
    }
}
