/*
 * Shows the help section: a tabbed pager with one page per help tab, below a shared header with a
 * title, a description and action buttons. onCreateView inflates the layout, and onViewCreated
 * links the pager to the tab strip and fills the header text. onResume attaches the header's click
 * listener, and onPause detaches it and cancels the subscriptions. configureSection and
 * changeReceiversButtonState override superclass hooks: the first keeps the header's action
 * buttons in sync with the section, and the second passes the header whether the device is
 * handheld.
 */
package ca.evtara.fiberemote.help;

import android.content.Context;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.animation.FastOutSlowInInterpolator;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Interpolator;

import butterknife.InjectView;

import ca.evtara.fiberemote.R;
import ca.evtara.fiberemote.core.CoreLocalizedStrings;
import ca.evtara.fiberemote.core.help.CoreHelpTab;
import ca.evtara.fiberemote.core.navigation.NavigationSection;
import ca.evtara.fiberemote.core.preferences.ApplicationPreferences;
import ca.evtara.fiberemote.core.section.SectionInfo;
import ca.evtara.fiberemote.core.section.header.SectionHeaderActionButton;
import ca.evtara.fiberemote.core.stb.WatchableDeviceInfo;
import ca.evtara.fiberemote.core.stb.WatchableDeviceType;
import ca.evtara.fiberemote.dynamic.view.DynamicContentFragmentHeader;
import ca.evtara.fiberemote.help.tab.GetHelpFragment;
import ca.evtara.fiberemote.help.tab.HelpDiagnosticFragment;
import ca.evtara.fiberemote.help.tab.LegalFragment;
import ca.evtara.fiberemote.internal.BaseContentWithHeaderFragment;
import ca.evtara.fiberemote.internal.listener.BaseHeaderListener;

import com.dralanor.scratch.core.event.SCRATCHCancelableManager;
import com.dralanor.scratch.core.event.SCRATCHObservable;

import java.util.List;

import javax.inject.Inject;

public class HelpFragment extends BaseContentWithHeaderFragment {

    /**
     * Instantiates by class name with no arguments, so the fragment needs its public no-argument
     * constructor.
     */
    public static Fragment newInstance(Context context) {
        return Fragment.instantiate(context, HelpFragment.class.getName());
    }

    /**
     * Holds every subscription that onPause has to cancel.
     */
    private SCRATCHCancelableManager cancelableManager = new SCRATCHCancelableManager();
    @Inject
    ApplicationPreferences applicationPreferences;
    /**
     * Latest action-button subscription, kept so that a new configureSection call can cancel it
     * before subscribing again.
     */
    private SCRATCHObservable.Token sectionInfoListToken;
    private static final Interpolator INTERPOLATOR = new FastOutSlowInInterpolator();
    @InjectView(R.id.view_pager)
    ViewPager viewPager;
    @InjectView(R.id.tabs)
    TabLayout tabs;
    @InjectView(R.id.dynamic_content_header)
    DynamicContentFragmentHeader dynamicContentHeader;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_help, container, false);
    }

    @Override
    public String getNewRelicInteractionName() {
        return HelpFragment.class.getSimpleName();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);


        // The child fragment manager keeps the tab pages nested in this fragment's lifecycle, and
        // the state adapter lets pages that are off screen be destroyed while their saved state is
        // kept.
        viewPager.setAdapter(new HelpSectionsPagerAdapter(getChildFragmentManager()));

        // The tab strip takes its tab count and titles from the adapter, so the adapter has to be
        // set first.
        tabs.setupWithViewPager(viewPager);


        prepareDynamicHeader();
    }

    @Override
    public void onPause() {
        super.onPause();
        cancelableManager.cancelAll();
        // Removing the listener means header clicks do nothing while paused; onResume sets a new
        // one.
        dynamicContentHeader.setListener(null);
    }

    @Override
    public void onResume() {
        super.onResume();

        configureHeader();
    }

    private void configureHeader() {
        dynamicContentHeader.setListener(new BaseHeaderListener() {
            @Override
            public void onFilterClick() {
                // No filter in help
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
        // The filter button is hidden to match the empty onFilterClick handler.
        dynamicContentHeader.changeFiltersButtonVisibility(false);
        dynamicContentHeader.setHeaderTitle(CoreLocalizedStrings.APP_HELP_SUBTITLE.get());
        dynamicContentHeader.setHeaderDescription(CoreLocalizedStrings.SECTION_HELP_HEADER_DESCRIPTION.get());
    }

    @Override
    protected void changeReceiversButtonState(WatchableDeviceInfo newWatchableDeviceInfo) {
        // true only for a handheld device; every other device type passes false.
        dynamicContentHeader.changeReceiversButtonState(newWatchableDeviceInfo.getType() == WatchableDeviceType.HANDHELD);
    }

    @Override
    protected void configureSection(SectionInfo sectionInfoList) {
        // Repeated calls therefore keep at most one live subscription to the section's action
        // buttons.
        SCRATCHCancelableManager.safeCancel(sectionInfoListToken);
        sectionInfoListToken = sectionInfoList.headerActionButtons()
                .subscribe(new SCRATCHObservable.Callback<List<SectionHeaderActionButton>>() {
                    @Override
                    public void onEvent(SCRATCHObservable.Token token, List<SectionHeaderActionButton> newSectionHeaderActionButtons) {
                        dynamicContentHeader.configure(newSectionHeaderActionButtons);
                    }
                });
        // Registering the token here lets onPause cancel it, after which the buttons stop updating
        // until configureSection runs again.
        cancelableManager.add(sectionInfoListToken);
    }

    @Override
    protected NavigationSection getNavigationSectionInfo() {
        return NavigationSection.HELP;
    }

    private class HelpSectionsPagerAdapter extends FragmentStatePagerAdapter {
        public HelpSectionsPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Positions run from 0 to getCount minus one, that is one per CoreHelpTab value.
            CoreHelpTab tab = CoreHelpTab.get(position);
            switch (tab) {
                case GET_HELP:
                    return GetHelpFragment.newInstance(tab.getPageName());
                case LEGAL:
                    return LegalFragment.newInstance(tab.getPageName());
                case DIAGNOSTIC:
                    return HelpDiagnosticFragment.newInstance(tab.getPageName());
                // A tab value without a matching case throws rather than leaving its page empty.
                default:
                    throw new RuntimeException("No Fragment associated with " + tab);
            }

        }

        @Override
        public int getCount() {
            // One page per CoreHelpTab value, so a new value needs a case in getItem.
            return CoreHelpTab.values().length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            CoreHelpTab tab = CoreHelpTab.get(position);
            return tab.getTabTitle();
        }
    }
}
