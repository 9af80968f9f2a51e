/*
 * Wraps a fixed page name so that dynamic content pages can report it unchanged as their analytics
 * reporting name.
 */
package ca.evtara.fiberemote.core.dynamiccontent;

import ca.evtara.fiberemote.core.analytics.FonseAnalyticsEventPageName;

public class DynamicContentAnalyticsPageName implements FonseAnalyticsEventPageName {

    private final String pageName;

    public DynamicContentAnalyticsPageName(String pageName) {
        this.pageName = pageName;
    }

    @Override
    public String getReportingName() {
        return pageName;
    }
}
