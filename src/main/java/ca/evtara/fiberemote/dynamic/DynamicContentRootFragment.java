/*
 * Shows the pages of a dynamic content root as swipeable tabs and switches between loading,
 * content and placeholder states. onCreate takes the controller from the subclass and restores the
 * saved page list. onViewCreated then subscribes, on the UI dispatch queue, to the page list, the
 * activity indicator and the placeholder, and attaches the controller; onDestroyView cancels all
 * of that. A ViewAnimator child index selects the state: 0 loading, 1 content, 2 placeholder. The
 * optional header routes menu, search, receivers and filter clicks back here, and the filter
 * dialog edits the filters of the page currently shown.
 */
package ca.evtara.fiberemote.dynamic;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ViewAnimator;

import butterknife.InjectView;
import butterknife.Optional;

import ca.evtara.fiberemote.R;
import ca.evtara.fiberemote.app.operationQueue.UiThreadDispatchQueue;
import ca.evtara.fiberemote.core.CoreLocalizedStrings;
import ca.evtara.fiberemote.core.dynamic.OptionGroup;
import ca.evtara.fiberemote.core.onboarding.OnBoardingStep;
import ca.evtara.fiberemote.core.route.Route;
import ca.evtara.fiberemote.core.section.SectionInfo;
import ca.evtara.fiberemote.core.section.header.SectionHeaderActionButton;
import ca.evtara.fiberemote.core.stb.WatchableDeviceInfo;
import ca.evtara.fiberemote.core.stb.WatchableDeviceType;
import ca.evtara.fiberemote.core.ui.dynamic.DynamicContentRoot;
import ca.evtara.fiberemote.core.ui.dynamic.DynamicContentRootController;
import ca.evtara.fiberemote.core.ui.dynamic.Page;
import ca.evtara.fiberemote.core.ui.dynamic.PageFilters;
import ca.evtara.fiberemote.core.ui.dynamic.PagePlaceholder;
import ca.evtara.fiberemote.core.utils.PendingList;
import ca.evtara.fiberemote.dynamic.filter.DynamicFiltersDialogFragment;
import ca.evtara.fiberemote.dynamic.page.PagePagerAdapter;
import ca.evtara.fiberemote.dynamic.view.DynamicContentFragmentHeader;
import ca.evtara.fiberemote.internal.BaseContentWithHeaderAnalyticsAwareFragment;
import ca.evtara.fiberemote.internal.listener.BaseHeaderListener;
import ca.evtara.fiberemote.view.PagePlaceHolderView;
import ca.evtara.fiberemote.view.meta.MetaViewBinder;

import com.dralanor.scratch.core.event.SCRATCHObservable;
import com.dralanor.scratch.core.event.SCRATCHSubscriptionManager;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public abstract class DynamicContentRootFragment extends BaseContentWithHeaderAnalyticsAwareFragment implements BaseHeaderListener
{

    /**
     * Set in onCreate from getDynamicRootController, and used by every later lifecycle method, so
     * it must not be read before onCreate has run.
     */
    protected DynamicContentRootController rootController;
    @InjectView(R.id.view_animator)
    ViewAnimator viewAnimator;
    @InjectView(R.id.tab_layout)
    TabLayout tabLayout;
    @InjectView(R.id.view_pager)
    ViewPager viewPager;
    @InjectView(R.id.page_place_holder_view)
    PagePlaceHolderView pagePlaceHolderView;
    /**
     * Optional, so layouts without a header leave this null; each use checks for null first.
     */
    @InjectView(R.id.header)
    @Optional
    protected DynamicContentFragmentHeader header;

    /**
     * Bundle key under which the current page list is saved and restored across recreation.
     */
    private static final String STATE_PAGES = "STATE_PAGES";
    private static final String DYNAMIC_FILTERS_DIALOG_TAG = "DYNAMIC_FILTERS_DIALOG_TAG";

    /**
     * Replaced whole each time a new page list arrives; showFilters reads the page at the pager's
     * current index from it.
     */
    private PagePagerAdapter pagePagerAdapter;
    /**
     * Holds the last non-pending page list, or the restored or empty list before one arrives.
     */
    private List<Page> pageList;

    /**
     * Holds every subscription tied to the current view; cancelled and replaced in onDestroyView
     * so that the next onViewCreated starts from an empty manager.
     */
    private SCRATCHSubscriptionManager subscriptionManager = new SCRATCHSubscriptionManager();

    /**
     * Holds only the next-onboarding-step subscription, kept apart so a new header button list can
     * replace it without touching the view subscriptions.
     */
    private SCRATCHSubscriptionManager onBoardingSubscriptionManager = new SCRATCHSubscriptionManager();

    protected abstract DynamicContentRootController getDynamicRootController();

    /**
     * The base version ignores the manager argument, sets a fixed localized description and takes
     * the title from the controller; it only runs when a header exists.
     */
    protected void configureTitles(SCRATCHSubscriptionManager subscriptionManager)
    {
        header.setHeaderDescription(CoreLocalizedStrings.APP_BELL_FIBE_REMOTE.get());
        header.setHeaderTitle(rootController.getTitle());
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        this.rootController = getDynamicRootController();
        // The saved list is cast unchecked to List<Page>; without saved state the fragment starts
        // with an empty list, which leaves the adapter with no pages.
        this.pageList = (savedInstanceState != null ? (List<Page>) savedInstanceState.getSerializable(STATE_PAGES) : new ArrayList<Page>());
        this.pagePagerAdapter = new PagePagerAdapter(getChildFragmentManager(), pageList);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        return getView(inflater, container);
    }

    /**
     * Subclasses can override this to inflate a different layout, but that layout still needs the
     * views the injector requires.
     */
    protected View getView(LayoutInflater inflater, ViewGroup container)
    {
        return inflater.inflate(R.layout.view_pager_layout, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        // Titles and the click listener are set only when the layout has a header.
        if (header != null)
        {
            configureTitles(subscriptionManager);
            header.setListener(this);
        }
        pagePlaceHolderView.setOnRefreshListener(newRefreshListener());
        viewPager.setAdapter(pagePagerAdapter);

        DynamicContentRoot dynamicContentRoot = rootController.getDynamicContentRoot();

        // Page lists may arrive at any time; delivery on the UI queue lets handleNewPages touch
        // views directly.
        subscriptionManager.add(dynamicContentRoot.pages().subscribe(onNewPages(), UiThreadDispatchQueue.getSharedInstance()));

        subscriptionManager.add(rootController.shouldShowActivityIndicator().subscribe(onShowActivityIndicator(), UiThreadDispatchQueue.getSharedInstance()));
        subscriptionManager.add(rootController.pagePlaceholder().subscribe(onNewPagePlaceHolder(), UiThreadDispatchQueue.getSharedInstance()));
        // Attaching comes last so that every observer above is already subscribed when the
        // controller starts, and the returned handle is cancelled along with them in
        // onDestroyView.
        subscriptionManager.add(rootController.attach());

    }

    private SCRATCHObservable.Callback<PendingList<Page>> onNewPages()
    {
        return new SCRATCHObservable.Callback<PendingList<Page>>()
        {
            @Override
            public void onEvent(SCRATCHObservable.Token subscriptionToken, PendingList<Page> pages)
            {
                handleNewPages(pages);
            }
        };
    }

    /**
     * A pending list is ignored, so the pager keeps its previous pages until a final list arrives.
     * The filter icon turns on as soon as one page reports active filters, and the loop stops at
     * that page. A fresh adapter is built because the pages may differ entirely. The tabs are then
     * linked to the pager and hidden for zero or one page, for example 1 page gives GONE and 3
     * pages give VISIBLE.
     */
    protected void handleNewPages(PendingList<Page> pages)
    {
        if (pages.isPending())
        {
            return;
        }
        pageList = pages;

        if (header != null)
        {
            // The flag is reset first, so a list with no filtered page clears an earlier filtered
            // state.
            header.setIsFiltered(false);
            for (Page page : pages)
            {
                if (null != header && page.getPageFilters().isFiltered())
                {
                    header.setIsFiltered(true);
                    break;
                }
            }
        }
        pagePagerAdapter = new PagePagerAdapter(getChildFragmentManager(), pageList);
        viewPager.setAdapter(pagePagerAdapter);
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.setVisibility(pageList.size() <= 1 ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
        // The cast requires the current list implementation to be Serializable; otherwise saving
        // state throws ClassCastException.
        outState.putSerializable(STATE_PAGES, (Serializable) pageList);
    }

    @Override
    public void onDestroyView()
    {
        // Cancelling before super.onDestroyView stops callbacks from reaching views that are being
        // torn down; the managers are recreated because cancelled ones are not reused.
        subscriptionManager.cancel();
        subscriptionManager = new SCRATCHSubscriptionManager();
        onBoardingSubscriptionManager.cancel();
        onBoardingSubscriptionManager = new SCRATCHSubscriptionManager();
        pagePlaceHolderView.setOnRefreshListener(null);
        super.onDestroyView();
    }

    /**
     * A pull-to-refresh shows the spinner and invalidates the root's data, so fresh pages then
     * come back through the pages subscription.
     */
    private SwipeRefreshLayout.OnRefreshListener newRefreshListener()
    {
        return new SwipeRefreshLayout.OnRefreshListener()
        {
            @Override
            public void onRefresh()
            {
                pagePlaceHolderView.setRefreshing(true);
                rootController.getDynamicContentRoot().invalidateData();
            }
        };
    }

    private SCRATCHObservable.Callback<PagePlaceholder> onNewPagePlaceHolder()
    {
        return new SCRATCHObservable.Callback<PagePlaceholder>()
        {
            @Override
            public void onEvent(SCRATCHObservable.Token subscriptionToken, PagePlaceholder pagePlaceholder)
            {
                // A non-null placeholder is bound to the placeholder view and shown at index 2;
                // null means there is no placeholder and the content at index 1 is shown. The
                // binding's subscriptions go into subscriptionManager, so they end with the view.
                if (pagePlaceholder != null)
                {
                    MetaViewBinder.bindPlaceHolder(pagePlaceholder,
                                                   pagePlaceHolderView,
                                                   subscriptionManager);
                    showPagePlaceholder();
                }
                else
                {
                    showContent();
                }
            }
        };
    }

    private SCRATCHObservable.Callback<Boolean> onShowActivityIndicator()
    {
        return new SCRATCHObservable.Callback<Boolean>()
        {
            @Override
            public void onEvent(SCRATCHObservable.Token subscriptionToken, Boolean shouldShowActivityIndicator)
            {
                // The indicator and placeholder callbacks both switch the animator, so whichever
                // event arrives last decides what is shown; for example, indicator false after
                // placeholder set returns to content.
                if (shouldShowActivityIndicator)
                {
                    showLoading();
                }
                else
                {
                    showContent();
                }
            }
        };
    }

    private void showLoading()
    {
        viewAnimator.setDisplayedChild(0);
    }

    private void showContent()
    {
        viewAnimator.setDisplayedChild(1);
    }

    private void showPagePlaceholder()
    {
        viewAnimator.setDisplayedChild(2);
    }

    @Override
    public void onStart()
    {
        super.onStart();
        // activate here and deactivate in onStop keep the content root active only while the
        // fragment is started.
        rootController.getDynamicContentRoot().activate();
    }

    @Override
    public void onStop()
    {
        // Deactivated before super.onStop, mirroring onStart where activation follows
        // super.onStart.
        rootController.getDynamicContentRoot().deactivate();
        super.onStop();
    }

    @Override
    protected void changeReceiversButtonState(WatchableDeviceInfo newWatchableDeviceInfo)
    {
        if(header != null)
        {
            // The header's receivers button state is driven by a single flag, true only when the
            // selected device type is HANDHELD.
            header.changeReceiversButtonState(newWatchableDeviceInfo.getType() == WatchableDeviceType.HANDHELD);
        }
    }

    @Override
    protected void configureSection(SectionInfo sectionInfo)
    {
        // Any visible onboarding step is hidden before the new section's header buttons arrive,
        // and those buttons then subscribe to the next step afresh.
        hideCurrentOnboardingStep();
        // Goes into the view-scoped manager, so it is cancelled in onDestroyView along with the
        // other view subscriptions.
        subscriptionManager.add(sectionInfo.headerActionButtons().subscribe(onNewHeaderActionButtons(), UiThreadDispatchQueue.getSharedInstance()));
    }

    private SCRATCHObservable.Callback<List<SectionHeaderActionButton>> onNewHeaderActionButtons()
    {
        return new SCRATCHObservable.Callback<List<SectionHeaderActionButton>>()
        {
            @Override
            public void onEvent(SCRATCHObservable.Token subscriptionToken, List<SectionHeaderActionButton> headerButtons)
            {
                if (header != null)
                {
                    header.configure(headerButtons);
                }
                // Each new button list replaces the previous onboarding step subscription.
                onBoardingSubscriptionManager.cancel();
                onBoardingSubscriptionManager = new SCRATCHSubscriptionManager();
                // Each new step is shown through the base class together with the controller, on
                // the UI queue.
                onBoardingSubscriptionManager.add(rootController.getNextOnBoardingStep().subscribe(onNewOnboardingStep(), UiThreadDispatchQueue.getSharedInstance()));
            }
        };
    }

    private SCRATCHObservable.Callback<OnBoardingStep> onNewOnboardingStep()
    {
        return new SCRATCHObservable.Callback<OnBoardingStep>()
        {
            @Override
            public void onEvent(SCRATCHObservable.Token subscriptionToken, OnBoardingStep step)
            {
                showOnboardingStep(step, rootController);
            }
        };
    }

    /**
     * BaseHeaderListener implementation
     */

    @Override
    public void onMenuClick()
    {
        showNavigationMenu();
    }

    @Override
    public void onSearchClick()
    {
        showSearch();
    }

    @Override
    public void onReceiversClick()
    {
        showWatchableDeviceSelectionDialog();
    }

    @Override
    public void onFilterClick()
    {
        showFilters();
    }

    protected abstract String getFilterDialogTitle();

    private void showFilters()
    {
        // Filters come from the page at the pager's current position, and the dialog writes
        // changes straight back into that PageFilters object.
        final PageFilters pageFilters = pagePagerAdapter.getPage(viewPager.getCurrentItem()).getPageFilters();
        List<OptionGroup> filters = pageFilters.getOptionGroups();
        DynamicFiltersDialogFragment dialog = DynamicFiltersDialogFragment.newInstance(filters, getFilterDialogTitle(), "");
        dialog.setListener(new DynamicFiltersDialogFragment.DynamicFiltersDialogListener()
        {
            @Override
            public void onFilterChanged(List<OptionGroup> updatedFilters)
            {
                pageFilters.updateFiltersSelection(updatedFilters);
            }

            @Override
            public void onDialogClosed()
            {
                // unused
            }
        });

        // The tag lets the fragment manager tell this dialog apart from other fragments.
        dialog.show(getFragmentManager(), DYNAMIC_FILTERS_DIALOG_TAG);
    }

    /**
     * The route's index segment selects the pager page to scroll to, for example index 2 moves to
     * the third tab. A missing or non-numeric segment makes Integer.parseInt throw
     * NumberFormatException.
     */
    public void navigateToSectionFromRoute(Route route)
    {
        int subSection = Integer.parseInt(route.getPathSegment("index"));
        viewPager.setCurrentItem(subSection, true);
    }

}
