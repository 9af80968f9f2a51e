/*
 * Supplies the shared empty channel placeholder to any subclass that doesn't override the channel
 * lookup.
 */
package ca.evtara.fiberemote.core.watchon;

public abstract class BasePlayableInformation implements PlayableInformation
{
    @Override
    public ChannelInformation getChannelInformation()
    {
        return NoChannelInformation.NO_CHANNEL_INFORMATION;
    }
}
