/*
 * Wraps an EpgChannel together with its logo info and two observables. One gives favorite status,
 * taken from the favorite service's collection; the other is a playable flag seeded from the
 * channel. Equality, hashing and ordering all look only at the channel id, so two decorators for
 * the same id take the same place in sets, maps and sorted collections.
 */
package ca.evtara.fiberemote.core.epg.decorator.impl;

import ca.evtara.fiberemote.core.card.impl.CardLogoInfoManager;
import ca.evtara.fiberemote.core.card.impl.CardLogoInfoManagerImpl;
import ca.evtara.fiberemote.core.epg.EpgChannel;
import ca.evtara.fiberemote.core.epg.decorator.EpgControllerChannelDecorator;
import ca.evtara.fiberemote.core.favorite.FavoriteService;
import ca.evtara.fiberemote.core.filters.channel.FavoriteChannelCollection;

import com.dralanor.scratch.core.event.SCRATCHFunction;
import com.dralanor.scratch.core.event.SCRATCHObservable;
import com.dralanor.scratch.core.event.SCRATCHObservableImpl;

public class EpgControllerChannelDecoratorImpl implements EpgControllerChannelDecorator, Comparable<EpgControllerChannelDecoratorImpl>
{
    /*
     * Fields
     */
    private final EpgChannel channel;
    private final CardLogoInfoManager logoInfoManager;
    private final SCRATCHObservable<Boolean> isFavorite;
    private final SCRATCHObservable<Boolean> isPlayable;
    private final int hashCode;

    /**
     * Constructor
     */
    public EpgControllerChannelDecoratorImpl(final EpgChannel channel, FavoriteService favoriteService)
    {
        this.channel = channel;
        this.logoInfoManager = CardLogoInfoManagerImpl.createFromEpgChannel(channel);
        // Each collection the service emits is turned into whether it holds this channel's id, so
        // the flag follows changes to favorites.
        this.isFavorite = favoriteService.favoriteChannelCollection().map(new SCRATCHFunction<FavoriteChannelCollection, Boolean>()
        {
            @Override
            public Boolean apply(FavoriteChannelCollection favoriteChannelCollection)
            {
                return favoriteChannelCollection.contains(channel.getId());
            }
        });

        // The observable starts from channel.isPlayable() as read during construction.
        this.isPlayable = new SCRATCHObservableImpl<Boolean>(true, channel.isPlayable());
        // The hash is computed once here, so the channel id must not be null and must not change
        // afterward.
        this.hashCode = hashCodeInternal();
    }

    /*
     * Public methods
     */
    public EpgChannel getChannel()
    {
        return channel;
    }


    @Override
    public boolean equals(Object o)
    {
        if (this == o) return true;
        // Because this compares exact classes, an instance of a subclass is never equal to this
        // one.
        if (o == null || getClass() != o.getClass()) return false;

        EpgControllerChannelDecoratorImpl that = (EpgControllerChannelDecoratorImpl) o;

        //Compare only IDs!
        return channel.getId().equals(that.channel.getId());
    }

    @Override
    public int hashCode()
    {
        return hashCode;
    }

    private int hashCodeInternal()
    {
        return channel.getId().hashCode();
    }

    @Override
    public String toString()
    {
        return "EpgControllerChannelDecoratorImpl{" + "channelId='" + channel.getId() + '\'' + '}';
    }

    @Override
    public int compareTo(EpgControllerChannelDecoratorImpl o)
    {
        // Ordering uses the same id as equals and hashCode, so sorted and hashed collections group
        // decorators alike.
        return channel.getId().compareTo(o.channel.getId());
    }
}
