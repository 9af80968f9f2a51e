/*
 * Keeps an observable list of EPG reminders current. Each forceRefreshData call first cancels the
 * fetch kept from the previous call. If the reminders feature is off, it publishes an empty list.
 * Otherwise it builds a fetch for the session's master TV account and device, and publishes the
 * reminders when that fetch finishes. A cancelled or failed fetch publishes nothing. Subscribers
 * read the list through epgReminders().
 */
package ca.evtara.fiberemote.core.notification.reminder.epg.service.impl;

import ca.evtara.fiberemote.core.Feature;
import ca.evtara.fiberemote.core.authentication.SessionConfiguration;
import ca.evtara.fiberemote.core.logging.Logger;
import ca.evtara.fiberemote.core.logging.LoggerFactory;
import ca.evtara.fiberemote.core.notification.reminder.epg.model.EpgReminder;
import ca.evtara.fiberemote.core.notification.reminder.epg.operation.FetchEpgRemindersOperation;
import ca.evtara.fiberemote.core.notification.reminder.epg.operation.ReminderOperationFactory;
import ca.evtara.fiberemote.core.notification.reminder.epg.operation.result.FetchEpgRemindersOperationResult;
import ca.evtara.fiberemote.core.notification.reminder.epg.service.EpgReminderService;

import com.dralanor.scratch.core.event.SCRATCHCancelableManager;
import com.dralanor.scratch.core.event.SCRATCHObservable;
import com.dralanor.scratch.core.event.SCRATCHObservableImpl;

import java.util.Collections;
import java.util.List;

public class EpgReminderServiceImpl implements EpgReminderService
{
    /**
     * The most recently started fetch, kept only so that the next refresh can cancel it.
     */
    private FetchEpgRemindersOperation fetchEpgRemindersOperation;

    private final SCRATCHObservableImpl<List<EpgReminder>> epgRemindersObservable = new SCRATCHObservableImpl<List<EpgReminder>>(true);

    private Logger logger = LoggerFactory.withName(this).build();

    private final ReminderOperationFactory operationFactory;

    public EpgReminderServiceImpl(ReminderOperationFactory operationFactory)
    {
        this.operationFactory = operationFactory;
    }

    @Override
    public void forceRefreshData(SessionConfiguration sessionConfiguration, String deviceId)
    {
        logger.d("EpgReminderService, force refresh on EPG reminders for tvAccount " + sessionConfiguration.getMasterTvAccount().getTvAccountId());

        // Cancelling first means a slower earlier fetch reports a cancelled result, which the
        // callback below ignores, so it cannot publish over a newer refresh.
        SCRATCHCancelableManager.safeCancel(fetchEpgRemindersOperation);

        // When the feature is off, no request is made and listeners receive an empty list instead.
        if (!sessionConfiguration.isFeatureEnabled(Feature.REMINDERS))
        {
            epgRemindersObservable.notifyEvent(Collections.<EpgReminder>emptyList());
        }
        else
        {
            FetchEpgRemindersOperation fetchReminderOperation = operationFactory.buildFetchEpgRemindersOperation(sessionConfiguration.getMasterTvAccount().getTvAccountId(), deviceId);
            // The callback is attached before start() so it is in place whenever the operation
            // reports that it has finished.
            fetchReminderOperation.didFinishEvent().subscribeOnce(new SCRATCHObservable.Callback<FetchEpgRemindersOperationResult>()
            {
                @Override
                public void onEvent(SCRATCHObservable.Token subscriptionToken, FetchEpgRemindersOperationResult result)
                {
                    if (!result.isCancelled() && !result.hasErrors())
                    {
                        epgRemindersObservable.notifyEvent(result.getEpgReminders());
                    }
                }
            });
            fetchReminderOperation.start();

            // Kept after starting so that the next forceRefreshData call can cancel this
            // operation.
            this.fetchEpgRemindersOperation = fetchReminderOperation;
        }
    }

    @Override
    public SCRATCHObservable<List<EpgReminder>> epgReminders()
    {
        return epgRemindersObservable;
    }
}
