/*
 * Fragment listing the cells of one season-episodes panel in a RecyclerView. onCreate restores the
 * panel from the arguments and builds the list adapter. onViewCreated subscribes to the panel's
 * cell pager, and each new pager clears the list and requests its first page. Every page is
 * appended, followed by a loading item when more pages exist. onDestroyView cancels the pager and
 * page tokens and detaches the adapter.
 */
package ca.evtara.fiberemote.dynamic.page;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.InjectView;

import ca.evtara.fiberemote.R;
import ca.evtara.fiberemote.app.operationQueue.UiThreadDispatchQueue;
import ca.evtara.fiberemote.core.StringUtils;
import ca.evtara.fiberemote.core.analytics.FonseAnalyticsEventPageName;
import ca.evtara.fiberemote.core.dynamiccontent.DynamicContentAnalyticsPageName;
import ca.evtara.fiberemote.core.ui.dynamic.Cell;
import ca.evtara.fiberemote.core.ui.dynamic.Pager;
import ca.evtara.fiberemote.core.ui.dynamic.SeriesSeasonEpisodesFlowPanel;
import ca.evtara.fiberemote.core.ui.dynamic.item.DynamicItem;
import ca.evtara.fiberemote.dynamic.page.panel.dynamicitem.DynamicItemListPageDataAdapter;
import ca.evtara.fiberemote.dynamic.page.panel.dynamicitem.model.LoadingDynamicItem;
import ca.evtara.fiberemote.internal.BaseAnalyticsAwareFragment;

import com.dralanor.scratch.core.SCRATCHCollectionUtils;
import com.dralanor.scratch.core.event.SCRATCHCancelableManager;
import com.dralanor.scratch.core.event.SCRATCHObservable;
import com.dralanor.scratch.core.event.SCRATCHObservableCallbackWithChildSubscriptionManager;
import com.dralanor.scratch.core.event.SCRATCHSubscriptionManager;

import java.util.ArrayList;
import java.util.List;

public class SeriesSeasonEpisodesFragment extends BaseAnalyticsAwareFragment
{
    private static final String ARG_PANEL = "ARG_PANEL";

    /**
     * Read from the arguments in onCreate; the adapter and the analytics name depend on it.
     */
    private SeriesSeasonEpisodesFlowPanel panel;
    private DynamicItemListPageDataAdapter adapter;
    /**
     * Passed to the adapter and used as the parent of the pager callback's per-event manager.
     */
    private SCRATCHSubscriptionManager subscriptionManager = new SCRATCHSubscriptionManager();
    /**
     * Token for the current pager's page subscription; it is cancelled before a new pager
     * subscribes, so only one pager feeds the adapter.
     */
    private SCRATCHObservable.Token iteratorToken;
    private SCRATCHObservable.Token pagerUpdatedToken;

    @InjectView(R.id.recycler_view)
    RecyclerView recyclerView;

    public static SeriesSeasonEpisodesFragment newInstance(SeriesSeasonEpisodesFlowPanel panel)
    {
        Bundle args = new Bundle();
        args.putSerializable(ARG_PANEL, panel);

        SeriesSeasonEpisodesFragment fragment = new SeriesSeasonEpisodesFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        panel = (SeriesSeasonEpisodesFlowPanel) getArguments().getSerializable(ARG_PANEL);
        adapter = new DynamicItemListPageDataAdapter(panel, subscriptionManager, getResources());
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        return inflater.inflate(R.layout.fragment_recycler_view, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);

        recyclerView.setLayoutManager(new LinearLayoutManager(view.getContext()));
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(adapter);
        // The token is also kept in pagerUpdatedToken so onDestroyView can cancel it directly.
        subscriptionManager.add(pagerUpdatedToken = panel.onCellsPagerUpdated().subscribe(new SCRATCHObservableCallbackWithChildSubscriptionManager<Pager<Cell>>(subscriptionManager)
        {
            @Override
            protected void onEvent(SCRATCHSubscriptionManager eventSubscriptionManager, Pager<Cell> cellPager)
            {
                // On the first pager event iteratorToken is still null; safeCancel is used both
                // here and on destroy.
                SCRATCHCancelableManager.safeCancel(iteratorToken);

                adapter.clear();

                final Pager.PageDataIterator<Cell> panelPageDataIterator = cellPager.pageDataIterator();
                iteratorToken = panelPageDataIterator.onNextPageReceived().subscribe(new SCRATCHObservable.Callback<Pager.PageData<Cell>>()
                {
                    @Override
                    public void onEvent(SCRATCHObservable.Token subscriptionToken, Pager.PageData<Cell> eventData)
                    {
                        // The items are copied into a new list, so appending the loading item
                        // never changes the page's own list; nullSafeList covers a page with no
                        // items.
                        List<DynamicItem> dynamicItems = new ArrayList<>((List<DynamicItem>) SCRATCHCollectionUtils.nullSafeList(eventData.getItems()));
                        boolean hasNext = eventData.pageDataIterator().hasNext();

                        // For example, the first of three pages with 20 cells adds 21 items, and
                        // the last page adds only its cells.
                        if(hasNext)
                        {
                            // The loading item carries this page's iterator, and this callback
                            // never calls next() itself, so further pages are not requested from
                            // here.
                            dynamicItems.add(new LoadingDynamicItem(eventData.pageDataIterator()));
                        }

                        adapter.add(dynamicItems);
                    }
                }, UiThreadDispatchQueue.getSharedInstance());

                // The page token is also tied to this event's manager as well as being tracked in
                // iteratorToken.
                eventSubscriptionManager.add(iteratorToken);

                // Called after subscribing, so the first page reaches the callback.
                panelPageDataIterator.next();
            }
        }, UiThreadDispatchQueue.getSharedInstance()));
    }

    @Override
    public void onDestroyView()
    {
        SCRATCHCancelableManager.safeCancel(pagerUpdatedToken);
        SCRATCHCancelableManager.safeCancel(iteratorToken);
        // Detaches the adapter from the recycler view before the view is destroyed.
        recyclerView.setAdapter(null);
        super.onDestroyView();
    }

    @Override
    protected FonseAnalyticsEventPageName getAnalyticsPageName()
    {
        String title = panel.getTitle();
        // Returns null when the panel has no title.
        return StringUtils.isNotEmpty(title) ? new DynamicContentAnalyticsPageName(title) : null;
    }

}
