/*
 * Loads the root pages of a VOD dynamic content root from a CMS and publishes each result to
 * listeners through rootPagesUpdatedEvent. Each reload cancels tracked work, bumps a generation
 * counter, publishes an empty pending list, then fetches the CMS index. When the index arrives, a
 * subclass picks a root content file, whose links are fetched and turned into one CMS content page
 * each, all sharing one set of page filters. With no root file, a subclass may supply a single
 * page instead, and any failure publishes an empty list marked not pending.
 */
package ca.evtara.fiberemote.ui.dynamic.store.impl;

import ca.evtara.fiberemote.core.cms.CmsContentFile;
import ca.evtara.fiberemote.core.cms.CmsContentIndex;
import ca.evtara.fiberemote.core.operation.CancelableManager;
import ca.evtara.fiberemote.core.operation.SynchronousQueue;
import ca.evtara.fiberemote.dynamiccontent.BaseVodDynamicContentRoot;
import ca.evtara.fiberemote.pages.PageService;
import ca.evtara.fiberemote.preferences.ApplicationPreferences;
import ca.evtara.fiberemote.ui.dynamic.EmptyPagePlaceholder;
import ca.evtara.fiberemote.ui.dynamic.Page;
import ca.evtara.fiberemote.ui.dynamic.PageFilters;
import ca.evtara.fiberemote.ui.dynamic.impl.GenericEmptyPagePlaceholderImpl;
import ca.evtara.fiberemote.utils.PendingArrayList;
import ca.evtara.fiberemote.utils.PendingList;
import ca.evtara.fiberemote.vod.fetch.FetchCmsIndexOperation;
import ca.evtara.fiberemote.vod.fetch.FetchCmsLinksOperation;
import ca.evtara.fiberemote.vod.impl.CmsIndexService;

import java.util.List;

public abstract class CmsRootStoreImpl extends BaseVodDynamicContentRoot
{
    /**
     * Index from the latest successful fetch; createFetchRootSectionsOperation reads it, so it
     * must be set before that call.
     */
    private CmsContentIndex cmsContentIndex;
    private List<CmsContentFile> rootSections;
    /**
     * Bumped on every reload; volatile so callbacks running on other threads compare against the
     * newest value.
     */
    private volatile int rootSectionsGeneration;

    /**
     * Its cancelAll runs at the start of each reload.
     */
    protected CancelableManager cancelableManager = new CancelableManager();
    protected final CmsIndexService cmsIndexService;
    protected final PageService pageService;
    private final FetchCmsLinksOperation.Factory fetchCmsLinksOperationFactory;

    /**
     * reloadStore runs before any subclass constructor body, so subclass overrides reached from it
     * must not rely on subclass fields if the index callback is delivered during this call.
     */
    public CmsRootStoreImpl(CmsIndexService cmsIndexService,
                            PageService pageService,
                            FetchCmsLinksOperation.Factory fetchCmsLinksOperationFactory,
                            ApplicationPreferences applicationPreferences)
    {
        super(applicationPreferences);
        this.cmsIndexService = cmsIndexService;
        this.pageService = pageService;
        this.fetchCmsLinksOperationFactory = fetchCmsLinksOperationFactory;
        reloadStore();
    }

    /**
     * Returns null when the subclass finds no root file; otherwise an unstarted operation for the
     * root file's links under the items base path, which the caller must start.
     */
    private FetchCmsLinksOperation createFetchRootSectionsOperation()
    {
        FetchCmsLinksOperation fetchCmsLinksOperation = null;
        CmsContentFile rootPage = findPreferredContentFileFromIndex(cmsContentIndex);
        if (rootPage != null)
        {
            fetchCmsLinksOperation = fetchCmsLinksOperationFactory.createNew(rootPage.getPath(), cmsIndexService.getItemsBasePath(), null);
            // Captured at creation. Example: created at generation 3, a reload makes it 4, so the
            // callback sees 3 != 4 and drops the stale result.
            final int generation = rootSectionsGeneration;

            fetchCmsLinksOperation.setCallback(new FetchCmsLinksOperation.Callback()
            {
                @Override
                public synchronized void didFinish(FetchCmsLinksOperation.Result operationResult)
                {
                    // A result from an earlier load is ignored.
                    if (generation != rootSectionsGeneration)
                    {
                        return;
                    }
                    if (operationResult.isExecuted())
                    {
                        rootSections = operationResult.getResultValue();
                        rootSectionsReceived(rootSections);
                    }
                    else
                    {
                        // A failed fetch still publishes a list so listeners stop waiting.
                        notifyRootSectionsNotAvailable();
                    }
                }

            });
        }

        return fetchCmsLinksOperation;
    }

    /**
     * Clearing the pending flag tells listeners the empty list is final, unlike the pending empty
     * list published at the start of a reload.
     */
    private void notifyRootSectionsNotAvailable()
    {
        PendingList<Page> newPageList = new PendingArrayList<>();
        newPageList.setIsPending(false);
        notifyListenersRootPagesUpdated(newPageList);
    }

    /**
     * A null list publishes an empty list without building filters; otherwise one page per
     * section, in section order.
     */
    private void rootSectionsReceived(List<CmsContentFile> rootSections)
    {
        PendingList<Page> newRootPages = new PendingArrayList<>();
        if (rootSections != null)
        {
            PageFilters pageFilters = buildPageFilter();
            for (CmsContentFile cmsContentFile : rootSections)
            {
                // Called once per page, so an override can give each page its own placeholder.
                EmptyPagePlaceholder filteredOutPagePlaceholder = this.createFilteredOutPagePlaceholder();
                Page cmsContentPage = pageService.createCmsContentPage(cmsContentFile.getTitle(),
                                                                       cmsContentFile.getPath(),
                                                                       pageFilters.getPanelsFilter(),
                                                                       filteredOutPagePlaceholder,
                                                                       pageFilters,
                                                                       null);

                newRootPages.add(cmsContentPage);
            }
            // Runs after the loop so the shared filters see every page.
            pageFilters.initializeWithPages(newRootPages);
        }
        notifyListenersRootPagesUpdated(newRootPages);
    }

    protected EmptyPagePlaceholder createFilteredOutPagePlaceholder()
    {
        return new GenericEmptyPagePlaceholderImpl();
    }

    /**
     * Synchronized on the store, so notifications from different callbacks don't overlap.
     */
    private synchronized void notifyListenersRootPagesUpdated(PendingList<Page> newPanelList)
    {
        rootPagesUpdatedEvent.notifyEvent(newPanelList);
    }

    @Override
    public void invalidateData()
    {
        reloadStore();
    }

    protected void reloadStore()
    {
        // Cancel first, then bump the generation so an in-flight root-section callback is ignored,
        // then publish the pending empty list.
        cancelableManager.cancelAll();
        rootSectionsGeneration++;
        notifyListenersRootPagesUpdated(new PendingArrayList<Page>());
        // The callback is delivered through SynchronousQueue.getInstance().
        cmsIndexService.fetchCmsIndex(new FetchCmsIndexOperation.Callback()
        {
            @Override
            public synchronized void didFinish(FetchCmsIndexOperation.Result operationResult)
            {
                if (operationResult.isExecuted())
                {
                    cmsContentIndex = operationResult.getResultValue();
                    FetchCmsLinksOperation fetchRootSectionsOperation = createFetchRootSectionsOperation();
                    if (fetchRootSectionsOperation == null)
                    {
                        // Fallback when the index holds no preferred root file; the default
                        // returns null, which publishes the not-available list.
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
                        fetchRootSectionsOperation.start();
                    }
                }
                else
                {
                    notifyRootSectionsNotAvailable();
                }
            }
        }, SynchronousQueue.getInstance());
    }

    /**
     * Wraps a single page in a one-item list for the same event.
     */
    private void notifyListenersRootPagesUpdated(Page page)
    {
        PendingList<Page> newRootPages = new PendingArrayList<>();
        newRootPages.add(page);
        notifyListenersRootPagesUpdated(newRootPages);
    }

    /**
     * Returns null by default, so there is no fallback page unless a subclass overrides this.
     */
    protected Page tryCreateFromPanelsPage(CmsContentIndex cmsContentIndex)
    {
        return null;
    }

    public abstract CmsRootPageFilters buildPageFilter();

    /**
     * @return A ContentFile considered as root file, may be null
     */
    protected abstract CmsContentFile findPreferredContentFileFromIndex(CmsContentIndex contentIndex);

}
