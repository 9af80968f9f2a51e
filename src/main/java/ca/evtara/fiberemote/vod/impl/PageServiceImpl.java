/*
 * Builds the VOD pages the app opens from a route: provider pages, series pages and CMS panel
 * pages. It also writes the route strings that lead back to provider and series pages.
 * createPageFromRoute strips a leading "page" segment, then picks the page type from the first
 * remaining segment and reads the path segments and params that follow it. Each page it builds
 * gets a new PageFilters around one shared device-availability radio group, which is created
 * lazily once per service and preselected from the stored preference. When a page's filter
 * selection changes, the selected language and availability keys are written back to application
 * preferences.
 */
package ca.evtara.fiberemote.vod.impl;

import ca.evtara.fiberemote.core.CoreLocalizedStrings;
import ca.evtara.fiberemote.core.StringUtils;
import ca.evtara.fiberemote.core.cms.CmsContentFileImpl;
import ca.evtara.fiberemote.core.filters.Filter;
import ca.evtara.fiberemote.core.operation.DispatchQueue;
import ca.evtara.fiberemote.core.operation.OperationQueue;
import ca.evtara.fiberemote.dynamic.OptionGroup;
import ca.evtara.fiberemote.dynamic.impl.OptionGroupImpl;
import ca.evtara.fiberemote.dynamic.impl.RadioGroupImpl;
import ca.evtara.fiberemote.dynamiccontent.filters.AssetAvailabilityOption;
import ca.evtara.fiberemote.dynamiccontent.filters.DynamicContentFiltersUtil;
import ca.evtara.fiberemote.pages.PageService;
import ca.evtara.fiberemote.pages.SeriesPageImpl;
import ca.evtara.fiberemote.preferences.ApplicationPreferences;
import ca.evtara.fiberemote.preferences.EnumApplicationPreferenceKey;
import ca.evtara.fiberemote.preferences.FonseApplicationPreferenceKeys;
import ca.evtara.fiberemote.preferences.TokenResolver;
import ca.evtara.fiberemote.route.Route;
import ca.evtara.fiberemote.stb.PlatformSpecificImplementations;
import ca.evtara.fiberemote.ui.dynamic.EmptyPagePlaceholder;
import ca.evtara.fiberemote.ui.dynamic.Page;
import ca.evtara.fiberemote.ui.dynamic.PageFilters;
import ca.evtara.fiberemote.ui.dynamic.PanelInfo;
import ca.evtara.fiberemote.vod.VodProvidersService;
import ca.evtara.fiberemote.vod.fetch.FetchVodSeriesOperation;

import com.dralanor.scratch.core.SCRATCHCollectionUtils;
import com.dralanor.scratch.core.event.SCRATCHObservable;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.Validate;

public class PageServiceImpl implements PageService
{
    /**
     * Shared by every PageFilters this service creates. It is volatile so that the double-checked
     * locking in generateDeviceAvailabilityFilters hands other threads a fully built group.
     */
    private volatile OptionGroup deviceAvailabilityFilters = null;
    private final FetchVodSeriesOperation.Factory fetchVodSeriesOperationFactory;
    private final VodProvidersService vodProvidersService;
    private final OperationQueue operationQueue;
    private final DispatchQueue dispatchQueue;
    private final CmsIndexService indexService;
    private final ApplicationPreferences applicationPreferences;

    /**
     * Passed on unchanged to each series page built by createSeriesPage.
     */
    private VodStoreAvailabilityFilterFactory vodStoreAvailabilityFilterFactory;

    public PageServiceImpl(FetchVodSeriesOperation.Factory fetchVodSeriesOperationFactory,
                           VodProvidersService vodProvidersService,
                           OperationQueue operationQueue,
                           DispatchQueue dispatchQueue,
                           CmsIndexService indexService, ApplicationPreferences applicationPreferences,
                           VodStoreAvailabilityFilterFactory vodStoreAvailabilityFilterFactory)
    {
        this.fetchVodSeriesOperationFactory = fetchVodSeriesOperationFactory;
        this.vodProvidersService = vodProvidersService;
        this.operationQueue = operationQueue;
        this.dispatchQueue = dispatchQueue;
        this.indexService = indexService;
        this.applicationPreferences = applicationPreferences;
        this.vodStoreAvailabilityFilterFactory = vodStoreAvailabilityFilterFactory;
    }

    /**
     * Returns null when the first segment after an optional "page" prefix is neither "provider"
     * nor "cms", or when the segment after "cms" is not "links". For example, segments page,
     * provider, p1 with a title param give a provider page for p1. Segments page, provider, p1,
     * series, s9 give a series page for p1 and s9.
     */
    @Override
    public Page createPageFromRoute(Route route)
    {
        // Validate.notNull throws IllegalArgumentException for a null route, before any segment is
        // read.
        Validate.notNull(route);
        Route unwrappedRoute = removePageSegment(route);

        String firstSegment = unwrappedRoute.getFirstSegment();

        // Read once and handed to provider and CMS pages as the text used when all of their flow
        // panels are empty.
        String allEmptyFlowPanelsText = CoreLocalizedStrings.CMS_PAGE_FILTERED_OUT_TEXT.get();

        Page page;
        if ("provider".equals(firstSegment))
        {
            String providerId = unwrappedRoute.getPathSegment("provider");
            String subProviderId = unwrappedRoute.getPathSegment("subProvider");
            String seriesId = unwrappedRoute.getPathSegment("series");
            String pageTitle = unwrappedRoute.getParam("title");

            // Without a series segment the route names a provider page, optionally narrowed to a
            // sub-provider.
            if (seriesId == null)
            {
                page = new VodProviderPage(operationQueue, dispatchQueue, indexService, providerId, subProviderId, pageTitle,
                        generateDeviceAvailabilityPageFilters(), allEmptyFlowPanelsText);
            }
            else
            {
                // A missing seriesName becomes an empty string. Boolean.valueOf gives false when
                // isNew is missing or is anything other than "true", ignoring case.
                String seriesName = StringUtils.defaultString(unwrappedRoute.getParam("seriesName"));
                boolean isNew = Boolean.valueOf(unwrappedRoute.getParam("isNew"));

                page = createSeriesPage(providerId, subProviderId, seriesId, seriesName, isNew);
            }
        }
        else if ("cms".equals(firstSegment))
        {
            // After getSubRoute(1), subRoute's first segment is whatever followed "cms".
            Route subRoute = unwrappedRoute.getSubRoute(1); // pointing at 'links' segment
            if ("links".equals(subRoute.getFirstSegment()))
            {
                String pageTitle = StringUtils.defaultString(subRoute.getParam("title"));
                String linksQuery = subRoute.getParam("url");
                // Route-built CMS pages get no panel filter and no filtered-out placeholder; only
                // the device-availability page filters apply to them.
                Filter<PanelInfo> panelsFilters = null;
                EmptyPagePlaceholder filteredOutPagePlaceholder = null;
                PageFilters pageFilters = generateDeviceAvailabilityPageFilters();
                return createCmsContentPage(pageTitle, linksQuery, panelsFilters, filteredOutPagePlaceholder,
                        pageFilters, allEmptyFlowPanelsText);
            }
            else
            {
                page = null;
            }
        }
        else
        {
            page = null;
        }
        return page;
    }

    /**
     * Wraps the arguments in a CMS content node of type PANELS_PAGE and hands it to CmsPanelsPage
     * together with the filters, the placeholder and the empty-panels text. The node's base comes
     * from TokenResolver.createToken on the VOD content-bundle preference key. A null title
     * becomes an empty string, while linksQuery is stored as the node path unchanged.
     */
    @Override
    public Page createCmsContentPage(String title, String linksQuery, Filter<PanelInfo> panelsFilter,
            EmptyPagePlaceholder filteredOutPagePlaceholder, PageFilters pageFilters, String allEmptyFlowPanelsText)
    {
        CmsContentFileImpl cmsPageNode = new CmsContentFileImpl(TokenResolver.createToken(FonseApplicationPreferenceKeys.WS_BASEURL_CMS_CONTENTBUNDLE_VOD.getKey()));
        cmsPageNode.title = StringUtils.defaultString(title);
        cmsPageNode.path = linksQuery;
        cmsPageNode.contentType = CmsContentType.PANELS_PAGE;
        CmsPanelsPage cmsPanelsPage =  new CmsPanelsPage(cmsPageNode, panelsFilter, filteredOutPagePlaceholder,  pageFilters,
                allEmptyFlowPanelsText);
        return cmsPanelsPage;
    }

    /**
     * Produces the route that createPageFromRoute turns back into a provider page. The segments
     * are page, provider and the provider id, then subProvider and its id only when subProviderId
     * is not blank, plus a title param. No series segment is written, so parsing takes the
     * provider-page branch.
     */
    @Override
    public String createVodProviderPageRoute(String providerId, String subProviderId, String vodProviderName)
    {
        Route route = new Route();
        route.addPathSegment("page");
        route.addPathSegment("provider");
        route.addPathSegment(providerId);
        if (StringUtils.isNotBlank(subProviderId))
        {
            route.addPathSegment("subProvider");
            route.addPathSegment(subProviderId);
        }
        route.addParam("title", vodProviderName);
        return route.getPersistableString();
    }

    /**
     * Lets routes with and without the leading "page" segment be parsed the same way.
     */
    private Route removePageSegment(Route route)
    {
        return "page".equals(route.getFirstSegment()) ? route.getSubRoute(1) : route;
    }

    /**
     * Used by createPageFromRoute for routes that carry a series segment. The VodSeriesImpl holds
     * only the ids, name and new flag taken from the route, and the page also receives the
     * fetch-operation factory, the providers service and fresh availability page filters.
     */
    public Page createSeriesPage(String providerId, String subProviderId, String seriesId, String title, boolean isNew)
    {
        VodSeriesImpl vodSeries = new VodSeriesImpl();
        vodSeries.providerId = providerId;
        vodSeries.subProviderId = subProviderId;
        vodSeries.seriesId = seriesId;
        vodSeries.name = title;
        vodSeries.isNew = isNew;
        SeriesPageImpl seriesPage = new SeriesPageImpl(vodSeries, fetchVodSeriesOperationFactory, vodProvidersService,
                generateDeviceAvailabilityPageFilters(), vodStoreAvailabilityFilterFactory);
        return seriesPage;
    }

    /**
     * Follows the same segment layout as createVodProviderPageRoute, then appends series and the
     * series id. The title is stored as seriesName, the param createPageFromRoute reads for series
     * pages, rather than as title. No isNew param is written, so a page parsed from this route has
     * isNew false.
     */
    @Override
    public String createSeriesPageRoute(String providerId, String subProviderId, String seriesId, String title)
    {
        Route route = new Route();
        route.addPathSegment("page");
        route.addPathSegment("provider");
        route.addPathSegment(providerId);
        if (StringUtils.isNotBlank(subProviderId))
        {
            route.addPathSegment("subProvider");
            route.addPathSegment(subProviderId);
        }
        route.addPathSegment("series");
        route.addPathSegment(seriesId);
        route.addParam("seriesName", title);
        return route.getPersistableString();
    }

    /**
     * Each call builds a new PageFilters over the same cached availability group, with
     * DeviceAvailabilityFilteredEvaluator deciding when the page counts as filtered. The
     * subscription passes every selection update to setFilterPreferences, so the stored choices
     * follow the latest selection on any page.
     */
    private PageFilters generateDeviceAvailabilityPageFilters()
    {
        List<OptionGroup> filterOptions = new ArrayList<OptionGroup>();
        OptionGroup deviceAvailability = generateDeviceAvailabilityFilters();
        filterOptions.add(deviceAvailability);
        PageFilters pageFilters = new PageFilters(new DeviceAvailabilityFilteredEvaluator(), filterOptions);
        pageFilters.subscribeOnFiltersSelectionUpdating(
                new SCRATCHObservable.Callback<PageFilters>() {
                    @Override
                    public void onEvent(SCRATCHObservable.Token subscriptionToken, PageFilters eventData) {
                        setFilterPreferences(eventData.getOptionGroups());
                    }
                });
        return pageFilters;
    }

    /**
     * Uses double-checked locking. The unsynchronized null check skips the lock once the group
     * exists, and the second check inside the lock stops two threads from both building it. The
     * group holds two items, PHONE_AND_TV and PHONE_ONLY, whose labels are formatted with the
     * platform's device type name. Its header is hidden, and its selection starts from the stored
     * availability preference.
     */
    @Override
    public OptionGroup generateDeviceAvailabilityFilters()
    {
        if (deviceAvailabilityFilters == null)
        {
            synchronized (this)
            {
                if (deviceAvailabilityFilters == null)
                {
                    RadioGroupImpl<AssetAvailabilityOption> radioGroup = new RadioGroupImpl<AssetAvailabilityOption>(null);
                    radioGroup.displayGroupHeader = false;
                    radioGroup.addItem(new OptionGroupImpl.ItemImpl<AssetAvailabilityOption>(AssetAvailabilityOption.PHONE_AND_TV,
                            CoreLocalizedStrings.VOD_STORE_FILTER_AVAILABILITY_TV_AND_DEVICE.getFormatted(PlatformSpecificImplementations.getInstance().getDeviceTypeName())));
                    radioGroup.addItem(new OptionGroupImpl.ItemImpl<AssetAvailabilityOption>(AssetAvailabilityOption.PHONE_ONLY,
                            CoreLocalizedStrings.VOD_STORE_FILTER_AVAILABILITY_DEVICE_ONLY.getFormatted(PlatformSpecificImplementations.getInstance().getDeviceTypeName())));
                    radioGroup.setSelectedKey(applicationPreferences.getChoice(FonseApplicationPreferenceKeys.VOD_STORE_FILTER_AVAILABILITY));
                    // Assigned only once the group is fully set up, so any thread that reads a
                    // non-null value through the volatile field sees the finished group.
                    deviceAvailabilityFilters = radioGroup;
                }
            }
        }
        return deviceAvailabilityFilters;
    }

    /**
     * Unlike the availability group, a new group is built on every call, and this one shows an
     * upper-cased header. The English and French items are reordered by
     * sortDefaultLanguageAsFirstItem before selectedLanguage is set as the chosen key.
     */
    @Override
    public OptionGroup generateLanguageFilters(CoreLocalizedStrings.Language selectedLanguage)
    {
        RadioGroupImpl<CoreLocalizedStrings.Language> radioGroup = new RadioGroupImpl<CoreLocalizedStrings.Language>(null);
        radioGroup.headerTitle = CoreLocalizedStrings.VOD_STORE_FILTER_GROUP_CONTENT_LANGUAGE_HEADER.get().toUpperCase();
        radioGroup.displayGroupHeader = true;
        List<OptionGroupImpl.ItemImpl<CoreLocalizedStrings.Language>> items = new ArrayList<OptionGroupImpl.ItemImpl<CoreLocalizedStrings.Language>>();
        items.add(new OptionGroupImpl.ItemImpl<CoreLocalizedStrings.Language>(CoreLocalizedStrings.Language.ENGLISH, CoreLocalizedStrings.Language.ENGLISH.getDisplayName().get()));
        items.add(new OptionGroupImpl.ItemImpl<CoreLocalizedStrings.Language>(CoreLocalizedStrings.Language.FRENCH, CoreLocalizedStrings.Language.FRENCH.getDisplayName().get()));
        items = DynamicContentFiltersUtil.sortDefaultLanguageAsFirstItem(items);
        radioGroup.setItems(items);
        radioGroup.setSelectedKey(selectedLanguage);
        return radioGroup;
    }

    /**
     * Saves the first selected language key and the first selected availability key found across
     * all the given groups; selected keys of any other type are ignored.
     */
    @Override
    public void setFilterPreferences(List<OptionGroup> options)
    {
        savePreference(this.applicationPreferences, CoreLocalizedStrings.Language.class, FonseApplicationPreferenceKeys.VOD_STORE_FILTER_PREFERRED_LANGUAGE, options);

        savePreference(this.applicationPreferences, AssetAvailabilityOption.class, FonseApplicationPreferenceKeys.VOD_STORE_FILTER_AVAILABILITY, options);
    }

    /**
     * Writes only when some key of keyClass is selected and it differs from the stored choice. An
     * empty selection therefore leaves the preference untouched, and an unchanged one causes no
     * write. Enum constants are singletons, so != is a valid inequality test here.
     */
    private <T extends Enum> void savePreference(final ApplicationPreferences applicationPreferences, Class<T> keyClass,
            final EnumApplicationPreferenceKey<T> prefKey, List<OptionGroup> options)
    {

        T selectedValue = (T) SCRATCHCollectionUtils.firstOrNull(OptionGroupImpl.findAllSelectedKeysOfType(keyClass, options));
        if (selectedValue != null && selectedValue != applicationPreferences.getChoice(prefKey))
        {
            applicationPreferences.putChoice(prefKey, selectedValue);
        }
    }

    /**
     * Counts a page as filtered only when the first selected availability key is PHONE_ONLY. A
     * PHONE_AND_TV selection, or no selection at all, counts as unfiltered.
     */
    public static class DeviceAvailabilityFilteredEvaluator implements PageFilters.FilteredEvaluator
    {
        @Override
        public boolean isFiltered(PageFilters pageFilters)
        {
            AssetAvailabilityOption selectedAvailability = SCRATCHCollectionUtils.firstOrNull(OptionGroupImpl.findAllSelectedKeysOfType(AssetAvailabilityOption.class, pageFilters.getOptionGroups()));
            return selectedAvailability == AssetAvailabilityOption.PHONE_ONLY;
        }
    }
}
