/*
 * Watches for emergency alerts matching a location and a locale, and publishes the ones to
 * present. Starting monitoring subscribes to the combined location and locale values. Each pair
 * fetches the alert list, then fetches details for alerts the shown-alerts manager has not
 * recorded, then filters them by time and polygon and picks messages and audio by locale. A cycle
 * repeats every minute, and all its timers, operations and subscriptions live in one subscription
 * manager that the next cycle or a stop cancels. The connector must be set before monitoring
 * starts.
 */
package ca.evtara.fiberemote.core.eas.impl;

import ca.evtara.fiberemote.core.DateUtils;
import ca.evtara.fiberemote.core.eas.EASAlertInfo;
import ca.evtara.fiberemote.core.eas.EASProvider;
import ca.evtara.fiberemote.core.eas.EASShownAlertsManager;
import ca.evtara.fiberemote.core.fonse.EnvironmentFactory;
import ca.evtara.fiberemote.core.fonse.ws.connector.FonseEASConnector;
import ca.evtara.fiberemote.core.fonse.ws.model.authnz.AuthnzLocation;
import ca.evtara.fiberemote.core.fonse.ws.model.eas.EASAlert;
import ca.evtara.fiberemote.core.fonse.ws.model.eas.EASAlertExcerpt;
import ca.evtara.fiberemote.core.fonse.ws.model.eas.EASAlertsList;
import ca.evtara.fiberemote.core.fonse.ws.model.eas.EASAudioResource;
import ca.evtara.fiberemote.core.fonse.ws.model.eas.EASMessage;
import ca.evtara.fiberemote.core.fonse.ws.model.eas.EASPointImpl;
import ca.evtara.fiberemote.core.fonse.ws.model.eas.EASPolygon;
import ca.evtara.fiberemote.core.movetoscratch.SCRATCHObservableCombineOperationResults;

import com.dralanor.scratch.core.SCRATCHCollectionUtils;
import com.dralanor.scratch.core.event.SCRATCHCancelableManager;
import com.dralanor.scratch.core.event.SCRATCHObservable;
import com.dralanor.scratch.core.event.SCRATCHObservableCombinePair;
import com.dralanor.scratch.core.event.SCRATCHObservableImpl;
import com.dralanor.scratch.core.event.SCRATCHSubscriptionManager;
import com.dralanor.scratch.core.operation.SCRATCHOperation;
import com.dralanor.scratch.core.operation.SCRATCHOperationResult;
import com.dralanor.scratch.core.timer.SCRATCHTimer;
import com.dralanor.scratch.core.timer.SCRATCHTimerCallback;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class FonseEASProviderImpl implements EASProvider {

    /**
     * This holds the last published alert info, and stopMonitoringForAlerts clears its last
     * result.
     */
    private final SCRATCHObservableImpl<EASAlertInfo> easAlertObservable = new SCRATCHObservableImpl<EASAlertInfo>(true);

    /**
     * Location and locale
     */
    private final SCRATCHObservable<AuthnzLocation> location;
    private final SCRATCHObservable<String> currentLocaleObservable;
    private SCRATCHObservableCombinePair<AuthnzLocation, String> locationAndLocaleSignal;
    private transient SCRATCHObservable.Token locationAndLocaleSignalToken;

    /**
     * Because this field is transient, readObject recreates it from the current environment after
     * deserialization.
     */
    private transient SCRATCHTimer.Factory timerFactory;

    /**
     * This manager owns everything in the current cycle: the one-minute timer, the fetch
     * operations and their result subscriptions. It is replaced every cycle and is null until the
     * first one.
     */
    private transient SCRATCHSubscriptionManager timersSubscriptionManager;
    private final EASShownAlertsManager shownAlertsManager;
    /**
     * This field is transient and readObject does not restore it, so setEASConnector must be
     * called again after deserialization, before any fetch.
     */
    private transient FonseEASConnector connector;

    public FonseEASProviderImpl(SCRATCHObservable<AuthnzLocation> location, SCRATCHObservable<String> currentLocale, EASShownAlertsManager shownAlertsManager) {
        this.location = location;
        this.currentLocaleObservable = currentLocale;
        this.shownAlertsManager = shownAlertsManager;
        initializeTransients();
    }

    /**
     * Restores the non-transient fields, then recreates the transient timer factory.
     */
    private void readObject(ObjectInputStream stream) throws IOException, ClassNotFoundException {
        stream.defaultReadObject();
        initializeTransients();
    }

    protected void initializeTransients() {
        this.timerFactory = EnvironmentFactory.currentEnvironment.provideTimerFactory();
    }

    /**
     * The generated injector calls this; checkForAlerts uses the connector without a null check.
     */
    public void setEASConnector(FonseEASConnector connector) {
        this.connector = connector;
    }

    @Override
    public SCRATCHObservable<EASAlertInfo> currentAlert() {
        // Each call wraps the same observable with a debounce of 5 × 1000 = 5000 ms, cast to int.
        return easAlertObservable.debounce((int) TimeUnit.SECONDS.toMillis(5));
    }

    @Override
    public void startMonitoringForAlerts() {
        // Every location and locale pair emitted by the combined signal restarts monitoring with
        // those values.
        locationAndLocaleSignal = new SCRATCHObservableCombinePair<AuthnzLocation, String>(location, currentLocaleObservable);
        locationAndLocaleSignalToken = locationAndLocaleSignal.subscribe(new SCRATCHObservable.Callback<SCRATCHObservableCombinePair.PairValue<AuthnzLocation, String>>() {
            @Override
            public void onEvent(SCRATCHObservable.Token subscriptionToken, SCRATCHObservableCombinePair.PairValue<AuthnzLocation, String> eventData) {
                doMonitorForAlert(eventData.first(), eventData.second());
            }
        });
    }

    private void doMonitorForAlert(final AuthnzLocation location, final String locale) {
        // Cancelling the previous cycle's manager first stops its pending timer and fetches before
        // a new location, a new locale or a timer tick starts another cycle.
        SCRATCHCancelableManager.safeCancel(timersSubscriptionManager);
        timersSubscriptionManager = new SCRATCHSubscriptionManager();

        // This fetches at once, then schedules the same method again 60000 ms later with the same
        // location and locale, and that call replaces this cycle's manager.
        checkForAlerts(location, locale);

        SCRATCHTimer timer = timerFactory.createNew();
        timer.schedule(new SCRATCHTimerCallback() {
            @Override
            public void onTimeCompletion() {
                doMonitorForAlert(location, locale);
            }
        }, TimeUnit.MINUTES.toMillis(1));
        timersSubscriptionManager.add(timer);
    }

    @Override
    public void stopMonitoringForAlerts() {
        SCRATCHCancelableManager.safeCancel(locationAndLocaleSignalToken);
        if (locationAndLocaleSignal != null) {
            locationAndLocaleSignal.cleanup();
        }
        SCRATCHCancelableManager.safeCancel(timersSubscriptionManager);
        // After the subscription and the cycle are cancelled, the last published alert is cleared
        // as well.
        easAlertObservable.clearLastResult();
    }

    private void checkForAlerts(final AuthnzLocation location, final String locale) {
        SCRATCHOperation<EASAlertsList> fetchAlertsOperation = connector.createFetchAlertsOperation();
        // The operation and its finish subscription both join the cycle's manager, so cancelling
        // the cycle drops the fetch; the subscription is made before start() so the finish event
        // is observed.
        timersSubscriptionManager.add(fetchAlertsOperation);

        timersSubscriptionManager.add(fetchAlertsOperation.didFinishEvent().subscribe(new SCRATCHObservable.Callback<SCRATCHOperationResult<EASAlertsList>>() {
            @Override
            public void onEvent(SCRATCHObservable.Token subscriptionToken, SCRATCHOperationResult<EASAlertsList> eventData) {
                // Results that are not executed are dropped, and the next cycle a minute later
                // fetches again.
                if (eventData.isExecuted()) {
                    processAlertsList(eventData.getSuccessValue(), location, locale);
                }
            }
        }));

        fetchAlertsOperation.start();
    }

    private void processAlertsList(EASAlertsList alertsList, final AuthnzLocation location, final String locale) {
        final List<SCRATCHObservable<SCRATCHOperationResult<EASAlert>>> alertsOperationsResults = new ArrayList<SCRATCHObservable<SCRATCHOperationResult<EASAlert>>>();

        for (EASAlertExcerpt easAlertExcerpt : alertsList.getAlerts()) {
            // Ids the manager already recorded get no detail request; each remaining id gets its
            // own detail operation, started right away, and its finish event is collected.
            if (shownAlertsManager.mustShowAlert(easAlertExcerpt.getAlertId())) {
                SCRATCHOperation<EASAlert> fetchAlertDetailOperation = connector.createFetchAlertDetailOperation(easAlertExcerpt.getAlertId());
                timersSubscriptionManager.add(fetchAlertDetailOperation);
                alertsOperationsResults.add(fetchAlertDetailOperation.didFinishEvent());
                fetchAlertDetailOperation.start();
            }
        }

        // The finish events of all detail fetches are combined into one list-valued event. Only
        // executed results are kept, so one failed detail fetch drops that alert but not the
        // others.
        SCRATCHObservableCombineOperationResults<EASAlert> alerts = new SCRATCHObservableCombineOperationResults<EASAlert>(alertsOperationsResults);
        timersSubscriptionManager.add(alerts.subscribe(new SCRATCHObservable.Callback<List<SCRATCHOperationResult<EASAlert>>>() {
            @Override
            public void onEvent(SCRATCHObservable.Token subscriptionToken, List<SCRATCHOperationResult<EASAlert>> eventData) {
                List<EASAlert> alerts = new ArrayList<EASAlert>();
                for (SCRATCHOperationResult<EASAlert> easAlertSCRATCHOperationResult : eventData) {
                    if (easAlertSCRATCHOperationResult.isExecuted()) {
                        alerts.add(easAlertSCRATCHOperationResult.getSuccessValue());
                    }
                }

                processValidAlerts(alerts, location, locale);
            }
        }));
    }

    private void processValidAlerts(List<EASAlert> alerts, final AuthnzLocation location, String locale) {
        final List<EASMessage> messagesForLocale = new ArrayList<EASMessage>();
        final List<EASAudioResource> audioResourcesForLocale = new ArrayList<EASAudioResource>();

        for (EASAlert alert : alerts) {
            // An alert counts only when both checks pass. It is then recorded as shown before
            // anything is published, so later cycles skip it even if it yields no message or
            // audio.
            if (doesAlertApplyToTheCurrentTime(alert) && doesAlertApplyToOurLocation(alert, location)) {
                shownAlertsManager.alertWasShown(alert.getAlertId());
                messagesForLocale.addAll(getMessageForLocale(alert, locale));
                audioResourcesForLocale.addAll(getAudioResourcesForLocale(alert, locale));
            }
        }

        // Nothing is published when no alert contributed a message or audio resource.
        if (messagesForLocale.size() > 0 || audioResourcesForLocale.size() > 0) {
            easAlertObservable.notifyEventIfChanged(new FonseEASAlertInfoImpl(messagesForLocale, audioResourcesForLocale));
        }
    }

    private List<EASAudioResource> getAudioResourcesForLocale(EASAlert easAlert, String locale) {
        List<EASAudioResource> easAudioResourcesListForLocale = new ArrayList<EASAudioResource>();

        // This keeps resources whose locale code starts with the requested locale: for "fr", the
        // codes "fr-CA" and "fr" match and "en-CA" does not.
        List<EASAudioResource> availableAudioResources = SCRATCHCollectionUtils.nullSafeList(easAlert.getAudioResources());
        for (EASAudioResource easAudioResource : availableAudioResources) {
            if (easAudioResource.getLocaleCode().startsWith(locale)) {
                easAudioResourcesListForLocale.add(easAudioResource);
            }
        }

        //If the locale is not present, return the resources of the first available locale
        if (easAudioResourcesListForLocale.size() == 0 && availableAudioResources.size() > 0) {
            // The retry uses the first resource's full code, which matches at least that resource.
            // For example, "fr" with codes "en-CA", "en-CA", "es" returns both "en-CA" resources.
            locale = availableAudioResources.get(0).getLocaleCode();
            easAudioResourcesListForLocale = getAudioResourcesForLocale(easAlert, locale);
        }

        return easAudioResourcesListForLocale;
    }

    private List<EASMessage> getMessageForLocale(EASAlert easAlert, String locale) {
        ArrayList<EASMessage> easMessagesListForLocale = new ArrayList<EASMessage>();
        List<EASMessage> availableMessages = SCRATCHCollectionUtils.nullSafeList(easAlert.getMessages());
        for (EASMessage easMessage : availableMessages) {
            if (easMessage.getLocaleCode().startsWith(locale)) {
                easMessagesListForLocale.add(easMessage);
            }
        }

        // Unlike audio, the fallback is only the first message, so "fr" with messages "en-CA" and
        // "en-US" yields just the "en-CA" one.
        if (easMessagesListForLocale.size() == 0 && availableMessages.size() > 0) {
            easMessagesListForLocale.add(availableMessages.get(0));
        }
        return easMessagesListForLocale;
    }

    private boolean doesAlertApplyToOurLocation(EASAlert easAlert, AuthnzLocation location) {
        EASPointImpl.Builder builder = new EASPointImpl.Builder();
        EASPointImpl point = builder.build();

        boolean result = false;
        // A null location never matches. Otherwise the alert applies as soon as one of its
        // polygons reports containing the point, and an alert with no polygons does not apply.
        if (location != null) {
            builder.latitude(location.getLatitude());
            builder.longitude(location.getLongitude());
            for (EASPolygon easPolygon : SCRATCHCollectionUtils.nullSafeList(easAlert.getPolygon())) {
                if (easPolygon.doesContainPoint(point)) {
                    result = true;
                    break;
                }
            }
        }
        return result;
    }

    private boolean doesAlertApplyToTheCurrentTime(EASAlert easAlert) {
        // Passes the current device time, together with the alert's start and stop times, to
        // DateUtils.
        return DateUtils.isDateBetweenInclusive(new Date(), easAlert.getStartTime(), easAlert.getStopTime());
    }

}
