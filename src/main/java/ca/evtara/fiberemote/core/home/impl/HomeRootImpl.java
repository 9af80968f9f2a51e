/*
 * Supplies the home page for the CMS root store: it looks up the "Home" root entry in a CMS
 * content index, trying the preferred-language preference first, then the platform's current
 * language, then a fallback. When a page entry is found, it wraps it in a CmsPanelsPage with newly
 * built home page filters. buildPageFilter picks a device-availability evaluator or a single-page
 * evaluator, depending on isDeviceAvailabilityUserEditable, and wires filter events back into this
 * store. A selection update saves the opted-out option keys to preferences and reloads the store,
 * and filter state is re-published through the pageFilters and isFiltered observables.
 */
package ca.evtara.fiberemote.core.home.impl;

import ca.evtara.fiberemote.core.CoreLocalizedStrings;
import ca.evtara.fiberemote.core.PlatformSpecificImplementations;
import ca.evtara.fiberemote.core.authentication.SessionConfiguration;
import ca.evtara.fiberemote.core.cms.CmsContentFile;
import ca.evtara.fiberemote.core.cms.CmsContentIndex;
import ca.evtara.fiberemote.core.cms.impl.CmsContentIndexFileItemFilterImpl;
import ca.evtara.fiberemote.core.dynamic.OptionGroup;
import ca.evtara.fiberemote.core.dynamic.impl.OptionGroupImpl;
import ca.evtara.fiberemote.core.dynamic.ui.MetaButton;
import ca.evtara.fiberemote.core.epg.entity.KeyTypeMapper;
import ca.evtara.fiberemote.core.home.HomeRoot;
import ca.evtara.fiberemote.core.navigation.NavigationService;
import ca.evtara.fiberemote.core.pages.PageService;
import ca.evtara.fiberemote.core.parser.ExpressionMappingsProvider;
import ca.evtara.fiberemote.core.preferences.ApplicationPreferences;
import ca.evtara.fiberemote.core.preferences.FonseApplicationPreferenceKeys;
import ca.evtara.fiberemote.core.ui.dynamic.EmptyPagePlaceholder;
import ca.evtara.fiberemote.core.ui.dynamic.Page;
import ca.evtara.fiberemote.core.ui.dynamic.PageFilters;
import ca.evtara.fiberemote.core.ui.dynamic.PagePlaceholder;
import ca.evtara.fiberemote.core.ui.dynamic.store.impl.CmsRootStoreImpl;
import ca.evtara.fiberemote.core.utils.PendingArrayList;
import ca.evtara.fiberemote.core.vod.VodProvidersService;
import ca.evtara.fiberemote.core.vod.fetch.FetchCmsLinksOperation;
import ca.evtara.fiberemote.core.vod.impl.CmsIndexService;
import ca.evtara.fiberemote.core.vod.impl.CmsPanelsPage;
import ca.evtara.fiberemote.core.vod.impl.PageServiceImpl;

import com.dralanor.scratch.core.Validate;
import com.dralanor.scratch.core.event.SCRATCHObservable;
import com.dralanor.scratch.core.event.SCRATCHObservableImpl;

import java.util.ArrayList;
import java.util.List;

/**
 * CMS store for the home page
 */
public class HomeRootImpl extends CmsRootStoreImpl implements HomeRoot
{
    /**
     * Re-publishes the PageFilters events from every filter object built by buildPageFilter, after
     * the selection has been saved.
     */
    private final SCRATCHObservableImpl<PageFilters> pageFilters = new SCRATCHObservableImpl<>(true);
    /**
     * Mirrors the isFiltered observable of each built HomePageFiltersImpl.
     */
    private final SCRATCHObservableImpl<Boolean> isFiltered = new SCRATCHObservableImpl<>(true);
    /**
     * Gives the provider collection to each CmsPanelsPage built in tryCreateFromPanelsPage.
     */
    private VodProvidersService vodProvidersService;
    private final NavigationService navigationService;    
    
    public HomeRootImpl(CmsIndexService cmsIndexService, PageService pageService, FetchCmsLinksOperation.Factory fetchCmsLinksOperationFactory, ApplicationPreferences applicationPreferences, SCRATCHObservable<SessionConfiguration> sessionConfiguration, VodProvidersService vodProvidersService, ExpressionMappingsProvider expressionMappingsProvider,
            NavigationService navigationService)
    {
        super(cmsIndexService, pageService, fetchCmsLinksOperationFactory, applicationPreferences, sessionConfiguration, expressionMappingsProvider);
        
        // Only navigationService is checked here; the other dependencies go to the superclass or
        // are stored as given.
        Validate.notNull(navigationService);
        
        this.vodProvidersService = vodProvidersService;
        this.navigationService = navigationService;
    }

    /**
     * Looks for a link entry (findLinks) rooted at "Home". It tries the preferred-language
     * preference, then the platform's current language, then every supported language. The first
     * hit wins, and null is returned when no language matches.
     */
    @Override
    protected CmsContentFile findPreferredContentFileFromIndex(CmsContentIndex cmsContentIndex)
    {
        // find home root page for preferred language
        String preferredLanguage = applicationPreferences.getString(FonseApplicationPreferenceKeys.HOME_PAGE_PREFERRED_LANGUAGE);
        CmsContentFile homeRootPage = cmsContentIndex.findItem(new CmsContentIndexFileItemFilterImpl().findLinks()
                .root("Home").language(preferredLanguage));
        if (homeRootPage == null)
        {
            // findCmsLinks for the current language
            String currentLanguageCode = PlatformSpecificImplementations.getInstance().getCurrentLanguageCode();
            homeRootPage = cmsContentIndex.findItem(new CmsContentIndexFileItemFilterImpl().findLinks()
                    .root("Home").language(currentLanguageCode));
        }
        
        // find findCmsLinks root page in any supported language
        if (homeRootPage == null)
        {
            // Walks the Language values in declaration order, so an earlier-declared language
            // takes priority when several have a Home entry.
            for (CoreLocalizedStrings.Language language : CoreLocalizedStrings.Language.values())
            {
                homeRootPage = cmsContentIndex.findItem(new CmsContentIndexFileItemFilterImpl().findLinks()
                        .root("Home").language(language.getKey()));
                if (homeRootPage != null)
                {
                    break;
                }
            }
        }
        
        return homeRootPage;
    }
    
    /**
     * Each call creates a new HomePageFiltersImpl with new subscriptions that feed this store's
     * observables and trigger reloads.
     */
    @Override
    public HomePageFiltersImpl buildPageFilter()
    {
        final List<OptionGroup> options = new ArrayList<>();
        final HomePageFiltersImpl newPageFilters;
        
        if (isDeviceAvailabilityUserEditable()) 
        {
            // Add device availability filters
            final OptionGroup deviceAvailabilityGroup = pageService.generateDeviceAvailabilityFilters();
            // This subscription and the isFiltered one below are tracked in the inherited
            // cancelableManager.
            cancelableManager.add(deviceAvailabilityGroup.onItemSelectedStateChanged().subscribe(new SCRATCHObservable.Callback<OptionGroup.ItemSelectedStateChangedEventData>()
            {
                @Override
                public void onEvent(SCRATCHObservable.Token subscriptionToken, OptionGroup.ItemSelectedStateChangedEventData eventData)
                {
                    // Deselection events are ignored, so an item turning off does not trigger a
                    // reload by itself.
                    if (eventData.newSelectedState)
                    {
                        // When device Availability filter changes, reload the store
                        reloadStore();
                    }
                }
            }));
            
            // Add device availability
            options.add(deviceAvailabilityGroup);
            // Here the options list holds only the device availability group.
            newPageFilters = new HomePageFiltersImpl(new PageServiceImpl.DeviceAvailabilityFilteredEvaluator(), options);
        }
        else
        {
            // Dont add device availability group to options
            newPageFilters = new HomePageFiltersImpl(new SinglePageFilteredEvaluator(options), options);
        }
        
        // setFilters runs first, so preferences are written and the store reload is requested
        // before listeners of pageFilters receive the event.
        newPageFilters.subscribeOnFiltersSelectionUpdating(new SCRATCHObservable.Callback<PageFilters>()
        {
            @Override
            public void onEvent(SCRATCHObservable.Token subscriptionToken, PageFilters eventData)
            {
                setFilters(eventData.getOptionGroups());
                HomeRootImpl.this.pageFilters.notifyEvent(eventData);
            }            
        });
        
        cancelableManager.add(newPageFilters.isFiltered.subscribe(new SCRATCHObservable.Callback<Boolean>()
        {
            @Override
            public void onEvent(SCRATCHObservable.Token subscriptionToken, Boolean eventData)
            {
                HomeRootImpl.this.isFiltered.notifyEvent(eventData);
            }
        }));
        
        return newPageFilters;
    }
    
    /**
     * Hands the groups to pageService and collects the keys of every unselected OptionItemKey
     * item, meaning the pages the user opted out of. It stores them as one string under
     * HOME_CONTENT_FILTERS and then reloads the store. For example, if two page options exist and
     * one is unchecked, exactly one key is serialized.
     */
    private void setFilters(List<OptionGroup> options)
    {
        pageService.setFilterPreferences(options);
        List<PageFilters.OptionItemKey> optOutPagesKeys = OptionGroupImpl.findAllNotSelectedKeysOfType(PageFilters.OptionItemKey.class, options);
        String savedFilters = KeyTypeMapper.convertToString(optOutPagesKeys);
        applicationPreferences.putString(FonseApplicationPreferenceKeys.HOME_CONTENT_FILTERS, savedFilters);
        reloadStore();
    }
    
    /**
     * Passed into each CmsPanelsPage built by tryCreateFromPanelsPage.
     */
    @Override
    protected EmptyPagePlaceholder createFilteredOutPagePlaceholder()
    {
        return new HomeFilteredOutEmptyPagePlaceholder();
    }

    /**
     * Looks for a page entry (findAPage), not a link entry. The fallback chain is the preferred
     * language, then the current language, then "en" only, without scanning all languages. It
     * returns null, building no filters, when nothing matches.
     */
    @Override
    protected Page tryCreateFromPanelsPage(CmsContentIndex cmsContentIndex)
    {
        CmsPanelsPage cmsPanelsPage = null;
        
        // find home page for the requested language
        String preferredLanguage = applicationPreferences.getString(FonseApplicationPreferenceKeys.HOME_PAGE_PREFERRED_LANGUAGE);
        CmsContentFile homeRootPage = cmsContentIndex.findItem(new CmsContentIndexFileItemFilterImpl().findAPage()
                .root("Home").language(preferredLanguage));
        
        if (homeRootPage == null)
        {
            // find home page for the current language
            String currentLanguageCode = PlatformSpecificImplementations.getInstance().getCurrentLanguageCode();
            homeRootPage = cmsContentIndex.findItem(new CmsContentIndexFileItemFilterImpl().findAPage()
                    .root("Home").language(currentLanguageCode));
        }
        
        // if not found yet, default to english
        if (homeRootPage == null)
        {
            // find root page in English
            homeRootPage = cmsContentIndex.findItem(new CmsContentIndexFileItemFilterImpl().findAPage()
                    .root("Home").language("en"));
        }        
     
        if (homeRootPage != null) 
        {
            // The page and its panels filter share this one filter object, so filter changes and
            // the page's panel filtering stay in step.
            HomePageFiltersImpl homePageFilters = buildPageFilter();    
            cmsPanelsPage = new CmsPanelsPage(homeRootPage, homePageFilters.createPanelsFilter(), createFilteredOutPagePlaceholder(), homePageFilters, null, null, vodProvidersService.vodProviderCollection(), expressionMappingsProvider, navigationService, applicationPreferences);
            // Must run after the page exists, because the filters are seeded with a one-element
            // list holding just this page.
            initializePageFilterWithSinglePage(homePageFilters, cmsPanelsPage);
        }
        
        return cmsPanelsPage;
    }
    
    private void initializePageFilterWithSinglePage(HomePageFiltersImpl homePageFilters, CmsPanelsPage cmsPanelsPage)
    {
        PendingArrayList<Page> pages = new PendingArrayList<>();
        pages.add(cmsPanelsPage);
        homePageFilters.initializeWithPages(pages);
    }
    
    /**
     * Ignores its pageFilters argument and checks only its own options list. For example, with
     * items A selected and B unselected, one key is found and isFiltered returns true; with all
     * items selected, it returns false.
     */
    private static class SinglePageFilteredEvaluator implements PageFilters.FilteredEvaluator
    {
        private final List<OptionGroup> options;
        
        public SinglePageFilteredEvaluator(List<OptionGroup> options)
        {
            this.options = options;
        }
        @Override
        public boolean isFiltered(PageFilters pageFilters)
        {
            List<PageFilters.OptionItemKey> optOutPagesKeys = OptionGroupImpl.findAllNotSelectedKeysOfType(PageFilters.OptionItemKey.class, options);
            return (optOutPagesKeys.size() > 0);
        }
    }
    
    /**
     * Uses the filtered-out image and the home-specific localized texts, and getButton returns
     * null.
     */
    private static class HomeFilteredOutEmptyPagePlaceholder implements EmptyPagePlaceholder
    {
        @Override
        public PagePlaceholder.Image getImage()
        {
            return PagePlaceholder.Image.ITEMS_FILTERED_OUT;
        }

        @Override
        public String getTitle()
        {
            return CoreLocalizedStrings.HOME_FILTERED_OUT_PAGE_MAINTEXT.get();
        }

        @Override
        public String getDescription()
        {
            return CoreLocalizedStrings.HOME_FILTERED_OUT_PAGE_SUBTEXT.get();
        }

        @Override
        public MetaButton getButton()
        {
            return null;
        }
    }
}
