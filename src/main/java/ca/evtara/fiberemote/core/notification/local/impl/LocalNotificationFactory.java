package ca.evtara.fiberemote.core.notification.local.impl;

import ca.evtara.fiberemote.core.CoreLocalizedStrings;
import ca.evtara.fiberemote.core.DateUtils;
import ca.evtara.fiberemote.core.card.impl.SerializableStandIn;
import ca.evtara.fiberemote.core.epg.EpgScheduleItem;
import ca.evtara.fiberemote.core.formatting.DateFormatter;
import ca.evtara.fiberemote.core.notification.movetoscratch.SCRATCHLocalNotification;
import ca.evtara.fiberemote.core.notification.movetoscratch.SCRATCHLocalNotificationImpl;
import ca.evtara.fiberemote.core.notification.movetoscratch.SCRATCHNotificationAction;
import ca.evtara.fiberemote.core.notification.movetoscratch.SCRATCHNotificationActionImpl;
import ca.evtara.fiberemote.core.preferences.FonseApplicationPreferenceKeys;
import ca.evtara.fiberemote.core.preferences.FonseApplicationPreferences;
import ca.evtara.fiberemote.core.route.RouteUtil;

import com.dralanor.scratch.core.Validate;

import java.io.Serializable;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class LocalNotificationFactory implements Serializable
{
    /**
     * Object written in place of this factory during Java serialization; see writeReplace.
     */
    private final SerializableStandIn<LocalNotificationFactory> standIn;
    private final FonseApplicationPreferences applicationPreferences;
    private final DateFormatter dateFormatter;


    public LocalNotificationFactory(SerializableStandIn<LocalNotificationFactory> standIn,
                                    FonseApplicationPreferences applicationPreferences,
                                    DateFormatter dateFormatter)
    {
        this.standIn = standIn;
        this.applicationPreferences = applicationPreferences;
        this.dateFormatter = dateFormatter;
    }

    @SuppressWarnings("UnusedDeclaration")
    protected Object writeReplace()
    {
        return standIn;
    }

    public SCRATCHLocalNotification newEpgReminderNotification(EpgScheduleItem scheduleItem, String tvAccountUniqueId)
    {
        Validate.notNull(scheduleItem, tvAccountUniqueId);

        // The id is a plain concatenation with no separator: channel "12", the start date's
        // toString text and account "A" are joined end to end. The service keys its map by this
        // id, so scheduling the same item on the same account again replaces the earlier entry.
        String uniqueId = scheduleItem.getChannelId() + scheduleItem.getStartDate().toString() + tvAccountUniqueId;
        String title = CoreLocalizedStrings.REMINDER_TITLE.get();
        String formattedStartDate = dateFormatter.formatTime(scheduleItem.getStartDate(), DateFormatter.TimeFormat.HOUR_MINUTES);
        String message = CoreLocalizedStrings.REMINDER_MESSAGE.getFormatted(scheduleItem.getTitle(), formattedStartDate);
        // The reminder fires this many minutes before the program starts: a lead of 5 with a start
        // of 20:00 gives a scheduled date of 19:55, and a lead of 0 fires at the start time
        // itself.
        int minutesBeforeNotification = applicationPreferences.getInt(FonseApplicationPreferenceKeys.LOCAL_NOTIFICATION_MINUTES_BEFORE_EPG_REMINDER);
        Date scheduledDate = DateUtils.addMinutes(scheduleItem.getStartDate(), -minutesBeforeNotification);
        String scheduledSuccessMessage;
        // Only leads above one use the plural message; a preference value of 1, 0 or a negative
        // number takes the singular text.
        if(minutesBeforeNotification > 1)
        {
            scheduledSuccessMessage = CoreLocalizedStrings.REMINDER_SCHEDULED_SUCCESS_PLURAL.getFormatted(minutesBeforeNotification);
        }
        else
        {
            scheduledSuccessMessage = CoreLocalizedStrings.REMINDER_SCHEDULED_SUCCESS_SINGULAR.getFormatted(minutesBeforeNotification);
        }

        String cancelledSuccessMessage = CoreLocalizedStrings.REMINDER_CANCELLED_SUCCESS.get();

        // The item's own route is the fallback that the received-notification dialog uses when
        // navigating to the action route fails.
        String defaultRoute = scheduleItem.getTargetRoute();

        String actionTitle = CoreLocalizedStrings.REMINDER_RECEIVED_SHOW_ACTION.get();
        String actionRoute = RouteUtil.createChannelCardRoute(scheduleItem.getChannelId());

        // The extras carry the episode title, channel id, program id and account id as strings
        // alongside the notification.
        Map<String, String> extras = new HashMap<String, String>();
        extras.put("EXTRAS_EPG_SCHEDULE_ITEM_EPISODE_TITLE_KEY", scheduleItem.getTitle());
        extras.put("EXTRAS_EPG_SCHEDULE_ITEM_CHANNEL_ID_KEY", scheduleItem.getChannelId());
        extras.put("EXTRAS_EPG_SCHEDULE_ITEM_PROGRAM_ID_KEY", scheduleItem.getProgramId());
        extras.put("EXTRAS_EPG_SCHEDULE_ITEM_TV_ACCOUNT_ID_KEY", tvAccountUniqueId);

        SCRATCHNotificationAction notificationAction = new SCRATCHNotificationActionImpl.Builder()
                .title(actionTitle)
                .route(actionRoute)
                .build();

        SCRATCHLocalNotification notification = new SCRATCHLocalNotificationImpl.Builder()
                .uniqueId(uniqueId)
                .title(title)
                .message(message)
                .scheduledDate(scheduledDate)
                .defaultRoute(defaultRoute)
                .action(notificationAction)
                .extras(extras)
                .repeatingIntervalInSec(0L)
                .scheduledSuccessMessage(scheduledSuccessMessage)
                .cancelledSuccessMessage(cancelledSuccessMessage)
                .build();
        return notification;
    }
}
