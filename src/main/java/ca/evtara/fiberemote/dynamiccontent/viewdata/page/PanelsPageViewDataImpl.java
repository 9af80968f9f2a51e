/*
 * Streams the panels of a page to a single listener, one panel view at a time, and keeps them in
 * step with the page's pager. Setting a listener starts a fetch session that subscribes to the
 * page's pager updates. Each new pager invalidates what was shown; pages are then requested one
 * after another, and every panel object is wrapped into view data and posted to the UI thread.
 * When pages run out or one fails, the listener gets a null panel marked last, plus the pager's
 * empty placeholder if nothing was delivered. Replacing or clearing the listener cancels the
 * current session and its subscriptions.
 */
package ca.evtara.fiberemote.dynamiccontent.viewdata.page;

import ca.evtara.fiberemote.core.operation.CancelableManager;
import ca.evtara.fiberemote.core.operation.ScratchEvent;
import ca.evtara.fiberemote.dynamiccontent.factory.DynamicContentPanelFactory;
import ca.evtara.fiberemote.dynamiccontent.viewdata.panel.PanelViewData;
import ca.evtara.fiberemote.ui.dynamic.EmptyPagePlaceholderProvider;
import ca.evtara.fiberemote.ui.dynamic.PageFilters;
import ca.evtara.fiberemote.ui.dynamic.PagePlaceholder;
import ca.evtara.fiberemote.ui.dynamic.Pager;
import ca.evtara.fiberemote.ui.dynamic.Panel;
import ca.evtara.fiberemote.ui.dynamic.PanelsPage;

import com.dralanor.coffeeshop.crema.concurrent.ThreadUtil;
import com.dralanor.scratch.core.event.SCRATCHObservable;

import java.util.List;

import org.apache.commons.lang.Validate;

public class PanelsPageViewDataImpl<TPanelsPage extends PanelsPage> extends PageViewDataImpl<TPanelsPage> implements PanelsPageViewData
{
    /**
     * Not serialized; after deserialization no session exists until setListener is called again.
     */
    private transient FetchPanelsSession currentFetchPanelsSession;

    public PanelsPageViewDataImpl(TPanelsPage pageBO)
    {
        super(pageBO);
    }

    @Override
    public void setListener(PanelAvailabilityChangeListener listener)
    {
        // Only one session lives at a time; the old one is cancelled first so its subscriptions
        // stop and its already-posted UI runnables find a null listener and do nothing.
        if (currentFetchPanelsSession != null)
        {
            currentFetchPanelsSession.cancel();
            currentFetchPanelsSession = null;
        }

        // A null listener just stops delivery without starting a new session.
        if (listener != null)
        {
            currentFetchPanelsSession = new FetchPanelsSession<TPanelsPage>(listener, pageBO);
            currentFetchPanelsSession.start();
        }
    }

    @Override
    public PageFilters getPageFilters()
    {
        return pageBO.getPageFilters();
    }

    @Override
    public void refresh()
    {
        pageBO.refresh();
    }

    /**
     * One fetch run for one listener; its counter and placeholder provider are written by the
     * subscription callbacks and read by runnables posted to the UI thread.
     */
    private static class FetchPanelsSession<TPanelsPage extends PanelsPage>
    {
        private transient CancelableManager cancelableManager;
        private transient EmptyPagePlaceholderProvider emptyPagePlaceholderProvider;
        /**
         * Number of panel view data announced since the last invalidation; it is also the header
         * id handed to the next panel object.
         */
        private int panelCount;
        /**
         * Starts true and is set to false once the end of panels has been signalled; nothing in
         * the session sets it back to true.
         */
        public boolean isFetchingPanel = true;
        private PanelAvailabilityChangeListener listener;
        private TPanelsPage pageBO;

        public FetchPanelsSession(PanelAvailabilityChangeListener listener, TPanelsPage pageBO)
        {
            Validate.notNull(pageBO);
            this.listener = listener;
            this.pageBO = pageBO;
        }

        public void cancel()
        {
            // Clearing the listener first makes any runnables already posted to the UI thread drop
            // their notification.
            this.listener = null;
            this.cancelableManager.cancelAll();
        }

        public void start()
        {
            // The manager is created here, so start() must run before cancel(), as setListener
            // does.
            if (cancelableManager == null)
            {
                this.cancelableManager = new CancelableManager();
            }

            ScratchEvent<Pager<Panel>> pagerScratchEvent = pageBO.onPanelsPagerUpdated();
            SCRATCHObservable.Callback<Pager<Panel>> callback = onPanelPagerAvailable();
            // The token is tracked so cancel() also ends the pager subscription.
            SCRATCHObservable.Token subscribe = pagerScratchEvent.subscribe(callback);
            cancelableManager.add(subscribe);
        }

        private SCRATCHObservable.Callback<Pager<Panel>> onPanelPagerAvailable()
        {
            return new SCRATCHObservable.Callback<Pager<Panel>>()
            {
                // Iterator and page subscription of the most recent pager, kept so a newer pager
                // can cancel them.
                private Pager.PageDataIterator<Panel> currentIterator;
                private SCRATCHObservable.Token currentPageToken;

                @Override
                public void onEvent(SCRATCHObservable.Token subscriptionToken, Pager<Panel> panelPager)
                {
                    // The previous pager's pages stop before the reset.
                    CancelableManager.safeCancel(currentPageToken);
                    CancelableManager.safeCancel(currentIterator);
                    // Resets panelCount to 0 before any page of the new pager is processed, so
                    // header ids restart from zero.
                    notifyPageInvalidate();
                    // Recorded now so the end-of-panels notice uses the current pager's provider,
                    // or none.
                    updateEmptyPagePlaceholderProviderFromPager(panelPager);
                    final Pager.PageDataIterator<Panel> panelPageDataIterator = panelPager.pageDataIterator();
                    // Registered with the manager so cancelling the session also stops this
                    // iterator.
                    cancelableManager.add(panelPageDataIterator);
                    currentIterator = panelPageDataIterator;
                    if (panelPageDataIterator.hasNext())
                    {
                        // Subscribing before next() lets the page requested by next() reach
                        // onNewPanelsAvailable even if it is delivered during that call.
                        currentPageToken = panelPageDataIterator.onNextPageReceived().subscribe(onNewPanelsAvailable());
                        cancelableManager.add(currentPageToken);
                        panelPageDataIterator.next();
                    }
                    else
                    {
                        // A pager with no pages ends at once; with panelCount at 0 this can show
                        // the empty placeholder.
                        notifyNoMorePanels();
                    }
                }
            };
        }

        private SCRATCHObservable.Callback<Pager.PageData<Panel>> onNewPanelsAvailable()
        {
            return new SCRATCHObservable.Callback<Pager.PageData<Panel>>()
            {
                @Override
                public void onEvent(SCRATCHObservable.Token subscriptionToken, Pager.PageData<Panel> pageData)
                {
                    final Pager.PageDataIterator<Panel> iterator = pageData.pageDataIterator();
                    // Pages are pulled one at a time: a successful page is delivered and then the
                    // next one is requested, while a failed page ends the run like an exhausted
                    // pager and keeps panels already delivered.
                    if (pageData.isSuccess())
                    {
                        processNewPanelList(pageData.getItems());
                        if (iterator.hasNext())
                        {
                            iterator.next();
                        }
                        else
                        {
                            notifyNoMorePanels();
                        }
                    }
                    else
                    {
                        notifyNoMorePanels();
                    }
                }
            };
        }
        /**
         * A pager may itself supply the empty-page placeholder; any other pager clears the one
         * left by a previous pager.
         */
        private void updateEmptyPagePlaceholderProviderFromPager(Pager<Panel> panelPager)
        {
            if (panelPager instanceof EmptyPagePlaceholderProvider)
            {
                emptyPagePlaceholderProvider = (EmptyPagePlaceholderProvider) panelPager;
            }
            else
            {
                emptyPagePlaceholderProvider = null;
            }
        }

        private void processNewPanelList(List<? extends Panel> newPanels)
        {
            int numberOfNewPanels = newPanels.size();
            for (int i = 0; i < numberOfNewPanels; i++)
            {
                // The header id is the number of view data delivered so far, not the panel's
                // index: if the first panel object wraps into 3 view data, the second panel object
                // gets id 3.
                int panelHeaderId = panelCount;
                // One panel object can expand into several view data, each announced separately.
                List<? extends PanelViewData> panelViewDataList = DynamicContentPanelFactory.wrapPanelViewDataFromBO(newPanels.get(i), panelHeaderId);
                for (PanelViewData panelViewData : panelViewDataList)
                {
                    notifyNewSinglePanelAvailable(panelViewData);
                }
            }
        }

        private void notifyNoMorePanels()
        {
            this.isFetchingPanel = false;
            final int deliveredPanelCount = panelCount;
            ThreadUtil.runOnUiThread(new Runnable()
            {
                @Override
                public void run()
                {
                    // Local copy so the null check and the call see the same value even if
                    // cancel() clears the field in between.
                    PanelAvailabilityChangeListener listenerCopy = listener;
                    if (listenerCopy != null)
                    {
                        // The end is signalled as a null panel with the last flag set.
                        boolean isLastPanel = true;
                        listenerCopy.onNewPanelAvailable(null, isLastPanel);
                        // panelCount is read on the calling thread before posting. The placeholder appears only
                        // if nothing was delivered and the pager supplies one.
                        if (deliveredPanelCount == 0 && emptyPagePlaceholderProvider != null)
                        {
                            PagePlaceholder emptyPagePlaceholder = emptyPagePlaceholderProvider.getEmptyPagePlaceholder();
                            listenerCopy.onShowPagePlaceholder(emptyPagePlaceholder);
                        }
                    }
                }
            });
        }

        private void notifyNewSinglePanelAvailable(final PanelViewData panel)
        {
            // Counted on the calling thread when posted, so panelCount can run ahead of what the
            // UI has received.
            this.panelCount++;
            ThreadUtil.runOnUiThread(new Runnable()
            {
                @Override
                public void run()
                {
                    PanelAvailabilityChangeListener listenerCopy = listener;
                    if (listenerCopy != null)
                    {
                        listenerCopy.onNewPanelAvailable(panel, false);
                    }
                }
            });
        }

        private void notifyPageInvalidate()
        {
            // Zeroed on the calling thread, not in the runnable, so panels counted after this call
            // belong to the new pager.
            panelCount = 0;
            ThreadUtil.runOnUiThread(new Runnable()
            {
                @Override
                public void run()
                {
                    PanelAvailabilityChangeListener listenerCopy = listener;
                    if (listenerCopy != null)
                    {
                        listenerCopy.onPageInvalidate();
                    }
                }
            });
        }
    }
}
