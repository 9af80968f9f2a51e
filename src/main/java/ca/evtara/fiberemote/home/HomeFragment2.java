/*
 * Builds the home screen on the shared dynamic-content fragment, handing it the injected
 * HomeController as root controller and filling the header from the controller's day and day-part
 * streams. The remaining overrides give fixed values: the localized home label, the HOME
 * navigation section and the HOME analytics page.
 */
package ca.evtara.fiberemote.home;

import android.support.v4.app.Fragment;

import ca.evtara.fiberemote.app.operationQueue.UiThreadDispatchQueue;
import ca.evtara.fiberemote.core.CoreLocalizedStrings;
import ca.evtara.fiberemote.core.analytics.FonseAnalyticsEventPageName;
import ca.evtara.fiberemote.core.analytics.FonseAnalyticsEventStaticPageName;
import ca.evtara.fiberemote.core.home.HomeController;
import ca.evtara.fiberemote.core.navigation.NavigationSection;
import ca.evtara.fiberemote.core.ui.dynamic.DynamicContentRootController;
import ca.evtara.fiberemote.dynamic.DynamicContentRootFragment;

import com.dralanor.scratch.core.event.SCRATCHObservable;
import com.dralanor.scratch.core.event.SCRATCHSubscriptionManager;

import javax.inject.Inject;

public class HomeFragment2 extends DynamicContentRootFragment
{
    @Inject
    HomeController homeController;

    public static Fragment newInstance()
    {
        return new HomeFragment2();
    }

    @Override
    protected DynamicContentRootController getDynamicRootController()
    {
        // Returns the injected field, which is null until the injection adapter has set it, so
        // calling this earlier yields null.
        return homeController;
    }

    @Override
    protected String getFilterDialogTitle()
    {
        return CoreLocalizedStrings.APP_MENU_HOME_LABEL.get();
    }

    @Override
    protected void configureTitles(SCRATCHSubscriptionManager subscriptionManager)
    {
        // Both subscriptions go into the caller's manager, which decides when they end; callbacks
        // run on the shared UI-thread queue because they write to the inherited header views, with
        // the day as description and the day part as title.
        subscriptionManager.add(homeController.displayDay().subscribe(new SCRATCHObservable.Callback<String>() {
            @Override
            public void onEvent(SCRATCHObservable.Token token, String displayDay)
            {
                header.setHeaderDescription(displayDay);
            }
        }, UiThreadDispatchQueue.getSharedInstance()));

        subscriptionManager.add(homeController.displayDayPart().subscribe(new SCRATCHObservable.Callback<String>() {
            @Override
            public void onEvent(SCRATCHObservable.Token token, String displayDayPart)
            {
                header.setHeaderTitle(displayDayPart);
            }
        }, UiThreadDispatchQueue.getSharedInstance()));
    }

    @Override
    protected NavigationSection getNavigationSectionInfo()
    {
        return NavigationSection.HOME;
    }

    @Override
    protected FonseAnalyticsEventPageName getAnalyticsPageName()
    {
        return FonseAnalyticsEventStaticPageName.HOME;
    }
}
