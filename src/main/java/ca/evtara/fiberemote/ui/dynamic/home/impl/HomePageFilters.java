/*
 * Builds the home page's filter options: a panel filter that hides panels whose ids are stored in
 * the home content filters preference, plus one checkbox group per panels page listing that page's
 * panels. initializeWithPages registers each panels page with a parallel execution list and
 * subscribes once to each page's panel-info event. When a page reports its panels, it marks its
 * operation complete. The list's in-sequence completion event then adds that page's checkbox
 * group, with items checked unless their id is in the stored not-selected set. The transient
 * preferences reference is fetched again after deserialization.
 */
package ca.evtara.fiberemote.ui.dynamic.home.impl;

import ca.evtara.fiberemote.core.StringUtils;
import ca.evtara.fiberemote.core.epg.entity.KeyTypeMapper;
import ca.evtara.fiberemote.core.filters.Filter;
import ca.evtara.fiberemote.core.fonse.EnvironmentFactory;
import ca.evtara.fiberemote.core.operation.ParallelAsyncExecutionList;
import ca.evtara.fiberemote.dynamic.OptionGroup;
import ca.evtara.fiberemote.dynamic.impl.CheckboxGroupImpl;
import ca.evtara.fiberemote.dynamic.impl.OptionGroupImpl;
import ca.evtara.fiberemote.core.preferences.ApplicationPreferences;
import ca.evtara.fiberemote.core.preferences.FonseApplicationPreferenceKeys;
import ca.evtara.fiberemote.ui.dynamic.Page;
import ca.evtara.fiberemote.ui.dynamic.PageFilters;
import ca.evtara.fiberemote.ui.dynamic.PanelInfo;
import ca.evtara.fiberemote.ui.dynamic.PanelsPageInfo;
import ca.evtara.fiberemote.ui.dynamic.store.impl.CmsRootPageFilters;
import ca.evtara.fiberemote.utils.PendingList;

import com.dralanor.scratch.core.event.SCRATCHObservable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class HomePageFilters extends CmsRootPageFilters
{
    /**
     * Set by initializeServices from the current service factory, both at construction and in
     * onObjectDeserialize.
     */
    private transient ApplicationPreferences applicationPreferences; // can't be serialized !

    public HomePageFilters(PageFilters.FilteredEvaluator filteredEvaluator, List<OptionGroup> optionGroups)
    {
        super(filteredEvaluator, optionGroups);
        // Must run before createPanelsFilter, which reads the preference through
        // applicationPreferences and would otherwise find it null.
        initializeServices();
        // The filter keeps the set object returned at this moment rather than reading the
        // preference again on each check.
        panelsFilter = createPanelsFilter();
        // Note that we will add the content group when the page panel list is full 
    }

    private void initializeServices()
    {
        applicationPreferences = EnvironmentFactory.currentServiceFactory.provideApplicationPreferences();
    }
    
    @Override
    protected void onObjectDeserialize()
    {
        super.onObjectDeserialize();
        // Being transient, applicationPreferences is null after deserialization until this call
        // runs.
        initializeServices();
    }

    private void addContentFilters(Page page, List<PanelInfo> panelInfoList)
    {
        CheckboxGroupImpl<PageFilters.PageFilterOptionItemKey> contentGroup = new CheckboxGroupImpl<PageFilters.PageFilterOptionItemKey>(null);

        contentGroup.displayGroupHeader = true;
        contentGroup.headerTitle = StringUtils.defaultString(page.getTitle()).toUpperCase();
        // One item per panel, keyed by the panel id and labelled with its title, in panelInfoList
        // order.
        for (PanelInfo panelInfo : panelInfoList)
        {
            OptionGroupImpl.ItemImpl<PageFilters.PageFilterOptionItemKey> item = new OptionGroupImpl.ItemImpl<PageFilters.PageFilterOptionItemKey>(new PageFilters.PageFilterOptionItemKey(panelInfo.getId()), panelInfo.getTitle());
            contentGroup.addItem(item);
        }

        // The selection is restored before the group is added, so it is never added with default
        // selection.
        setCheckBoxGroupSelectedState(contentGroup);
        addOptionGroup(contentGroup);
    }

    private void setCheckBoxGroupSelectedState(CheckboxGroupImpl<PageFilters.PageFilterOptionItemKey> contentGroup)
    {
        Set<String> keySet = getCurrentlyNotSelectedPanelIdSet();
        
        // Uncheck the panels the user unchecked last time he filtered
        for (int itemIndex = 0; itemIndex < contentGroup.itemCount(); itemIndex++)
        {
            // An item is checked unless its key is in the stored set; with set {b} and items a, b,
            // c, only b ends up unchecked.
            contentGroup.setSelected(itemIndex, !keySet.contains(contentGroup.getItemKey(itemIndex).getKey()));
        }
    }
    
    private Set<String> getCurrentlyNotSelectedPanelIdSet()
    {
        // Read on every call, so each new group or filter reflects the preference as it is now.
        String contentFilters = applicationPreferences.getString(FonseApplicationPreferenceKeys.HOME_CONTENT_FILTERS);
        Set<String> keySet = KeyTypeMapper.keySetFromString(contentFilters);
        return keySet;
    }

    public Filter<PanelInfo> createPanelsFilter()
    {
        return new SelectedPanelFilter(getCurrentlyNotSelectedPanelIdSet());
    }

    @Override
    public void initializeWithPages(PendingList<Page> pendingPages)
    {
        // The inherited initialization runs first; the content groups below are added on top of
        // it.
        super.initializeWithPages(pendingPages);
        
        final ParallelAsyncExecutionList parallelAsyncExecutionList = new ParallelAsyncExecutionList(null);
        // Subscribed before any panel-info subscription below, because those callbacks are what
        // report completion.
        parallelAsyncExecutionList.getOnOperationCompletedInSequence().subscribe(new SCRATCHObservable.Callback<ParallelAsyncExecutionList.OnOrderedOperationCompletedEventData>()
        {
            @Override
            public void onEvent(SCRATCHObservable.Token subscriptionToken, ParallelAsyncExecutionList.OnOrderedOperationCompletedEventData data)
            {
                // The result is the holder that the panel-info callback passed to
                // executionCompleted.
                FetchPagePanelsInfo fetchPagePanelsInfo = (FetchPagePanelsInfo) data.getResult();
                addContentFilters(fetchPagePanelsInfo.page, fetchPagePanelsInfo.panelInfoList);
            }
        });
        
        List<FetchPagePanelsInfo> panelsPageInfoList = new ArrayList<HomePageFilters.FetchPagePanelsInfo>();
        for (Page page : pendingPages)
        {
            // Pages that are not PanelsPageInfo get no content group.
            if (page instanceof PanelsPageInfo)
            {
                final PanelsPageInfo panelsPageInfo = (PanelsPageInfo) page;
                final FetchPagePanelsInfo fetchPagePanelsInfo = new FetchPagePanelsInfo();
                fetchPagePanelsInfo.page = page;
                fetchPagePanelsInfo.panelInfo = panelsPageInfo;

                // The page itself is the operation key; executionCompleted later identifies the
                // operation by this same page.
                parallelAsyncExecutionList.add(page);
                panelsPageInfoList.add(fetchPagePanelsInfo);
            }
        }

        // Every page is added to the execution list in the first loop before any completion can be
        // reported from this one.
        for (final FetchPagePanelsInfo fetchPagePanelsInfo : panelsPageInfoList)
        {
            fetchPagePanelsInfo.panelInfo.onPanelInfoAvailable().subscribeOnce(new SCRATCHObservable.Callback<List<PanelInfo>>()
            {
                @Override
                public void onEvent(SCRATCHObservable.Token subscriptionToken, List<PanelInfo> panelInfo)
                {
                    // The panel list is stored on the holder before completion is reported, since
                    // the completion callback reads it.
                    fetchPagePanelsInfo.panelInfoList = panelInfo;
                    parallelAsyncExecutionList.executionCompleted(fetchPagePanelsInfo.page, fetchPagePanelsInfo);
                }
            });
        }
    }

    /**
     * Ties one page to its panel list: page and panelInfo hold the same object under its two
     * types, and panelInfoList stays null until the page's panel-info event fires.
     */
    private class FetchPagePanelsInfo
    {
        public Page page;
        public PanelsPageInfo panelInfo;
        public List<PanelInfo> panelInfoList;
    }

    /**
     * Static, so it holds no reference to the enclosing filters object.
     */
    private static class SelectedPanelFilter implements Filter<PanelInfo>, Serializable
    {
        private final Set<String> notSelectedPanels;

        public SelectedPanelFilter(Set<String> notSelectedPanels)
        {
            this.notSelectedPanels = notSelectedPanels;
        }

        @Override
        public boolean passesFilter(PanelInfo object)
        {
            // A panel passes unless its id is in the not-selected set; an empty set lets every
            // panel through.
            return !notSelectedPanels.contains(object.getId());
        }
    }
}
