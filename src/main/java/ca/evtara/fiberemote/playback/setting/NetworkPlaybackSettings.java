/*
 * Reads and writes the streaming quality preferences for playback. Bitrate limits come straight
 * from ApplicationPreferences on each call. The two cellular flags go through MutableBoolean
 * adapters built with the authentication service and a preference key. attach and detach pass
 * through to both adapters in the same order, so the two flags are attached and detached together,
 * and setAllowStreamingOverCellular writes both flags in one call.
 */
package ca.evtara.fiberemote.playback.setting;

import ca.evtara.fiberemote.core.MutableBoolean;
import ca.evtara.fiberemote.core.MutableBooleanAdapterFromTvAccountApplicationPreferences;
import ca.evtara.fiberemote.core.authentication.AuthenticationService;
import ca.evtara.fiberemote.core.operation.ScratchEvent;
import ca.evtara.fiberemote.dynamic.dialog.DynamicDialog;
import ca.evtara.fiberemote.dynamic.dialog.StreamingQualityDialog;
import ca.evtara.fiberemote.preferences.ApplicationPreferences;
import ca.evtara.fiberemote.preferences.FonseApplicationPreferenceKeys;

/**
 * Handles the streaming quality settings
 */
public class NetworkPlaybackSettings
{
    private final ApplicationPreferences applicationPreferences;
    /**
     * Whether streaming over cellular is allowed; its change event is exposed through
     * onAllowStreamingOverCellularValueChange.
     */
    private final MutableBooleanAdapterFromTvAccountApplicationPreferences allowStreamingOverCellular;
    /**
     * Set to true by setAllowStreamingOverCellular whatever value is chosen, so choosing false
     * still counts as answered.
     */
    private final MutableBooleanAdapterFromTvAccountApplicationPreferences allowStreamingOverCellularAnswered;

    public NetworkPlaybackSettings(ApplicationPreferences applicationPreferences, AuthenticationService authenticationService)
    {
        this.applicationPreferences = applicationPreferences;

        this.allowStreamingOverCellular = new MutableBooleanAdapterFromTvAccountApplicationPreferences(applicationPreferences,
                authenticationService,
                FonseApplicationPreferenceKeys.PLAYBACK_SETTINGS_ALLOW_STREAMING_OVER_CELLULAR_ENABLED);

        this.allowStreamingOverCellularAnswered = new MutableBooleanAdapterFromTvAccountApplicationPreferences(applicationPreferences,
                authenticationService,
                FonseApplicationPreferenceKeys.PLAYBACK_SETTINGS_ALLOW_STREAMING_OVER_CELLULAR_QUESTION_ANSWERED);
    }

    public void attach()
    {
        allowStreamingOverCellular.attach();
        allowStreamingOverCellularAnswered.attach();
    }

    public void detach()
    {
        allowStreamingOverCellular.detach();
        allowStreamingOverCellularAnswered.detach();
    }

    public int getStartingBitrate()
    {
        // Read from preferences on each call; nothing is cached here.
        return applicationPreferences.getInt(FonseApplicationPreferenceKeys.CYTETOR_START_BITRATE);
    }

    public boolean isAllowStreamingOverCellularAnswered()
    {
        return allowStreamingOverCellularAnswered.getValue();
    }

    public boolean getAllowStreamingOverCellular()
    {
        return allowStreamingOverCellular.getValue();
    }

    /**
     * Two lookups: the stored choice picks a StreamingQuality constant, and that constant reads
     * its own integer preference. For example, a HIGH choice returns the value stored under
     * PLAYBACK_SETTINGS_HIGH_QUALITY_KBPS.
     */
    public int getMaxStreamingQualityBitrate()
    {
        StreamingQuality maxStreamingQuality = applicationPreferences.getChoice(FonseApplicationPreferenceKeys.PLAYBACK_SETTINGS_MAX_STREAMING_QUALITY);
        return maxStreamingQuality.getBitrate(applicationPreferences);
    }

    public int getMaxStreamingQualityOverCellular()
    {
        // A separate absolute limit for cellular, read directly as an integer preference and not
        // through a StreamingQuality choice.
        return applicationPreferences.getInt(FonseApplicationPreferenceKeys.PLAYBACK_SETTINGS_ABSOLUTE_LIMIT_OVER_CELLULAR_KBPS);
    }

    public void setAllowStreamingOverCellular(boolean allowStreamingOverCellular)
    {
        // The answered flag is written before the value, so by the time the value is written the
        // flag is already true.
        allowStreamingOverCellularAnswered.setValue(true);
        this.allowStreamingOverCellular.setValue(allowStreamingOverCellular);
    }

    public ScratchEvent<MutableBoolean> onAllowStreamingOverCellularValueChange()
    {
        return this.allowStreamingOverCellular.onValueChanged();
    }

    /**
     * Builds a new dialog on every call; nothing is cached.
     */
    public DynamicDialog getStreamingQualityDialog()
    {
        return new StreamingQualityDialog();
    }
}
