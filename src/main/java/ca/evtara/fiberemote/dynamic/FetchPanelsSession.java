/*
 * Streams panels from a sequence of pagers and tells its owner about each panel, about resets and
 * about what placeholder to show. start subscribes to the pager observable; every pager it emits
 * resets the collected panels, fires pageInvalidate and then fetches pages one at a time through
 * the pager's iterator. Each panel is sent as a (panel, false) pair, and the end of the data or a
 * failed page sends (null, true). After that, a visibility observable over all collected panels
 * decides whether to clear the placeholder or show the pager's empty-page placeholder. cancel, or
 * a later start, drops every subscription.
 */
package ca.evtara.fiberemote.dynamic;

import ca.evtara.fiberemote.core.tuples.Pair;
import ca.evtara.fiberemote.core.ui.dynamic.EmptyPagePlaceholderProvider;
import ca.evtara.fiberemote.core.ui.dynamic.PagePlaceholder;
import ca.evtara.fiberemote.core.ui.dynamic.Pager;
import ca.evtara.fiberemote.core.ui.dynamic.Panel;
import ca.evtara.fiberemote.core.vod.utils.PanelsVisibilityUtil;

import com.dralanor.scratch.core.Validate;
import com.dralanor.scratch.core.event.SCRATCHCancelable;
import com.dralanor.scratch.core.event.SCRATCHCancelableManager;
import com.dralanor.scratch.core.event.SCRATCHObservable;
import com.dralanor.scratch.core.event.SCRATCHObservableImpl;
import com.dralanor.scratch.core.event.SCRATCHSubscriptionManager;
import com.dralanor.scratch.core.operation.SCRATCHNoContent;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class FetchPanelsSession implements SCRATCHCancelable, Serializable
{
    /**
     * Transient, so it is not part of the serialized form.
     */
    private transient SCRATCHSubscriptionManager subscriptionManager = new SCRATCHSubscriptionManager();
    private SCRATCHObservable<Pager<Panel>> panelsPagerObservable;
    private final List<Panel> allPanels = new ArrayList<Panel>();
    private final SCRATCHObservableImpl<Pair<Panel, Boolean>> newPanelAvailable;
    private final SCRATCHObservableImpl<PagePlaceholder> showPagePlaceholder;
    private final SCRATCHObservableImpl<SCRATCHNoContent> pageInvalidate;
    private transient EmptyPagePlaceholderProvider emptyPagePlaceholderProvider;
    /**
     * The visibility subscription from the last notifyNoMorePanels; cancelled before a new one
     * replaces it, so only one is active.
     */
    private SCRATCHObservable.Token hasVisiblePanelToken;
    /**
     * Counts panels emitted since the last invalidation.
     */
    private int panelCount;

    public FetchPanelsSession(SCRATCHObservable<Pager<Panel>> panelsPagerObservable, SCRATCHObservableImpl<Pair<Panel, Boolean>> newPanelAvailable, SCRATCHObservableImpl<PagePlaceholder> showPagePlaceholder,
            SCRATCHObservableImpl<SCRATCHNoContent> pageInvalidate)
    {
        this.newPanelAvailable = newPanelAvailable;
        this.showPagePlaceholder = showPagePlaceholder;
        this.pageInvalidate = pageInvalidate;

        // Only the pager observable is validated; the three output observables are stored as
        // given.
        Validate.notNull(panelsPagerObservable);
        this.panelsPagerObservable = panelsPagerObservable;
    }

    @Override
    public void cancel()
    {
        subscriptionManager.cancel();
    }

    public FetchPanelsSession start()
    {
        // Cancelling first means a repeated start replaces the earlier subscriptions instead of
        // adding a second set.
        subscriptionManager.cancel();

        final SCRATCHSubscriptionManager newSubscriptionManager = new SCRATCHSubscriptionManager();
        subscriptionManager = newSubscriptionManager;

        newSubscriptionManager.add(panelsPagerObservable.subscribe(new SCRATCHObservable.Callback<Pager<Panel>>()
        {
            // Kept per subscription so that a newer pager can cancel the iterator and page
            // listener of the one before it.
            private Pager.PageDataIterator<Panel> currentIterator;
            private SCRATCHObservable.Token currentPageToken;

            @Override
            public void onEvent(SCRATCHObservable.Token subscriptionToken, Pager<Panel> panelPager)
            {
                // Cancels the previous pager's iterator and page listener before resetting, so
                // late pages from it cannot mix into the new list.
                SCRATCHCancelableManager.safeCancel(currentPageToken);
                SCRATCHCancelableManager.safeCancel(currentIterator);
                notifyPageInvalidate();
                // Only pagers that also implement EmptyPagePlaceholderProvider supply an empty
                // placeholder; any other pager clears it to null.
                updateEmptyPagePlaceholderProviderFromPager(panelPager);
                Pager.PageDataIterator<Panel> panelPageDataIterator = panelPager.pageDataIterator();
                newSubscriptionManager.add(panelPageDataIterator);
                currentIterator = panelPageDataIterator;

                if (panelPageDataIterator.hasNext())
                {
                    // The listener is subscribed before next() is called, so a page delivered by
                    // next() reaches onNewPanelsAvailable.
                    currentPageToken = panelPageDataIterator.onNextPageReceived().subscribe(onNewPanelsAvailable());
                    newSubscriptionManager.add(currentPageToken);
                    panelPageDataIterator.next();
                }
                else
                {
                    // A pager with no pages goes straight to completion, which ends with an empty
                    // panel list and, where available, the empty placeholder.
                    notifyNoMorePanels();
                }
            }
        }));
        return this;
    }

    private SCRATCHObservable.Callback<Pager.PageData<Panel>> onNewPanelsAvailable()
    {
        return new SCRATCHObservable.Callback<Pager.PageData<Panel>>()
        {
            @Override
            public void onEvent(SCRATCHObservable.Token subscriptionToken, final Pager.PageData<Panel> newPanels)
            {

                // Each page carries the iterator used to ask for the page after it, which keeps
                // fetching one page at a time.
                final Pager.PageDataIterator<Panel> iterator = newPanels.pageDataIterator();

                if (newPanels.isSuccess())
                {
                    processNewPanelList(newPanels.getItems());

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
                    // A failed page ends the stream as if no more panels existed; the panels
                    // already emitted remain in allPanels.
                    notifyNoMorePanels();
                }
            }
        };
    }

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

    /**
     * Appends each panel to allPanels and emits it in list order; for example, a page of 3 panels
     * adds 3 entries and sends 3 (panel, false) events.
     */
    private void processNewPanelList(List<? extends Panel> newPanels)
    {
        int numberOfNewPanels = newPanels.size();
        for (int i = 0; i < numberOfNewPanels; ++i)
        {
            Panel panel = newPanels.get(i);
            allPanels.add(panel);
            notifyNewSinglePanelAvailable(newPanels.get(i));
        }

    }

    private void notifyNoMorePanels()
    {
        SCRATCHCancelableManager.safeCancel(hasVisiblePanelToken);
        // The (null, true) pair marks the end of the panel stream for observers of
        // newPanelAvailable.
        newPanelAvailable.notifyEvent(new Pair<Panel, Boolean>(null, true));
        SCRATCHObservable<Boolean> hasVisiblePanelsObservable = PanelsVisibilityUtil.createHasVisiblePanelsObservable(allPanels);
        hasVisiblePanelToken = hasVisiblePanelsObservable.subscribe(new SCRATCHObservable.Callback<Boolean>()
        {
            @Override
            public void onEvent(SCRATCHObservable.Token subscriptionToken, Boolean hasVisiblePanels)
            {
                // Visible panels clear the placeholder by emitting null; without visible panels
                // the provider's empty placeholder is emitted, and with no provider nothing is
                // emitted.
                if (hasVisiblePanels)
                {
                    showPagePlaceholder.notifyEvent(null);
                }
                else
                {
                    if (emptyPagePlaceholderProvider != null)
                    {
                        PagePlaceholder emptyPagePlaceholder = emptyPagePlaceholderProvider.getEmptyPagePlaceholder();
                        showPagePlaceholder.notifyEvent(emptyPagePlaceholder);
                    }
                }
            }
        });
        // Added to the session manager so that cancel also stops visibility updates.
        subscriptionManager.add(hasVisiblePanelToken);
    }

    private void notifyNewSinglePanelAvailable(Panel panel)
    {
        panelCount++;

        newPanelAvailable.notifyEvent(new Pair<Panel, Boolean>(panel, false));
    }

    private void notifyPageInvalidate()
    {
        // Clears the count and collected panels before observers hear of the reset, so later
        // panels start from zero.
        panelCount = 0;
        allPanels.clear();
        pageInvalidate.notifyEvent(SCRATCHNoContent.sharedInstance());
    }
}
