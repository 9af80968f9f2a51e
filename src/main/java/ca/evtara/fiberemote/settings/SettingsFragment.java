/*
 * Shows the settings as tabs in a ViewPager, one child fragment per SettingsSection, and can open
 * on a section named by a Route in its arguments. Once the view exists, it attaches the injected
 * SettingsController, restores any saved tab list, fills the header text and subscribes to the
 * controller's sections on the UI thread. Each emitted list that differs from the current one
 * rebuilds the pager adapter and tabs. A route is handled at most once, on an emission in a
 * freshly created view, where it picks the page the next build selects and may load pairing. View
 * subscriptions are cancelled in onDestroyView, and the header listener lives from onResume to
 * onPause.
 */
package ca.evtara.fiberemote.settings;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.InjectView;

import ca.evtara.fiberemote.R;
import ca.evtara.fiberemote.app.operationQueue.UiThreadDispatchQueue;
import ca.evtara.fiberemote.core.CoreLocalizedStrings;
import ca.evtara.fiberemote.core.navigation.NavigationSection;
import ca.evtara.fiberemote.core.route.Route;
import ca.evtara.fiberemote.core.section.SectionInfo;
import ca.evtara.fiberemote.core.section.header.SectionHeaderActionButton;
import ca.evtara.fiberemote.core.settings.SettingsController;
import ca.evtara.fiberemote.core.settings.SettingsSection;
import ca.evtara.fiberemote.core.stb.WatchableDeviceInfo;
import ca.evtara.fiberemote.core.stb.WatchableDeviceType;
import ca.evtara.fiberemote.dynamic.view.DynamicContentFragmentHeader;
import ca.evtara.fiberemote.internal.BaseContentWithHeaderFragment;
import ca.evtara.fiberemote.internal.listener.BaseHeaderListener;

import com.dralanor.scratch.core.event.SCRATCHCancelableManager;
import com.dralanor.scratch.core.event.SCRATCHObservable;
import com.dralanor.scratch.core.event.SCRATCHSubscriptionManager;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

/**
 * Fragment showing the settings.
 * Can open directly on a specific section by giving it a {@link ca.evtara.fiberemote.core.route.Route}
 *
 */
public class SettingsFragment extends BaseContentWithHeaderFragment {

    /**
     * Bundle key under which the tab list is saved and restored.
     */
    private static final String TABS = "TABS";

    /**
     * Assigned by the generated view injector, which lives in the same package and so needs these
     * fields to be non-private; a missing id throws there.
     */
    @InjectView(R.id.view_pager)
    ViewPager viewPager;
    @InjectView(R.id.tabs)
    TabLayout tabs;
    @InjectView(R.id.dynamic_content_toolbar_header)
    DynamicContentFragmentHeader dynamicContentHeader;

    /**
     * Assigned by the generated inject adapter and needed by onViewCreated, which attaches to it.
     */
    @Inject
    SettingsController settingsController;

    /**
     * Holds the controller attachment and the sections subscription. It is replaced after being
     * cancelled in onDestroyView so that a recreated view adds to a live manager.
     */
    private SCRATCHSubscriptionManager subscriptionManager = new SCRATCHSubscriptionManager();
    private SettingSectionsPagerAdapter settingSectionsPagerAdapter;
    /**
     * Subscription to the current section's header buttons; it is cancelled before each
     * resubscribe and on pause, so at most one callback feeds the header.
     */
    private SCRATCHObservable.Token sectionInfoListToken;
    /**
     * Starts empty rather than null so the equals check in bindSections is always safe to call; a
     * non-empty first emission therefore counts as a change and builds the pager.
     */
    private List<SettingsSection> tabList = new ArrayList<SettingsSection>();
    /**
     * Pager page to select on the next adapter build, or -1 for none; handleRoute sets it and
     * createViewPagerAdapterAndConfigure consumes it.
     */
    private int sectionIndexToLoad = -1;

    /**
     * The route travels as its persistable string under "route"; a null route leaves the bundle
     * empty, so no section is preselected.
     */
    public static Fragment newInstance(Context context, Route route) {
        Bundle bundle = new Bundle();
        if (route != null) {
            bundle.putString("route", route.getPersistableString());
        }
        return instantiate(context, SettingsFragment.class.getName(), bundle);
    }

    @Override
    public String getNewRelicInteractionName() {
        return SettingsFragment.class.getSimpleName();
    }

    @Override
    protected void changeReceiversButtonState(WatchableDeviceInfo newWatchableDeviceInfo) {
        // The receivers button state is true only when the chosen device is of type HANDHELD.
        dynamicContentHeader.changeReceiversButtonState(newWatchableDeviceInfo.getType() == WatchableDeviceType.HANDHELD);
    }

    @Override
    protected void configureSection(SectionInfo sectionInfo) {
        // Drops the previous section's header-button subscription first; the token is still null
        // before the first call.
        SCRATCHCancelableManager.safeCancel(sectionInfoListToken);
        sectionInfoListToken = sectionInfo.headerActionButtons().subscribe(new SCRATCHObservable.Callback<List<SectionHeaderActionButton>>() {
            @Override
            public void onEvent(SCRATCHObservable.Token subscriptionToken, List<SectionHeaderActionButton> newSectionHeaderActionButtons) {
                dynamicContentHeader.configure(newSectionHeaderActionButtons);
            }
        });


    }

    @Override
    protected NavigationSection getNavigationSectionInfo() {
        return NavigationSection.SETTINGS;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.settings_fragment_old, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The attachment goes into subscriptionManager so that it ends with the view in
        // onDestroyView.
        subscriptionManager.add(settingsController.attach());
        boolean fromSavedInstance = savedInstanceState != null;
        // On restore, the pager is built at once from the saved list, so tabs show before the
        // controller emits; bindSections later rebuilds only if the emitted list differs.
        if (fromSavedInstance) {
            tabList = (List<SettingsSection>) savedInstanceState.getSerializable(TABS);
            createViewPagerAdapterAndConfigure(tabList);
        }
        prepareDynamicHeader();
        bindSections(fromSavedInstance);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Saves the last emitted tab list so a recreated view can rebuild the pager without
        // waiting for the controller.
        outState.putSerializable(TABS, (Serializable) tabList);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onPause() {
        super.onPause();
        // While paused, header buttons stop updating and clicks go nowhere; onResume reinstalls
        // the listener through configureHeader.
        SCRATCHCancelableManager.safeCancel(sectionInfoListToken);
        dynamicContentHeader.setListener(null);
    }

    @Override
    public void onResume() {
        super.onResume();
        configureHeader();
    }

    @Override
    public void onDestroyView() {
        // The cancelled manager is swapped for a new one because onViewCreated adds fresh
        // subscriptions if the view is created again.
        subscriptionManager.cancel();
        subscriptionManager = new SCRATCHSubscriptionManager();
        super.onDestroyView();
    }

    /**
     * Observe changes to the sections and rebuild the tabs when they change.
     */
    private void bindSections(final boolean fromSavedInstance) {
        // Delivered on the UI thread dispatch queue because the callback touches the pager and
        // tabs.
        subscriptionManager.add(settingsController.sections().subscribe(new SCRATCHObservable.Callback<List<SettingsSection>>() {
            @Override
            public void onEvent(SCRATCHObservable.Token subscriptionToken, List<SettingsSection> eventData) {
                // Computed before tabList is overwritten, using list equality, so an equal list in
                // a new instance does not rebuild the pager.
                boolean hasChanged = !tabList.equals(eventData);
                tabList = eventData;
                // The route is read only in a freshly created view and is then removed from the
                // arguments, so later emissions and recreated views do not apply it again. It is
                // handled before the rebuild so a change in this same event already selects the
                // routed page.
                if (!fromSavedInstance
                        && getArguments() != null
                        && getArguments().containsKey("route")
                        && getArguments().get("route") != null) {
                    handleRoute(new Route(getArguments().getString("route")));
                    getArguments().remove("route");
                }
                if (hasChanged) {
                    createViewPagerAdapterAndConfigure(tabList);
                }
            }
        }, UiThreadDispatchQueue.getSharedInstance()));
    }

    /**
     * Replaces the adapter wholesale, with pages hosted by the child fragment manager;
     * setupWithViewPager takes the tab titles from getPageTitle.
     */
    private void createViewPagerAdapterAndConfigure(List<SettingsSection> tabList) {
        this.settingSectionsPagerAdapter = new SettingSectionsPagerAdapter(getChildFragmentManager(), getActivity(), tabList);
        viewPager.setAdapter(this.settingSectionsPagerAdapter);
        tabs.setupWithViewPager(viewPager);
        // Skips both -1 values, from no route and from indexOf missing, and clears the index after
        // use so only one build applies it.
        if (0 <= sectionIndexToLoad) {
            viewPager.setCurrentItem(sectionIndexToLoad);
            sectionIndexToLoad = -1;
        }
    }

    private void configureHeader() {
        // Sends menu, search and receivers clicks to the base fragment's actions; filter clicks do
        // nothing, matching the filter button hidden in prepareDynamicHeader.
        dynamicContentHeader.setListener(new BaseHeaderListener() {
            @Override
            public void onFilterClick() {
                // nothing to do
            }

            @Override
            public void onMenuClick() {
                showNavigationMenu();
            }

            @Override
            public void onSearchClick() {
                showSearch();
            }

            @Override
            public void onReceiversClick() {
                showWatchableDeviceSelectionDialog();
            }
        });
    }

    private void prepareDynamicHeader() {
        dynamicContentHeader.changeFiltersButtonVisibility(false);
        dynamicContentHeader.setHeaderTitle(CoreLocalizedStrings.APP_SETTINGS_SUBTITLE.get());
        dynamicContentHeader.setHeaderDescription(CoreLocalizedStrings.SECTION_SETTINGS_HEADER_DESCRIPTION.get());
    }

    private void handleRoute(Route route) {
        boolean shouldLoadPairing = false;
        if (route != null) {
            for (String pathSegment : route.getPathSegments()) {
                SettingsSection section = SettingsSection.findTabsForRouteSegment(pathSegment);
                // Each segment overwrites the index, so the last segment decides the page, and -1
                // when its section is not in tabList.
                this.sectionIndexToLoad = tabList.indexOf(section);
                // Pairing loads only when a segment is literally "new" and the section that same
                // segment maps to is at index 0 of tabList.
                if ("new".equals(pathSegment) && this.sectionIndexToLoad == 0) {
                    shouldLoadPairing = true;
                }
            }
            if (shouldLoadPairing) {
                getSectionLoader().loadPairing();
            }
        }
    }

    /**
     * Builds pages by position from the section list it was given; a rebuild in the fragment
     * creates a new adapter instead of changing this list.
     */
    private static class SettingSectionsPagerAdapter extends FragmentStatePagerAdapter {
        private final Context context;
        private Fragment currentFragment;
        private List<SettingsSection> tabList;
        public SettingSectionsPagerAdapter(FragmentManager fm, Context context, List<SettingsSection> tabs) {
            super(fm);
            this.context = context;
            tabList = tabs;
        }

        @Override
        public Fragment getItem(int position) {
            //return a new instance of the fragment (at this point we could return existing reference)
            return SettingsSectionFragmentFactory.createFromSection(tabList.get(position), context);
        }

        @Override
        public int getCount() {
            return tabList.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return tabList.get(position).getTitle().get();
        }

        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object) {
            // Records the fragment the pager reports as primary before passing the call on.
            currentFragment = (Fragment) object;
            super.setPrimaryItem(container, position, object);
        }
    }

    /**
     * Maps each SettingsSection to its page fragment; a section with no case here throws a
     * RuntimeException when its page is built, so each section that can appear in tabList needs a
     * case.
     */
    private static class SettingsSectionFragmentFactory {
        static Fragment createFromSection(@NonNull SettingsSection tabs, Context context) {
            Fragment result;
            switch (tabs) {
                case PAIRING: {
                    result = SettingsPairingFragment.newInstance(context);
                    break;
                }
                case FAVORITES: {
                    result = SettingsFavoritesFragment.newInstance(context);
                    break;
                }
                case PARENTAL_CONTROL: {
                    result = SettingsParentalControlFragment.newInstance(context);
                    break;
                }
                case ACCOUNT: {
                    result = SettingsAccountFragment.newInstance(context);
                    break;
                }
                case DEVICES: {
                    result = SettingsRegisteredDeviceFragment.newInstance(context);
                    break;
                }
                case REMINDERS: {
                    result = SettingsRemindersFragment.newInstance(context);
                    break;
                }
                case MOBILE_TV: {
                    result = SettingMobileTvFragment.newInstance();
                    break;
                }
                case ACCESSIBILITY: {
                    result = SettingsAccessibilityFragment.newInstance();
                    break;
                }
                default: {
                    throw new RuntimeException("No Fragment associated with tabs " + tabs);
                }
            }
            return result;
        }
    }
}
