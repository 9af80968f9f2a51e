/*
 * Shows one series page: an asset cell, genre and description text, and a tabbed pager of panels,
 * switched by an animator between loading, empty and content states. onViewCreated wires the pager
 * and the tab strip. onResume subscribes to series page updates and filter changes and renders the
 * current view data, and onPause removes both subscriptions, so those listeners are active only
 * between the two calls. Each render shows loading, fills the header, then collects panels from
 * the view data's listener until the last one arrives, and then picks the empty or content state.
 */
package ca.evtara.fiberemote.dynamiccontent.fragment;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;
import android.widget.ViewAnimator;

import butterknife.InjectView;

import ca.evtara.fiberemote.R;
import ca.evtara.fiberemote.app.operationQueue.UiThreadDispatchQueue;
import ca.evtara.fiberemote.dynamiccontent.adapter.DynamicContentSeriesPagerAdapter;
import ca.evtara.fiberemote.dynamiccontent.view.cell.AssetCellView;
import ca.evtara.fiberemote.dynamiccontent.viewdata.page.PanelsPageViewData;
import ca.evtara.fiberemote.dynamiccontent.viewdata.page.SeriesPageViewData;
import ca.evtara.fiberemote.dynamiccontent.viewdata.page.SeriesPageViewDataImpl;
import ca.evtara.fiberemote.dynamiccontent.viewdata.panel.PanelViewData;
import ca.evtara.fiberemote.internal.view.FibePagerSlidingTabStrip;
import ca.evtara.fiberemote.pages.SeriesPage;
import ca.evtara.fiberemote.pages.SeriesPageImpl;
import ca.evtara.fiberemote.ui.dynamic.PageFilters;
import ca.evtara.fiberemote.ui.dynamic.PagePlaceholder;
import ca.evtara.fiberemote.view.SwipeableEmptyView;

import com.dralanor.coffeeshop.barista.layout.CustomFontViewFactory;
import com.dralanor.coffeeshop.crema.concurrent.ThreadUtil;
import com.dralanor.scratch.core.event.SCRATCHObservable;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class DynamicContentSeriesFragment extends DynamicContentBaseFragment<SeriesPageViewData> {

    @InjectView(R.id.vod_asset_view)
    AssetCellView vodAssetView;

    @InjectView(R.id.description)
    TextView genreText;

    @InjectView(R.id.description_text)
    TextView descriptionText;

    @InjectView(R.id.series_tabs_view_animator)
    ViewAnimator seriesTabsViewAnimator;

    @InjectView(R.id.empty_view)
    SwipeableEmptyView emptyView;

    @InjectView(R.id.tabs)
    FibePagerSlidingTabStrip tabs;

    @InjectView(R.id.view_pager)
    ViewPager viewPager;

    @Inject
    CustomFontViewFactory customFontViewFactory;

    /**
     * Created in onViewCreated; receives the collected panels once the last panel arrives.
     */
    private DynamicContentSeriesPagerAdapter panelAdapter;
    /**
     * Held only between onResume and onPause; null otherwise.
     */
    private SCRATCHObservable.Token onFiltersSelectionUpdatedSubscriptionToken;
    /**
     * The tab strip's original indicator height, restored whenever more than one panel is shown.
     */
    private int defaultIndicatorHeight;

    /**
     * The view data is stored as a serializable argument so it is kept when the fragment is
     * re-created from its arguments.
     */
    public static DynamicContentSeriesFragment newInstance(SeriesPageViewData dynamicContentPageViewData){
        DynamicContentSeriesFragment dynamicContentTabsFragment = new DynamicContentSeriesFragment();
        Bundle args = new Bundle();
        args.putSerializable("dynamicContentPageViewDataArg", dynamicContentPageViewData);
        dynamicContentTabsFragment.setArguments(args);
        return dynamicContentTabsFragment;
    }

    @Override
    public String getNewRelicInteractionName() {
        return DynamicContentSeriesFragment.class.getSimpleName();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        supportCustomFontInPagerSlidingTabStrip();
        // Captured before any render, because updatePage may later set the height to zero.
        defaultIndicatorHeight = tabs.getIndicatorHeight();
        // Keeps one page on each side of the current one alive.
        viewPager.setOffscreenPageLimit(1);
        panelAdapter = new DynamicContentSeriesPagerAdapter(getActivity(), getChildFragmentManager());
        viewPager.setAdapter(panelAdapter);
    }

    /**
     * Each update wraps the sender in new view data, stores it and re-renders; update errors are
     * ignored.
     */
    private SeriesPage.OnSeriesPageUpdatedListener onSeriesPageUpdatedListener = new SeriesPage.OnSeriesPageUpdatedListener() {
        @Override
        public void onSeriesPageUpdated(SeriesPage sender) {
            SeriesPageViewDataImpl pageViewData = new SeriesPageViewDataImpl(sender);
            setPageViewData(pageViewData);
            updatePage(pageViewData);
        }

        @Override
        public void onUpdatingSeriesPageError(SeriesPageImpl outerSeriesPage, List<ca.evtara.fiberemote.core.epg.entity.Error> errors) {
        }
    };

    @Override
    public void onResume() {
        super.onResume();
        final SeriesPageViewData pageViewData = getPageViewData();
        pageViewData.subscribeOnSeriesPageUpdated(onSeriesPageUpdatedListener, UiThreadDispatchQueue.getSharedInstance());
        // Any change in filter selection switches to the loading state on the UI thread; the token
        // is kept so onPause can cancel it.
        onFiltersSelectionUpdatedSubscriptionToken = pageViewData.getPageFilters().onFiltersSelectionUpdated().subscribe(new SCRATCHObservable.Callback<PageFilters>() {
            @Override
            public void onEvent(SCRATCHObservable.Token subscriptionToken, PageFilters eventData) {
                ThreadUtil.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showLoading();
                    }
                });
            }
        });
        // Renders right away instead of waiting for the first update event.
        updatePage(pageViewData);
    }

    @Override
    public void onPause() {
        super.onPause();
        final SeriesPageViewData pageViewData = getPageViewData();
        pageViewData.unSubscribeOnSeriesPageUpdated(onSeriesPageUpdatedListener);

        // Cleared after unsubscribing, so a later pause does not cancel the same token twice.
        if (onFiltersSelectionUpdatedSubscriptionToken != null) {
            onFiltersSelectionUpdatedSubscriptionToken.unsubscribe();
            onFiltersSelectionUpdatedSubscriptionToken = null;
        }
    }

    /**
     * With null the fragment only shows loading; the header and panels keep their previous
     * contents.
     */
    private void updatePage(final SeriesPageViewData pageViewData) {
        showLoading();

        if (pageViewData != null) {
            vodAssetView.configure(pageViewData.getAssetCell(), false);
            vodAssetView.setClickable(false);
            vodAssetView.setAvailabilityTitle(getResources().getString(R.string.Asset_SeriesEpisodesCount));

            descriptionText.setText(pageViewData.getDescription());
            genreText.setText(pageViewData.getGenre());
            // Each call installs a new listener with its own empty panel list, so a re-render
            // never mixes in panels from an earlier one.
            pageViewData.setListener(new PanelsPageViewData.PanelAvailabilityChangeListener() {
                private List<PanelViewData> panels = new ArrayList<PanelViewData>();

                @Override
                public void onNewPanelAvailable(PanelViewData panel, boolean isLastPanel) {
                    // A null panel is skipped but its last-panel flag still counts; for example,
                    // panel A and then null marked last gives one panel.
                    if (panel != null) panels.add(panel);
                    if (isLastPanel) {
                        if (panels.isEmpty()) {
                            showEmptyView();
                        } else {
                            panelAdapter.setPanels(panels);
                            tabs.setViewPager(viewPager);
                            // With exactly one panel the height is 0, which hides the indicator;
                            // with two or more, defaultIndicatorHeight is restored.
                            tabs.setIndicatorHeight(panels.size() == 1 ? 0 : defaultIndicatorHeight);
                            showContent();
                        }
                        // Detaches after the last panel so later notifications cannot append to
                        // this finished list.
                        pageViewData.setListener(null);
                    }
                }

                @Override
                public void onShowPagePlaceholder(PagePlaceholder pagePlaceholder) {
                }

                @Override
                public void onPageInvalidate() {
                }

            });
        }
    }

    /**
     * These indices assume the animator's children are, in order, the loading, empty and content
     * views.
     */
    private void showLoading() {
        seriesTabsViewAnimator.setDisplayedChild(0);
    }

    private void showEmptyView() {
        seriesTabsViewAnimator.setDisplayedChild(1);
    }

    private void showContent() {
        seriesTabsViewAnimator.setDisplayedChild(2);
    }

    @Override
    protected void doShowCardClosed() {

    }

    private void supportCustomFontInPagerSlidingTabStrip() {
        // A null typeface leaves the strip's default font unchanged.
        Typeface typeface = customFontViewFactory.getTypeFace(getActivity(), 8);
        if (typeface != null) {
            tabs.setTypeface(typeface, typeface.getStyle());
        }
    }
}
