/*
 * Recordings screen built on the shared dynamic-content root fragment. It supplies the injected
 * RecordingsController as the content controller. It also supplies the recordings title,
 * navigation section and analytics page name that the base class asks for through its hooks.
 */
package ca.evtara.fiberemote.recordings;

import android.support.v4.app.Fragment;

import ca.evtara.fiberemote.core.CoreLocalizedStrings;
import ca.evtara.fiberemote.core.analytics.FonseAnalyticsEventPageName;
import ca.evtara.fiberemote.core.analytics.FonseAnalyticsEventStaticPageName;
import ca.evtara.fiberemote.core.navigation.NavigationSection;
import ca.evtara.fiberemote.core.pvr.RecordingsController;
import ca.evtara.fiberemote.core.ui.dynamic.DynamicContentRootController;
import ca.evtara.fiberemote.dynamic.DynamicContentRootFragment;

import javax.inject.Inject;

public class RecordingsFragment2 extends DynamicContentRootFragment {

    @Inject
    RecordingsController recordingsController;

    public static Fragment newInstance() {
        return new RecordingsFragment2();
    }

    @Override
    protected DynamicContentRootController getDynamicRootController() {
        // Returns null until injection has filled recordingsController, so the base class must
        // call this only after the fragment is injected.
        return this.recordingsController;
    }

    @Override
    protected String getFilterDialogTitle() {
        return CoreLocalizedStrings.APP_MENU_RECORDINGS_LABEL.get();
    }

    @Override
    protected NavigationSection getNavigationSectionInfo() {
        return NavigationSection.RECORDINGS;
    }

    @Override
    protected FonseAnalyticsEventPageName getAnalyticsPageName() {
        return FonseAnalyticsEventStaticPageName.RECORDINGS;
    }
}
