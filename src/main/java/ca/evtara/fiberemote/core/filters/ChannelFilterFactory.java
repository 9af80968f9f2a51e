/*
 * Holds the user's set of selected channel filter values and turns it into one composed channel
 * filter. It can save the selection as a string through KeyTypeMapper and restore it from one.
 * createFilter combines the selected values into one AND filter. Values of the same kind
 * (language, genre or format) are joined under one OR node. Access to the set is synchronized on
 * this object. addFilter and removeFilter log an analytics toggle only when the set actually
 * changes, and they log it after releasing the lock.
 */
package ca.evtara.fiberemote.core.filters;

import ca.evtara.fiberemote.core.CoreLocalizedStrings;
import ca.evtara.fiberemote.core.Feature;
import ca.evtara.fiberemote.core.analytics.FonseAnalyticsLog;
import ca.evtara.fiberemote.core.authentication.SessionConfiguration;
import ca.evtara.fiberemote.core.authentication.TvService;
import ca.evtara.fiberemote.core.availability.RightsService;
import ca.evtara.fiberemote.core.dynamic.OptionGroup;
import ca.evtara.fiberemote.core.dynamiccontent.filters.AssetAvailabilityOption;
import ca.evtara.fiberemote.core.dynamiccontent.filters.VodStoreFilterAvailability;
import ca.evtara.fiberemote.core.epg.EpgChannel;
import ca.evtara.fiberemote.core.epg.EpgChannelFormat;
import ca.evtara.fiberemote.core.epg.entity.KeyType;
import ca.evtara.fiberemote.core.epg.entity.KeyTypeMapper;
import ca.evtara.fiberemote.core.filters.channel.EpgChannelBestQualityFilter;
import ca.evtara.fiberemote.core.filters.channel.EpgChannelCanBeAvailableOnDeviceFilter;
import ca.evtara.fiberemote.core.filters.channel.EpgChannelFormatFilter;
import ca.evtara.fiberemote.core.filters.channel.EpgChannelGenreFilter;
import ca.evtara.fiberemote.core.filters.channel.EpgChannelLanguageFilter;
import ca.evtara.fiberemote.core.filters.channel.EpgChannelSubscribedFilter;
import ca.evtara.fiberemote.core.filters.channel.EpgFavoriteChannelsFilter;
import ca.evtara.fiberemote.core.filters.channel.FavoriteChannelCollection;

import com.dralanor.scratch.core.Validate;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class ChannelFilterFactory
{
    private final SessionConfiguration sessionConfiguration;
    private final VodStoreFilterAvailability vodStoreFilterAvailability;
    private final RightsService rightsService;
    /**
     * Selected values; a set, so adding a value twice keeps one copy.
     */
    private final Set<Filters> filters = new HashSet<Filters>();
    /**
     * Null until setFavoriteChannels is called; getFavoritesFilter passes whatever is stored,
     * including null.
     */
    private FavoriteChannelCollection favorites;

    public ChannelFilterFactory(SessionConfiguration sessionConfiguration, VodStoreFilterAvailability vodStoreFilterAvailability, RightsService rightsService)
    {
        this.rightsService = rightsService;
        // Only these two are checked; rightsService is used only by createFilter, and only when
        // availability is phone-only.
        Validate.notNull(sessionConfiguration);
        Validate.notNull(vodStoreFilterAvailability);

        this.sessionConfiguration = sessionConfiguration;
        this.vodStoreFilterAvailability = vodStoreFilterAvailability;
    }

    /**
     * Builds the saved string for a fresh factory: SUBSCRIBED alone when DEFAULT_FILTERS is
     * enabled, otherwise the string for an empty set.
     */
    public static String getDefaultFilterString(SessionConfiguration sessionConfiguration, VodStoreFilterAvailability vodStoreFilterAvailability, RightsService rightsService)
    {
        ChannelFilterFactory channelFilterFactory = new ChannelFilterFactory(sessionConfiguration, vodStoreFilterAvailability, rightsService);
        if (sessionConfiguration.isFeatureEnabled(Feature.DEFAULT_FILTERS))
        {
            // Uses the non-logging add, so building the default records no analytics toggle.
            channelFilterFactory.addFilterNoNotify(Filters.SUBSCRIBED);
        }
        return channelFilterFactory.persistFiltersToString();
    }

    public static ChannelFilterFactory createFromPersistedString(String persistedString, SessionConfiguration sessionConfiguration, VodStoreFilterAvailability vodStoreFilterAvailability, RightsService rightsService)
    {
        List<Filters> filters = KeyTypeMapper.convertFromString(persistedString, Filters.values());
        ChannelFilterFactory filterFactory = new ChannelFilterFactory(sessionConfiguration, vodStoreFilterAvailability, rightsService);
        for (Filters filter : filters)
        {
            // Adds straight into the live set returned by getFilters, bypassing addFilter, so
            // restoring logs no analytics events.
            filterFactory.getFilters().add(filter);
        }
        return filterFactory;
    }

    /**
     * Same as addFilter without the analytics log; called only by getDefaultFilterString.
     */
    private void addFilterNoNotify(Filters filterToAdd)
    {
        filters.add(filterToAdd);
    }

    /**
     * Returns a new filter tree on each call. Example: LANGUAGE_FRENCH, LANGUAGE_ENGLISH,
     * GENRE_NEWS and SUBSCRIBED give AND(OR(French, English), OR(News), Subscribed). A channel
     * then passes only if it is French or English, is in News and is subscribed.
     */
    public Filter<EpgChannel> createFilter()
    {
        // Session and availability values are read before taking the lock; only the set snapshot
        // and tree building run under it.
        TvService tvService = sessionConfiguration.getMasterTvAccount().getTvService();
        final boolean isVodStoreFilterAvailabilityPhoneOnly = vodStoreFilterAvailability.getValue() == AssetAvailabilityOption.PHONE_ONLY;
        final boolean isQualityFilteringFeatureAvailable = sessionConfiguration.isFeatureEnabled(Feature.QUALITY_FILTERING);

        synchronized (this)
        {
            // An empty AND passes every channel, so no selection and no phone-only restriction
            // means nothing is filtered out.
            AndFilter<EpgChannel> rootFilter = new AndFilter<EpgChannel>();

            if (isVodStoreFilterAvailabilityPhoneOnly)
            {
                // With PHONE_ONLY availability, every channel must also pass the
                // device-availability check built from the TV service and rights service.
                rootFilter.addSubFilter(new EpgChannelCanBeAvailableOnDeviceFilter(tvService, rightsService));
            }

            // Each group's OR node is created on its first member and added to the root once, so a
            // group with no selected values adds no constraint.
            OrFilter<EpgChannel> languageSubFilter = null;
            OrFilter<EpgChannel> genreSubFilter = null;
            OrFilter<EpgChannel> channelFormatSubFilter = null;

            Set<Filters> filters = new HashSet<Filters>(this.filters);
            for (Filters filter : filters)
            {
                // FAVORITES carries a null filter, so it must be handled first; otherwise every
                // instanceof check below fails and the last branch would add null to the root.
                if (filter == Filters.FAVORITES)
                {
                    // getFavoritesFilter is synchronized too; the call works because this thread
                    // already holds the same monitor.
                    rootFilter.addSubFilter(getFavoritesFilter());
                }
                else if (isLanguageFilter(filter))
                {
                    if (languageSubFilter == null)
                    {
                        languageSubFilter = new OrFilter<EpgChannel>();
                        rootFilter.addSubFilter(languageSubFilter);
                    }
                    languageSubFilter.addSubFilter(filter.getFilter());
                }
                else if (isGenreFilter(filter))
                {
                    if (genreSubFilter == null)
                    {
                        genreSubFilter = new OrFilter<EpgChannel>();
                        rootFilter.addSubFilter(genreSubFilter);
                    }
                    genreSubFilter.addSubFilter(filter.getFilter());
                }
                else if (isChannelFormatFilter(filter))
                {
                    // Format values are skipped entirely when QUALITY_FILTERING is off, though
                    // they stay in the saved set.
                    if (isQualityFilteringFeatureAvailable)
                    {
                        if (channelFormatSubFilter == null)
                        {
                            channelFormatSubFilter = new OrFilter<EpgChannel>();
                            rootFilter.addSubFilter(channelFormatSubFilter);
                        }
                        channelFormatSubFilter.addSubFilter(filter.getFilter());
                    }
                }
                else
                {
                    // Among the enum values, only SUBSCRIBED reaches this branch and is ANDed
                    // directly.
                    rootFilter.addSubFilter(filter.getFilter());
                }
            }
            return rootFilter;
        }
    }

    private boolean isGenreFilter(Filters filter)
    {
        return filter.getFilter() instanceof EpgChannelGenreFilter;
    }

    private boolean isChannelFormatFilter(Filters filter)
    {
        // BEST_QUALITY shares the format group, so selecting HD and BEST_QUALITY yields OR(HD,
        // best quality).
        return filter.getFilter() instanceof EpgChannelFormatFilter || filter.getFilter() instanceof EpgChannelBestQualityFilter;
    }

    private boolean isLanguageFilter(Filters filter)
    {
        return filter.getFilter() instanceof EpgChannelLanguageFilter;
    }

    /**
     * Returns the live set itself; the lock covers only fetching it, so callers that iterate or
     * change it do so outside the monitor.
     */
    synchronized public Set<Filters> getFilters()
    {
        return filters;
    }

    /**
     * Set.add returns false for a value already present, so re-adding a selected filter logs
     * nothing.
     */
    public void addFilter(Filters filterToAdd)
    {
        boolean wasFilterAdded;
        synchronized (this)
        {
            wasFilterAdded = filters.add(filterToAdd);
        }
        if (wasFilterAdded)
        {
            FonseAnalyticsLog.filterToggled(filterToAdd.getKey(), true);
        }
    }

    /**
     * Mirrors addFilter: a toggle-off is logged only if the value was present.
     */
    public void removeFilter(Filters filterToRemove)
    {
        boolean wasFilterRemoved;
        synchronized (this)
        {
            wasFilterRemoved = filters.remove(filterToRemove);
        }
        if (wasFilterRemoved)
        {
            FonseAnalyticsLog.filterToggled(filterToRemove.getKey(), false);
        }
    }

    /**
     * Empties the selection without logging any analytics toggles.
     */
    synchronized public void clearFilters()
    {
        filters.clear();
    }

    synchronized public boolean containsFilter(Filters filterToLookFor)
    {
        return filters.contains(filterToLookFor);
    }

    synchronized public String persistFiltersToString()
    {
        return KeyTypeMapper.convertToString(filters);
    }

    synchronized public void setFavoriteChannels(FavoriteChannelCollection favoriteChannels)
    {
        this.favorites = favoriteChannels;
    }

    /**
     * Wraps the favorites reference held at this moment, so a later setFavoriteChannels does not
     * change filters already built.
     */
    synchronized public Filter<EpgChannel> getFavoritesFilter()
    {
        return new EpgFavoriteChannelsFilter(favorites);
    }

    /**
     * Each value pairs one shared channel filter instance with a localized label. The filter's
     * type decides which OR group createFilter puts it in.
     */
    public enum Filters implements OptionGroup.ItemSource<Filters>, KeyType
    {
        FORMAT_HD(new EpgChannelFormatFilter(EpgChannelFormat.HD), CoreLocalizedStrings.EPG_FILTER_HD),
        FORMAT_SD(new EpgChannelFormatFilter(EpgChannelFormat.SD), CoreLocalizedStrings.EPG_FILTER_SD),
        FORMAT_AUDIO(new EpgChannelFormatFilter(EpgChannelFormat.AUDIO), CoreLocalizedStrings.EPG_FILTER_AUDIO),
        BEST_QUALITY(new EpgChannelBestQualityFilter(), CoreLocalizedStrings.EPG_FILTER_BEST_QUALITY),
        SUBSCRIBED(new EpgChannelSubscribedFilter(), CoreLocalizedStrings.EPG_FILTER_SUBSCRIBED),
        /**
         * The only value with no filter; createFilter builds its filter from the favorites
         * collection instead.
         */
        FAVORITES(null, CoreLocalizedStrings.EPG_FILTER_FAVORITES),
        LANGUAGE_FRENCH(new EpgChannelLanguageFilter(EpgChannelLanguageFilter.LANGUAGE_FRENCH), CoreLocalizedStrings.EPG_FILTER_FRENCH),
        LANGUAGE_ENGLISH(new EpgChannelLanguageFilter(EpgChannelLanguageFilter.LANGUAGE_ENGLISH), CoreLocalizedStrings.EPG_FILTER_ENGLISH),
        GENRE_EDUCATION(new EpgChannelGenreFilter("Education"), CoreLocalizedStrings.EPG_FILTER_GENRE_EDUCATION),
        GENRE_ENTERTAINMENT(new EpgChannelGenreFilter("Entertainment"), CoreLocalizedStrings.EPG_FILTER_GENRE_ENTERTAINMENT),
        GENRE_FAMILY(new EpgChannelGenreFilter("Family"), CoreLocalizedStrings.EPG_FILTER_GENRE_FAMILY),
        GENRE_INTERNATIONAL(new EpgChannelGenreFilter("International"), CoreLocalizedStrings.EPG_FILTER_GENRE_INTERNATIONAL),
        GENRE_LIFESTYLE(new EpgChannelGenreFilter("Lifestyle"), CoreLocalizedStrings.EPG_FILTER_GENRE_LIFESTYLE),
        GENRE_MOVIES(new EpgChannelGenreFilter("Movies"), CoreLocalizedStrings.EPG_FILTER_GENRE_MOVIES),
        GENRE_MUSIC(new EpgChannelGenreFilter("Music"), CoreLocalizedStrings.EPG_FILTER_GENRE_MUSIC),
        GENRE_NEWS(new EpgChannelGenreFilter("News"), CoreLocalizedStrings.EPG_FILTER_GENRE_NEWS),
        GENRE_AUDIO(new EpgChannelGenreFilter("Audio"), CoreLocalizedStrings.EPG_FILTER_GENRE_AUDIO),
        GENRE_RADIO(new EpgChannelGenreFilter("Radio"), CoreLocalizedStrings.EPG_FILTER_GENRE_RADIO),
        GENRE_SPORTS(new EpgChannelGenreFilter("Sports"), CoreLocalizedStrings.EPG_FILTER_GENRE_SPORTS),
        GENRE_VOD(new EpgChannelGenreFilter("Pay-per-view and On Demand"), CoreLocalizedStrings.EPG_FILTER_GENRE_VOD);
        private final Filter<EpgChannel> epgChannelFilter;
        private final CoreLocalizedStrings filterTitle;

        Filters(Filter<EpgChannel> epgChannelFilter, CoreLocalizedStrings filterTitle)
        {
            // Only the title must be non-null; the filter may be null, as for FAVORITES.
            Validate.notNull(filterTitle);
            this.epgChannelFilter = epgChannelFilter;
            this.filterTitle = filterTitle;
        }

        public Filter<EpgChannel> getFilter()
        {
            return epgChannelFilter;
        }

        @Override
        public String getKey()
        {
            // The key is the constant name, which addFilter and removeFilter also log, so renaming
            // a constant changes its key.
            return name();
        }

        @Override
        public String getLabel()
        {
            // Resolved on each call rather than stored as text.
            return filterTitle.get();
        }
    }
}
