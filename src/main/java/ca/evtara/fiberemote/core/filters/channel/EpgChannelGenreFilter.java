/*
 * Accepts a channel whose genre set contains the exact string given at construction, using
 * case-sensitive equality.
 */
package ca.evtara.fiberemote.core.filters.channel;

import ca.evtara.fiberemote.core.epg.EpgChannel;
import ca.evtara.fiberemote.core.filters.Filter;

import com.dralanor.scratch.core.Validate;

import java.util.Set;

public class EpgChannelGenreFilter implements Filter<EpgChannel> {
    private final String genreFilter;

    public EpgChannelGenreFilter(final String genreFilter) {
        // A null genre is refused when the filter is built.
        Validate.notNull(genreFilter);
        this.genreFilter = genreFilter;
    }

    @Override
    public boolean passesFilter(EpgChannel object) {
        Set<String> genres = object.getGenres();
        // A channel with no genre set fails instead of throwing.
        return genres != null && genres.contains(genreFilter);
    }
}
