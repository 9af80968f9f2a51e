/*
 * A read-only view of a favorite channel, identified by its channel id.
 */
package ca.evtara.fiberemote.core.favorite.operation;

public interface ChannelFavorite
{
    public String getChannelId();
}
