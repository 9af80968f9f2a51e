/*
 * Builds the home page's content filters. For each page that exposes panel info, it waits for that
 * info, then adds a checkbox group listing the page's allowed panels. Each box is checked unless
 * its panel id appears in the not-selected set stored in application preferences. Pages are
 * registered with a ParallelAsyncExecutionList, and groups are added from its in-sequence
 * completion event, so they follow page order even when the info arrives out of order. A weakly
 * held subscription keeps the session configuration current; it is used to drop latest-recordings
 * panels when recordings are disabled.
 */
package ca.evtara.fiberemote.core.home.impl;

import ca.evtara.fiberemote.core.CoreLocalizedStrings;
import ca.evtara.fiberemote.core.Feature;
import ca.evtara.fiberemote.core.StringUtils;
import ca.evtara.fiberemote.core.authentication.SessionConfiguration;
import ca.evtara.fiberemote.core.authentication.impl.NoSessionConfiguration;
import ca.evtara.fiberemote.core.dynamic.OptionGroup;
import ca.evtara.fiberemote.core.dynamic.impl.CheckboxGroupImpl;
import ca.evtara.fiberemote.core.dynamic.impl.OptionGroupImpl;
import ca.evtara.fiberemote.core.epg.entity.KeyTypeMapper;
import ca.evtara.fiberemote.core.filters.Filter;
import ca.evtara.fiberemote.core.fonse.EnvironmentFactory;
import ca.evtara.fiberemote.core.operation.ParallelAsyncExecutionList;
import ca.evtara.fiberemote.core.preferences.ApplicationPreferences;
import ca.evtara.fiberemote.core.preferences.FonseApplicationPreferenceKeys;
import ca.evtara.fiberemote.core.ui.dynamic.Page;
import ca.evtara.fiberemote.core.ui.dynamic.PageFilters;
import ca.evtara.fiberemote.core.ui.dynamic.PanelInfo;
import ca.evtara.fiberemote.core.ui.dynamic.PanelsPageInfo;
import ca.evtara.fiberemote.core.ui.dynamic.store.impl.CmsRootPageFiltersImpl;
import ca.evtara.fiberemote.core.utils.PendingList;
import ca.evtara.fiberemote.core.vod.impl.CmsContentType;

import com.dralanor.scratch.core.event.SCRATCHObservable;
import com.dralanor.scratch.core.event.SCRATCHObservableImpl;

import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class HomePageFiltersImpl extends CmsRootPageFiltersImpl {

    /**
     * Transient because it is re-obtained from the service factory after deserialization, not
     * restored from the stream.
     */
    private transient ApplicationPreferences applicationPreferences;
    
    public HomePageFiltersImpl(PageFilters.FilteredEvaluator filteredEvaluator,
                               List<OptionGroup> optionGroups) {
        super(filteredEvaluator, optionGroups);
        initializeServices();
        // Must come after initializeServices, because createPanelsFilter reads
        // applicationPreferences, which is null until then.
        panelsFilter = createPanelsFilter();
    }
    
    /**
     * Instance initializers run before the constructor body, so this default is in place before
     * initializeServices subscribes and is replaced by any configuration delivered there.
     */
    private SessionConfiguration sessionConfiguration = NoSessionConfiguration.SHARED_INSTANCE;

    /**
     * Re-notified after each checkbox group is added, carrying the inherited isFiltered() result
     * at that moment.
     */
    final SCRATCHObservableImpl<Boolean> isFiltered = new SCRATCHObservableImpl<Boolean>(true);

    private void initializeServices() {
        applicationPreferences = EnvironmentFactory.currentServiceFactory.provideApplicationPreferences();
        SCRATCHObservable<SessionConfiguration> sessionConfig = EnvironmentFactory.currentServiceFactory.provideSessionConfiguration();
        // The callback holds this object only weakly, so the subscription does not keep it alive,
        // and it cancels itself once the object has been collected.
        sessionConfig.subscribe(new SessionConfigurationCallback(this));
    }

    @Override
    protected void onObjectDeserialize() {
        super.onObjectDeserialize();
        
        // Transient services are not restored by deserialization
        initializeServices();
    }
    
    private void addContentFilters(Page page, List<PanelInfo> panelInfos) {
        // The header uses the page title in upper case, and falls back to the localized sections
        // title when the page title is blank.
        CheckboxGroupImpl<PageFilters.OptionItemKey> newGroup = new CheckboxGroupImpl<PageFilters.OptionItemKey>(null);
        newGroup.displayGroupHeaderField = true;
        if (StringUtils.isNotBlank(page.getTitle())) {
            newGroup.headerTitleField = page.getTitle().toUpperCase();
        }
        else {
            newGroup.headerTitleField = CoreLocalizedStrings.HOME_FILTERS_SECTIONS_TITLE.get();
        }

        for (PanelInfo panelInfo : panelInfos) {

            // Panels that fail the check get no checkbox at all, rather than an unchecked one.
            if (isPanelInfoAllowed(panelInfo)) {
                OptionGroupImpl.ItemImpl<PageFilters.OptionItemKey> item = new OptionGroupImpl.ItemImpl<PageFilters.OptionItemKey>(new PageFilters.OptionItemKey(panelInfo.getId()), panelInfo.getTitle());
                newGroup.addItem(item);
            }

        }

        setCheckBoxGroupSelectedState(newGroup);
        addOptionGroup(newGroup);
    }

    private boolean isPanelInfoAllowed(PanelInfo panelInfo) {
        // Only latest-recordings panels are gated, and only by the recordings feature. This is
        // checked when the group is built, so a later configuration change leaves existing groups
        // as they are.
        return panelInfo.getContentType() != CmsContentType.PVR_LATEST_RECORDINGS || sessionConfiguration.isFeatureEnabled(Feature.RECORDINGS);
    }
    
    private void setCheckBoxGroupSelectedState(CheckboxGroupImpl<PageFilters.OptionItemKey> contentGroup) {
        // For items [A, B, C] and a stored set {B}, the selections become [true, false, true].
        Set<String> keySet = getCurrentlyNotSelectedPanelIdSet();

        for (int i = 0; i < contentGroup.itemCount(); i++) {
            contentGroup.setSelected(i, !keySet.contains(contentGroup.getItemKey(i).getKey()));
        }
    }

    private Set<String> getCurrentlyNotSelectedPanelIdSet() {
        // The preference stores ids the user has unchecked, so a panel whose id has never been
        // stored starts out checked.
        String currentlyNotSelectedPanelString = applicationPreferences.getString(FonseApplicationPreferenceKeys.HOME_CONTENT_FILTERS);
        return KeyTypeMapper.keySetFromString(currentlyNotSelectedPanelString);
    }

    public Filter<PanelInfo> createPanelsFilter() {
        Set<String> notSelectedPanels = getCurrentlyNotSelectedPanelIdSet();
        // The set is read once, so the filter reflects the preferences as they were at creation
        // time.
        return new SelectedPanelFilter(notSelectedPanels);
    }

    @Override
    public void initializeWithPages(PendingList<Page> allPages) {

        super.initializeWithPages(allPages);

        ParallelAsyncExecutionList executionList = new ParallelAsyncExecutionList(null);
        // Subscribed before any page is added or completed, so no in-sequence completion can be
        // missed.
        executionList.getOnOperationCompletedInSequence().subscribe(new SCRATCHObservable.Callback<ParallelAsyncExecutionList.OnOrderedOperationCompletedEventData>() {
            @Override
            public void onEvent(SCRATCHObservable.Token subscriptionToken, ParallelAsyncExecutionList.OnOrderedOperationCompletedEventData eventData) {

                // Each result is the holder passed to executionCompleted, which carries both the
                // page and its panel list.
                FetchPagePanelsInfo fetchPanelsInfo = (FetchPagePanelsInfo) eventData.getResult();
                addContentFilters(fetchPanelsInfo.page, fetchPanelsInfo.panelInfoList);
                isFiltered.notifyEvent(isFiltered());
            }
        });

        List<FetchPagePanelsInfo> panelsPageInfoList = new ArrayList<FetchPagePanelsInfo>();

        // Pages that do not implement PanelsPageInfo are not registered and get no filter group.
        for (Page page : allPages) {
            if (page instanceof PanelsPageInfo) {
                PanelsPageInfo panelsPageInfo = (PanelsPageInfo) page;
                FetchPagePanelsInfo fetchPagePanelsInfo = new FetchPagePanelsInfo();
                fetchPagePanelsInfo.page = page;
                fetchPagePanelsInfo.panelInfo = panelsPageInfo;

                // The page serves as the key that fixes this operation's position in the
                // completion order.
                executionList.add(page);

                panelsPageInfoList.add(fetchPagePanelsInfo);
            }
        }

        // All pages are registered before any subscription, so panel info delivered at once on
        // subscribe completes against a list that already knows every page and its order.
        for (FetchPagePanelsInfo fetchPagePanelsInfo : panelsPageInfoList) {
            subscribeOnceToPanelInfo(executionList, fetchPagePanelsInfo);
        }
    }

    private void subscribeOnceToPanelInfo(final ParallelAsyncExecutionList executionList, final FetchPagePanelsInfo fetchPagePanelsInfo) {
        // subscribeOnce means only the first panel list for a page builds its group; later
        // deliveries add nothing.
        fetchPagePanelsInfo.panelInfo.onPanelInfoAvailable().subscribeOnce(new SCRATCHObservable.Callback<List<PanelInfo>>() {
            @Override
            public void onEvent(SCRATCHObservable.Token subscriptionToken, List<PanelInfo> panelInfo) {
                fetchPagePanelsInfo.panelInfoList = panelInfo;
                executionList.executionCompleted(fetchPagePanelsInfo.page, fetchPagePanelsInfo);
            }
        });
    }

    private void setCurrentSessionConfiguration(SessionConfiguration sessionConfiguration) {
        this.sessionConfiguration = sessionConfiguration;
    }

    // //////////////////////////
    // Inner classes / Callbacks
    // //////////////////////////
    private class FetchPagePanelsInfo {
        /**
         * Per-page holder: page and panelInfo are set during registration, and panelInfoList is
         * filled when the info arrives.
         */
        public Page page;
        public PanelsPageInfo panelInfo;
        public List<PanelInfo> panelInfoList;
    }

    /**
     * Static, with only a weak reference to its parent, so the session observable cannot keep the
     * filters object reachable.
     */
    private static class SessionConfigurationCallback implements SCRATCHObservable.Callback<SessionConfiguration> {

        private final WeakReference<HomePageFiltersImpl> parent;
        
        public SessionConfigurationCallback(HomePageFiltersImpl page) {
            this.parent = new WeakReference<HomePageFiltersImpl>(page);
        }

        @Override
        public void onEvent(SCRATCHObservable.Token subscriptionToken, SessionConfiguration eventData) {
            HomePageFiltersImpl localParent = this.parent.get();
            if (localParent != null) {
                localParent.setCurrentSessionConfiguration(eventData);
            } else {
                subscriptionToken.cancel();
            }
        }
    }

    /**
     * Serializable so that it can be stored along with the page filters; it matches panels by id
     * only.
     */
    private static class SelectedPanelFilter implements Filter<PanelInfo>, Serializable {

        private final Set<String> notSelectedPanels;

        public SelectedPanelFilter(Set<String> notSelectedPanels) {
            this.notSelectedPanels = notSelectedPanels;
        }

        @Override
        public boolean passesFilter(PanelInfo object) {
            // With a stored set {X}, a panel whose id is X is rejected and every other panel
            // passes.
            return !notSelectedPanels.contains(object.getId());
        }
        
    }
}
