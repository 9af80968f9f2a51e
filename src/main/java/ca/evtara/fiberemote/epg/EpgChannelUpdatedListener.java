/*
 * Callback that receives the result of fetching a single channel.
 */
package ca.evtara.fiberemote.epg;

public interface EpgChannelUpdatedListener
{
    public void onChannelUpdated(FetchEpgChannelOperationResult opResult);
}
