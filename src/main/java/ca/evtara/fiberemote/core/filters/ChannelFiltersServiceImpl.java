/*
 * Keeps the user's EPG channel filter selection for each TV account, publishes a rebuilt
 * Filter<EpgChannel> whenever it changes, and exposes a dialog to edit it. Three pieces of state
 * move together: the session configuration, a VodStoreFilterAvailability holding the
 * device-availability choice, and a ChannelFilterFactory holding the selected filters and favorite
 * channels. setSessionConfiguration replaces all three, restores the filter string stored under
 * the account's preference key, and then rebuilds the dialog. Dialog edits, favorite updates,
 * availability changes and session switches all end in notifyAndSave, which emits the new filter
 * and writes the persisted string when it has changed. Until the first setSessionConfiguration
 * there is no preference key, so changes are published but not stored.
 */
package ca.evtara.fiberemote.core.filters;

import ca.evtara.fiberemote.core.CoreLocalizedStrings;
import ca.evtara.fiberemote.core.Feature;
import ca.evtara.fiberemote.core.MutableEnum;
import ca.evtara.fiberemote.core.authentication.AuthenticationService;
import ca.evtara.fiberemote.core.authentication.SessionConfiguration;
import ca.evtara.fiberemote.core.authentication.impl.NoSessionConfiguration;
import ca.evtara.fiberemote.core.availability.RightsService;
import ca.evtara.fiberemote.core.card.impl.SerializableStandIn;
import ca.evtara.fiberemote.core.dynamic.OptionGroup;
import ca.evtara.fiberemote.core.dynamic.dialog.DynamicDialog;
import ca.evtara.fiberemote.core.dynamic.impl.CheckboxGroupImpl;
import ca.evtara.fiberemote.core.dynamic.impl.OptionGroupImpl;
import ca.evtara.fiberemote.core.dynamiccontent.filters.AssetAvailabilityOption;
import ca.evtara.fiberemote.core.dynamiccontent.filters.VodStoreFilterAvailability;
import ca.evtara.fiberemote.core.epg.EpgChannel;
import ca.evtara.fiberemote.core.favorite.FavoriteService;
import ca.evtara.fiberemote.core.filters.channel.FavoriteChannelCollection;
import ca.evtara.fiberemote.core.pages.PageService;
import ca.evtara.fiberemote.core.preferences.ApplicationPreferences;
import ca.evtara.fiberemote.core.preferences.StringApplicationPreferenceKey;

import com.dralanor.scratch.core.SCRATCHCollectionUtils;
import com.dralanor.scratch.core.SCRATCHObjectUtils;
import com.dralanor.scratch.core.event.SCRATCHObservable;
import com.dralanor.scratch.core.event.SCRATCHObservableImpl;

import java.util.ArrayList;
import java.util.List;

public class ChannelFiltersServiceImpl implements ChannelFiltersService
{
    private final ApplicationPreferences applicationPreferences;
    /** Channel filter preference key for current session configuration. */
    private StringApplicationPreferenceKey filtersPreferenceKeys;

    /**
     * Builds the channel list filter from the currently selected filters.
     */
    private ChannelFilterFactory channelFilterFactory;

    /**
     * Replaced on each session switch after the previous instance is detached; the factory and
     * dialog each receive the instance that is current when they are created.
     */
    private VodStoreFilterAvailability vodStoreFilterAvailability;

    private final SCRATCHObservableImpl<Filter<EpgChannel>> onChannelFilterChanged = new SCRATCHObservableImpl<Filter<EpgChannel>>(true);

    private final PageService pageService;
    /**
     * Kept so it can be handed to the fresh factory built in setSessionConfiguration; it stays
     * null until the favorites observable first delivers a collection.
     */
    private FavoriteChannelCollection favoriteChannelCollection;
    /**
     * Starts as the shared no-session instance, so hasFilters and the dialog have a configuration
     * to query before the first setSessionConfiguration.
     */
    private SessionConfiguration currentSessionConfiguration = NoSessionConfiguration.SHARED_INSTANCE;
    /**
     * Rebuilt on each session switch, because it captures the configuration and availability
     * object that are current when it is created.
     */
    private FiltersDynamicDialog filtersDynamicDialog;
    private final AuthenticationService authenticationService;

    private final SerializableStandIn<ChannelFiltersService> standIn;
    private final RightsService rightsService;

    public ChannelFiltersServiceImpl(SerializableStandIn<ChannelFiltersService> standIn, ApplicationPreferences applicationPreferences,
                    FavoriteService favoriteService, PageService pageService, AuthenticationService authenticationService,
                    RightsService rightsService)
    {
        this.standIn = standIn;
        this.applicationPreferences = applicationPreferences;
        this.pageService = pageService;
        this.authenticationService = authenticationService;
        this.rightsService = rightsService;

        // The availability object must exist before the factory and dialog are built, because both
        // receive it.
        updateVodStoreFilterAvailability(currentSessionConfiguration);

        channelFilterFactory = new ChannelFilterFactory(currentSessionConfiguration, vodStoreFilterAvailability, rightsService);

        reloadFilterDialog();

        // Subscribed last, so setFavoriteChannels always finds channelFilterFactory already built.
        // filtersPreferenceKeys is still null at this point, so any notifyAndSave that runs before
        // a session is set only publishes.
        favoriteService.favoriteChannelCollection().subscribe(new FavoriteChannelCollectionCallback());
    }

    /**
     * Java serialization calls writeReplace and writes the returned object, the standIn given to
     * the constructor, in place of this service.
     */
    protected Object writeReplace()
    {
        return standIn;
    }

    private void updateVodStoreFilterAvailability(SessionConfiguration sessionConfiguration)
    {
        // Null only on the first call, from the constructor; later calls detach the previous
        // instance before replacing it.
        if (vodStoreFilterAvailability != null)
        {
            vodStoreFilterAvailability.detach();
        }
        vodStoreFilterAvailability =  new VodStoreFilterAvailability(sessionConfiguration, applicationPreferences, authenticationService.currentActiveTvAccountInfo());
        vodStoreFilterAvailability.attach();

        // Each availability change republishes and persists the filter through notifyAndSave.
        vodStoreFilterAvailability.onValueChanged().subscribe(new AssetAvailabilityOptionChanged());
    }

    private void reloadFilterDialog()
    {
        filtersDynamicDialog = new FiltersDynamicDialog(this, currentSessionConfiguration, vodStoreFilterAvailability);
    }

    /**
     * The key is the fixed prefix plus the master TV account id, so account id 123 gives
     * epg.channellist.filters.123, and a null configuration gives epg.channellist.filters.INVALID.
     * The key's default is the factory's default filter string for that configuration, the
     * availability object held at call time and the rights service.
     */
    private void updatePreferenceKeys(SessionConfiguration sessionConfiguration)
    {
        /* The epg filter is remembered based on the tv account id. */
        filtersPreferenceKeys = new StringApplicationPreferenceKey("epg.channellist.filters." +
                        (sessionConfiguration != null ? sessionConfiguration.getMasterTvAccount().getTvAccountId() : "INVALID"),
                ChannelFilterFactory.getDefaultFilterString(sessionConfiguration, vodStoreFilterAvailability, rightsService));
    }

    @Override
    public boolean hasFilters()
    {
        // True when the user may edit availability and its value differs from the default, or when
        // any channel filter is selected. If either on-by-default feature is enabled, the default
        // is PHONE_ONLY; otherwise it is PHONE_AND_TV. Example: editable, neither on-by-default
        // flag, value PHONE_ONLY and no filters gives true. Because && binds tighter than ||, a
        // non-empty filter set returns true even when availability is not editable.
        return currentSessionConfiguration.isFeatureEnabled(Feature.AVAILABILITY_FILTERING_USER_EDITABLE)
                && (!(currentSessionConfiguration.isFeatureEnabled(Feature.AVAILABILITY_FILTERING_ON_BY_DEFAULT)
                || currentSessionConfiguration.isFeatureEnabled(Feature.AVAILABILITY_FILTERING_ON_BY_DEFAULT_FOR_PLATFORM))
                ? vodStoreFilterAvailability.getValue() != AssetAvailabilityOption.PHONE_AND_TV
                : vodStoreFilterAvailability.getValue() != AssetAvailabilityOption.PHONE_ONLY)
                || !channelFilterFactory.getFilters().isEmpty();
    }

    @Override
    public DynamicDialog getFiltersDialog()
    {
        // A new instance replaces this one after each setSessionConfiguration, so callers should
        // fetch it again rather than keep it.
        return filtersDynamicDialog;
    }

    @Override
    public SCRATCHObservable<Filter<EpgChannel>> onChannelFilterChanged()
    {
        return onChannelFilterChanged;
    }

    /**
     * Called by FavoriteChannelCollectionCallback for each collection the favorites observable
     * delivers. The collection is also stored, so a later session switch can hand it to the new
     * factory.
     */
    public void setFavoriteChannels(FavoriteChannelCollection favoriteChannelCollection)
    {
        this.favoriteChannelCollection = favoriteChannelCollection;
        channelFilterFactory.setFavoriteChannels(favoriteChannelCollection);
        notifyAndSave();
    }

    private class FavoriteChannelCollectionCallback implements SCRATCHObservable.Callback<FavoriteChannelCollection>
    {
        @Override
        public void onEvent(SCRATCHObservable.Token subscriptionToken, FavoriteChannelCollection favoriteChannelCollection)
        {
            setFavoriteChannels(favoriteChannelCollection);
        }
    }

    private void notifyAndSave()
    {
        // Subscribers get a filter freshly created from the factory on every call, even when the
        // persisted string turns out to be unchanged.
        onChannelFilterChanged.notifyEvent(channelFilterFactory.createFilter());

        // Null until setSessionConfiguration runs, so nothing is stored before a session exists.
        if (filtersPreferenceKeys != null)
        {
            // The read-compare-write is locked on this, the same lock setSessionConfiguration
            // holds while it reads the stored string.
            synchronized (this)
            {
                String oldString = applicationPreferences.getString(filtersPreferenceKeys);
                String newString = channelFilterFactory.persistFiltersToString();
                // Writes only on a real change; two nulls compare equal, so an unchanged selection
                // leaves preferences untouched.
                if (!SCRATCHObjectUtils.nullSafeObjectEquals(oldString, newString))
                {
                    applicationPreferences.putString(filtersPreferenceKeys, newString);
                }
            }
        }
    }

    /**
     * Switches to a new session configuration and reloads the channel filters persisted for its tv account.
     */
    public void setSessionConfiguration(SessionConfiguration newSessionConfiguration)
    {
        currentSessionConfiguration = newSessionConfiguration;

        // The key must be rebuilt before the read below, or the previous account's filters would
        // be loaded for the new one.
        updatePreferenceKeys(newSessionConfiguration);
        // Detaches the old availability object and creates one for the new configuration, which
        // the factory and dialog built below then receive.
        updateVodStoreFilterAvailability(newSessionConfiguration);

        String channelFiltersPersistedString;
        synchronized (this)
        {
            channelFiltersPersistedString = applicationPreferences.getString(filtersPreferenceKeys);
        }
        // The old factory and its selections are discarded; only what was persisted under the new
        // account's key is restored.
        channelFilterFactory = ChannelFilterFactory.createFromPersistedString(channelFiltersPersistedString,
                newSessionConfiguration, vodStoreFilterAvailability, rightsService);

        // The new factory starts without favorites, so the last delivered collection is reapplied.
        // Null means no collection has arrived yet.
        if (favoriteChannelCollection != null)
        {
            channelFilterFactory.setFavoriteChannels(favoriteChannelCollection);
        }

        // Rebuilt so the dialog's checks and groups use the new configuration and availability
        // object.
        reloadFilterDialog();

        // Publishes the restored filter and writes its string back if it differs from the stored
        // value.
        notifyAndSave();
    }

    /**
     * Static nested class that keeps the configuration and availability object it was created
     * with. It reads epgChannelFiltersService.channelFilterFactory on every use, so it always
     * edits the service's current factory, even after that factory has been replaced.
     */
    private static class FiltersDynamicDialog implements DynamicDialog
    {
        private final ChannelFiltersServiceImpl epgChannelFiltersService;
        private final SessionConfiguration currentSessionConfiguration;
        private final VodStoreFilterAvailability vodStoreFilterAvailability;

        FiltersDynamicDialog(ChannelFiltersServiceImpl epgChannelFiltersService, SessionConfiguration currentSessionConfiguration,
                             VodStoreFilterAvailability vodStoreFilterAvailability)
        {
            this.epgChannelFiltersService = epgChannelFiltersService;
            this.currentSessionConfiguration = currentSessionConfiguration;
            this.vodStoreFilterAvailability = vodStoreFilterAvailability;
        }

        @Override
        public String getTitle()
        {
            return CoreLocalizedStrings.EPG_FILTER_DIALOG_TITLE.get();
        }

        @Override
        public String getSummary()
        {
            return null;
        }

        @Override
        public List<OptionGroup> getOptions()
        {
            return getFiltersOptions();
        }

        @Override
        public void setModifiedOptions(List<OptionGroup> modifiedOptions)
        {
            // Applies the user's edits to the availability object and the factory, then publishes
            // and saves.
            setFiltersOptions(modifiedOptions);
        }

        private List<OptionGroup> getFiltersOptions()
        {
            List<OptionGroup> options = new ArrayList<OptionGroup>();

            // The availability group appears only when the user may edit availability and it is
            // not managed in the settings section. Quality appears only with QUALITY_FILTERING.
            // The list therefore holds three to five groups, always in this order.
            if (currentSessionConfiguration.isFeatureEnabled(Feature.AVAILABILITY_FILTERING_USER_EDITABLE)
                    && !currentSessionConfiguration.isFeatureEnabled(Feature.AVAILABILITY_FILTERING_MANAGED_IN_SETTINGS_SECTION))
            {
                options.add(getAvailabilityFiltersGroup());
            }

            options.add(getMainFiltersGroup());
            options.add(getLanguageFiltersGroup());
            if (currentSessionConfiguration.isFeatureEnabled(Feature.QUALITY_FILTERING))
            {
                options.add(getQualityFiltersGroup());
            }
            options.add(getGenreFiltersGroup());

            return options;
        }

        private void setFiltersOptions(List<OptionGroup> updatedFilters)
        {
            // Save assets availability
            List<AssetAvailabilityOption> allAssetAvailabilitySelectedItems = OptionGroupImpl.findAllSelectedKeysOfType(AssetAvailabilityOption.class, updatedFilters);
            // An empty list, for example when the availability group was not shown, leaves the
            // availability value unchanged.
            if (!allAssetAvailabilitySelectedItems.isEmpty())
            {
                // Only the first selected AssetAvailability option is used
                AssetAvailabilityOption assetAvailabilityOption = SCRATCHCollectionUtils.firstOrNull(allAssetAvailabilitySelectedItems);
                vodStoreFilterAvailability.setValue(assetAvailabilityOption);
            }

            // Add filters
            List<ChannelFilterFactory.Filters> allSelectedFilters = OptionGroupImpl.findAllSelectedKeysOfType(ChannelFilterFactory.Filters.class, updatedFilters);
            // Adding every selected key and then removing every unselected one copies the
            // checkboxes into the factory. Filters that have no checkbox in this dialog, such as
            // SUBSCRIBED when its feature is off, are left as they were.
            for (ChannelFilterFactory.Filters filterToAdd : allSelectedFilters)
            {
                epgChannelFiltersService.channelFilterFactory.addFilter(filterToAdd);
            }

            // Remove filters
            List<ChannelFilterFactory.Filters> allNotSelectedFilters = OptionGroupImpl.findAllNotSelectedKeysOfType(ChannelFilterFactory.Filters.class, updatedFilters);
            for (ChannelFilterFactory.Filters notSelectedFilter : allNotSelectedFilters)
            {
                epgChannelFiltersService.channelFilterFactory.removeFilter(notSelectedFilter);
            }

            // Called once after all additions and removals rather than once per filter.
            epgChannelFiltersService.notifyAndSave();
        }

        private OptionGroup getAvailabilityFiltersGroup()
        {
            // This group comes from the page service rather than being built here, and it is not
            // passed through setFilterChecked.
            return epgChannelFiltersService.pageService.generateDeviceAvailabilityFilters();
        }

        private CheckboxGroupImpl<ChannelFilterFactory.Filters> getMainFiltersGroup()
        {
            CheckboxGroupImpl<ChannelFilterFactory.Filters> group = new CheckboxGroupImpl<ChannelFilterFactory.Filters>(null);
            group.displayGroupHeaderField = true;
            group.headerTitleField = CoreLocalizedStrings.EPG_FILTER_PERSONALIZE_SECTION_TITLE.get();

            // SUBSCRIBED is offered only with SUBSCRIBED_FILTERING; FAVORITES always appears.
            if (currentSessionConfiguration.isFeatureEnabled(Feature.SUBSCRIBED_FILTERING))
            {
                group.addItemSource(ChannelFilterFactory.Filters.SUBSCRIBED);
            }

            group.addItemSource(ChannelFilterFactory.Filters.FAVORITES);

            // Checks each box whose filter the factory currently holds.
            setFilterChecked(group);

            return group;
        }

        private CheckboxGroupImpl<ChannelFilterFactory.Filters> getGenreFiltersGroup()
        {
            CheckboxGroupImpl<ChannelFilterFactory.Filters> group = new CheckboxGroupImpl<ChannelFilterFactory.Filters>(null);
            group.displayGroupHeaderField = true;
            group.headerTitleField = CoreLocalizedStrings.EPG_FILTER_GENRE_SECTION_TITLE.get();

            // ALL_GENRE_FILTERING offers twelve genres; otherwise nine are offered, leaving out
            // audio, radio and VOD.
            if (currentSessionConfiguration.isFeatureEnabled(Feature.ALL_GENRE_FILTERING))
            {
                addAllFilters(group);
            }
            else
            {
                addMinimalFilters(group);
            }

            setFilterChecked(group);

            return group;
        }

        private void addMinimalFilters(CheckboxGroupImpl<ChannelFilterFactory.Filters> group)
        {
            //CHECKSTYLE:OFF
            group.addItemSource(ChannelFilterFactory.Filters.GENRE_EDUCATION);
            group.addItemSource(ChannelFilterFactory.Filters.GENRE_ENTERTAINMENT);
            group.addItemSource(ChannelFilterFactory.Filters.GENRE_FAMILY);
            group.addItemSource(ChannelFilterFactory.Filters.GENRE_INTERNATIONAL);
            group.addItemSource(ChannelFilterFactory.Filters.GENRE_LIFESTYLE);
            group.addItemSource(ChannelFilterFactory.Filters.GENRE_MOVIES);
            group.addItemSource(ChannelFilterFactory.Filters.GENRE_MUSIC);
            group.addItemSource(ChannelFilterFactory.Filters.GENRE_NEWS);
            group.addItemSource(ChannelFilterFactory.Filters.GENRE_SPORTS);
            //CHECKSTYLE:ON
        }

        private void addAllFilters(CheckboxGroupImpl<ChannelFilterFactory.Filters> group)
        {
            //CHECKSTYLE:OFF
            group.addItemSource(ChannelFilterFactory.Filters.GENRE_AUDIO);
            group.addItemSource(ChannelFilterFactory.Filters.GENRE_EDUCATION);
            group.addItemSource(ChannelFilterFactory.Filters.GENRE_ENTERTAINMENT);
            group.addItemSource(ChannelFilterFactory.Filters.GENRE_FAMILY);
            group.addItemSource(ChannelFilterFactory.Filters.GENRE_INTERNATIONAL);
            group.addItemSource(ChannelFilterFactory.Filters.GENRE_LIFESTYLE);
            group.addItemSource(ChannelFilterFactory.Filters.GENRE_MOVIES);
            group.addItemSource(ChannelFilterFactory.Filters.GENRE_MUSIC);
            group.addItemSource(ChannelFilterFactory.Filters.GENRE_NEWS);
            group.addItemSource(ChannelFilterFactory.Filters.GENRE_RADIO);
            group.addItemSource(ChannelFilterFactory.Filters.GENRE_SPORTS);
            group.addItemSource(ChannelFilterFactory.Filters.GENRE_VOD);
            //CHECKSTYLE:ON
        }

        private OptionGroup getLanguageFiltersGroup()
        {
            CheckboxGroupImpl<ChannelFilterFactory.Filters> group = new CheckboxGroupImpl<ChannelFilterFactory.Filters>(null);
            group.displayGroupHeaderField = true;
            group.headerTitleField = CoreLocalizedStrings.EPG_FILTER_LANGUAGE_SECTION_TITLE.get();

            CoreLocalizedStrings.Language defaultLanguage = CoreLocalizedStrings.getCurrentLanguage();

            // The current interface language is listed first: French puts French first, and any
            // other language puts English first.
            if (defaultLanguage == CoreLocalizedStrings.Language.FRENCH)
            {
                group.addItemSource(ChannelFilterFactory.Filters.LANGUAGE_FRENCH);
                group.addItemSource(ChannelFilterFactory.Filters.LANGUAGE_ENGLISH);
            }
            else // any other language
            {
                group.addItemSource(ChannelFilterFactory.Filters.LANGUAGE_ENGLISH);
                group.addItemSource(ChannelFilterFactory.Filters.LANGUAGE_FRENCH);
            }

            setFilterChecked(group);

            return group;
        }

        private OptionGroup getQualityFiltersGroup()
        {
            CheckboxGroupImpl<ChannelFilterFactory.Filters> group = new CheckboxGroupImpl<ChannelFilterFactory.Filters>(null);
            group.displayGroupHeaderField = true;
            group.headerTitleField = CoreLocalizedStrings.EPG_FILTER_QUALITY_SECTION_TITLE.get();

            // Four fixed choices, always in this order.
            group.addItemSource(ChannelFilterFactory.Filters.BEST_QUALITY);
            group.addItemSource(ChannelFilterFactory.Filters.FORMAT_HD);
            group.addItemSource(ChannelFilterFactory.Filters.FORMAT_SD);
            group.addItemSource(ChannelFilterFactory.Filters.FORMAT_AUDIO);

            setFilterChecked(group);

            return group;
        }

        /**
         * Relies on the order of getItems matching the indexes that setSelected uses. Every item
         * is explicitly set from containsFilter, so unchecked boxes match the filters the factory
         * lacks.
         */
        private void setFilterChecked(CheckboxGroupImpl<ChannelFilterFactory.Filters> filtersGroup)
        {
            List<OptionGroupImpl.ItemImpl<ChannelFilterFactory.Filters>> items = filtersGroup.getItems();
            for (int i = 0; i < items.size(); ++i)
            {
                ChannelFilterFactory.Filters filter = items.get(i).getKey();
                filtersGroup.setSelected(i, epgChannelFiltersService.channelFilterFactory.containsFilter(filter));
            }
        }
    }

    private class AssetAvailabilityOptionChanged implements SCRATCHObservable.Callback<MutableEnum<AssetAvailabilityOption>>
    {
        @Override
        public void onEvent(SCRATCHObservable.Token token, MutableEnum<AssetAvailabilityOption> assetAvailabilityOption)
        {
            // Any change to the availability value, from the dialog or elsewhere, republishes and
            // persists the filter.
            notifyAndSave();
        }
    }
}
