package ca.evtara.fiberemote.favorite;

import ca.evtara.fiberemote.core.filters.channel.FavoriteChannelCollection;
import ca.evtara.fiberemote.core.operation.ScratchEvent;
import ca.evtara.fiberemote.epg.EpgChannel;

/**
 * Stores the user's favorite channels and reports changes to them. Implementations decide where
 * favorites are kept and how channels are matched.
 */
public interface FavoriteService
{
    
    /**
     * @return a {@link ScratchEvent} that will notify when favorites change. This event will pass a {@link FavoriteChannelCollection} object as event data.
     */
    public abstract ScratchEvent<FavoriteChannelCollection> onFavoritesChanged();

    /**
     * Determine if a channel is marked as favorite.
     * @param channel the channel to check if it is a favorite.
     * @return {@code true} if the channel is marked as a favorite.
     */
    public abstract boolean isChannelFavorite(EpgChannel channel);

    /**
     * Will add a the specified channel to the user favorite list.
     */
    public abstract void addFavoriteChannel(EpgChannel channel);

    /**
     * Will remove the specified channel from the user favorite list.
     */
    public abstract void removeFavoriteChannel(EpgChannel channel);

}
