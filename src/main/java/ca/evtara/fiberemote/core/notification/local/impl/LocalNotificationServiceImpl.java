/*
 * Keeps the pending local notifications, keyed by unique id, in step across an in-memory map, a
 * persisted store and the platform scheduler, and publishes the map's values through an
 * observable. On construction it loads the stored list, sets aside entries whose scheduled date
 * has passed, dismisses them from the scheduler and rewrites the store without them. Scheduling,
 * cancelling and receiving each change the map and then call updateLocalNotifications, which
 * publishes and persists one copied list. A received notification opens a dialog whose button
 * navigates to its route. Authorization is requested only while a preference flag is unset.
 */
package ca.evtara.fiberemote.core.notification.local.impl;

import ca.evtara.fiberemote.core.CoreLocalizedStrings;
import ca.evtara.fiberemote.core.DateUtils;
import ca.evtara.fiberemote.core.Executable;
import ca.evtara.fiberemote.core.card.impl.SerializableStandIn;
import ca.evtara.fiberemote.core.dateprovider.DateProvider;
import ca.evtara.fiberemote.core.dynamic.ui.MetaButton;
import ca.evtara.fiberemote.core.dynamic.ui.impl.MetaConfirmationDialogWithCustomState;
import ca.evtara.fiberemote.core.dynamic.ui.impl.state.CustomState;
import ca.evtara.fiberemote.core.dynamic.ui.service.MetaUserInterfaceService;
import ca.evtara.fiberemote.core.navigation.NavigationService;
import ca.evtara.fiberemote.core.notification.local.LocalNotificationService;
import ca.evtara.fiberemote.core.notification.local.LocalNotificationStore;
import ca.evtara.fiberemote.core.notification.movetoscratch.SCRATCHLocalNotification;
import ca.evtara.fiberemote.core.notification.movetoscratch.SCRATCHLocalNotificationScheduler;
import ca.evtara.fiberemote.core.notification.movetoscratch.SCRATCHNotificationAction;
import ca.evtara.fiberemote.core.notification.movetoscratch.SCRATCHNotificationOptions;
import ca.evtara.fiberemote.core.preferences.ApplicationPreferences;
import ca.evtara.fiberemote.core.preferences.FonseApplicationPreferenceKeys;
import ca.evtara.fiberemote.core.toast.Toast;
import ca.evtara.fiberemote.core.toast.Toaster;
import ca.evtara.fiberemote.core.toast.impl.StringToastImpl;

import com.dralanor.scratch.core.event.SCRATCHObservable;
import com.dralanor.scratch.core.event.SCRATCHObservableImpl;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LocalNotificationServiceImpl implements LocalNotificationService
{
    /**
     * Holds the observable created by the getUserAuthorization branch that asks the scheduler for
     * authorization; the other branches return new observables without storing them.
     */
    private SCRATCHObservableImpl<Boolean> userAuthorizationObservable;
   
    private final SerializableStandIn<LocalNotificationService> standIn;
    private final ApplicationPreferences applicationPreferences;
    private final NavigationService navigationService;
    private final MetaUserInterfaceService metaUserInterfaceService;
    private final Toaster toaster;
    private final DateProvider dateProvider;
    private final SCRATCHLocalNotificationScheduler localNotificationScheduler;
    private final LocalNotificationStore localNotificationStore;
    /**
     * Notifications found past their scheduled date at construction, kept so that a later receipt
     * of one of them can still show its dialog.
     */
    private final List<SCRATCHLocalNotification> expiredNotifications;
    /**
     * Pending notifications keyed by unique id; a duplicate id replaces the earlier entry.
     */
    private final Map<String, SCRATCHLocalNotification> notifications;

    private final SCRATCHObservableImpl<List<SCRATCHLocalNotification>> scheduledLocalNotificationsObservable;    
    
    public LocalNotificationServiceImpl(SerializableStandIn<LocalNotificationService> standIn,
                                        ApplicationPreferences applicationPreferences,
                                        NavigationService navigationService,
                                        MetaUserInterfaceService metaUserInterfaceService,
                                        Toaster toaster,
                                        DateProvider dateProvider,
                                        SCRATCHLocalNotificationScheduler localNotificationScheduler,
                                        LocalNotificationStore notificationStore)
    {
        this.standIn = standIn;
        this.applicationPreferences = applicationPreferences;
        this.navigationService = navigationService;
        this.metaUserInterfaceService = metaUserInterfaceService;
        this.toaster = toaster;
        this.dateProvider = dateProvider;
        this.localNotificationScheduler = localNotificationScheduler;
        this.localNotificationStore = notificationStore;
        // Both collections must exist before filterExpiredNotifications runs, because it fills
        // them.
        this.expiredNotifications = new ArrayList<SCRATCHLocalNotification>();
        this.notifications = new HashMap<String, SCRATCHLocalNotification>();

        // Filter out (and dismiss) expired notifications
        filterExpiredNotifications();
        
        // Created after the filter, so its initial value is the pending list only, copied out of
        // the map so later map changes do not alter it.
        this.scheduledLocalNotificationsObservable = new SCRATCHObservableImpl<List<SCRATCHLocalNotification>>(true, new ArrayList<SCRATCHLocalNotification>(this.notifications.values()));
    }

    @SuppressWarnings("UnusedDeclaration")
    protected Object writeReplace()
    {
        return standIn;
    }

    /**
     * Entries are split by the DateUtils past check against dateProvider.now(). Only pending
     * entries enter the map, and the store is rewritten only when at least one entry expired;
     * otherwise the stored text is left untouched.
     */
    private Map<String, SCRATCHLocalNotification> filterExpiredNotifications()
    {
        // Separate expired and non expired notifications
        for(SCRATCHLocalNotification notification : this.localNotificationStore.load())
        {
            if(DateUtils.isInThePast(this.dateProvider.now(), notification.getScheduledDate()))
            {
                this.expiredNotifications.add(notification);
                
                // Dismiss expired notification
                this.localNotificationScheduler.dismissPresentedLocalNotificationWithId(notification.getUniqueId().hashCode());
            }
            else
            {
                // If the store holds two entries with the same id, the later one wins.
                this.notifications.put(notification.getUniqueId(), notification);
            }
        }
        
        // Update storage if we filtered out expired notifications
        if(this.expiredNotifications.size() > 0)
        {
            this.localNotificationStore.store(new ArrayList<SCRATCHLocalNotification>(this.notifications.values()));
        }
        
    	return this.notifications;
    }
    
    /**
     * Copies the map values once so that subscribers and the store receive the same snapshot. This
     * must run after every map change, or the published and persisted lists fall behind the map.
     */
    private void updateLocalNotifications()
    {
        List<SCRATCHLocalNotification> notifications = new ArrayList<SCRATCHLocalNotification>(this.notifications.values());
        this.scheduledLocalNotificationsObservable.notifyEvent(notifications);
        this.localNotificationStore.store(notifications);
    }

    /**
     * Picks one of three outcomes. If already authorized, it returns an observable built with
     * true. If the platform supports asking and the user was not asked yet, it sets the flag,
     * requests alert and sound permission and returns the stored observable, which gets no value
     * here. Otherwise it shows the notifications-turned-off dialog and returns an observable built
     * with false.
     */
    public SCRATCHObservable<Boolean> getUserAuthorization()
    {
        SCRATCHObservableImpl<Boolean> userAuthorizationObservable = new SCRATCHObservableImpl<Boolean>(false);
        if (localNotificationScheduler.areLocalNotificationsAuthorized())
        {
            userAuthorizationObservable = new SCRATCHObservableImpl<Boolean>(true, true);
        }
        else if (localNotificationScheduler.supportAskForLocalNotificationsAuthorization() && !this.applicationPreferences.getBoolean(FonseApplicationPreferenceKeys.ALREADY_ASKED_FOR_USER_AUTHORIZATION))
        {
            // The flag is written before asking, so a later call while still unauthorized takes
            // the dialog branch even if the user never answered the platform prompt.
            this.applicationPreferences.putBoolean(FonseApplicationPreferenceKeys.ALREADY_ASKED_FOR_USER_AUTHORIZATION, true);

            localNotificationScheduler.askForLocalNotificationsAuthorization(Arrays.asList(SCRATCHNotificationOptions.ALERT, SCRATCHNotificationOptions.SOUND));
            this.userAuthorizationObservable = userAuthorizationObservable;
        }
        else
        {
            this.metaUserInterfaceService.askConfirmation(buildNotificationsTurnedOffDialog());
            userAuthorizationObservable = new SCRATCHObservableImpl<Boolean>(true, false);
        }
        return userAuthorizationObservable;
    }

    @Override
    public void scheduleLocalNotification(SCRATCHLocalNotification notification)
    {
        // Without authorization the notification is neither kept nor scheduled. With it, the map,
        // observable and store are updated before the scheduler call.
        if (this.localNotificationScheduler.areLocalNotificationsAuthorized())
        {
            this.notifications.put(notification.getUniqueId(), notification);
            updateLocalNotifications();
            this.localNotificationScheduler.scheduleLocalNotification(notification);
        }
        
        // The toast depends only on the scheduler's answer, so it also appears without
        // authorization if the scheduler reports this notification as scheduled.
        if(this.localNotificationScheduler.isLocalNotificationScheduled(notification))
        {
            toaster.make(new StringToastImpl(notification.getScheduledSuccessMessage(), Toast.Style.INFO));
        }
    }

    @Override
    public boolean isLocalNotificationScheduled(SCRATCHLocalNotification notification)
    {
        return localNotificationScheduler.isLocalNotificationScheduled(notification);
    }

    @Override
    public void didReceiveLocalNotificationWithId(String uniqueId)
    {
        // The pending map is checked first, then the expired list. A matching expired entry
        // overrides the map hit, and when several match, the last one in the list is used.
        SCRATCHLocalNotification notification = this.notifications.get(uniqueId);
        for(SCRATCHLocalNotification expiredNotification : this.expiredNotifications)
        {
            if(expiredNotification.getUniqueId().equals(uniqueId))
            {
                notification = expiredNotification;
            }
        }
        
        // An unknown id does nothing. A matched notification leaves the map and the change is
        // published and persisted, but an expired match stays in expiredNotifications, so
        // receiving that id again shows the dialog again.
        if (notification != null)
        {
            // Dismiss Notification
            this.notifications.remove(notification.getUniqueId());
            updateLocalNotifications();

            this.metaUserInterfaceService.askConfirmation(buildNotificationReceivedDialog(notification));
        }
    }

    @Override
    public void cancelLocalNotification(SCRATCHLocalNotification notification)
    {
        // Removal and persistence happen even when the id was not in the map. The toast appears
        // only if the scheduler no longer reports the notification as scheduled after the cancel
        // call.
        this.notifications.remove(notification.getUniqueId());
        updateLocalNotifications();
        localNotificationScheduler.cancelScheduledLocalNotification(notification);
        if (!localNotificationScheduler.isLocalNotificationScheduled(notification))
        {
            toaster.make(new StringToastImpl(notification.getCancelledSuccessMessage(), Toast.Style.INFO));
        }
    }

    @Override
    public SCRATCHObservable<List<SCRATCHLocalNotification>> getScheduledLocalNotifications()
    {
        return this.scheduledLocalNotificationsObservable;
    }

    /**
     * The dialog's title is the notification message. It has a dismiss button and a second button
     * labelled from the notification's action.
     */
    private MetaConfirmationDialogWithCustomState buildNotificationReceivedDialog(final SCRATCHLocalNotification notification)
    {
        MetaConfirmationDialogWithCustomState metaConfirmationDialog = new MetaConfirmationDialogWithCustomState();

        CustomState customState = metaConfirmationDialog.newCustomState()
                .setTitle(notification.getMessage())
                .addButton(metaConfirmationDialog.newCancelButton()
                        .setText(CoreLocalizedStrings.REMINDER_RECEIVED_DISMISS_ACTION.get()))
                .addButton(metaConfirmationDialog.newButton()
                                .setText(notification.getAction().getTitle())
                                .setButtonStyle(MetaButton.ButtonStyle.DEFAULT)
                                .setExecuteCallback(new Executable.Callback<MetaButton>()
                                {
                                    @Override
                                    public void onExecute(MetaButton sender)
                                    {
                                        final SCRATCHNotificationAction action = notification.getAction();
                                        // Navigates to the action route, and falls back to the
                                        // default route only when navigateToRoute returns false;
                                        // with no action set, neither route is visited.
                                        if (action != null && !navigationService.navigateToRoute(action.getRoute()))
                                        {
                                            navigationService.navigateToRoute(notification.getDefaultRoute());
                                        }
                                    }
                                }));

        metaConfirmationDialog.setState(customState);
        
        return metaConfirmationDialog;
    }

    /**
     * Single-button dialog that getUserAuthorization shows when authorization is missing and can
     * no longer be requested.
     */
    private MetaConfirmationDialogWithCustomState buildNotificationsTurnedOffDialog()
    {
        MetaConfirmationDialogWithCustomState metaConfirmationDialog = new MetaConfirmationDialogWithCustomState();

        CustomState customState = metaConfirmationDialog.newCustomState()
                .setTitle(CoreLocalizedStrings.REMINDER_SCHEDULED_ERROR_NOTIFICATIONS_TURNED_OFF_REASON.get())
                .setMessage(CoreLocalizedStrings.REMINDER_SCHEDULED_ERROR_NOTIFICATIONS_TURNED_OFF_REASON_MESSAGE.get())
                .addButton(metaConfirmationDialog.newCancelButton()
                        .setText(CoreLocalizedStrings.REMINDER_SCHEDULED_ERROR_NOTIFICATIONS_TURNED_OFF_REASON_OK_BUTTON.get()));

        metaConfirmationDialog.setState(customState);
        
        return metaConfirmationDialog;
    }
}
