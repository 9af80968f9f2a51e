/*
 * Shows a page of panels in a list that fills in as panels arrive asynchronously. The page view
 * data reports each available panel to a reception manager built with the panel splitter, which
 * hands back whole panel lists through onNewPanelList. The panel adapter shows these lists inside
 * a loading adapter that adds a loading row. The fragment also swaps in an empty-page placeholder
 * through a view animator, supports pull to refresh, and keeps the list's scroll state so it can
 * be restored once enough panels have loaded. Listeners are attached in onStart and removed in
 * onStop.
 */
package ca.evtara.fiberemote.dynamiccontent.fragment;

import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ViewAnimator;

import butterknife.InjectView;

import ca.evtara.fiberemote.R;
import ca.evtara.fiberemote.dynamiccontent.adapter.DynamicContentPanelAdapter;
import ca.evtara.fiberemote.dynamiccontent.adapter.DynamicContentPanelLoadingAdapter;
import ca.evtara.fiberemote.dynamiccontent.factory.DynamicContentPageFactory;
import ca.evtara.fiberemote.dynamiccontent.listener.CellClickListener;
import ca.evtara.fiberemote.dynamiccontent.listener.DynamicContentNavigationListener;
import ca.evtara.fiberemote.dynamiccontent.util.AsynchronousPanelReceptionManager;
import ca.evtara.fiberemote.dynamiccontent.util.LoadingUIRowPanelViewData;
import ca.evtara.fiberemote.dynamiccontent.util.VerticalFlowPanelSplitter;
import ca.evtara.fiberemote.dynamiccontent.view.page.PlaceholderPageView;
import ca.evtara.fiberemote.dynamiccontent.viewdata.cell.CellViewData;
import ca.evtara.fiberemote.dynamiccontent.viewdata.page.PanelsPageViewData;
import ca.evtara.fiberemote.dynamiccontent.viewdata.panel.PanelViewData;
import ca.evtara.fiberemote.dynamiccontent.viewdata.panel.SingleRowPanelUIViewDataImpl;
import ca.evtara.fiberemote.internal.view.ListViewInterface;
import ca.evtara.fiberemote.route.Route;
import ca.evtara.fiberemote.ui.dynamic.EmptyPagePlaceholder;
import ca.evtara.fiberemote.ui.dynamic.PagePlaceholder;

import com.dralanor.coffeeshop.barista.adapter.LoadingAdapter;

import java.util.ArrayList;
import java.util.List;

public class DynamicContentPanelsFragment extends DynamicContentBaseFragment implements AsynchronousPanelReceptionManager.Listener
{
    private PanelsPageViewData panelsPageViewData;
    @InjectView(R.id.dynamic_content_panel_list)
    View panelList;
    @InjectView(R.id.dynamic_content_view_animator)
    ViewAnimator viewAnimator;
    @InjectView(R.id.dynamic_content_refresh_layout)
    SwipeRefreshLayout refreshLayout;

    private PlaceholderPageView placeholderPageView;
    private DynamicContentPanelAdapter panelAdapter;
    private DynamicContentPanelLoadingAdapter loadingAdapter;
    /**
     * Saved first visible row; together with listState it forms the pending scroll position, which
     * is cleared once it has been restored.
     */
    private int firstVisiblePosition;
    /**
     * A non-null value means a scroll position is still waiting to be restored.
     */
    private Parcelable listState;
    /**
     * True from onPause until onResume or onStop, so onResume can tell whether the fragment
     * resumed without being stopped.
     */
    private boolean pausedWithoutStop;

    VerticalFlowPanelSplitter panelSplitter;
    AsynchronousPanelReceptionManager panelReceptionManager;

    public static DynamicContentPanelsFragment newInstance(PanelsPageViewData panelViewData) {
        DynamicContentPanelsFragment fragment = new DynamicContentPanelsFragment();
        Bundle arguments = new Bundle();
        // Stored under the page key that the base fragment's getPageViewData reads.
        arguments.putSerializable("dynamicContentPageViewDataArg", panelViewData);
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public String getNewRelicInteractionName()
    {
        return DynamicContentPanelsFragment.class.getSimpleName();
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        panelSplitter = new VerticalFlowPanelSplitter(getActivity());
        panelAdapter = new DynamicContentPanelAdapter(getActivity());
        // Wraps the panel adapter, and loading starts as true so a loading row shows until the
        // first visible panels have arrived.
        loadingAdapter = new DynamicContentPanelLoadingAdapter(getActivity(), panelAdapter);
        loadingAdapter.setOnLoadingListener(onLoadingListener);
        loadingAdapter.setLoading(true);

        panelsPageViewData = (PanelsPageViewData) getPageViewData();

        // A position from saved state stays pending until loadSavedPosition applies it when panel
        // lists arrive.
        if (savedInstanceState != null) {
            firstVisiblePosition = savedInstanceState.getInt("SavedPosition", 0);
            listState = savedInstanceState.getParcelable("SavedPositionOffset");
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        refreshLayout.setColorSchemeResources(R.color.dynamic_content_panels_refresh_layout_refresh_color, R.color.dynamic_content_panels_refresh_layout_refresh_color_2, R.color.dynamic_content_panels_refresh_layout_refresh_color, R.color.dynamic_content_panels_refresh_layout_refresh_color_2);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The refresh indicator is hidden after a fixed 2000 ms, whether or not the
                // refresh has finished.
                panelsPageViewData.refresh();
                refreshLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refreshLayout.setRefreshing(false);
                    }
                }, 2000);
            }
        });

        getPanelList().setAdapter(loadingAdapter);
    }

    @Override
    public void onStart() {
        super.onStart();

        // Set again here because onStop clears it, while the call in onCreate only covers the
        // first start.
        loadingAdapter.setOnLoadingListener(onLoadingListener);

        // A new manager is created on each start, because onStop unsubscribes and drops the
        // previous one.
        panelReceptionManager = new AsynchronousPanelReceptionManager(panelSplitter, this);

        // Each start begins with an empty list, and panels come back through the listener set
        // below.
        loadingAdapter.setData(new ArrayList<PanelViewData>());

        panelsPageViewData.setListener(new PanelsPageViewData.PanelAvailabilityChangeListener() {
            @Override
            public void onNewPanelAvailable(PanelViewData panelViewData, boolean isLastPanelForInitialVisibleLoad) {
                // A null panel is skipped, but its flag can still end the initial loading state.
                if (panelViewData != null) {
                    panelReceptionManager.receivedNewPanel(panelViewData);
                }

                if (isLastPanelForInitialVisibleLoad) {
                    loadingAdapter.setLoading(false);
                }
            }

            @Override
            public void onShowPagePlaceholder(PagePlaceholder pagePlaceholder) {
                // Only empty-page placeholders are shown; other placeholder kinds are ignored.
                if (pagePlaceholder instanceof EmptyPagePlaceholder) {
                    PlaceholderPageView newPlaceholderPageView = DynamicContentPageFactory.inflateEmptyPlaceholderPageView(getActivity().getApplicationContext(), pagePlaceholder, viewAnimator);
                    if (newPlaceholderPageView != null) {
                        // Any earlier placeholder is removed first, so the animator never holds
                        // more than one.
                        removePlaceholderView();
                        placeholderPageView = newPlaceholderPageView;
                        viewAnimator.addView(placeholderPageView);
                        placeholderPageView.configure(pagePlaceholder);
                        viewAnimator.showNext();
                    }
                }
            }

            @Override
            public void onPageInvalidate() {
                // Invalidation returns the page to its loading state: the placeholder is removed,
                // the list is emptied, the loading row comes back, and a fresh reception manager
                // replaces the old one.
                removePlaceholderView();
                loadingAdapter.clear();
                loadingAdapter.setLoading(true);
                resetReceptionManager();
            }
        });

        panelAdapter.setCellClickListener(new CellClickListener() {
            @Override
            public void onCellClicked(CellViewData item) {
                // A non-selectable cell first closes any open card, and updateSelectedCell then
                // leaves no cell selected for it.
                if (!item.isSelectable()) {
                    getSectionLoader().closeOpenedCard();
                }
                updateSelectedCell(item);
                handleClick(item);
            }

        });

        panelAdapter.setDynamicContentNavigationListener(new DynamicContentNavigationListener() {
            @Override
            public void onNavigateToRoute(String route) {
                Route newRoute = new Route(route);
                navigateToRoute(newRoute);
            }
        });

    }

    @Override
    public void onResume() {
        super.onResume();
        // The list kept its position while only paused, so the captured state is not restored.
        if (pausedWithoutStop) {
            firstVisiblePosition = 0;
            listState = null;
            pausedWithoutStop = false;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Captured on every pause so that onSaveInstanceState and, after a stop, later panel lists
        // see the latest position.
        saveCurrentPosition();
        pausedWithoutStop = true;
    }

    @Override
    public void onStop() {
        super.onStop();

        // This listener is cleared before panelReceptionManager becomes null below, because
        // onLoadNextPage calls into the manager.
        loadingAdapter.setOnLoadingListener(null);
        panelsPageViewData.setListener(null);
        panelAdapter.setCellClickListener(null);

        panelReceptionManager.unsubscribeAll();
        panelReceptionManager = null;
        // After a stop, the next onResume must not discard the saved position, so the flag is
        // reset here.
        pausedWithoutStop = false;
    }

    private void loadSavedPosition()
    {
        // Example: with saved first visible row 5 and 4 panels loaded, the list jumps to row 3 and
        // the state stays pending; when a later list has 8 panels and row 5 is not a loading row,
        // the saved state is restored and cleared.
        if (mustRestoreListViewPosition())
        {
            if (isListViewAtRestorePosition())
            {
                restoreSavedPosition();
            }
            else
            {
                positionAtEndForStateRestoration();
            }
        }
    }

    private boolean mustRestoreListViewPosition()
    {
        return listState != null;
    }

    /**
     * Check if the saved first visible position is already loaded and is not a loading row.
     */
    private boolean isListViewAtRestorePosition() {
        return (panelAdapter.getCount() > firstVisiblePosition)
                && ((panelAdapter.getItem(firstVisiblePosition) instanceof LoadingUIRowPanelViewData) == false);
    }

    private void positionAtEndForStateRestoration()
    {
        // Runs after a 50 ms delay, and listState is left as it is, so each later panel list tries
        // the restore again.
        panelList.postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                getPanelList().setSelectionFromTop((panelAdapter.getCount() - 1), 0);
            }
        }, 50L);
    }

    private void restoreSavedPosition()
    {
        // Copied into a final local because the fields are cleared below, before the delayed
        // restore runs.
        final Parcelable listStateCopy = listState;
        if (listStateCopy != null)
        {
            panelList.postDelayed(new Runnable()
            {
                @Override
                public void run()
                {
                    getPanelList().onRestoreInstanceState(listStateCopy);
                }
            }, 50L);
        }

        firstVisiblePosition = 0;
        listState = null;
    }

    /**
     * Allow you to save at which position you are in the listview. Then we can
     * restore the customer to the same place later on.
     */
    private void saveCurrentPosition() {
        firstVisiblePosition = getPanelList().getFirstVisiblePosition();
        listState = getPanelList().onSaveInstanceState();
    }

    private ListViewInterface getPanelList() {
        // The injected panel list view implements ListViewInterface.
        return (ListViewInterface) panelList;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // onCreate reads these keys back when the fragment is recreated.
        outState.putInt("SavedPosition", firstVisiblePosition);
        outState.putParcelable("SavedPositionOffset", listState);
    }

    private void removePlaceholderView() {
        if (placeholderPageView != null) {
            viewAnimator.removeView(placeholderPageView);
            placeholderPageView = null;
        }
    }

    private void resetReceptionManager() {
        // The old manager is unsubscribed before a new one, with the same splitter and listener,
        // takes its place.
        panelReceptionManager.unsubscribeAll();
        panelReceptionManager = new AsynchronousPanelReceptionManager(panelSplitter, this);
    }

    @Override
    public void onNewPanelList(List<PanelViewData> panelList) {

        // Each new list is adjusted first, then replaces the adapter data, and only then is the
        // pending scroll position tried against it.
        setLeftAdjustmentOnAllSingleRowPanels(panelList);

        panelAdapter.setData(panelList);

        loadSavedPosition();
    }

    private void setLeftAdjustmentOnAllSingleRowPanels(List<PanelViewData> panelList)
    {
        int shadowPadding = getActivity().getResources().getDimensionPixelSize(R.dimen.dynamic_content_panels_shadow_padding);
        for (PanelViewData panelViewData : panelList)
        {
            if (panelViewData instanceof SingleRowPanelUIViewDataImpl)
            {
                SingleRowPanelUIViewDataImpl singleRow = (SingleRowPanelUIViewDataImpl) panelViewData;
                // Example: a left-over width of 12 px and a shadow padding of 4 px give each
                // single-row panel 16 px.
                singleRow.setLeftOverWidth(panelSplitter.getLeftOverWidth() + shadowPadding);
            }
        }
    }

    private LoadingAdapter.OnLoadingListener onLoadingListener = new LoadingAdapter.OnLoadingListener() {
        @Override
        public void onLoadNextPage(int currentPage) {
            // currentPage is used as an index into the loading adapter's items, which picks the
            // panel whose next page is requested.
            PanelViewData panelViewData = loadingAdapter.getItem(currentPage);
            panelReceptionManager.nextForPanel(panelViewData);
        }
    };


}
