/*
 * Builds the rows of a reminders settings screen from scheduled local notifications and handles
 * deleting them. A pair made from the session configuration observable and the service's scheduled
 * notifications is mapped into one ReminderMetaView for each notification whose tv-account extra
 * equals the master TV account id. Each row gets program and channel artwork observables, an
 * episode title label, a formatted date label, and a delete button. Deletion takes two steps: the
 * row button opens a confirmation dialog, and that dialog's destructive button cancels the
 * notification through the local notification service.
 */
package ca.evtara.fiberemote.core.settings.impl;

import ca.evtara.fiberemote.core.BaseControllerImpl;
import ca.evtara.fiberemote.core.CoreLocalizedStrings;
import ca.evtara.fiberemote.core.Executable;
import ca.evtara.fiberemote.core.artwork.Artwork;
import ca.evtara.fiberemote.core.artwork.ArtworkService;
import ca.evtara.fiberemote.core.asd.ProgramDetailService;
import ca.evtara.fiberemote.core.asd.programdetail.ProgramDetail;
import ca.evtara.fiberemote.core.authentication.SessionConfiguration;
import ca.evtara.fiberemote.core.dynamic.ui.MetaButton;
import ca.evtara.fiberemote.core.dynamic.ui.impl.MetaButtonImpl;
import ca.evtara.fiberemote.core.dynamic.ui.impl.MetaConfirmationDialogWithCustomState;
import ca.evtara.fiberemote.core.dynamic.ui.impl.MetaLabelImpl;
import ca.evtara.fiberemote.core.dynamic.ui.impl.state.CustomState;
import ca.evtara.fiberemote.core.dynamic.ui.service.MetaUserInterfaceService;
import ca.evtara.fiberemote.core.epg.EpgChannel;
import ca.evtara.fiberemote.core.epg.FilteredEpgChannelService;
import ca.evtara.fiberemote.core.formatting.DateFormatter;
import ca.evtara.fiberemote.core.notification.local.LocalNotificationService;
import ca.evtara.fiberemote.core.notification.movetoscratch.SCRATCHLocalNotification;
import ca.evtara.fiberemote.core.settings.ReminderMetaView;
import ca.evtara.fiberemote.core.settings.RemindersSettingsController;

import com.dralanor.scratch.core.Validate;
import com.dralanor.scratch.core.event.SCRATCHFunction;
import com.dralanor.scratch.core.event.SCRATCHObservable;
import com.dralanor.scratch.core.event.SCRATCHObservableCombinePair;
import com.dralanor.scratch.core.event.SCRATCHObservableStateData;
import com.dralanor.scratch.core.event.SCRATCHSubscriptionManager;

import java.util.ArrayList;
import java.util.List;

public class RemindersSettingsControllerImpl extends BaseControllerImpl implements RemindersSettingsController
{
    private final LocalNotificationService localNotificationService;
    private final MetaUserInterfaceService metaUserInterfaceService;
    private final FilteredEpgChannelService filteredEpgChannelService;
    private final ProgramDetailService programDetailService;
    private final ArtworkService artworkService;
    private final DateFormatter dateFormatter;
    /**
     * Built once in the constructor, then mapped again on each call to
     * scheduledRemindersMetaViews.
     */
    private SCRATCHObservableCombinePair<SessionConfiguration, List<SCRATCHLocalNotification>> sessionConfigurationAndLocalNotificationsCombinePair;

    public RemindersSettingsControllerImpl(LocalNotificationService localNotificationService,
                                           MetaUserInterfaceService metaUserInterfaceService,
                                           FilteredEpgChannelService filteredEpgChannelService,
                                           ProgramDetailService programDetailService, ArtworkService artworkService,
                                           DateFormatter dateFormatter,
                                           SCRATCHObservable<SessionConfiguration> sessionConfigurationObservable)
    {
        super();
        this.localNotificationService = localNotificationService;
        this.metaUserInterfaceService = metaUserInterfaceService;
        this.filteredEpgChannelService = filteredEpgChannelService;
        this.programDetailService = programDetailService;
        this.artworkService = artworkService;
        this.dateFormatter = dateFormatter;
        sessionConfigurationAndLocalNotificationsCombinePair = new SCRATCHObservableCombinePair<SessionConfiguration, List<SCRATCHLocalNotification>>(sessionConfigurationObservable, localNotificationService.getScheduledLocalNotifications());
    }

    @Override
    public void doAttach(SCRATCHSubscriptionManager subscriptionManager)
    {
        // Adds no subscription of its own, so the reminder rows exist only through the observable
        // returned by scheduledRemindersMetaViews.
        super.doAttach(subscriptionManager);
    }

    /**
     * Each call returns a new mapped observable over the same pair. Rows keep the order of the
     * scheduled notifications list. For example, with account "A" and notifications whose account
     * extras are "A", "B" and absent, only the first yields a row.
     */
    public SCRATCHObservable<List<ReminderMetaView>> scheduledRemindersMetaViews()
    {
        return sessionConfigurationAndLocalNotificationsCombinePair.map(new SCRATCHFunction<SCRATCHObservableCombinePair.PairValue<SessionConfiguration, List<SCRATCHLocalNotification>>, List<ReminderMetaView>>()
        {
            @Override
            public List<ReminderMetaView> apply(SCRATCHObservableCombinePair.PairValue<SessionConfiguration, List<SCRATCHLocalNotification>> input)
            {
                // Checks the session configuration before it is dereferenced for the master TV
                // account id.
                Validate.notNull(input.first());
                String tvAccountUniqueId = input.first().getMasterTvAccount().getTvAccountId();
                Validate.notNull(tvAccountUniqueId);
                List<SCRATCHLocalNotification> scheduledLocalNotifications = input.second();
                Validate.notNull(scheduledLocalNotifications);
                List<ReminderMetaView> reminderMetaViews = new ArrayList<ReminderMetaView>();
                for (SCRATCHLocalNotification notification : scheduledLocalNotifications)
                {
                    // equals is called on the account id, never on the extra, so a notification
                    // without the extra gives false and is skipped instead of raising an
                    // exception.
                    if (tvAccountUniqueId.equals(notification.getExtras().get("EXTRAS_EPG_SCHEDULE_ITEM_TV_ACCOUNT_ID_KEY")))
                    {
                        reminderMetaViews.add(new ReminderMetaViewImpl(artworkService,
                                getProgramArtworks(notification),
                                getChannelArtworks(notification),
                                new MetaLabelImpl().setText(getEpisodeTitle(notification)),
                                new MetaLabelImpl().setText(getFormattedScheduledDate(notification)),
                                new MetaButtonImpl().setButtonStyle(MetaButton.ButtonStyle.DEFAULT).setExecuteCallback(new DeleteReminderButtonCallback(notification, true))
                        ));
                    }
                }
                return reminderMetaViews;
            }
        });
    }

    /**
     * Builds a dialog with a single custom state. Its message repeats the episode title and the
     * same formatted date shown on the row. It has a destructive confirm button and a cancel
     * button.
     */
    private MetaConfirmationDialogWithCustomState buildAskConfirmationToDeleteReminderDialog(SCRATCHLocalNotification localNotification)
    {
        MetaConfirmationDialogWithCustomState metaConfirmationDialog = new MetaConfirmationDialogWithCustomState();
        CustomState customState = metaConfirmationDialog.newCustomState()
                .setTitle(CoreLocalizedStrings.REMINDER_DELETE_ACTION_TITLE.get())
                .setMessage(CoreLocalizedStrings.REMINDER_DELETE_ACTION_MESSAGE.getFormatted(getEpisodeTitle(localNotification), getFormattedScheduledDate(localNotification)))
                .addButton(metaConfirmationDialog.newButton().setButtonStyle(MetaButton.ButtonStyle.DESTRUCTIVE).setText(CoreLocalizedStrings.REMINDER_DELETE_ACTION_CONFIRM.get()).setExecuteCallback(new DeleteReminderButtonCallback(localNotification, false)))
                .addButton(metaConfirmationDialog.newCancelButton().setText(CoreLocalizedStrings.APP_BUTTON_CANCEL.get()));
        // The state is set only after all of its title, message and buttons are configured.
        metaConfirmationDialog.setState(customState);
        return metaConfirmationDialog;
    }

    private String getEpisodeTitle(SCRATCHLocalNotification localNotification)
    {
        // Yields null when the extra is absent; a value that is not a String fails the implicit cast. The
        // other extra getters below follow the same rule.
        return localNotification.getExtras().get("EXTRAS_EPG_SCHEDULE_ITEM_EPISODE_TITLE_KEY");
    }

    private String getProgramId(SCRATCHLocalNotification localNotification)
    {
        return localNotification.getExtras().get("EXTRAS_EPG_SCHEDULE_ITEM_PROGRAM_ID_KEY");
    }

    private String getChannelId(SCRATCHLocalNotification localNotification)
    {
        return localNotification.getExtras().get("EXTRAS_EPG_SCHEDULE_ITEM_CHANNEL_ID_KEY");
    }

    /**
     * Formats the scheduled date twice, once as short month and day and once as hours and minutes,
     * and inserts both into the localized template. The row label and the dialog message both use
     * this method, so the text they show is identical.
     */
    private String getFormattedScheduledDate(SCRATCHLocalNotification localNotification) 
    {
        return CoreLocalizedStrings.REMINDER_SCHEDULED_DATE_TIME_MESSAGE.getFormatted(
                        dateFormatter.formatDate(localNotification.getScheduledDate(), DateFormatter.DateFormat.SHORT_MONTH_SHORT_DAY),
                        dateFormatter.formatTime(localNotification.getScheduledDate(), DateFormatter.TimeFormat.HOUR_MINUTES));
    }

    /**
     * The program id may be null when the extra is absent; it is passed to programDetail
     * unchanged.
     */
    private SCRATCHObservable<List<Artwork>> getProgramArtworks(SCRATCHLocalNotification localNotification)
    {
        String programId = getProgramId(localNotification);
        return programDetailService.programDetail(programId).map(new SCRATCHFunction<SCRATCHObservableStateData<ProgramDetail>, List<Artwork>>()
                {
                    public List<Artwork> apply(SCRATCHObservableStateData<ProgramDetail> stateData)
                    {
                        ProgramDetail programDetail = stateData.getData();
                        // Gives null artworks while the state data carries no program detail, and
                        // the detail's artworks once it does.
                        return programDetail != null ? programDetail.getArtworks() : null;
                    }
                }
        );
    }

    /**
     * Mirrors getProgramArtworks, but looks up the channel by the channel id extra.
     */
    private SCRATCHObservable<List<Artwork>> getChannelArtworks(SCRATCHLocalNotification localNotification)
    {
        String channelId = getChannelId(localNotification);
        return filteredEpgChannelService.channelById(channelId).map(new SCRATCHFunction<SCRATCHObservableStateData<EpgChannel>, List<Artwork>>()
                {
                    public List<Artwork> apply(SCRATCHObservableStateData<EpgChannel> stateData)
                    {
                        EpgChannel epgChannel = stateData.getData();
                        // Gives null when the state carries no channel, so the row has no channel
                        // artwork until a channel arrives.
                        return epgChannel != null ? epgChannel.getArtworks() : null;
                    }
                }
        );
    }

    /**
     * Holds the notification this button acts on and chooses between asking for confirmation and
     * deleting at once.
     */
    private class DeleteReminderButtonCallback implements Executable.Callback<MetaButton>
    {
        private final SCRATCHLocalNotification localNotification;
        private final boolean askConfirmation;

        public DeleteReminderButtonCallback(SCRATCHLocalNotification localNotification, boolean askConfirmation)
        {
            this.localNotification = localNotification;
            this.askConfirmation = askConfirmation;
        }

        @Override
        public void onExecute(MetaButton sender)
        {
            // The row button takes the first branch and the dialog's confirm button takes the
            // second, which is the only place a reminder is actually cancelled.
            if (askConfirmation)
            {
                metaUserInterfaceService.askConfirmation(buildAskConfirmationToDeleteReminderDialog(localNotification));
            }
            else
            {
                localNotificationService.cancelLocalNotification(localNotification);
            }
        }
    }
}
