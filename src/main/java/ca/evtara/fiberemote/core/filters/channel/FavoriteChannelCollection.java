/*
 * Keeps favorite channel ids in a set and converts it to and from a comma-separated string. Saving
 * sorts the ids first, so the same set always saves to the same string.
 */
package ca.evtara.fiberemote.core.filters.channel;

import ca.evtara.fiberemote.core.Joiner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class FavoriteChannelCollection {

    /**
     * As a set, it stores an id added twice only once.
     */
    private final Set<String> favorites = new HashSet<String>();

    public boolean contains(final String channelId) {
        return favorites.contains(channelId);
    }

    public void add(final String channelId) {
        favorites.add(channelId);
    }

    public boolean isEmpty() {
        return favorites.isEmpty();
    }

    public int size() {
        return favorites.size();
    }

    public static FavoriteChannelCollection createFromSavedString(String savedString) {
        FavoriteChannelCollection favoriteChannelCollection = new FavoriteChannelCollection();
        // Null or empty input gives an empty collection. Otherwise "b,a,b" stores a and b, and an
        // empty piece between commas becomes an empty id.
        if (savedString != null && !savedString.isEmpty()) {
            String[] splitParts = savedString.split(",");
            for (String splitPart : splitParts) {
                favoriteChannelCollection.add(splitPart);
            }
        }
        return favoriteChannelCollection;
    }

    public String saveStateToString() {
        // The ids are copied, so sorting leaves the set untouched; {c,a} saves as "a,c".
        List<String> favorites = new ArrayList<String>(this.favorites);
        Collections.sort(favorites);
        return Joiner.on(",").join(favorites);
    }

    public boolean remove(final String channelId) {
        // Returns true only if the id was present.
        return favorites.remove(channelId);
    }

    public List<String> extractMissingChannelsFromOtherCollection(final FavoriteChannelCollection favoriteChannelCollection) {
        List<String> result = new ArrayList<String>();
        // Returns the other collection's ids that are absent here, in that set's iteration order;
        // neither collection changes.
        for (String channelId : favoriteChannelCollection.favorites) {
            if (!this.contains(channelId)) {
                result.add(channelId);
            }
        }
        return result;
    }
}
