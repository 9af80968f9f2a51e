/*
 * Selects and builds the home screen from a CMS content index, choosing the Home entry through a
 * language fallback chain: stored preference first, then the platform's current language, then a
 * wider fallback. tryCreateFromPanelsPage wraps the found page in a CmsPanelsPage together with
 * device-availability filters from buildPageFilter. Filter changes flow back through setFilters,
 * which saves the opted-out keys to preferences and reloads the store, as does selecting a device
 * availability option.
 */
package ca.evtara.fiberemote.ui.dynamic.home;

import ca.evtara.fiberemote.core.CoreLocalizedStrings;
import ca.evtara.fiberemote.core.cms.CmsContentFile;
import ca.evtara.fiberemote.core.cms.CmsContentIndex;
import ca.evtara.fiberemote.core.cms.CmsContentIndexFileItemFilterImpl;
import ca.evtara.fiberemote.core.epg.entity.KeyTypeMapper;
import ca.evtara.fiberemote.dynamic.OptionGroup;
import ca.evtara.fiberemote.dynamic.impl.OptionGroupImpl;
import ca.evtara.fiberemote.home.HomeRoot;
import ca.evtara.fiberemote.pages.PageService;
import ca.evtara.fiberemote.preferences.ApplicationPreferences;
import ca.evtara.fiberemote.preferences.FonseApplicationPreferenceKeys;
import ca.evtara.fiberemote.stb.PlatformSpecificImplementations;
import ca.evtara.fiberemote.ui.dynamic.EmptyPagePlaceholder;
import ca.evtara.fiberemote.ui.dynamic.Page;
import ca.evtara.fiberemote.ui.dynamic.PageFilters;
import ca.evtara.fiberemote.ui.dynamic.PagePlaceholder;
import ca.evtara.fiberemote.ui.dynamic.home.impl.HomePageFilters;
import ca.evtara.fiberemote.ui.dynamic.store.impl.CmsRootStoreImpl;
import ca.evtara.fiberemote.vod.fetch.FetchCmsLinksOperation;
import ca.evtara.fiberemote.vod.impl.CmsIndexService;
import ca.evtara.fiberemote.vod.impl.CmsPanelsPage;
import ca.evtara.fiberemote.vod.impl.PageServiceImpl;

import com.dralanor.scratch.core.event.SCRATCHObservable;

import java.util.ArrayList;
import java.util.List;

public class HomeRootImpl extends CmsRootStoreImpl implements HomeRoot
{
    
    public HomeRootImpl(CmsIndexService cmsIndexService,
                        PageService pageService,
                        FetchCmsLinksOperation.Factory fetchCmsLinksOperationFactory,
                        ApplicationPreferences applicationPreferences)
    {
        super(cmsIndexService, pageService, fetchCmsLinksOperationFactory, applicationPreferences);
    }
    
    /**
     * Looks for a Home links file in this order: preferred language, current platform language,
     * then each CoreLocalizedStrings language in declaration order. Returns the first hit, or null
     * if no language matches.
     */
    @Override
    protected CmsContentFile findPreferredContentFileFromIndex(CmsContentIndex cmsContentIndex)
    {
        CmsContentFile homeRootPage;
        //If the app has a preference in the parameters, it should be selected
        final String preferredLanguage = applicationPreferences.getString(FonseApplicationPreferenceKeys.HOME_PAGE_PREFERRED_LANGUAGE);
        homeRootPage = cmsContentIndex.findItem(new CmsContentIndexFileItemFilterImpl().findLinks().root("Home").language(preferredLanguage));
        if (homeRootPage == null)
        {
            //There was no preference, look for a file with the current language
            final String currentLanguageCode = PlatformSpecificImplementations.getInstance().getCurrentLanguageCode();
            homeRootPage = cmsContentIndex.findItem(new CmsContentIndexFileItemFilterImpl().findLinks().root("Home").language(currentLanguageCode));
        }
        if (homeRootPage == null)
        {
            //Look for a file with any language
            for (CoreLocalizedStrings.Language language : CoreLocalizedStrings.Language.values())
            {
                homeRootPage = cmsContentIndex.findItem(new CmsContentIndexFileItemFilterImpl().findLinks().root("Home").language(language.getKey()));
                if (homeRootPage != null)
                {
                    break;
                }
            }
        }
        return homeRootPage;
    }
    
    @Override
    public HomePageFilters buildPageFilter()
    {
        List<OptionGroup> options = new ArrayList<>();
        
        OptionGroup deviceAvailabilityGroup = pageService.generateDeviceAvailabilityFilters();
        cancelableManager.add(deviceAvailabilityGroup.onItemSelectedStateChanged().subscribe(new SCRATCHObservable.Callback<OptionGroup.ItemSelectedStateChangedEventData>()
        {
            @Override
            public void onEvent(SCRATCHObservable.Token subscriptionToken, OptionGroup.ItemSelectedStateChangedEventData eventData)
            {
                // Only the selection half of a change triggers reloadStore; a deselection on its
                // own causes no reload.
                if (eventData.newSelectedState) // only updating store when selected!
                {
                    reloadStore();
                }
            }
        }));
        options.add(deviceAvailabilityGroup);
        
        HomePageFilters pageFilters = new HomePageFilters(new PageServiceImpl.DeviceAvailabilityFilteredEvaluator(), options);
        // When the filter selection is updated, the new option groups are persisted and the store
        // is reloaded through setFilters.
        pageFilters.subscribeOnFiltersSelectionUpdating(new SCRATCHObservable.Callback<PageFilters>()
        {
            @Override
            public void onEvent(SCRATCHObservable.Token subscriptionToken, PageFilters eventData)
            {
                setFilters(eventData.getOptionGroups());
            }
        });
        return pageFilters;
    }
    
    /**
     * Stores the option groups in the page service, then saves only the keys left unselected, so
     * the preference records what was opted out. For example, if two of three page filter keys
     * stay selected, only the third is saved. The reload comes last, so it runs after both saves.
     */
    private void setFilters(List<OptionGroup> options)
    {
        pageService.setFilterPreferences(options);
        
        List<PageFilters.PageFilterOptionItemKey> optOutPagesKeys = OptionGroupImpl.findAllNotSelectedKeysOfType(PageFilters.PageFilterOptionItemKey.class,
                                                                                                                 options);
        
        // save the opted-out filter keys to preferences
        String savedFilters = KeyTypeMapper.convertToString(optOutPagesKeys);
        applicationPreferences.putString(FonseApplicationPreferenceKeys.HOME_CONTENT_FILTERS, savedFilters);
        reloadStore();
    }
    
    @Override
    protected EmptyPagePlaceholder createFilteredOutPagePlaceholder()
    {
        return new HomeFilteredOutEmptyPagePlaceholder();
    }
    
    /**
     * Same lookup as findPreferredContentFileFromIndex but for a page entry, with a fixed English
     * fallback instead of trying every language. Returns null when no Home page is found, and no
     * filters are built in that case.
     */
    @Override
    protected Page tryCreateFromPanelsPage(CmsContentIndex cmsContentIndex)
    {
        CmsPanelsPage page = null;
        //If the app has a preference in the parameters, it should be selected
        final String preferredLanguage = applicationPreferences.getString(FonseApplicationPreferenceKeys.HOME_PAGE_PREFERRED_LANGUAGE);
        CmsContentFile homeRootPage = cmsContentIndex.findItem(new CmsContentIndexFileItemFilterImpl().findAPage().root("Home").language(preferredLanguage));
        if (homeRootPage == null)
        {
            //There was no preference, look for a file with the current language
            final String currentLanguageCode = PlatformSpecificImplementations.getInstance().getCurrentLanguageCode();
            homeRootPage = cmsContentIndex.findItem(new CmsContentIndexFileItemFilterImpl().findAPage().root("Home").language(currentLanguageCode));
        }
        if (homeRootPage == null)
        {
            //Fall back to English
            homeRootPage = cmsContentIndex.findItem(new CmsContentIndexFileItemFilterImpl().findAPage().root("Home").language("en"));
        }
        if (homeRootPage != null)
        {
            // Filters are built fresh for each page, and the same HomePageFilters supplies both
            // the panels filter and the filter object passed to CmsPanelsPage.
            HomePageFilters homePageFilters = buildPageFilter();
            page = new CmsPanelsPage(homeRootPage, homePageFilters.createPanelsFilter(), createFilteredOutPagePlaceholder(), homePageFilters, null);
        }
        return page;
    }
    
    /**
     * Placeholder passed to CmsPanelsPage for use when filters hide the page's content; it shows
     * the filtered-out image with the localized home texts.
     */
    private static class HomeFilteredOutEmptyPagePlaceholder implements EmptyPagePlaceholder
    {
        @Override
        public PagePlaceholder.Image getImage()
        {
            return PagePlaceholder.Image.ITEMS_FILTERED_OUT;
        }
        
        @Override
        public String getMainText()
        {
            return CoreLocalizedStrings.HOME_FILTERED_OUT_PAGE_MAINTEXT.get();
        }
        
        @Override
        public String getSubText()
        {
            return CoreLocalizedStrings.HOME_FILTERED_OUT_PAGE_SUBTEXT.get();
        }
    }
}
