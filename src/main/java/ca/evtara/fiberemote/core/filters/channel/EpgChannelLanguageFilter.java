/*
 * Accepts a channel whose language set contains at least one of the given strings. Each constant
 * pairs a short code with a full name, so either spelling matches.
 */
package ca.evtara.fiberemote.core.filters.channel;

import ca.evtara.fiberemote.core.epg.EpgChannel;
import ca.evtara.fiberemote.core.filters.Filter;

import com.dralanor.scratch.core.Validate;

import java.util.Arrays;
import java.util.List;
import java.util.Set;

public class EpgChannelLanguageFilter implements Filter<EpgChannel> {

    public static final List<String> LANGUAGE_FRENCH = Arrays.asList("fr", "French");
    public static final List<String> LANGUAGE_ENGLISH = Arrays.asList("en", "English");
    private final List<String> languageFilter;

    public EpgChannelLanguageFilter(final List<String> languageFilter) {
        Validate.notNull(languageFilter);
        this.languageFilter = languageFilter;
    }

    @Override
    public boolean passesFilter(EpgChannel object) {
        // Starts false, so a null or empty channel language set yields no match without looping.
        boolean matches = false;
        Set<String> supportedChannelLanguages = object.getLanguages();
        if (supportedChannelLanguages != null && !supportedChannelLanguages.isEmpty()) {
            // Returns at the first hit. With LANGUAGE_FRENCH and channel languages {"French"},
            // "fr" misses, then "French" hits, so the result is true.
            for (final String language : languageFilter) {
                if (supportedChannelLanguages.contains(language)) {
                    matches = true;
                    break;
                }
            }
        }
        return matches;
    }
}
