/*
 * Base view holder for panels whose cells arrive as a paged stream; it fills an adapter page by
 * page and switches between content and an empty-info state. On bind it gets the adapter from the
 * subclass, then subscribes to the panel's cell pager. Each new pager clears the adapter, cancels
 * the previous page subscription and requests the first page, and each page received is appended
 * with a trailing loading item when more pages follow. All these subscriptions live in a local
 * manager that is added to the bind manager and is cancelled and replaced on unbind.
 */
package ca.evtara.fiberemote.dynamic.page.panel;

import android.view.View;

import ca.evtara.fiberemote.app.operationQueue.UiThreadDispatchQueue;
import ca.evtara.fiberemote.core.ui.dynamic.Cell;
import ca.evtara.fiberemote.core.ui.dynamic.FlowPanel;
import ca.evtara.fiberemote.core.ui.dynamic.Pager;
import ca.evtara.fiberemote.core.ui.dynamic.item.DynamicItem;
import ca.evtara.fiberemote.dynamic.page.panel.dynamicitem.DynamicItemPageDataAdapter;
import ca.evtara.fiberemote.dynamic.page.panel.dynamicitem.model.LoadingDynamicItem;

import com.dralanor.scratch.core.SCRATCHCollectionUtils;
import com.dralanor.scratch.core.event.SCRATCHCancelableManager;
import com.dralanor.scratch.core.event.SCRATCHObservable;
import com.dralanor.scratch.core.event.SCRATCHObservableCallbackWithChildSubscriptionManager;
import com.dralanor.scratch.core.event.SCRATCHSubscriptionManager;

import java.util.ArrayList;
import java.util.List;

public abstract class FlowPanelViewHolder<T extends FlowPanel> extends PanelViewHolder<T>
{
    protected DynamicItemPageDataAdapter adapter;
    /**
     * doUnbind cancels this manager and installs a new one, so each bind starts with an empty
     * manager.
     */
    private SCRATCHSubscriptionManager localSubscriptionManager = new SCRATCHSubscriptionManager();

    public FlowPanelViewHolder(View view)
    {
        super(view);
    }

    @Override
    protected void doBind(final T panel, SCRATCHSubscriptionManager subscriptionManager)
    {
        // Registers the local subscriptions with the caller's manager as well as keeping them for
        // doUnbind.
        subscriptionManager.add(localSubscriptionManager);

        // A subclass may hand back the adapter already attached, as HorizontalFlowPanelViewHolder
        // does, in which case its setAdapter skips reattaching.
        adapter = getDynamicItemPageDataAdapter(panel, subscriptionManager);
        setAdapter(adapter);

        // Fires with a new Pager whenever the panel's cells are replaced; callbacks run on the UI
        // thread dispatch queue, so adapter and view changes happen there.
        localSubscriptionManager.add(panel.onCellsPagerUpdated()
                .subscribe(new SCRATCHObservableCallbackWithChildSubscriptionManager<Pager<Cell>>(localSubscriptionManager)
                {
                    // Token for the current pager's page stream, kept across pager events so the
                    // previous stream can be cancelled.
                    private SCRATCHObservable.Token iteratorToken;

                    @Override
                    protected void onEvent(SCRATCHSubscriptionManager localSubscriptionManager, Pager<Cell> cells)
                    {
                        // The token is still null on the first pager event.
                        SCRATCHCancelableManager.safeCancel(iteratorToken);
                        // Clearing before the new iterator starts keeps items of the old pager out
                        // of the new list.
                        adapter.clear();
                        final Pager.PageDataIterator<Cell> panelPageDataIterator = cells.pageDataIterator();
                        iteratorToken = panelPageDataIterator.onNextPageReceived()
                                .subscribe(new SCRATCHObservable.Callback<Pager.PageData<Cell>>()
                                {
                                    // Whether any page of this pager had items; a new callback,
                                    // and so a new false value, is created per pager.
                                    private boolean receivedItems;

                                    @Override
                                    public void onEvent(SCRATCHObservable.Token token, Pager.PageData<Cell> eventData)
                                    {
                                        // Copies the items into a new list so a loading item can
                                        // be appended without touching the page's own list.
                                        List<DynamicItem> dynamicItems = new ArrayList<DynamicItem>((List<DynamicItem>) SCRATCHCollectionUtils.nullSafeList(eventData.getItems()));
                                        // Example: a first page of 5 items with more to come gives
                                        // the adapter 6 entries and shows content; if a pager's
                                        // only page is empty, has no next page and the panel has
                                        // empty info, the empty-info view is shown.
                                        receivedItems = receivedItems || !dynamicItems.isEmpty();
                                        // Whether more pages follow is read from the iterator of
                                        // this page.
                                        boolean hasNext = eventData.pageDataIterator().hasNext();
                                        if (hasNext)
                                        {
                                            // The loading item is given this page's iterator and
                                            // sits at the end of the appended list.
                                            dynamicItems.add(new LoadingDynamicItem(eventData.pageDataIterator()));
                                        }
                                        adapter.add(dynamicItems);
                                        // Empty info is shown only for the last page when no page
                                        // had items, and only when the panel has empty info. Otherwise
                                        // the content is shown, even if it is empty.
                                        if (!hasNext && !receivedItems && panel.getEmptyInfo() != null)
                                        {
                                            showEmptyInfo();
                                        }
                                        else
                                        {
                                            showContent();
                                        }
                                    }
                                }, UiThreadDispatchQueue.getSharedInstance());
                        // Registered with the local manager so doUnbind also cancels the page
                        // stream.
                        localSubscriptionManager.add(iteratorToken);

                        // Requests the first page; its arrival triggers the page callback above.
                        if (panelPageDataIterator.hasNext())
                        {
                            panelPageDataIterator.next();
                        }
                        else
                        {
                            // A pager with no pages goes straight to the empty state here, without
                            // the empty-info check applied to received pages.
                            showEmptyInfo();
                        }
                    }
                }, UiThreadDispatchQueue.getSharedInstance()));
    }

    /**
     * Attaches the adapter to the subclass's list; called on every bind with the result of
     * getDynamicItemPageDataAdapter.
     */
    protected abstract void setAdapter(DynamicItemPageDataAdapter adapter);

    /**
     * showContent and showEmptyInfo are called from page events on the UI dispatch queue, possibly
     * many times per pager.
     */
    protected abstract void showContent();

    protected abstract void showEmptyInfo();

    /**
     * Returns the adapter for this bind; it is stored in adapter before the pager subscription
     * that fills it is made.
     */
    protected abstract DynamicItemPageDataAdapter getDynamicItemPageDataAdapter(final T panel, SCRATCHSubscriptionManager subscriptionManager);

    @Override
    protected void doUnbind()
    {
        localSubscriptionManager.cancel();
        // A new manager is needed because the next doBind adds subscriptions to this field.
        localSubscriptionManager = new SCRATCHSubscriptionManager();
    }

}
