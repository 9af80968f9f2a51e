/*
 * Turns event names, optional content and parameters into timestamped events carrying the app
 * language and the authentication context, then routes each event by its destinations. New Relic
 * events are reported at once on the caller's thread, while STATS events are queued onto the
 * operation queue and written into the event store later. The batch methods read and update the
 * same store under the same lock the queued writes take, so batch fetches and adds never overlap.
 * All convenience overloads funnel into the four-argument logEvent.
 */
package ca.evtara.fiberemote.core.analytics.impl;

import ca.evtara.fiberemote.core.CoreLocalizedStrings;
import ca.evtara.fiberemote.core.StringUtils;
import ca.evtara.fiberemote.core.analytics.AnalyticsContextProvider;
import ca.evtara.fiberemote.core.analytics.AnalyticsEventStore;
import ca.evtara.fiberemote.core.analytics.AnalyticsService;
import ca.evtara.fiberemote.core.analytics.FonseAnalyticsErrorType;
import ca.evtara.fiberemote.core.analytics.FonseAnalyticsEventName;
import ca.evtara.fiberemote.core.analytics.FonseAnalyticsEventPageName;
import ca.evtara.fiberemote.core.analytics.FonseAnalyticsEventParamName;
import ca.evtara.fiberemote.core.analytics.FonseAnalyticsEventStaticPageName;
import ca.evtara.fiberemote.core.analytics.NewRelicReporter;
import ca.evtara.fiberemote.core.analytics.model.AnalyticEventDestination;
import ca.evtara.fiberemote.core.analytics.model.AnalyticsContent;
import ca.evtara.fiberemote.core.analytics.model.AnalyticsEvent;
import ca.evtara.fiberemote.core.analytics.model.AnalyticsEventImpl;
import ca.evtara.fiberemote.core.card.impl.SerializableStandIn;
import ca.evtara.fiberemote.core.dateprovider.DateProvider;
import ca.evtara.fiberemote.core.logging.Logger;
import ca.evtara.fiberemote.core.logging.LoggerFactory;
import ca.evtara.fiberemote.core.operation.QueueTask;
import ca.evtara.fiberemote.core.signalStrength.SignalStrengthProvider;

import com.dralanor.scratch.core.Validate;
import com.dralanor.scratch.core.operation.SCRATCHOperationQueue;
import com.dralanor.scratch.core.operation.SCRATCHQueueTask;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class AnalyticsServiceImpl implements AnalyticsService
{
    /**
     * Single monitor guarding every event store access, taken both inside queued add tasks and by
     * the batch fetch and report methods.
     */
    private final Object lock = new Object();
    private Logger logger = LoggerFactory.withName(this).build();

    private final SerializableStandIn<AnalyticsService> standIn;
    private final AnalyticsContextProvider analyticsContextProvider;
    private final DateProvider dateProvider;
    private final SCRATCHOperationQueue operationQueue;
    private final AnalyticsEventStore eventStore;
    private final NewRelicReporter newRelicReporter;
    private SignalStrengthProvider signalStrengthProvider;

    public AnalyticsServiceImpl(SerializableStandIn<AnalyticsService> standIn, AnalyticsContextProvider analyticsContextProvider, DateProvider dateProvider, SCRATCHOperationQueue operationQueue, AnalyticsEventStore eventStore, NewRelicReporter newRelicReporter, SignalStrengthProvider signalStrengthProvider)
    {
        this.standIn = standIn;
        this.analyticsContextProvider = analyticsContextProvider;
        this.dateProvider = dateProvider;
        this.operationQueue = operationQueue;
        this.eventStore = eventStore;
        this.newRelicReporter = newRelicReporter;
        this.signalStrengthProvider = signalStrengthProvider;
    }

    protected Object writeReplace()
    {
        return standIn;
    }

    @Override
    public void logEvent(FonseAnalyticsEventName eventName)
    {
        logEvent(eventName, null, null);
    }

    @Override
    public void logEvent(FonseAnalyticsEventName eventName, AnalyticsContent content)
    {
        logEvent(eventName, content, null);
    }

    @Override
    public void logEvent(FonseAnalyticsEventName eventName, Map<FonseAnalyticsEventParamName, ?> params)
    {
        logEvent(eventName, null, params);
    }

    /**
     * Null content or params leave those fields unset; the event name is the only required
     * argument.
     */
    public void logEvent(FonseAnalyticsEventName eventName, AnalyticsContent content, Map<FonseAnalyticsEventParamName, ?> params)
    {
        Validate.notNull(eventName);

        final AnalyticsEventImpl event = new AnalyticsEventImpl();
        event.setTimeStamp(dateProvider.now());
        event.setName(eventName.getReportingName());
        event.setApplicationLanguage(analyticsContextProvider.getApplicationLanguage());
        event.setDestinations(eventName.getDestinations());
        if (params != null)
        {
            event.setEventParams(params);
        }
        if (content != null)
        {
            event.setContent(content);
        }
        event.setContext(analyticsContextProvider.getContext());

        // An event listing both destinations goes to both paths: the New Relic send happens now,
        // while the STATS copy is deferred.
        if (event.getDestinations().contains(AnalyticEventDestination.NEW_RELIC))
        {
            sendToNewRelic(event);
        }
        if (event.getDestinations().contains(AnalyticEventDestination.STATS))
        {
            addNewEvent(event);
        }
    }

    @Override
    public void logEvent(FonseAnalyticsEventName eventName, FonseAnalyticsEventPageName page)
    {
        // The page must be non-null because its reporting name is read before anything else.
        String pageReportingName = page.getReportingName();
        if (eventName == FonseAnalyticsEventName.PAGE_VIEW)
        {
            // Only PAGE_VIEW events get the override; other event names keep the page's own
            // reporting name.
            pageReportingName = getPageReportingNameOverrideForKnownDynamicContentTitles(pageReportingName);
        }
        final Map<FonseAnalyticsEventParamName, String> params = new HashMap<>();
        params.put(FonseAnalyticsEventParamName.PAGE_NAME, pageReportingName);
        logEvent(eventName, params);
    }

    private String getPageReportingNameOverrideForKnownDynamicContentTitles(String pageReportingName)
    {
        // Localized recordings tab titles are mapped to static, language-independent page names
        String reportingName = pageReportingName;
        // Matching ignores case and uses the title in the current language, so a page named like
        // the scheduled tab with different capitals still maps; any other name passes through
        // unchanged.
        if (CoreLocalizedStrings.RECORDINGS_TAB_SCHEDULED.get().equalsIgnoreCase(reportingName))
        {
            reportingName = FonseAnalyticsEventStaticPageName.RECORDINGS_SCHEDULED.getReportingName();
        }
        else if (CoreLocalizedStrings.RECORDINGS_TAB_RECORDED.get().equalsIgnoreCase(reportingName))
        {
            reportingName = FonseAnalyticsEventStaticPageName.RECORDINGS_RECORDED.getReportingName();
        }
        return reportingName;
    }

    @Override
    public void logError(FonseAnalyticsErrorType type, String description)
    {
        logError(type, description, null);
    }

    @Override
    public void logError(FonseAnalyticsErrorType type, String description, String userDisplayedError)
    {
        // The description is stored even when null, and a null or blank user-displayed message is
        // left out entirely.
        final Map<FonseAnalyticsEventParamName, String> params = new HashMap<>();
        params.put(FonseAnalyticsEventParamName.ERROR_TYPE, type.getReportingName());
        params.put(FonseAnalyticsEventParamName.ERROR_DESCRIPTION, description);
        if (StringUtils.isNotBlank(userDisplayedError))
        {
            params.put(FonseAnalyticsEventParamName.ERROR_USER_DISPLAYED_MESSAGE, userDisplayedError);
        }
        // Every error type is logged under this one event name; the specific type only travels in
        // the ERROR_TYPE parameter.
        logEvent(FonseAnalyticsEventName.CREATE_UPDATE_PLAYBACK_SESSION_ERROR, params);
    }

    @Override
    public void logFilterToggle(String filterName, boolean value)
    {
        final Map<FonseAnalyticsEventParamName, String> params = new HashMap<>();
        params.put(FonseAnalyticsEventParamName.FILTER_NAME, filterName);
        // The boolean is sent as the text "true" or "false".
        params.put(FonseAnalyticsEventParamName.FILTER_VALUE, String.valueOf(value));
        logEvent(FonseAnalyticsEventName.TOGGLE_FILTER, params);
    }

    private void addNewEvent(final AnalyticsEvent event)
    {
        // Local copies of the lock and store are what the anonymous task captures and uses when it
        // runs.
        final Object lock = this.lock;
        final AnalyticsEventStore eventStore = this.eventStore;
        // The store write runs later on the operation queue at NORMAL priority, so a batch fetched
        // right after logging may not yet contain the new event.
        operationQueue.add(new QueueTask()
        {
            @Override
            public void run()
            {
                synchronized (lock)
                {
                    eventStore.addNewEvent(event);
                }
            }

            @Override
            public SCRATCHQueueTask.Priority getPriority()
            {
                return SCRATCHQueueTask.Priority.NORMAL;
            }
        });
    }

    @Override
    public List<AnalyticsEvent> getLoggedEventsBatch(AnalyticEventDestination destination)
    {
        synchronized (lock)
        {
            return eventStore.getEventsBatchToReport(destination);
        }
    }

    @Override
    public void batchReportingFailed(List<AnalyticsEvent> failedBatch, AnalyticEventDestination destination)
    {
        synchronized (lock)
        {
            eventStore.reportBatchReportingFailedForBatch(failedBatch, destination);
        }
    }

    @Override
    public void batchReportingSucceeded(List<AnalyticsEvent> reportedBatch, AnalyticEventDestination destination)
    {
        synchronized (lock)
        {
            eventStore.reportBatchReportingSucceededForBatch(reportedBatch, destination);
        }
    }

    /**
     * Parameters are merged from the event, then four context fields, then the signal strength
     * entries, and any key the signal strength map shares with an earlier entry overrides it.
     */
    private void sendToNewRelic(AnalyticsEvent event)
    {
        final Map<String, Object> params = event.getParams();
        addInfoFromContext(params, event.getContext());
        params.putAll(signalStrengthProvider.getAnalyticsContext());
        // Logged before sanitizing, so debug output still shows keys whose values are null.
        logger.d(params.toString());

        // Null values are stripped just before the params reach the New Relic reporter.
        sanitizeNullParamValues(params);
        newRelicReporter.recordEvent(event.getName(), params);
    }

    private void sanitizeNullParamValues(Map<String, Object> params)
    {
        // Removal goes through the iterator so entries can be dropped while iterating without a
        // ConcurrentModificationException.
        final Iterator<Map.Entry<String,Object>> iterator = params.entrySet().iterator();
        Map.Entry<String,Object> mapEntry;

        while(iterator.hasNext())
        {
            mapEntry = iterator.next();
            if (mapEntry.getValue() == null)
            {
                iterator.remove();
            }
        }
    }

    private void addInfoFromContext(final Map<String, Object> params, final Map<String, Object> context)
    {
        // Context keys that are absent put null here; sanitizeNullParamValues removes those
        // entries before reporting.
        params.put("FonseDeviceId", context.get("deviceId"));
        params.put("FonseTvAccount", context.get("tva"));
        params.put("FonseSessionId", context.get("sessionId"));
        params.put("networkType", context.get("networkType"));
    }
}
