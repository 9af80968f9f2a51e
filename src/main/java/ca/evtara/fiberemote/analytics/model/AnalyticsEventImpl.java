/*
 * Mutable analytics event holder that stores parameters under enum keys and turns them into their
 * reporting-name strings on every getParams call. Context and content are set through setters.
 * Name, timestamp and language are public fields the caller assigns directly.
 */
package ca.evtara.fiberemote.analytics.model;

import ca.evtara.fiberemote.analytics.FonseAnalyticsEventParamName;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class AnalyticsEventImpl implements AnalyticsEvent
{
    private final Map<FonseAnalyticsEventParamName, Object> params = new HashMap<FonseAnalyticsEventParamName, Object>();
    private final Map<String, Object> context = new HashMap<String, Object>();

    private AnalyticsContent content;
    public String name;
    public Date timeStamp;
    public String applicationLanguage;

    @Override
    public String getName()
    {
        return name;
    }

    @Override
    public Map<String, Object> getParams()
    {
        // A new map is built on each call, so edits to the returned map never reach the event; if
        // two enum keys shared a reporting name, the entry iterated last would win.
        final Map<String, Object> reportingParams = new HashMap<String, Object>();
        for (final Map.Entry<FonseAnalyticsEventParamName, Object> entry : params.entrySet())
        {
            reportingParams.put(entry.getKey().getReportingName(), entry.getValue());
        }
        return reportingParams;
    }

    @Override
    public Date getTimeStamp()
    {
        return timeStamp;
    }

    @Override
    public String getApplicationLanguage()
    {
        return applicationLanguage;
    }

    @Override
    public Map<String, Object> getContext()
    {
        // Returns the internal map itself, unlike getParams, so changes made by the caller are
        // seen by the event.
        return context;
    }

    @Override
    public AnalyticsContent getContent()
    {
        return content;
    }

    public void setContext(final Map<String, Object> contextMap)
    {
        // Clear then copy: contents are replaced rather than the reference, so later edits to
        // contextMap are not seen here; a null argument makes putAll throw after the clear.
        context.clear();
        context.putAll(contextMap);
    }

    public void setParams(final Map<FonseAnalyticsEventParamName, String> yospaceParams)
    {
        params.clear();
        params.putAll(yospaceParams);
    }

    public void setContent(final AnalyticsContent content)
    {
        this.content = content;
    }
}
