/*
 * Accepts a channel whose id is in the favorites collection given at construction.
 */
package ca.evtara.fiberemote.core.filters.channel;

import ca.evtara.fiberemote.core.epg.EpgChannel;
import ca.evtara.fiberemote.core.filters.Filter;

public class EpgFavoriteChannelsFilter implements Filter<EpgChannel> {

    private final FavoriteChannelCollection favoriteChannelCollection;

    public EpgFavoriteChannelsFilter(final FavoriteChannelCollection channels) {
        // A null collection is replaced by an empty one, so every channel then fails instead of
        // throwing.
        this.favoriteChannelCollection = channels == null ? new FavoriteChannelCollection() : channels;
    }

    @Override
    public boolean passesFilter(EpgChannel object) {
        return favoriteChannelCollection.contains(object.getId());
    }

}
