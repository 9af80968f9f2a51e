/*
 * Runs the VOD store on top of the shared CMS root store. It picks which VOD root file in the CMS
 * index to load, and builds page filters whose changes save preferences and reload the store. It
 * also supplies the placeholder shown when filters hide the items, and appends generated sample
 * pages to the root pages when a debug preference is on. The language returned by
 * getVodPreferredLanguage feeds the first lookup in findPreferredContentFileFromIndex, and both
 * filter callbacks end in reloadStore.
 */
package ca.evtara.fiberemote.core.vod.impl;

import ca.evtara.fiberemote.core.CoreLocalizedStrings;
import ca.evtara.fiberemote.core.PlatformSpecificImplementations;
import ca.evtara.fiberemote.core.authentication.SessionConfiguration;
import ca.evtara.fiberemote.core.cms.CmsContentFile;
import ca.evtara.fiberemote.core.cms.CmsContentIndex;
import ca.evtara.fiberemote.core.cms.impl.CmsContentIndexFileItemFilterImpl;
import ca.evtara.fiberemote.core.dynamic.OptionGroup;
import ca.evtara.fiberemote.core.dynamic.ui.MetaButton;
import ca.evtara.fiberemote.core.pages.PageService;
import ca.evtara.fiberemote.core.parser.ExpressionMappingsProvider;
import ca.evtara.fiberemote.core.preferences.ApplicationPreferences;
import ca.evtara.fiberemote.core.preferences.FonseApplicationPreferenceKeys;
import ca.evtara.fiberemote.core.ui.dynamic.EmptyPagePlaceholder;
import ca.evtara.fiberemote.core.ui.dynamic.Page;
import ca.evtara.fiberemote.core.ui.dynamic.PageFilters;
import ca.evtara.fiberemote.core.ui.dynamic.PagePlaceholder;
import ca.evtara.fiberemote.core.ui.dynamic.item.impl.fake.DynamicContentPageGenerator_EmptyPanels;
import ca.evtara.fiberemote.core.ui.dynamic.item.impl.fake.DynamicContentPageGenerator_FakeActionItem;
import ca.evtara.fiberemote.core.ui.dynamic.item.impl.fake.DynamicContentPageGenerator_FakeBannerItem;
import ca.evtara.fiberemote.core.ui.dynamic.item.impl.fake.DynamicContentPageGenerator_FakeContentItem;
import ca.evtara.fiberemote.core.ui.dynamic.item.impl.fake.DynamicContentPageGenerator_FakeReviewItem;
import ca.evtara.fiberemote.core.ui.dynamic.store.impl.CmsRootPageFiltersImpl;
import ca.evtara.fiberemote.core.ui.dynamic.store.impl.CmsRootStoreImpl;
import ca.evtara.fiberemote.core.utils.PendingArrayList;
import ca.evtara.fiberemote.core.utils.PendingList;
import ca.evtara.fiberemote.core.vod.VodStore;
import ca.evtara.fiberemote.core.vod.fetch.FetchCmsLinksOperation;

import com.dralanor.scratch.core.event.SCRATCHObservable;

import java.util.ArrayList;
import java.util.List;

public class VodStoreImpl extends CmsRootStoreImpl implements VodStore
{
    public VodStoreImpl(final CmsIndexService cmsIndexService, final PageService pageService, final FetchCmsLinksOperation.Factory fetchCmsLinksOperationFactory,
                        final ApplicationPreferences applicationPreferences, SCRATCHObservable<SessionConfiguration> sessionConfiguration,
                        ExpressionMappingsProvider expressionMappingsProvider)
    {
        super(cmsIndexService, pageService, fetchCmsLinksOperationFactory, applicationPreferences, sessionConfiguration, expressionMappingsProvider);
    }

    /**
     * Tries three lookups in turn, each a links filter on root "VOD": first the preferred VOD
     * language by its ISO 639-1 code, then the platform's current language code, then every
     * language in enum order. The first non-null hit wins, and null comes back if none match.
     */
    @Override
    protected CmsContentFile findPreferredContentFileFromIndex(CmsContentIndex cmsContentIndex)
    {
        final CoreLocalizedStrings.Language preferredLanguage = getVodPreferredLanguage();
        
        CmsContentFile vodRootPage = cmsContentIndex.findItem(new CmsContentIndexFileItemFilterImpl().findLinks().root("VOD").language(preferredLanguage.getCodeIso639_1()));
        
        // Reached when no VOD root exists in the preferred language, for example when the
        // preference names one language but the index holds files only for another.
        if (vodRootPage == null)
        {
            final String currentLanguageCode = PlatformSpecificImplementations.getInstance().getCurrentLanguageCode();
            vodRootPage = cmsContentIndex.findItem(new CmsContentIndexFileItemFilterImpl().findLinks().root("VOD").language(currentLanguageCode));
        }
        if (vodRootPage == null)
        {
            /*
             * Last resort : get the first one available.
             */
            for (final CoreLocalizedStrings.Language language : CoreLocalizedStrings.Language.values())
            {
                // In this loop each language is matched by getKey(). The loop stops at the first
                // language that yields a file, so enum order decides the result when several
                // languages have a VOD root.
                vodRootPage = cmsContentIndex.findItem(new CmsContentIndexFileItemFilterImpl().findLinks().root("VOD").language(language.getKey()));
                if (vodRootPage != null)
                {
                    break;
                }
            }
        }
        
        // Null when the index has no VOD root in any language; the caller receives that null
        // unchanged.
        return vodRootPage;
    }

    @Override
    public CmsRootPageFiltersImpl buildPageFilter()
    {
        // The list starts empty, so when device availability is not user-editable the filters
        // carry no option groups at all.
        final List<OptionGroup> options = new ArrayList<OptionGroup>();

        if (isDeviceAvailabilityUserEditable())
        {
            // The selection subscription made below is handed to cancelableManager together with
            // the other cancelables the store holds.
            final OptionGroup deviceAvailability = pageService.generateDeviceAvailabilityFilters();
            // reload the store whenever a device availability item becomes selected
            cancelableManager.add(deviceAvailability.onItemSelectedStateChanged().subscribe(new SCRATCHObservable.Callback<OptionGroup.ItemSelectedStateChangedEventData>()
            {
                @Override
                public void onEvent(SCRATCHObservable.Token subscriptionToken, OptionGroup.ItemSelectedStateChangedEventData eventData)
                {
                    // Deselection events are ignored, so clearing an item on its own does not
                    // reload the store.
                    if (eventData.newSelectedState)
                    {
                        reloadStore();
                    }
                }
            }));
            
            options.add(deviceAvailability);
        }
    	
        // Filtering is judged by a device-availability evaluator even when the device-availability
        // option group was not added above.
        final VodStorePageFilterImpl pageFilters = new VodStorePageFilterImpl(new PageServiceImpl.DeviceAvailabilityFilteredEvaluator(), options);

        pageFilters.subscribeOnFiltersSelectionUpdating(new SCRATCHObservable.Callback<PageFilters>()
        {
            @Override
            public void onEvent(SCRATCHObservable.Token subscriptionToken, PageFilters eventData)
            {
                // Saves the selected option groups as preferences first and reloads afterwards, so
                // in each update the preference write comes before the reload.
                pageService.setFilterPreferences(eventData.getOptionGroups());
                reloadStore();
            }
        });

        return pageFilters;
    }
    
    public CoreLocalizedStrings.Language getVodPreferredLanguage()
    {
        // Returns the stored VOD language choice, falling back to the current UI language when
        // none is stored. The result is null only if getCurrentLanguage also returns null.
        CoreLocalizedStrings.Language preferredLanguage = applicationPreferences.getChoice(FonseApplicationPreferenceKeys.VOD_STORE_FILTER_PREFERRED_LANGUAGE);
        
        if (preferredLanguage == null)
        {
            preferredLanguage = CoreLocalizedStrings.getCurrentLanguage();
        }
        
        return preferredLanguage;
    }
    
    @Override
    protected EmptyPagePlaceholder createFilteredOutPagePlaceholder()
    {
        return new VodStoreFilteredOutEmptyPagePlaceholder();
    }
    
    /**
     * Placeholder with the filtered-out image and localized VOD texts; getButton returns null, so
     * it offers no action button.
     */
    private static class VodStoreFilteredOutEmptyPagePlaceholder implements EmptyPagePlaceholder
    {
        @Override
        public PagePlaceholder.Image getImage()
        {
            return PagePlaceholder.Image.ITEMS_FILTERED_OUT;
        }

        @Override
        public String getTitle()
        {
            return CoreLocalizedStrings.VOD_STORE_FILTERED_OUT_PAGE_MAINTEXT.get();
        }

        @Override
        public String getDescription()
        {
            return CoreLocalizedStrings.VOD_STORE_FILTERED_OUT_PAGE_SUBTEXT.get();
        }

        @Override
        public MetaButton getButton()
        {
            return null;
        }
    }
    
    @Override
    protected PendingList<Page> decorateRootPages(PendingList<Page> newRootPages)
    {
        final PendingList<Page> result;
        // With the debug flag on, the incoming root pages are followed by pages from five
        // generators in fixed order: action, banner, review, content, then empty panels. For
        // example, three root pages become those three followed by every generated page. The
        // parent's decoration is skipped in this branch.
        if (applicationPreferences.getBoolean(FonseApplicationPreferenceKeys.DEBUG_VODSTORE_GENERATE_ALL_CELL_TYPES))
        {
            final PendingArrayList<Page> pendingArrayList = new PendingArrayList<Page>(newRootPages);
            result = pendingArrayList;
            
            pendingArrayList.addAll(new DynamicContentPageGenerator_FakeActionItem().generatePageWithAllCellTypes());
            pendingArrayList.addAll(new DynamicContentPageGenerator_FakeBannerItem().generatePageWithAllCellTypes());
            pendingArrayList.addAll(new DynamicContentPageGenerator_FakeReviewItem().generatePageWithAllCellTypes());
            pendingArrayList.addAll(new DynamicContentPageGenerator_FakeContentItem().generatePageWithAllCellTypes());
            pendingArrayList.addAll(new DynamicContentPageGenerator_EmptyPanels().generatePage());
        }
        else
        {
            result = super.decorateRootPages(newRootPages);
        }

        return result;
    }

    /**
     * Passes the evaluator and option groups straight to CmsRootPageFiltersImpl and adds no
     * behavior of its own.
     */
    private static class VodStorePageFilterImpl extends CmsRootPageFiltersImpl
    {
        public VodStorePageFilterImpl(PageFilters.FilteredEvaluator filteredEvaluator, List<OptionGroup> optionGroups)
        {
            super(filteredEvaluator, optionGroups);
        }
    }
}
