package ca.evtara.fiberemote.core.stbcontrol;

import ca.evtara.fiberemote.core.BaseController;
import ca.evtara.fiberemote.core.attachable.Attachable;

/**
 * Controller that issues tune requests and reports tuned-channel changes and tune failures to
 * registered listeners.
 */
public interface TunedChannelController extends BaseController, Attachable
{
	public void registerForTunedChannelChangedNotification(Listener tunedChannelListener);
	
	public void tuneChannel(int channelNumber);
	
	public void tuneRecording(String recordingId);
	
	public void tuneRecording(String recordingId, int startTimeInSeconds);
	
	/**
	 * Listeners receive channel numbers only, never recording ids.
	 */
	public interface Listener
	{
		/**
		 * callback that will be called when channel is tuned
		 * @param channelNumber the channel number that has been tuned
		 */
		public void onChannelTuned(int channelNumber);

		/**
		 * callback that will be called when channel is not tuned
		 * @param channelNumber the channel number that failed to tune
		 */
		public void onTuneFailed(int channelNumber);
	}
}
