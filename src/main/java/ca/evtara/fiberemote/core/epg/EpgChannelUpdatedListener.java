/*
 * Callback that receives the result of a channel fetch when a channel is updated.
 */
package ca.evtara.fiberemote.core.epg;

public interface EpgChannelUpdatedListener {
	void onChannelUpdated(FetchEpgChannelOperationResult dataUpdated);
}
