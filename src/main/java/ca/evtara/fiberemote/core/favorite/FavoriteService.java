/*
 * Defines favorite-channel tracking: checking whether a channel is a favorite, adding and removing
 * one, observing the whole collection, and invalidating so the implementation reloads its state.
 */
package ca.evtara.fiberemote.core.favorite;

import ca.evtara.fiberemote.core.epg.EpgChannel;
import ca.evtara.fiberemote.core.filters.channel.FavoriteChannelCollection;

import com.dralanor.scratch.core.event.SCRATCHObservable;

import java.io.Serializable;

public interface FavoriteService extends Serializable
{
    SCRATCHObservable<FavoriteChannelCollection> favoriteChannelCollection();

    boolean isChannelFavorite(EpgChannel epgChannel);

    void addFavoriteChannel(EpgChannel epgChannel);

    void removeFavoriteChannel(EpgChannel epgChannel);

    void invalidate();
}
