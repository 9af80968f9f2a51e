/*
 * Loads the root sections of a CMS index and publishes them to listeners as a list of pages. A
 * reload runs only while the store is active: it invalidates the index, cancels pending link
 * fetches and waits for one session configuration event. That event fetches the index; a subclass
 * picks the root file, whose links are fetched, filtered by feature flags, grouped by "name"
 * qualifier and, where two share a name, merged into one dual-language page. Every failure path
 * publishes an empty list built with a false flag. A reload requested while inactive is deferred
 * until activate.
 */
package ca.evtara.fiberemote.core.ui.dynamic.store.impl;

import ca.evtara.fiberemote.core.CoreLocalizedStrings;
import ca.evtara.fiberemote.core.Feature;
import ca.evtara.fiberemote.core.authentication.SessionConfiguration;
import ca.evtara.fiberemote.core.authentication.impl.NoSessionConfiguration;
import ca.evtara.fiberemote.core.cms.CmsContentFile;
import ca.evtara.fiberemote.core.cms.CmsContentIndex;
import ca.evtara.fiberemote.core.dynamic.impl.OptionGroupImpl;
import ca.evtara.fiberemote.core.dynamic.impl.RadioGroupImpl;
import ca.evtara.fiberemote.core.dynamiccontent.BaseVodDynamicContentRoot;
import ca.evtara.fiberemote.core.epg.entity.KeyTypeMapper;
import ca.evtara.fiberemote.core.pages.PageService;
import ca.evtara.fiberemote.core.pages.impl.DualContentPanelsPageImpl;
import ca.evtara.fiberemote.core.parser.ExpressionMappingsProvider;
import ca.evtara.fiberemote.core.preferences.ApplicationPreferences;
import ca.evtara.fiberemote.core.tuples.Pair;
import ca.evtara.fiberemote.core.ui.dynamic.EmptyPagePlaceholder;
import ca.evtara.fiberemote.core.ui.dynamic.Page;
import ca.evtara.fiberemote.core.ui.dynamic.PageFilters;
import ca.evtara.fiberemote.core.ui.dynamic.PanelsPage;
import ca.evtara.fiberemote.core.ui.dynamic.impl.GenericEmptyPagePlaceholder;
import ca.evtara.fiberemote.core.utils.PendingArrayList;
import ca.evtara.fiberemote.core.utils.PendingList;
import ca.evtara.fiberemote.core.vod.fetch.FetchCmsIndexOperation;
import ca.evtara.fiberemote.core.vod.fetch.FetchCmsLinksOperation;
import ca.evtara.fiberemote.core.vod.impl.CmsIndexService;

import com.dralanor.scratch.core.SCRATCHCollectionUtils;
import com.dralanor.scratch.core.SCRATCHStringUtils;
import com.dralanor.scratch.core.event.SCRATCHCancelableManager;
import com.dralanor.scratch.core.event.SCRATCHObservable;
import com.dralanor.scratch.core.operation.SCRATCHSynchronousQueue;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

public abstract class CmsRootStoreImpl extends BaseVodDynamicContentRoot
{
    /**
     * Holds the root-section link fetches so the next reload can cancel them before a new session
     * configuration is awaited.
     */
    protected final SCRATCHCancelableManager cancelableManager = new SCRATCHCancelableManager();
    private final CmsIndexService cmsIndexService;
    protected final PageService pageService;
    private final FetchCmsLinksOperation.Factory fetchCmsLinksOperationFactory;
    private final SCRATCHObservable<SessionConfiguration> sessionConfiguration;
    protected final ExpressionMappingsProvider expressionMappingsProvider;
    /**
     * Replaced on each successful index fetch and read by createFetchRootSectionsOperation right
     * after.
     */
    private CmsContentIndex cmsContentIndex;
    private List<CmsContentFile> rootSections;
    /**
     * Starts as the no-session instance so feature checks made before the first session event have
     * a non-null configuration.
     */
    private SessionConfiguration currentSessionConfiguration = NoSessionConfiguration.SHARED_INSTANCE;
    /**
     * Set when a reload is asked for while inactive; activate consumes it.
     */
    private final AtomicBoolean needsReloading = new AtomicBoolean();

    public CmsRootStoreImpl(CmsIndexService cmsIndexService, PageService pageService, FetchCmsLinksOperation.Factory fetchCmsLinksOperationFactory,
                            ApplicationPreferences applicationPreferences, SCRATCHObservable<SessionConfiguration> sessionConfiguration,
                            ExpressionMappingsProvider expressionMappingsProvider)
    {
        super(applicationPreferences);
        this.cmsIndexService = cmsIndexService;
        this.pageService = pageService;
        this.fetchCmsLinksOperationFactory = fetchCmsLinksOperationFactory;
        this.sessionConfiguration = sessionConfiguration;
        this.expressionMappingsProvider = expressionMappingsProvider;
        // Starts the first load now, or marks it pending if the store is not active yet.
        reloadStore();
    }

    /**
     * Answers from the most recently received session configuration, so the result can change
     * after each reload.
     */
    protected boolean isDeviceAvailabilityUserEditable()
    {
        return currentSessionConfiguration.isFeatureEnabled(Feature.AVAILABILITY_FILTERING_USER_EDITABLE);
    }

    private FetchCmsLinksOperation createFetchRootSectionsOperation()
    {
        final FetchCmsLinksOperation fetchCmsLinksOperation;
        // The subclass chooses the root file; null means no links fetch is built, and the index
        // callback falls back to tryCreateFromPanelsPage.
        final CmsContentFile rootPage = findPreferredContentFileFromIndex(cmsContentIndex);
        if (rootPage == null)
        {
            fetchCmsLinksOperation = null;
        }
        else
        {
            // Lists the links of the chosen root page, resolved against the index service's items
            // base path.
            fetchCmsLinksOperation = fetchCmsLinksOperationFactory.createNew(rootPage.getPath(), cmsIndexService.getItemsBasePath(), null);
            fetchCmsLinksOperation.setCallback(new FetchCmsLinksOperation.Callback()
            {
                @Override
                public synchronized void didFinish(final FetchCmsLinksOperation.Result operationResult)
                {
                    // A failed result publishes the "not available" empty list instead of keeping
                    // the previous sections. A fetch cancelled by a newer reload publishes nothing.
                    if (operationResult.isExecuted())
                    {
                        rootSections = operationResult.getSuccessValue();
                        rootSectionsReceived(rootSections);
                    }
                    else if (!operationResult.isCancelled())
                    {
                        notifyRootSectionsNotAvailable();
                    }
                }
            });
        }
        return fetchCmsLinksOperation;
    }

    private void notifyRootSectionsNotAvailable()
    {
        // Unlike the lists built with the no-argument constructor elsewhere, this one passes false
        // to PendingArrayList.
        notifyListenersRootPagesUpdated(new PendingArrayList<Page>(false));
    }

    private void rootSectionsReceived(List<CmsContentFile> rootSections)
    {
        PendingList<Page> newRootPages = new PendingArrayList<Page>();

        // Drops the "rentals" page unless the session enables it, before any page objects are
        // built.
        List<CmsContentFile> list = filterOutUnsupportedPages(rootSections);
        if (list != null)
        {
            // One filter instance is shared by every page built in this pass, and it is
            // initialised only after merging, with the final page list.
            final PageFilters pageFilters = buildPageFilter();

            final LinkedHashMap<String, List<PanelsPageNodePair>> pagesById = new LinkedHashMap<String, List<PanelsPageNodePair>>();
            // The LinkedHashMap keeps first-seen order, so root pages follow CMS order; a second
            // file with the same name joins the group at the position where that name first
            // appeared.
            groupPagesById(list, pagesById, pageFilters);
            mergeDualContentPages(pagesById, newRootPages);

            pageFilters.initializeWithPages(newRootPages);
        }

        // The decoration hook also runs on an empty result.
        newRootPages = decorateRootPages(newRootPages);

        notifyListenersRootPagesUpdated(newRootPages);
    }

    /**
     * Hook for subclasses to add or reorder root pages; by default the list is returned unchanged.
     */
    protected PendingList<Page> decorateRootPages(PendingList<Page> newRootPages)
    {
        return newRootPages;
    }

    private void mergeDualContentPages(LinkedHashMap<String, List<PanelsPageNodePair>> pagesById, PendingList<Page> newRootPages)
    {
        for (Map.Entry<String, List<PanelsPageNodePair>> mapEntry : pagesById.entrySet())
        {
            List<PanelsPageNodePair> pagesWithSameId = mapEntry.getValue();
            // Only group sizes one and two produce a page: a name shared by three or more files
            // adds nothing to the result.
            if (pagesWithSameId.size() == 1)
            {
                newRootPages.add(pagesWithSameId.get(0).value1);
            }
            else if (pagesWithSameId.size() == 2)
            {
                ArrayList<PanelsPage> panelsPageList = new ArrayList<PanelsPage>();
                RadioGroupImpl<String> objectRadioGroup = new RadioGroupImpl<String>(null);
                for (PanelsPageNodePair panelsPageNodePair : pagesWithSameId)
                {
                    panelsPageList.add(panelsPageNodePair.value1);
                    // The "language" qualifier picks the language, with ENGLISH passed as the
                    // default; radio items follow the same order as panelsPageList.
                    final CoreLocalizedStrings.Language language = KeyTypeMapper.fromKey(panelsPageNodePair.value0.getQualifiers().get("language"), CoreLocalizedStrings.Language.values(), CoreLocalizedStrings.Language.ENGLISH);
                    // The language display name is passed as both arguments of the item.
                    objectRadioGroup.addItem(new OptionGroupImpl.ItemImpl<String>(language.getDisplayName().get(), language.getDisplayName().get()));
                }
                objectRadioGroup.setSelectedIndex(0);
                String pageTitle = SCRATCHCollectionUtils.first(pagesWithSameId).value1.getTitle();
                String subRoute = "";
                DualContentPanelsPageImpl dualPage = new DualContentPanelsPageImpl(pageTitle, subRoute, panelsPageList, objectRadioGroup);
                newRootPages.add(dualPage);
            }
        }
    }

    private void groupPagesById(List<CmsContentFile> rootSections, LinkedHashMap<String, List<PanelsPageNodePair>> pagesById, PageFilters pageFilters)
    {
        for (CmsContentFile cmsContentFile : rootSections)
        {
            // A file without a usable "name" qualifier gets the identity hash of its qualifier map
            // as id, so it forms its own group of one.
            String pageId = getPageIdFromQualifier(cmsContentFile.getQualifiers());

            // Each page gets its own placeholder instance from the overridable factory.
            EmptyPagePlaceholder filteredOutPagePlaceholder = createFilteredOutPagePlaceholder();
            PanelsPage cmsContentPage = pageService.createCmsContentPage(cmsContentFile.getTitle(), cmsContentFile.getPath(),
                    pageFilters.getPanelsFilter(), filteredOutPagePlaceholder, pageFilters, null, null);

            List<PanelsPageNodePair> pagesWithSameId = pagesById.get(pageId);
            if (pagesWithSameId == null)
            {
                pagesWithSameId = new ArrayList<PanelsPageNodePair>();
                pagesById.put(pageId, pagesWithSameId);
            }
            pagesWithSameId.add(new PanelsPageNodePair(cmsContentFile, cmsContentPage));
        }
    }

    private String getPageIdFromQualifier(Map<String, String> qualifiers)
    {
        String pageId = qualifiers.get("name");
        if (SCRATCHStringUtils.isNullOrEmpty(pageId))
        {
            pageId = String.valueOf(System.identityHashCode(qualifiers));
        }
        return pageId;
    }

    private List<CmsContentFile> filterOutUnsupportedPages(List<CmsContentFile> rootSections)
    {
        List<CmsContentFile> filteredList = new ArrayList<CmsContentFile>();
        for (CmsContentFile rootSectionPage : rootSections)
        {
            // The raw qualifier is tested here, so a file with no name passes the filter.
            String currentPageId = rootSectionPage.getQualifiers().get("name");
            if (isPageIdSupported(currentPageId))
            {
                filteredList.add(rootSectionPage);
            }
        }
        return filteredList;
    }

    private boolean isPageIdSupported(String currentPageId)
    {
        // Example: "rentals" is kept only when VOD_RENTALS_ACCESS_ON_DEMAND_PAGE is enabled; any
        // other id, null included, is always kept.
        return !"rentals".equals(currentPageId) || currentSessionConfiguration.isFeatureEnabled(Feature.VOD_RENTALS_ACCESS_ON_DEMAND_PAGE);
    }

    protected EmptyPagePlaceholder createFilteredOutPagePlaceholder()
    {
        return new GenericEmptyPagePlaceholder();
    }

    /**
     * Synchronized on the store so the callbacks that publish here do not deliver lists
     * concurrently.
     */
    private synchronized void notifyListenersRootPagesUpdated(PendingList<Page> newPanelList)
    {
        pagesObservable.notifyEvent(newPanelList);
    }

    /**
     * Called once per successful links fetch; its result is shared by all root pages of that pass.
     */
    public abstract CmsRootPageFiltersImpl buildPageFilter();

    abstract protected CmsContentFile findPreferredContentFileFromIndex(CmsContentIndex cmsContentIndex);

    @Override
    public void invalidateData()
    {
        reloadStore();
    }

    @Override
    public void activate()
    {
        super.activate();
        // getAndSet clears the flag atomically, so one deferred request causes at most one reload.
        if (needsReloading.getAndSet(false))
        {
            invalidateData();
        }
    }

    protected void reloadStore()
    {
        if (active)
        {
            // Order matters: the index is invalidated and pending link fetches are cancelled
            // before the new load starts, and a cancelled fetch result publishes nothing.
            cmsIndexService.invalidateIndex();
            cancelableManager.cancelAll();
            // Subscribes once, so each reload triggers exactly one index fetch when a session
            // configuration arrives.
            sessionConfiguration.subscribeOnce(new SessionConfigurationCallback());
        }
        else
        {
            // Nothing is cancelled or invalidated here; the whole reload runs later from activate.
            needsReloading.set(true);
        }
    }

    private void notifyListenersRootPagesUpdated(Page page)
    {
        // Wraps a single page built by tryCreateFromPanelsPage so it goes through the same
        // publishing path.
        PendingList<Page> newRootPages = new PendingArrayList<Page>();
        newRootPages.add(page);
        notifyListenersRootPagesUpdated(newRootPages);
    }

    /**
     * Fallback when no root file is chosen; returning null, as here, publishes the not-available
     * list.
     */
    protected Page tryCreateFromPanelsPage(CmsContentIndex cmsContentIndex)
    {
        return null;
    }

    /**
     * value0 is the source CMS file, whose qualifiers supply the name and language; value1 is the
     * page built from it.
     */
    private static class PanelsPageNodePair extends Pair<CmsContentFile, PanelsPage>
    {
        PanelsPageNodePair(CmsContentFile value0, PanelsPage value1)
        {
            super(value0, value1);
        }
    }

    private class SessionConfigurationCallback implements SCRATCHObservable.Callback<SessionConfiguration>
    {
        @Override
        public void onEvent(final SCRATCHObservable.Token subscriptionToken, final SessionConfiguration sessionConfiguration)
        {
            // Stored before any page is built so isPageIdSupported and
            // isDeviceAvailabilityUserEditable see the new configuration.
            currentSessionConfiguration = sessionConfiguration;
            // Clears the old pages with an empty list from the no-argument constructor while the
            // index loads.
            notifyListenersRootPagesUpdated(new PendingArrayList<Page>());

            // The index callback runs on the synchronous queue passed as the second argument.
            cmsIndexService.fetchCmsIndex(new FetchCmsIndexOperation.Callback()
            {
                @Override
                public synchronized void didFinish(final FetchCmsIndexOperation.Result operationResult)
                {
                    if (operationResult.isExecuted())
                    {
                        cmsContentIndex = operationResult.getSuccessValue();
                        FetchCmsLinksOperation fetchRootSectionsOperation = createFetchRootSectionsOperation();
                        if (fetchRootSectionsOperation == null)
                        {
                            Page page = tryCreateFromPanelsPage(cmsContentIndex);
                            if (page != null)
                            {
                                notifyListenersRootPagesUpdated(page);
                            }
                            else
                            {
                                notifyRootSectionsNotAvailable();
                            }
                        }
                        else
                        {
                            // Registered before starting so a reload arriving meanwhile can cancel
                            // it.
                            cancelableManager.add(fetchRootSectionsOperation);
                            fetchRootSectionsOperation.start();
                        }
                    }
                    else
                    {
                        // A failed index fetch publishes the not-available list, as does a failed
                        // links fetch.
                        notifyRootSectionsNotAvailable();
                    }
                }
            }, SCRATCHSynchronousQueue.getInstance());
        }
    }
}
