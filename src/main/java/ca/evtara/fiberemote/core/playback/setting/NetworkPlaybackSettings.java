/*
 * Exposes playback settings read from application preferences: a start bitrate, a maximum bitrate
 * taken from the chosen StreamingQuality level, an absolute cap over cellular, and two booleans
 * for whether cellular streaming is allowed and whether that question was answered. The booleans
 * are adapters built at construction from the active TV account info, each with its own preference
 * key. doAttach attaches both and registers their subscriptions with the given manager. Bitrate
 * getters read preferences on every call, and the one dialog instance is returned to every caller.
 */
package ca.evtara.fiberemote.core.playback.setting;

import ca.evtara.fiberemote.core.MutableBoolean;
import ca.evtara.fiberemote.core.MutableBooleanAdapterFromTvAccountApplicationPreferences;
import ca.evtara.fiberemote.core.attachable.Attachable;
import ca.evtara.fiberemote.core.attachable.impl.AttachableMultipleTimes;
import ca.evtara.fiberemote.core.authentication.AuthenticationService;
import ca.evtara.fiberemote.core.dynamic.dialog.DynamicDialog;
import ca.evtara.fiberemote.core.dynamic.dialog.StreamingQualityDialog;
import ca.evtara.fiberemote.core.preferences.ApplicationPreferences;
import ca.evtara.fiberemote.core.preferences.FonseApplicationPreferenceKeys;

import com.dralanor.scratch.core.event.SCRATCHObservable;
import com.dralanor.scratch.core.event.SCRATCHSubscriptionManager;

public class NetworkPlaybackSettings extends AttachableMultipleTimes
	implements Attachable
{
    private final ApplicationPreferences applicationPreferences;
    
	private final MutableBooleanAdapterFromTvAccountApplicationPreferences allowStreamingOverCellular;
	/**
	 * Any setAllowStreamingOverCellular call sets this to true, whether the choice is true or
	 * false, so it tells whether a choice was ever stored.
	 */
	private final MutableBooleanAdapterFromTvAccountApplicationPreferences allowStreamingOverCellularAnswered;
    
    private final StreamingQualityDialog streamingQualityDialog;
	
	public NetworkPlaybackSettings(ApplicationPreferences applicationPreferences, AuthenticationService authenticationService)
	{
		this.applicationPreferences = applicationPreferences;
		
	    allowStreamingOverCellular = new MutableBooleanAdapterFromTvAccountApplicationPreferences(applicationPreferences, authenticationService.currentActiveTvAccountInfo(), FonseApplicationPreferenceKeys.PLAYBACK_SETTINGS_ALLOW_STREAMING_OVER_CELLULAR_ENABLED);
	    allowStreamingOverCellularAnswered = new MutableBooleanAdapterFromTvAccountApplicationPreferences(applicationPreferences, authenticationService.currentActiveTvAccountInfo(), FonseApplicationPreferenceKeys.PLAYBACK_SETTINGS_ALLOW_STREAMING_OVER_CELLULAR_QUESTION_ANSWERED);
	    
        streamingQualityDialog = new StreamingQualityDialog();
	}
	
    @Override
    public void doAttach(SCRATCHSubscriptionManager subscriptionManager)
    {
        super.doAttach(subscriptionManager);
        
        subscriptionManager.add(allowStreamingOverCellular.attach());
        subscriptionManager.add(allowStreamingOverCellularAnswered.attach());
    }

    @Override
    public void doDetach()
    {
        super.doDetach();
    }
    
    public int getStartingBitrate()
    {
        return this.applicationPreferences.getInt(FonseApplicationPreferenceKeys.CYTETOR_START_BITRATE);
    }
    
    public boolean isAllowStreamingOverCellularAnswered()
    {
		return allowStreamingOverCellularAnswered.getValue();
    }
    
    public boolean getAllowStreamingOverCellular()
    {
        return allowStreamingOverCellular.getValue();
    }
    
    public void setAllowStreamingOverCellular(boolean isAllowStreamingOverCellular)
    {
		// Answered is written before the value, so code that reacts to the value change during
		// setValue already sees the question as answered.
		allowStreamingOverCellularAnswered.setValue(true);
        allowStreamingOverCellular.setValue(isAllowStreamingOverCellular);
    }
    
    /**
     * @return in kbps
     */
    public int getMaxStreamingQualityBitrate()
    {
        // This is a two-step lookup: the stored choice picks a level, and that level's own key
        // gives the kbps. For example, the choice MEDIUM reads cytetor.maxBitRateKbps.medium,
        // whose key was built with 900.
        StreamingQuality maxStreamingQuality = this.applicationPreferences.getChoice(FonseApplicationPreferenceKeys.PLAYBACK_SETTINGS_MAX_STREAMING_QUALITY);
        return maxStreamingQuality.getBitrate(applicationPreferences);
    }
    
    /**
     * @return in kbps
     */
    public int getMaxStreamingQualityOverCellular()
    {
        // This cap has its own key and is not combined with getMaxStreamingQualityBitrate here, so
        // taking the lower of the two is left to the caller.
        return this.applicationPreferences.getInt(FonseApplicationPreferenceKeys.PLAYBACK_SETTINGS_ABSOLUTE_LIMIT_OVER_CELLULAR_KBPS);
    }
    
    public SCRATCHObservable<MutableBoolean> onAllowStreamingOverCellularValueChange()
    {
        // Only the allow flag is observed; changes to the answered flag are not reported through
        // this.
        return allowStreamingOverCellular.onValueChanged();
    }
    
    public DynamicDialog getStreamingQualityDialog()
    {
        return streamingQualityDialog;
    }

}
