/*
 * Turns navigation routes into page objects and builds pages for provider catalogs, series,
 * recordings, downloads and CMS panel content. createPageFromRoute reads the leading route
 * segment, pulls IDs and parameters from the route, and hands any remaining segments to the new
 * page as a sub-route. Pages that show the device-availability filter get a PageFilters whose
 * option group is built once and cached. When the user changes a selection, it is written back to
 * the application preferences and the per-account availability adapter. A session-configuration
 * subscription keeps currentSessionConfiguration current; that value decides whether the filter is
 * offered at all.
 */
package ca.evtara.fiberemote.core.vod.impl;

import ca.evtara.fiberemote.core.CoreLocalizedStrings;
import ca.evtara.fiberemote.core.Feature;
import ca.evtara.fiberemote.core.MutableEnumAdapterFromTvAccountApplicationPreferences;
import ca.evtara.fiberemote.core.PlatformSpecificImplementations;
import ca.evtara.fiberemote.core.StringUtils;
import ca.evtara.fiberemote.core.artwork.ArtworkService;
import ca.evtara.fiberemote.core.asd.ProgramDetailService;
import ca.evtara.fiberemote.core.authentication.AuthenticationService;
import ca.evtara.fiberemote.core.authentication.SessionConfiguration;
import ca.evtara.fiberemote.core.authentication.impl.NoSessionConfiguration;
import ca.evtara.fiberemote.core.card.CardService;
import ca.evtara.fiberemote.core.card.impl.SerializableStandIn;
import ca.evtara.fiberemote.core.cms.impl.CmsContentFileImpl;
import ca.evtara.fiberemote.core.dateprovider.DateProvider;
import ca.evtara.fiberemote.core.downloadandgo.DownloadManager;
import ca.evtara.fiberemote.core.dynamic.OptionGroup;
import ca.evtara.fiberemote.core.dynamic.impl.OptionGroupImpl;
import ca.evtara.fiberemote.core.dynamic.impl.RadioGroupImpl;
import ca.evtara.fiberemote.core.dynamiccontent.filters.AssetAvailabilityOption;
import ca.evtara.fiberemote.core.dynamiccontent.filters.VodStoreFilterAvailability;
import ca.evtara.fiberemote.core.filters.Filter;
import ca.evtara.fiberemote.core.navigation.NavigationService;
import ca.evtara.fiberemote.core.pages.PageService;
import ca.evtara.fiberemote.core.pages.impl.RecordingsPageImpl;
import ca.evtara.fiberemote.core.pages.impl.SeriesPageImpl;
import ca.evtara.fiberemote.core.pages.impl.VodProviderDownloadAndGoPageImpl;
import ca.evtara.fiberemote.core.parentalcontrol.ParentalControlService;
import ca.evtara.fiberemote.core.parser.ExpressionMappingsProvider;
import ca.evtara.fiberemote.core.preferences.ApplicationPreferences;
import ca.evtara.fiberemote.core.preferences.EnumApplicationPreferenceKey;
import ca.evtara.fiberemote.core.preferences.FonseApplicationPreferenceKeys;
import ca.evtara.fiberemote.core.preferences.TokenResolver;
import ca.evtara.fiberemote.core.pvr.PvrService;
import ca.evtara.fiberemote.core.pvr.sorting.PvrRecordingsSorter;
import ca.evtara.fiberemote.core.route.MutableRoute;
import ca.evtara.fiberemote.core.route.Route;
import ca.evtara.fiberemote.core.ui.dynamic.EmptyPagePlaceholder;
import ca.evtara.fiberemote.core.ui.dynamic.Page;
import ca.evtara.fiberemote.core.ui.dynamic.PageFilters;
import ca.evtara.fiberemote.core.ui.dynamic.PanelInfo;
import ca.evtara.fiberemote.core.ui.dynamic.PanelsPage;
import ca.evtara.fiberemote.core.ui.dynamic.impl.PageFiltersImpl;
import ca.evtara.fiberemote.core.vod.VodProvidersService;
import ca.evtara.fiberemote.core.vod.fetch.FetchVodSeriesOperation;
import ca.evtara.fiberemote.core.watchlist.WatchListService;

import com.dralanor.scratch.core.SCRATCHCollectionUtils;
import com.dralanor.scratch.core.Validate;
import com.dralanor.scratch.core.event.SCRATCHObservable;
import com.dralanor.scratch.core.operation.SCRATCHDispatchQueue;
import com.dralanor.scratch.core.operation.SCRATCHOperationQueue;

import java.util.ArrayList;
import java.util.List;

public class PageServiceImpl implements PageService {
    /**
     * Until the first session-configuration event arrives, NoSessionConfiguration is used. Feature
     * checks in generateDeviceAvailabilityPageFilters see that value, so pages built before that
     * event get no user-editable availability filter.
     */
    private SessionConfiguration currentSessionConfiguration = NoSessionConfiguration.SHARED_INSTANCE;
    /**
     * Returned by writeReplace, so serialization writes this object in place of the service.
     */
    private final SerializableStandIn<PageService> standIn;
    private final FetchVodSeriesOperation.Factory fetchVodSeriesOperationFactory;
    private final VodProvidersService vodProvidersService;
    private final NavigationService navigationService;
    private final SCRATCHOperationQueue operationQueue;
    private final SCRATCHDispatchQueue dispatchQueue;
    private final CmsIndexService indexService;
    private final ApplicationPreferences applicationPreferences;
    private final VodStoreAvailabilityFilterFactory vodStoreAvailabilityFilterFactory;
    private final ParentalControlService parentalControlService;
    private final DownloadManager downloadManager;
    private final ProgramDetailService programDetailService;
    private final ArtworkService artworkService;
    private final DateProvider dateProvider;
    private final CardService cardService;
    /**
     * Subscribed in the constructor; each emitted value replaces currentSessionConfiguration.
     */
    private final SCRATCHObservable<SessionConfiguration> sessionConfiguration;
    private final String cmsVodBaseUrlKey;
    private final ExpressionMappingsProvider expressionMappingsProvider;
    private final PvrService pvrService;
    private final PvrRecordingsSorter pvrRecordingsSorter;
    private final WatchListService watchListService;

    private final VodStoreFilterAvailability vodStoreFilterAvailability;
    /**
     * Lazily built radio group that every page created here shares. It is volatile so the
     * unsynchronized first check in generateDeviceAvailabilityFilters sees a fully assigned
     * reference. It is reset to null by invalidateDeviceAvailabilityFilters.
     */
    private volatile OptionGroup deviceAvailabilityFilters;

    public PageServiceImpl(SerializableStandIn<PageService> standIn, FetchVodSeriesOperation.Factory fetchVodSeriesOperationFactory, VodProvidersService vodProvidersService,
                           NavigationService navigationService, SCRATCHOperationQueue operationQueue,
                           SCRATCHDispatchQueue dispatchQueue, CmsIndexService indexService, ApplicationPreferences applicationPreferences,
                           VodStoreAvailabilityFilterFactory vodStoreAvailabilityFilterFactory, ParentalControlService parentalControlService,
                           DownloadManager downloadManager, ProgramDetailService programDetailService, ArtworkService artworkService,
                           DateProvider dateProvider, CardService cardService, SCRATCHObservable<SessionConfiguration> sessionConfiguration,
                           String cmsVodBaseUrlKey, ExpressionMappingsProvider expressionMappingsProvider, PvrService pvrService,
                           PvrRecordingsSorter pvrRecordingsSorter, AuthenticationService authenticationService, WatchListService watchListService) {
        this.standIn = standIn;
        this.fetchVodSeriesOperationFactory = fetchVodSeriesOperationFactory;
        this.vodProvidersService = vodProvidersService;
        this.navigationService = navigationService;
        this.operationQueue = operationQueue;
        this.dispatchQueue = dispatchQueue;
        this.indexService = indexService;
        this.applicationPreferences = applicationPreferences;
        this.vodStoreAvailabilityFilterFactory = vodStoreAvailabilityFilterFactory;
        this.parentalControlService = parentalControlService;
        this.downloadManager = downloadManager;
        this.programDetailService = programDetailService;
        this.artworkService = artworkService;
        this.dateProvider = dateProvider;
        this.cardService = cardService;
        this.sessionConfiguration = sessionConfiguration;
        this.cmsVodBaseUrlKey = cmsVodBaseUrlKey;
        this.expressionMappingsProvider = expressionMappingsProvider;
        this.pvrService = pvrService;
        this.pvrRecordingsSorter = pvrRecordingsSorter;
        this.watchListService = watchListService;
        // Built from the session configuration, preferences and the active TV account, and
        // attached before anything reads it. It supplies the initial radio selection and receives
        // availability selections saved through setFilterPreferences.
        vodStoreFilterAvailability = new VodStoreFilterAvailability(sessionConfiguration, applicationPreferences, authenticationService.currentActiveTvAccountInfo());
        vodStoreFilterAvailability.attach();
        bindObservable();
    }

    private void bindObservable() {
        sessionConfiguration.subscribe(new SessionConfigurationCallback());
    }

    /**
     * Java serialization calls writeReplace and writes the returned standIn instead of this
     * instance, so none of the service fields are serialized.
     */
    protected Object writeReplace() {
        return standIn;
    }

    @Override
    public Page createPageFromRoute(Route route) {
        Validate.notNull(route);
        Page page;

        // Create a mutable route to be able to modify it on every segment reading and still be able to get the original value back to pass it in child pages
        MutableRoute mutableRoute = new MutableRoute(route);
        // Skip the optional leading "page" segment
        mutableRoute.pollOptionalSegment("page");
        // Text passed to provider and CMS links pages for the case where every flow panel is
        // filtered out.
        String allEmptyFlowPanelsText = CoreLocalizedStrings.CMS_PAGE_FILTERED_OUT_TEXT.get();

        // Branches are tested in order on the first remaining segment. Only "provider", "series",
        // "recordings", "cms" followed by "links", and "downloads" produce a page; any other route
        // returns null.
        if (mutableRoute.firstSegmentEquals("provider")) {
            String providerId = mutableRoute.readSegmentValue("provider");
            String subProviderId = mutableRoute.readSegmentValue("subProvider");
            String pageTitle = mutableRoute.getParam("vodProviderName");
            // The provider page gets the whole remaining route as a persistable string, not a
            // sub-route that may be null like the other branches.
            page = new VodProviderPage(operationQueue,
                    dispatchQueue,
                    indexService,
                    providerId,
                    subProviderId,
                    pageTitle,
                    generateDeviceAvailabilityPageFilters(),
                    allEmptyFlowPanelsText,
                    mutableRoute.getPersistableString(),
                    vodProvidersService.vodProviderCollection(),
                    expressionMappingsProvider,
                    navigationService,
                    applicationPreferences);
        } else if (mutableRoute.firstSegmentEquals("series")) {
            String seriesId = mutableRoute.readSegmentValue("series");
            String providerId = mutableRoute.readSegmentValue("provider");
            String subProviderId = mutableRoute.readSegmentValue("subProvider");
            String seriesName = StringUtils.defaultString(mutableRoute.getParam("seriesName"));
            // Boolean.valueOf is true only for "true", ignoring case; a missing or other value
            // gives false.
            boolean isNew = Boolean.valueOf(mutableRoute.getParam("isNew"));
            // Read after the IDs, so only segments beyond series, provider and subProvider form
            // the sub-route.
            String subRouteStr = convertToRouteStrOrNullWhenNoSegment(mutableRoute);
            page = createSeriesPage(providerId, subProviderId, seriesId, seriesName, isNew, subRouteStr);
        } else if (mutableRoute.firstSegmentEquals("recordings")) {
            String seriesGroupingKey = mutableRoute.readSegmentValue("recordings");
            String seriesName = StringUtils.defaultString(mutableRoute.getParam("seriesName"));
            String subRouteStr = convertToRouteStrOrNullWhenNoSegment(mutableRoute);
            page = createRecordingsPage(seriesGroupingKey, seriesName, subRouteStr);
        } else {
            // The "cms" segment is consumed before "links" is checked. When "links" does not
            // follow, control falls through to the downloads check on the shortened route. A "cms"
            // route therefore gives null unless its next segment is "downloads".
            if (mutableRoute.firstSegmentEquals("cms")) {
                mutableRoute.pollSegment();
                if (mutableRoute.pollOptionalSegment("links")) {
                    String pageTitle = StringUtils.defaultString(mutableRoute.getParam("title"));
                    String linksQuery = mutableRoute.getParam("url");
                    PageFilters pageFilters = generateDeviceAvailabilityPageFilters();
                    String subRouteStr = convertToRouteStrOrNullWhenNoSegment(mutableRoute);
                    // Returns at once with no panel filter and no filtered-out placeholder,
                    // skipping the shared return below.
                    return createCmsContentPage(pageTitle, linksQuery, null, null, pageFilters, allEmptyFlowPanelsText, subRouteStr);
                }
            }
            if (mutableRoute.firstSegmentEquals("downloads")) {
                mutableRoute.pollSegment();
                String providerId = mutableRoute.readSegmentValue("provider");
                String subProviderId = mutableRoute.readSegmentValue("subProvider");
                String pageTitle = StringUtils.defaultString(mutableRoute.getParam("title"));
                String subRouteStr = convertToRouteStrOrNullWhenNoSegment(mutableRoute);
                page = createVodProviderDownloadAndGoPage(providerId, subProviderId, pageTitle, subRouteStr);
            } else {
                // Unrecognized routes produce no page; callers get null.
                page = null;
            }
        }

        return page;
    }

    /**
     * Builds the sub-route handed to child pages from the segments left after reading. It gives
     * null rather than an empty route string when nothing remains, so pages can tell that no
     * deeper navigation is pending.
     */
    private String convertToRouteStrOrNullWhenNoSegment(MutableRoute mutableRoute) {
        // Only pass the subroute if there is remaining segments to be visited
        Route route = mutableRoute.toRoute();
        return route.getPathSegments().isEmpty() ? null : route.getPersistableString();
    }

    @Override
    public PanelsPage createCmsContentPage(String title, String linksQuery, Filter<PanelInfo> panelsFilter, EmptyPagePlaceholder filteredOutPagePlaceholder, PageFilters pageFilters, String allEmptyFlowPanelsText, String subRoute) {
        // The node's base URL is a token resolved from cmsVodBaseUrlKey, and linksQuery becomes
        // its path. The node is typed PANELS_PAGE so it is read as a panels page.
        CmsContentFileImpl cmsPageNode = new CmsContentFileImpl(TokenResolver.createToken(cmsVodBaseUrlKey));
        cmsPageNode.title = StringUtils.defaultString(title);
        cmsPageNode.path = linksQuery;
        cmsPageNode.contentType = CmsContentType.PANELS_PAGE;
        return new CmsPanelsPage(cmsPageNode, panelsFilter, filteredOutPagePlaceholder, pageFilters, allEmptyFlowPanelsText, subRoute, vodProvidersService.vodProviderCollection(), expressionMappingsProvider, navigationService, applicationPreferences);
    }

    @Override
    public Page createZeroPageCmsContentPage(String linksQuery, EmptyPagePlaceholder filteredOutPagePlaceholder) {
        CmsContentFileImpl cmsPageNode = new CmsContentFileImpl(TokenResolver.createToken(cmsVodBaseUrlKey));
        // Unlike createCmsContentPage, the title is fixed empty, and the page has no panel filter,
        // page filters or sub-route.
        cmsPageNode.title = "";
        cmsPageNode.path = linksQuery;
        cmsPageNode.contentType = CmsContentType.PANELS_PAGE;
        return new ZeroPageCmsPanelsPage(cmsPageNode, filteredOutPagePlaceholder, vodProvidersService.vodProviderCollection(), expressionMappingsProvider, navigationService, applicationPreferences);
    }

    public Page createSeriesPage(String providerId, String subProviderId, String seriesId, String title, boolean isNew, String subRoute) {
        // Only the identifying fields are filled in from the route. The page fetches the rest
        // through fetchVodSeriesOperationFactory.
        VodSeriesImpl vodSeries = new VodSeriesImpl();
        vodSeries.providerId = providerId;
        vodSeries.subProviderId = subProviderId;
        vodSeries.seriesId = seriesId;
        vodSeries.name = title;
        vodSeries.isNewField = isNew;

        return new SeriesPageImpl(vodSeries, fetchVodSeriesOperationFactory, vodProvidersService, generateDeviceAvailabilityPageFilters(), vodStoreAvailabilityFilterFactory, parentalControlService, navigationService, subRoute, artworkService, watchListService);
    }

    public Page createRecordingsPage(String seriesGroupingKey, String seriesName, String subRoute) {
        return new RecordingsPageImpl(seriesGroupingKey, seriesName, subRoute, pvrService, pvrRecordingsSorter, programDetailService, artworkService, dateProvider, cardService, navigationService);
    }

    public Page createVodProviderDownloadAndGoPage(String providerId, String subProviderId, String title, String subRoute) {
        return new VodProviderDownloadAndGoPageImpl(providerId, subProviderId, title, vodProvidersService, navigationService, subRoute, downloadManager);
    }

    /**
     * Each call returns a new PageFilters object. Its option group comes from the shared cache, so
     * selection state is shared between pages.
     */
    private PageFilters generateDeviceAvailabilityPageFilters() {
        List<OptionGroup> filterOptions = new ArrayList<OptionGroup>();
        // When the feature is off, the list stays empty and the page shows no availability option.
        // Saving then leaves the availability preference untouched, because no selected key of
        // that type is found.
        if (currentSessionConfiguration.isFeatureEnabled(Feature.AVAILABILITY_FILTERING_USER_EDITABLE)) {
            OptionGroup deviceAvailability = generateDeviceAvailabilityFilters();
            filterOptions.add(deviceAvailability);
        }
        // The evaluator marks the page as filtered from the current selection; see
        // DeviceAvailabilityFilteredEvaluator.
        PageFilters pageFilters = new PageFiltersImpl(new DeviceAvailabilityFilteredEvaluator(), filterOptions);
        // Every selection update is saved at once through setFilterPreferences.
        pageFilters.subscribeOnFiltersSelectionUpdating(new SCRATCHObservable.Callback<PageFilters>() {
            @Override
            public void onEvent(SCRATCHObservable.Token subscriptionToken, PageFilters eventData) {
                setFilterPreferences(eventData.getOptionGroups());
            }
        });
        return pageFilters;
    }

    @Override
    public OptionGroup generateDeviceAvailabilityFilters() {
        // The outer check skips locking once the group exists; the inner check stops two threads
        // from both building it.
        if (deviceAvailabilityFilters == null) {
            // Double-checked locking so the filters are built only once
            synchronized (this) {
                if (deviceAvailabilityFilters == null) {
                    // The radio group holds two options, PHONE_AND_TV and PHONE_ONLY. Both labels
                    // are formatted with the platform's device type name.
                    final RadioGroupImpl<AssetAvailabilityOption> radioGroup = new RadioGroupImpl<AssetAvailabilityOption>(null);
                    radioGroup.displayGroupHeaderField = false;
                    radioGroup.addItem(new OptionGroupImpl.ItemImpl<AssetAvailabilityOption>(AssetAvailabilityOption.PHONE_AND_TV, CoreLocalizedStrings.FILTER_AVAILABILITY_SHOW_ALL.getFormatted(PlatformSpecificImplementations.getInstance().getDeviceTypeName())));
                    radioGroup.addItem(new OptionGroupImpl.ItemImpl<AssetAvailabilityOption>(AssetAvailabilityOption.PHONE_ONLY, CoreLocalizedStrings.FILTER_AVAILABILITY_DEVICE_ONLY.getFormatted(PlatformSpecificImplementations.getInstance().getDeviceTypeName())));
                    // The initial selection comes from the stored availability value. A group
                    // built after invalidation therefore reflects the latest saved choice.
                    radioGroup.setSelectedKey(vodStoreFilterAvailability.getValue());
                    deviceAvailabilityFilters = radioGroup;
                }
            }
        }
        return deviceAvailabilityFilters;
    }

    @Override
    public void invalidateDeviceAvailabilityFilters() {
        // Clearing the cache makes the next generateDeviceAvailabilityFilters call build a new
        // group. Pages that already hold the old group keep it.
        deviceAvailabilityFilters = null;
    }

    @Override
    public void setFilterPreferences(List<OptionGroup> options) {
        // The language choice is stored in the application preferences, while availability goes to
        // the per-account adapter. Each is saved on its own, so either may be absent from options.
        savePreference(applicationPreferences, CoreLocalizedStrings.Language.class, FonseApplicationPreferenceKeys.VOD_STORE_FILTER_PREFERRED_LANGUAGE, options);
        savePreference(AssetAvailabilityOption.class, vodStoreFilterAvailability, options);
    }

    private <T extends Enum> void savePreference(ApplicationPreferences applicationPreferences, Class<T> keyClass, EnumApplicationPreferenceKey<T> prefKey, List<OptionGroup> options) {
        // Takes the first selected key of keyClass across all groups. With no group of that type,
        // or nothing selected, the value is null and nothing is stored.
        T selectedValue = SCRATCHCollectionUtils.firstOrNull(OptionGroupImpl.findAllSelectedKeysOfType(keyClass, options));
        // It only writes when the selection differs from the stored choice, so repeated identical
        // updates cause no preference writes. Enum constants are singletons, so identity
        // comparison is enough.
        if (selectedValue != null && selectedValue != applicationPreferences.getChoice(prefKey)) {
            applicationPreferences.putChoice(prefKey, selectedValue);
        }
    }

    /**
     * Same selection rule as the overload above, but reads and writes through the account-scoped
     * enum adapter instead of an ApplicationPreferences key.
     */
    private <T extends Enum> void savePreference(Class<T> keyClass, MutableEnumAdapterFromTvAccountApplicationPreferences enumAdapterFromTvAccountApplicationPreferences, List<OptionGroup> options) {
        T selectedValue = SCRATCHCollectionUtils.firstOrNull(OptionGroupImpl.findAllSelectedKeysOfType(keyClass, options));
        if (selectedValue != null && selectedValue != enumAdapterFromTvAccountApplicationPreferences.getValue()) {
            enumAdapterFromTvAccountApplicationPreferences.setValue(selectedValue);
        }
    }

    /**
     * Receives session-configuration events and records the latest one for feature checks.
     */
    private class SessionConfigurationCallback implements SCRATCHObservable.Callback<SessionConfiguration> {
        @Override
        public void onEvent(SCRATCHObservable.Token subscriptionToken, SessionConfiguration sessionConfiguration) {
            PageServiceImpl strongThis = PageServiceImpl.this;
            if (strongThis != null) {
                // Only the stored reference changes; pages and cached filters built earlier are
                // not rebuilt.
                strongThis.currentSessionConfiguration = sessionConfiguration;
            }
        }
    }

    /**
     * Used as the FilteredEvaluator for every PageFilters built in this class.
     */
    public static class DeviceAvailabilityFilteredEvaluator implements PageFilters.FilteredEvaluator {
        @Override
        public boolean isFiltered(PageFilters pageFilters) {
            AssetAvailabilityOption selectedAvailability = SCRATCHCollectionUtils.firstOrNull(OptionGroupImpl.findAllSelectedKeysOfType(AssetAvailabilityOption.class, pageFilters.getOptionGroups()));
            // Only PHONE_ONLY counts as filtered. With PHONE_AND_TV or no availability selection
            // at all, the page is reported as unfiltered.
            return selectedAvailability == AssetAvailabilityOption.PHONE_ONLY;
        }
    }
}
