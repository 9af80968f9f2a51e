/*
 * Wraps a fixed page name so analytics events can report it; the reporting name is exactly the
 * string given to the constructor, null included.
 */
package ca.evtara.fiberemote.dynamiccontent;

import ca.evtara.fiberemote.analytics.FonseAnalyticsEventPageName;

public class DynamicContentAnalyticsPageName implements FonseAnalyticsEventPageName
{
    private final String pageName;

    public DynamicContentAnalyticsPageName(String pageName)
    {
        this.pageName = pageName;
    }

    @Override
    public String getReportingName()
    {
        return pageName;
    }
}
