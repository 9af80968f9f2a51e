/*
 * Supplies the VOD version of the CMS root store. It picks the VOD root content file from the
 * index using a chain of language fallbacks. It also builds the page filters (device availability
 * and language), and any change to them reloads the store. The preferred language comes from
 * application preferences, with a default when it is unset, and it seeds both the root-page lookup
 * and the language filter group. When every page is filtered out, the store shows a VOD-specific
 * placeholder.
 */
package ca.evtara.fiberemote.vod.impl;

import ca.evtara.fiberemote.core.CoreLocalizedStrings;
import ca.evtara.fiberemote.core.cms.CmsContentFile;
import ca.evtara.fiberemote.core.cms.CmsContentIndex;
import ca.evtara.fiberemote.core.cms.CmsContentIndexFileItemFilterImpl;
import ca.evtara.fiberemote.dynamic.OptionGroup;
import ca.evtara.fiberemote.pages.PageService;
import ca.evtara.fiberemote.preferences.ApplicationPreferences;
import ca.evtara.fiberemote.preferences.FonseApplicationPreferenceKeys;
import ca.evtara.fiberemote.stb.PlatformSpecificImplementations;
import ca.evtara.fiberemote.ui.dynamic.EmptyPagePlaceholder;
import ca.evtara.fiberemote.ui.dynamic.PageFilters;
import ca.evtara.fiberemote.ui.dynamic.PagePlaceholder;
import ca.evtara.fiberemote.ui.dynamic.store.impl.CmsRootPageFilters;
import ca.evtara.fiberemote.ui.dynamic.store.impl.CmsRootStoreImpl;
import ca.evtara.fiberemote.vod.VodStore;
import ca.evtara.fiberemote.vod.fetch.FetchCmsLinksOperation;

import com.dralanor.scratch.core.event.SCRATCHObservable;

import java.util.ArrayList;
import java.util.List;

public class VodStoreImpl extends CmsRootStoreImpl implements VodStore
{
    public VodStoreImpl(CmsIndexService cmsIndexService, PageService pageService, FetchCmsLinksOperation.Factory fetchCmsLinksOperationFactory, ApplicationPreferences applicationPreferences)
    {
        super(cmsIndexService, pageService, fetchCmsLinksOperationFactory, applicationPreferences);
    }
    
    /**
     * Looks for the "VOD" root link in three passes and stops at the first hit. The first pass
     * uses the preferred language's ISO 639-1 code, the second the device's current language code,
     * and the third each Language constant's key in declaration order. The result is null if
     * nothing matches.
     */
    @Override
    protected CmsContentFile findPreferredContentFileFromIndex(CmsContentIndex cmsContentIndex)
    {
        CoreLocalizedStrings.Language preferredLanguage = getVodPreferredLanguage();
        CmsContentFile vodRootPage = cmsContentIndex.findItem(new CmsContentIndexFileItemFilterImpl().findLinks().root("VOD").language(preferredLanguage.getCodeIso639_1()));
        // if no root page found for current user language, try again with device language
        if (vodRootPage == null)
        {
            String currentLanguageCode = PlatformSpecificImplementations.getInstance().getCurrentLanguageCode();
            vodRootPage = cmsContentIndex.findItem(new CmsContentIndexFileItemFilterImpl().findLinks().root("VOD").language(currentLanguageCode));
        }
        
        // if no root page found with device language, take first root page found (regardless of language)
        if (vodRootPage == null)
        {
            // This pass runs only when both earlier lookups failed. It returns the first language
            // that matches. If none matches, the loop ends and null falls through to the final
            // return.
            for (CoreLocalizedStrings.Language language : CoreLocalizedStrings.Language.values())
            {
                vodRootPage = cmsContentIndex.findItem(new CmsContentIndexFileItemFilterImpl().findLinks().root("VOD").language(language.getKey()));
                if (vodRootPage != null)
                {
                    return vodRootPage;
                }
            }
        }
        return vodRootPage;
    }

    @Override
    public CmsRootPageFilters buildPageFilter()
    {
        List<OptionGroup> options = new ArrayList<OptionGroup>();
        OptionGroup deviceAvailability = pageService.generateDeviceAvailabilityFilters();
        // The subscription is registered with the inherited cancelableManager, so it is released
        // together with the store's other subscriptions.
        cancelableManager.add(deviceAvailability.onItemSelectedStateChanged().subscribe(new SCRATCHObservable.Callback<OptionGroup.ItemSelectedStateChangedEventData>()
        {
            @Override
            public void onEvent(SCRATCHObservable.Token subscriptionToken, OptionGroup.ItemSelectedStateChangedEventData eventData)
            {
                // Only an item becoming selected triggers a reload. Deselection events are
                // ignored.
                if (eventData.newSelectedState)
                {
                    reloadStore();
                }
            }
        }));
        // Group order is device availability first, then language. The language group is built
        // around the current preferred VOD language.
        options.add(deviceAvailability);
        options.add(pageService.generateLanguageFilters(getVodPreferredLanguage()));
        final VodStorePageFilter pageFilters = new VodStorePageFilter(new PageServiceImpl.DeviceAvailabilityFilteredEvaluator(), options);
        // When the selection is updated, the option groups are handed to pageService before
        // reloadStore runs, so the reload comes after the new selection has been stored.
        pageFilters.subscribeOnFiltersSelectionUpdating(new SCRATCHObservable.Callback<PageFilters>()
        {
            @Override
            public void onEvent(SCRATCHObservable.Token subscriptionToken, PageFilters eventData)
            {
                pageService.setFilterPreferences(eventData.getOptionGroups());
                reloadStore();
            }
        });
        return pageFilters;
    }

    /**
     * Returns the stored VOD language choice, or CoreLocalizedStrings.getDefaultLanguage() when no
     * choice is stored.
     */
    public CoreLocalizedStrings.Language getVodPreferredLanguage()
    {
        CoreLocalizedStrings.Language preferredLanguage = applicationPreferences.getChoice(FonseApplicationPreferenceKeys.VOD_STORE_FILTER_PREFERRED_LANGUAGE);
        if (preferredLanguage == null){
            // default to user language
            preferredLanguage = CoreLocalizedStrings.getDefaultLanguage();
        }
        return preferredLanguage;
    }

    @Override
    protected EmptyPagePlaceholder createFilteredOutPagePlaceholder()
    {
        return new VodStoreFilteredOutEmptyPagePlaceholder();
    }

    /**
     * Placeholder shown when filters hide every item. Its texts are resolved through get() on each
     * call rather than cached.
     */
    private static class VodStoreFilteredOutEmptyPagePlaceholder implements EmptyPagePlaceholder
    {
        @Override
        public PagePlaceholder.Image getImage()
        {
            return PagePlaceholder.Image.ITEMS_FILTERED_OUT;
        }

        @Override
        public String getMainText()
        {
            return CoreLocalizedStrings.VOD_STORE_FILTERED_OUT_PAGE_MAINTEXT.get();
        }

        @Override
        public String getSubText()
        {
            return CoreLocalizedStrings.VOD_STORE_FILTERED_OUT_PAGE_SUBTEXT.get();
        }
    }

    /**
     * Adds nothing to CmsRootPageFilters and only passes the evaluator and option groups to its
     * constructor.
     */
    private static class VodStorePageFilter extends CmsRootPageFilters
    {
        public VodStorePageFilter(PageFilters.FilteredEvaluator pageFilterImpl, List<OptionGroup> availableFilters)
        {
            super(pageFilterImpl, availableFilters);
        }
    }
}
