/*
 * Logs a PAGE_VIEW analytics event when the fragment becomes visible to the user. It does this
 * once in onViewCreated for a fresh view whose visibility hint is already true, and again whenever
 * the hint turns from false to true while the fragment is shown. Subclasses name the page, and a
 * null name turns logging off.
 */
package ca.evtara.fiberemote.internal;

import android.os.Bundle;
import android.view.View;

import ca.evtara.fiberemote.core.analytics.FonseAnalyticsEventName;
import ca.evtara.fiberemote.core.analytics.FonseAnalyticsEventPageName;
import ca.evtara.fiberemote.core.analytics.FonseAnalyticsLog;

public abstract class BaseAnalyticsAwareFragment extends BaseSupportV4Fragment
{

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        // Skipped when state is restored, so recreating the view after a configuration change does
        // not count as a new page view.
        if (savedInstanceState == null)
        {
            if (getUserVisibleHint())
            {
                logPageView();
            }
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser)
    {
        // Read before super updates it, so that only a false-to-true change logs.
        boolean wasVisible = getUserVisibleHint();

        super.setUserVisibleHint(isVisibleToUser);

        if (isVisible() && isVisibleToUser && !wasVisible)
        {
            logPageView();
        }
    }

    private void logPageView()
    {
        FonseAnalyticsEventPageName analyticsPageName = getAnalyticsPageName();
        if (analyticsPageName != null)
        {
            FonseAnalyticsLog.event(FonseAnalyticsEventName.PAGE_VIEW, analyticsPageName);
        }
    }

    abstract protected FonseAnalyticsEventPageName getAnalyticsPageName();
}
