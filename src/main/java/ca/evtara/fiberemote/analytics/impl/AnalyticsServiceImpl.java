/*
 * Turns logging calls into timestamped analytics events and keeps them for later batch reporting.
 * Each logEvent overload ends in the three-argument version. That version fills in time, reporting
 * name, language and context from the injected providers, then queues the store write as a task,
 * so logEvent returns before the event is stored. The reporting methods take and settle batches
 * directly. Every store access, queued or direct, holds the same private lock, so store calls
 * never overlap.
 */
package ca.evtara.fiberemote.analytics.impl;

import ca.evtara.fiberemote.analytics.AnalyticsContextProvider;
import ca.evtara.fiberemote.analytics.AnalyticsEventStore;
import ca.evtara.fiberemote.analytics.AnalyticsLoggingService;
import ca.evtara.fiberemote.analytics.AnalyticsReportingService;
import ca.evtara.fiberemote.analytics.FonseAnalyticsErrorType;
import ca.evtara.fiberemote.analytics.FonseAnalyticsEventName;
import ca.evtara.fiberemote.analytics.FonseAnalyticsEventPageName;
import ca.evtara.fiberemote.analytics.FonseAnalyticsEventParamName;
import ca.evtara.fiberemote.analytics.FonseAnalyticsEventStaticPageName;
import ca.evtara.fiberemote.analytics.model.AnalyticsContent;
import ca.evtara.fiberemote.analytics.model.AnalyticsEvent;
import ca.evtara.fiberemote.analytics.model.AnalyticsEventImpl;
import ca.evtara.fiberemote.core.CoreLocalizedStrings;
import ca.evtara.fiberemote.core.dateprovider.DateProvider;
import ca.evtara.fiberemote.core.operation.OperationQueue;
import ca.evtara.fiberemote.core.operation.QueueTask;

import com.dralanor.scratch.core.operation.SCRATCHQueueTask;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.Validate;

public class AnalyticsServiceImpl implements AnalyticsLoggingService, AnalyticsReportingService {

    /**
     * Guards every call into eventStore, both the queued add and the reporting-side batch calls,
     * which can run at the same time as each other.
     */
    private final Object lock = new Object();
    private final AnalyticsContextProvider analyticsContextProvider;
    private final DateProvider dateProvider;
    private final OperationQueue operationQueue;
    private final AnalyticsEventStore eventStore;

    public AnalyticsServiceImpl(final AnalyticsContextProvider analyticsContextProvider,
                                final DateProvider dateProvider,
                                final OperationQueue OperationQueue,
                                final AnalyticsEventStore eventStore) {

        this.analyticsContextProvider = analyticsContextProvider;
        this.dateProvider = dateProvider;
        this.operationQueue = OperationQueue;
        this.eventStore = eventStore;
    }

    @Override
    public void logEvent(final FonseAnalyticsEventName eventName) {

        logEvent(eventName, (AnalyticsContent) null, (Map<FonseAnalyticsEventParamName, String>) null);
    }

    @Override
    public void logEvent(final FonseAnalyticsEventName eventName, final AnalyticsContent content) {

        logEvent(eventName, content, (Map<FonseAnalyticsEventParamName, String>) null);
    }

    @Override
    public void logEvent(final FonseAnalyticsEventName eventName, final Map<FonseAnalyticsEventParamName, String> params) {

        logEvent(eventName, (AnalyticsContent) null, params);
    }

    public void logEvent(final FonseAnalyticsEventName eventName, final AnalyticsContent content, final Map<FonseAnalyticsEventParamName, String> params) {

        // Throws IllegalArgumentException for a null name before any event is built. Content and
        // params may be null, and are then left unset on the event.
        Validate.notNull(eventName);

        final AnalyticsEventImpl event = new AnalyticsEventImpl();
        event.timeStamp = dateProvider.now();
        event.name = eventName.getReportingName();
        event.applicationLanguage = analyticsContextProvider.getApplicationLanguage();

        if (params != null) {
            event.setParams(params);
        }
        if (content != null) {
            event.setContent(content);
        }

        // The context is fetched again for each event, so each event records whatever the provider
        // returns when it is logged.
        event.setContext(analyticsContextProvider.getContext());

        addNewEvent(event);
    }

    @Override
    public void logEvent(final FonseAnalyticsEventName eventName, final FonseAnalyticsEventPageName page) {

        // page must be non-null, because its reporting name is read before the event name is
        // checked.
        String pageReportingName = page.getReportingName();
        if (eventName == FonseAnalyticsEventName.PAGE_VIEW) {
            // only PageView
            pageReportingName = getPageReportingNameOverrideForKnownDynamicContentTitles(pageReportingName);
        }

        final Map<FonseAnalyticsEventParamName, String> params = new HashMap<FonseAnalyticsEventParamName, String>();
        params.put(FonseAnalyticsEventParamName.PAGE_NAME, pageReportingName);
        logEvent(eventName, params);
    }

    /**
     * Maps localized recordings tab titles to fixed names, so reports do not vary with the
     * interface language. If the page name equals the localized scheduled-tab text, ignoring case,
     * it becomes the RECORDINGS_SCHEDULED reporting name. The recorded tab is handled the same
     * way, and any other name is returned unchanged.
     */
    private String getPageReportingNameOverrideForKnownDynamicContentTitles(final String pageReportingName) {

        String reportingName = pageReportingName;
        if (CoreLocalizedStrings.RECORDINGS_TAB_SCHEDULED.get().equalsIgnoreCase(reportingName)) {
            reportingName = FonseAnalyticsEventStaticPageName.RECORDINGS_SCHEDULED.getReportingName();
        } else if (CoreLocalizedStrings.RECORDINGS_TAB_RECORDED.get().equalsIgnoreCase(reportingName)) {
            reportingName = FonseAnalyticsEventStaticPageName.RECORDINGS_RECORDED.getReportingName();
        }
        return reportingName;
    }

    @Override
    public void logError(final FonseAnalyticsErrorType type, final String description) {

        final Map<FonseAnalyticsEventParamName, String> params = new HashMap<FonseAnalyticsEventParamName, String>();
        // type must be non-null. A null description is kept as a null param value, which the
        // sender serializes as a null node.
        params.put(FonseAnalyticsEventParamName.ERROR_TYPE, type.getReportingName());
        params.put(FonseAnalyticsEventParamName.ERROR_DESCRIPTION, description);
        logEvent(FonseAnalyticsEventName.ERROR, params);
    }

    @Override
    public void logFilterToggle(final String filterName, final boolean value) {

        final Map<FonseAnalyticsEventParamName, String> params = new HashMap<FonseAnalyticsEventParamName, String>();
        params.put(FonseAnalyticsEventParamName.FILTER_NAME, filterName);
        // The flag is sent as text, so true becomes "true".
        params.put(FonseAnalyticsEventParamName.FILTER_VALUE, String.valueOf(value));
        logEvent(FonseAnalyticsEventName.TOGGLE_FILTER, params);
    }

    /**
     * Defers the store write to a NORMAL-priority task on the operation queue. A batch taken right
     * after logEvent returns may not yet contain the event.
     */
    private void addNewEvent(final AnalyticsEvent event) {

        operationQueue.add(new QueueTask() {
            @Override
            public void run() {

                // The lock is taken inside the task because the task may run while a reporter is
                // taking or settling a batch.
                synchronized (lock) {
                    eventStore.addNewEvent(event);
                }
            }

            @Override
            public SCRATCHQueueTask.Priority getPriority() {
                return SCRATCHQueueTask.Priority.NORMAL;
            }
        });
    }

    @Override
    public List<AnalyticsEvent> getLoggedEventsBatch() {

        // Taking the batch under the lock keeps it atomic with respect to queued adds.
        synchronized (lock) {
            return eventStore.getEventsBatchToReport();
        }
    }

    @Override
    public void batchReportingFailed(final List<AnalyticsEvent> failedBatch) {

        synchronized (lock) {
            // Hands the failed batch back to the store. With the in-memory store, these events
            // rejoin the pending list and go out in a later batch.
            eventStore.reportBatchReportingFailedForBatch(failedBatch);
        }
    }

    @Override
    public void batchReportingSucceeded(final List<AnalyticsEvent> reportedBatch) {

        synchronized (lock) {
            eventStore.reportBatchReportingSucceededForBatch(reportedBatch);
        }
    }
}
