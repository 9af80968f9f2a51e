/*
 * Logs a PAGE_VIEW analytics event for a header-bearing content fragment when it becomes visible
 * to the user. It logs once in onViewCreated for a fresh view whose visibility hint is already
 * true, and again when the hint turns from false to true while the fragment is shown. A null page
 * name from the subclass turns logging off.
 */
package ca.evtara.fiberemote.internal;

import android.os.Bundle;
import android.view.View;

import ca.evtara.fiberemote.core.analytics.FonseAnalyticsEventName;
import ca.evtara.fiberemote.core.analytics.FonseAnalyticsEventPageName;
import ca.evtara.fiberemote.core.analytics.FonseAnalyticsLog;

public abstract class BaseContentWithHeaderAnalyticsAwareFragment extends BaseContentWithHeaderFragment
{
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        // Skipped when state is restored, so recreation does not log a second view.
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
        // Captured before super changes the hint; only a false-to-true transition logs.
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
