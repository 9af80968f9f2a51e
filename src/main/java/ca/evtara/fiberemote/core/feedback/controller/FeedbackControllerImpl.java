/*
 * Decides when to ask the user for feedback and builds the dialogs of that exchange. Once
 * attached, section events reach onEvent: a close is remembered in lastClosedSection, and an open
 * shows a dialog when isFeedbackNeeded agrees. Dialogs go out through onShowDialog. Button
 * callbacks then do one of four things: push the next dialog through that same observable, signal
 * onOpenAppStorePage, submit the typed form, or write the first-request flag and the
 * do-not-disturb expiry to application preferences. Those two preferences carry the state between
 * runs, and isFirstFeedbackRequest and isDndExpired read them back.
 */
package ca.evtara.fiberemote.core.feedback.controller;

import ca.evtara.fiberemote.core.BaseControllerImpl;
import ca.evtara.fiberemote.core.CoreLocalizedStrings;
import ca.evtara.fiberemote.core.DateUtils;
import ca.evtara.fiberemote.core.Executable;
import ca.evtara.fiberemote.core.analytics.AnalyticsLoggingService;
import ca.evtara.fiberemote.core.analytics.FonseAnalyticsEventName;
import ca.evtara.fiberemote.core.dateprovider.DateProvider;
import ca.evtara.fiberemote.core.dynamic.ui.MetaButton;
import ca.evtara.fiberemote.core.dynamic.ui.MetaDialogImage;
import ca.evtara.fiberemote.core.dynamic.ui.MetaLabel;
import ca.evtara.fiberemote.core.dynamic.ui.impl.MetaButtonImpl;
import ca.evtara.fiberemote.core.dynamic.ui.impl.MetaLabelImpl;
import ca.evtara.fiberemote.core.dynamic.ui.impl.MetaSwitchImpl;
import ca.evtara.fiberemote.core.dynamic.ui.impl.MetaTextFieldImpl;
import ca.evtara.fiberemote.core.feedback.FeedBackFormDialogInfo;
import ca.evtara.fiberemote.core.feedback.FeedbackFactory;
import ca.evtara.fiberemote.core.feedback.service.Feedback;
import ca.evtara.fiberemote.core.feedback.service.FeedbackService;
import ca.evtara.fiberemote.core.logging.Logger;
import ca.evtara.fiberemote.core.logging.LoggerFactory;
import ca.evtara.fiberemote.core.navigation.NavigationSection;
import ca.evtara.fiberemote.core.preferences.ApplicationPreferences;
import ca.evtara.fiberemote.core.preferences.FonseApplicationPreferenceKeys;
import ca.evtara.fiberemote.core.section.SectionService;

import com.dralanor.scratch.core.event.SCRATCHObservable;
import com.dralanor.scratch.core.event.SCRATCHObservableImpl;
import com.dralanor.scratch.core.event.SCRATCHObservableUtil;
import com.dralanor.scratch.core.event.SCRATCHSubscriptionManager;
import com.dralanor.scratch.core.operation.SCRATCHNoContent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

/**
 * Acts as its own subscriber to section events, so the onEvent override here is the entry point
 * for every prompt decision.
 */
public class FeedbackControllerImpl extends BaseControllerImpl implements FeedbackController, SCRATCHObservable.Callback<SectionService.EventInfo>
{
    /**
     * The sections whose closing can lead to a prompt; membership is tested with contains, both
     * for the section just opened and for the last closed one.
     */
    private static final List<NavigationSection> FEEDBACK_TRIGGER_SECTIONS = Arrays.asList(NavigationSection.WATCH_ON_DEVICE, NavigationSection.WATCH_ON_TV);
    private final SectionService sectionService;
    private final ApplicationPreferences applicationPreferences;
    private final FeedbackService feedbackService;
    private final FeedbackFactory feedbackFactory;
    private final DateProvider dateProvider;
    /**
     * Carries each dialog to show, including the follow-up dialogs that button callbacks push
     * after the first one; consumers obtain it through onShowDialog.
     */
    private final SCRATCHObservableImpl<FeedBackFormDialogInfo> onShowDialog = new SCRATCHObservableImpl<FeedBackFormDialogInfo>(false);
    /**
     * Carries a content-less signal whenever a rate button is pressed, so the consumer can open
     * the store page.
     */
    private final SCRATCHObservableImpl<SCRATCHNoContent> onOpenAppStorePage = new SCRATCHObservableImpl<SCRATCHNoContent>(false);
    private final AnalyticsLoggingService analyticsService;

    /**
     * Starts at NONE, which is not a trigger section, so nothing can be prompted until a trigger
     * section has been closed at least once.
     */
    private NavigationSection lastClosedSection = NavigationSection.NONE;
    private Logger logger = LoggerFactory.withName(this).build();

    /**
     * Only stores the collaborators; no section events are received until doAttach subscribes.
     */
    public FeedbackControllerImpl(SectionService sectionService, ApplicationPreferences applicationPreferences,
            DateProvider dateProvider, FeedbackService feedbackService,
            FeedbackFactory feedbackFactory, AnalyticsLoggingService analyticsService)
    {
        this.sectionService = sectionService;
        this.applicationPreferences = applicationPreferences;
        this.dateProvider = dateProvider;
        this.feedbackService = feedbackService;
        this.feedbackFactory = feedbackFactory;
        this.analyticsService = analyticsService;
    }

    @Override
    public void doAttach(SCRATCHSubscriptionManager subscriptionManager)
    {
        super.doAttach(subscriptionManager);
        // The subscription is registered with the manager passed in, so its lifetime follows that
        // manager rather than this object.
        subscriptionManager.add(sectionService.lastSectionEventInfo().subscribe(this));
    }

    @Override
    public SCRATCHObservable<FeedBackFormDialogInfo> onShowDialog()
    {
        return onShowDialog;
    }

    @Override
    public SCRATCHObservable<SCRATCHNoContent> onOpenAppStorePage()
    {
        return onOpenAppStorePage;
    }

    /**
     * Any event other than OPENED is treated as a close and only updates lastClosedSection; an
     * OPENED event is the only path that can show a dialog.
     */
    @Override
    public void onEvent(SCRATCHObservable.Token subscriptionToken, SectionService.EventInfo sectionEventInfo)
    {
        SectionService.Event event = sectionEventInfo.event;
        NavigationSection section = sectionEventInfo.section;

        if (event == SectionService.Event.OPENED)
        {
            if (isFeedbackNeeded(sectionEventInfo))
            {
                notifyShowFeedbackDialog();
            }
        }
        else
        {
            // lastClosedSection is not cleared after a dialog is shown, so it keeps its value
            // until the next non-OPENED event replaces it.
            lastClosedSection = section;
        }
    }

    private void notifyShowFeedbackDialog()
    {
        FeedBackFormDialogInfo info;
        // The flag stays true until the rate-later button writes false, so every earlier path
        // shows the first dialog again and only a deferred user sees the second-chance dialog.
        if (isFirstFeedbackRequest())
        {
            info = buildFirstFeedbackRequestDialog();
        }
        else
        {
            info = buildSecondChanceFeedbackRequestDialog();
        }

        onShowDialog.notifyEvent(info);
    }

    /**
     * Builds the opening question: liking the app leads to the rate dialog, and not liking it
     * leads to the written form. Neither button writes preferences itself.
     */
    private FeedBackFormDialogInfo buildFirstFeedbackRequestDialog()
    {
        MetaLabel title = new MetaLabelImpl(null)
                .setText(CoreLocalizedStrings.FEEDBACK_REQUEST_TITLE.get())
                .setStyle(MetaLabel.Style.CARD_MESSAGE_TITLE);

        MetaLabel message = new MetaLabelImpl(null)
                .setText(CoreLocalizedStrings.FEEDBACK_REQUEST_MESSAGE.get())
                .setStyle(MetaLabel.Style.CARD_MESSAGE);

        MetaButtonImpl useLikeAppButton = new MetaButtonImpl(null)
                .setText(CoreLocalizedStrings.FEEDBACK_REQUEST_USER_LIKE_APP_BUTTON_LABEL.get())
                .setButtonStyle(MetaButton.ButtonStyle.NORMAL);
        // Logs the positive answer and replaces the dialog with the rate request built fresh at
        // click time.
        useLikeAppButton.setExecuteCallback(new Executable.Callback<MetaButton>()
        {
            @Override
            public void onExecute(MetaButton sender)
            {
                analyticsService.logEvent(FonseAnalyticsEventName.FEEDBACK_USER_LIKE_APP);
                onShowDialog.notifyEvent(buildRateTheAppRequestDialog());
            }
        });

        MetaButtonImpl userDoesNotLikeAppButton = new MetaButtonImpl(null)
                .setText(CoreLocalizedStrings.FEEDBACK_REQUEST_USER_DOES_NOT_LIKE_APP_BUTTON_LABEL.get())
                .setButtonStyle(MetaButton.ButtonStyle.NORMAL);
        // Logs the negative answer and moves on to the free-text form.
        userDoesNotLikeAppButton.setExecuteCallback(new Executable.Callback<MetaButton>()
        {
            @Override
            public void onExecute(MetaButton sender)
            {
                analyticsService.logEvent(FonseAnalyticsEventName.FEEDBACK_USER_DOES_NOT_LIKE_APP);
                onShowDialog.notifyEvent(buildFormDialog());
            }
        });

        // The negative answer is added before the positive one, and this list order is what the
        // dialog info receives.
        List<MetaButton> buttons = new ArrayList<MetaButton>(2);
        buttons.add(userDoesNotLikeAppButton);
        buttons.add(useLikeAppButton);

        return new FeedBackFormDialogInfo(title, MetaDialogImage.FEEDBACK_REQUEST, message, null, null, buttons);
    }

    /**
     * Shown only when the first-request flag is false, which within this class happens only after
     * rate later was chosen. Both answers end all further prompts by making the do-not-disturb
     * expiry infinite.
     */
    private FeedBackFormDialogInfo buildSecondChanceFeedbackRequestDialog()
    {
        MetaLabel title = new MetaLabelImpl(null)
                .setText(CoreLocalizedStrings.FEEDBACK_SECOND_RATE_REQUEST_TITLE.get())
                .setStyle(MetaLabel.Style.CARD_MESSAGE_TITLE);

        MetaLabel message = new MetaLabelImpl(null)
                .setText(CoreLocalizedStrings.FEEDBACK_SECOND_RATE_REQUEST_MESSAGE.get())
                .setStyle(MetaLabel.Style.CARD_MESSAGE);

        MetaButtonImpl rateButton = new MetaButtonImpl(null)
                .setText(CoreLocalizedStrings.FEEDBACK_SECOND_RATE_REQUEST_RATE_BUTTON_LABEL.get())
                .setButtonStyle(MetaButton.ButtonStyle.DEFAULT);
        rateButton.setExecuteCallback(new Executable.Callback<MetaButton>()
        {
            @Override
            public void onExecute(MetaButton sender)
            {
                analyticsService.logEvent(FonseAnalyticsEventName.FEEDBACK_SECOND_CHANCE_ANSWERED_YES);
                // The expiry is written before the store signal is sent, so a section event
                // handled during that notification already sees the prompt as suppressed.
                setDndExpirationToInfinite();
                onOpenAppStorePage.notifyEvent(SCRATCHNoContent.sharedInstance());
            }
        });

        MetaButtonImpl doNotRateButton = new MetaButtonImpl(null)
                .setText(CoreLocalizedStrings.FEEDBACK_SECOND_RATE_REQUEST_DO_NOT_RATE_BUTTON_LABEL.get())
                .setButtonStyle(MetaButton.ButtonStyle.CANCEL);
        // Declining also sets the infinite expiry, so declining the second chance is final as
        // well.
        doNotRateButton.setExecuteCallback(new Executable.Callback<MetaButton>()
        {
            @Override
            public void onExecute(MetaButton sender)
            {
                analyticsService.logEvent(FonseAnalyticsEventName.FEEDBACK_SECOND_CHANCE_ANSWERED_NO);
                setDndExpirationToInfinite();
            }
        });

        List<MetaButton> buttons = new ArrayList<MetaButton>(2);
        buttons.add(doNotRateButton);
        buttons.add(rateButton);

        return new FeedBackFormDialogInfo(title, MetaDialogImage.FEEDBACK_REQUEST_RATE, message, null, null, buttons);
    }

    /**
     * Offers three outcomes: rate now and never both stop prompts for good, while rate later
     * defers by a week and switches future prompts to the second-chance dialog.
     */
    private FeedBackFormDialogInfo buildRateTheAppRequestDialog()
    {
        MetaLabel title = new MetaLabelImpl(null)
                .setText(CoreLocalizedStrings.FEEDBACK_RATE_REQUEST_TITLE.get())
                .setStyle(MetaLabel.Style.CARD_MESSAGE_TITLE);

        MetaLabel message = new MetaLabelImpl(null)
                .setText(CoreLocalizedStrings.FEEDBACK_RATE_REQUEST_MESSAGE.get())
                .setStyle(MetaLabel.Style.CARD_MESSAGE);

        MetaButtonImpl rateNowButton = new MetaButtonImpl(null)
                .setText(CoreLocalizedStrings.FEEDBACK_RATE_REQUEST_RATE_NOW_BUTTON_LABEL.get())
                .setButtonStyle(MetaButton.ButtonStyle.DEFAULT);
        rateNowButton.setExecuteCallback(new Executable.Callback<MetaButton>()
        {
            @Override
            public void onExecute(MetaButton sender)
            {
                analyticsService.logEvent(FonseAnalyticsEventName.FEEDBACK_REQUEST_TO_RATE_YES);
                setDndExpirationToInfinite();
                onOpenAppStorePage.notifyEvent(SCRATCHNoContent.sharedInstance());
            }
        });

        MetaButtonImpl rateLaterButton = new MetaButtonImpl(null)
                .setText(CoreLocalizedStrings.FEEDBACK_RATE_REQUEST_RATE_LATER_BUTTON_LABEL.get())
                .setButtonStyle(MetaButton.ButtonStyle.NORMAL);
        // Only this callback clears the first-request flag and sets a finite expiry, which makes
        // it the only path that schedules another prompt.
        rateLaterButton.setExecuteCallback(new Executable.Callback<MetaButton>()
        {
            @Override
            public void onExecute(MetaButton sender)
            {
                analyticsService.logEvent(FonseAnalyticsEventName.FEEDBACK_REQUEST_TO_RATE_LATER);
                applicationPreferences.putBoolean(FonseApplicationPreferenceKeys.FEEDBACK_IS_FIRST_REQUEST_PREFERENCE_KEY, false);
                // Adds 7 days to the current date from dateProvider and stores it as epoch
                // milliseconds. For example, if now is 1,000,000 ms, 7 days is 604,800,000 ms, so
                // the stored value becomes 605,800,000 and prompts stay suppressed until that
                // moment passes.
                long nextWeek = DateUtils.addDays(dateProvider.now(), 7L).getTime();
                applicationPreferences.putString(FonseApplicationPreferenceKeys.FEEDBACK_DO_NOT_DISTURB_EXPIRATION_IN_MILLIS_PREFERENCE_KEY, String.valueOf(nextWeek));
            }
        });

        MetaButtonImpl neverRateButton = new MetaButtonImpl(null)
                .setText(CoreLocalizedStrings.FEEDBACK_RATE_REQUEST_NEVER_RATE_BUTTON_LABEL.get())
                .setButtonStyle(MetaButton.ButtonStyle.NORMAL);
        // Never rate only sets the infinite expiry, which suppresses prompts just as rating does,
        // but it does not send the store signal.
        neverRateButton.setExecuteCallback(new Executable.Callback<MetaButton>()
        {
            @Override
            public void onExecute(MetaButton sender)
            {
                analyticsService.logEvent(FonseAnalyticsEventName.FEEDBACK_REQUEST_TO_RATE_NEVER);
                setDndExpirationToInfinite();
            }
        });

        // Rate now is placed first, then never, then later; the dialog info receives the buttons
        // in this order.
        List<MetaButton> buttons = new ArrayList<MetaButton>(3);
        buttons.add(rateNowButton);
        buttons.add(neverRateButton);
        buttons.add(rateLaterButton);

        return new FeedBackFormDialogInfo(title, MetaDialogImage.FEEDBACK_REQUEST_RATE, message, null, null, buttons);
    }

    /**
     * Stores Long.MAX_VALUE as text. isDndExpired turns it into a Date at the far end of the
     * millisecond range, which no current date from dateProvider exceeds, so every later check
     * reports the prompt as not expired.
     */
    private void setDndExpirationToInfinite()
    {
        applicationPreferences.putString(FonseApplicationPreferenceKeys.FEEDBACK_DO_NOT_DISTURB_EXPIRATION_IN_MILLIS_PREFERENCE_KEY, String.valueOf(Long.MAX_VALUE));
    }

    /**
     * Builds the text-entry dialog. Send stays disabled while the text is empty, and cancel only
     * logs, so after a cancel the stored flag and expiry are unchanged and the same first dialog
     * can appear at the next trigger.
     */
    private FeedBackFormDialogInfo buildFormDialog()
    {
        MetaLabel title = new MetaLabelImpl(null)
                .setText(CoreLocalizedStrings.FEEDBACK_FORM_REQUEST_TITLE.get())
                .setStyle(MetaLabel.Style.CARD_MESSAGE_TITLE);

        MetaLabel message = new MetaLabelImpl(null)
                .setText(CoreLocalizedStrings.FEEDBACK_FORM_REQUEST_MESSAGE.get())
                .setStyle(MetaLabel.Style.CARD_MESSAGE);

        final MetaTextFieldImpl form = new MetaTextFieldImpl();
        final MetaSwitchImpl isAnonymousSwitch = new MetaSwitchImpl();
        // The anonymity switch starts off, so the feedback is attributed unless the user turns it
        // on.
        isAnonymousSwitch.updateOn(false);

        final MetaButtonImpl sendFeedbackButton = new MetaButtonImpl().setText(CoreLocalizedStrings.FEEDBACK_FORM_REQUEST_SEND_FEEDBACK_BUTTON_LABEL.get())
                .setButtonStyle(MetaButton.ButtonStyle.DEFAULT);
        sendFeedbackButton.setExecuteCallback(new Executable.Callback<MetaButton>()
        {
            @Override
            public void onExecute(MetaButton sender)
            {
                // Prompts are suppressed before the form values are read and submitted, so the
                // suppression is already written if anything after it fails.
                setDndExpirationToInfinite();

                // Reads the values the text field and switch hold at click time, rather than
                // values captured when the dialog was built.
                String formText = SCRATCHObservableUtil.capture(form.text()).get();
                boolean isAnonymous = SCRATCHObservableUtil.capture(isAnonymousSwitch.on()).get();

                // Hands the text and the anonymity choice to the factory, then passes the result
                // to the feedback service.
                Feedback feedBack = feedbackFactory.createFeedback(formText, isAnonymous);
                feedbackService.submitFeedback(feedBack);

                logger.d("onSendFeedbackClicked, isAnonymous: " + isAnonymous + ", text:" + formText);
            }
        });

        MetaButtonImpl cancelButton = new MetaButtonImpl(null)
                .setText(CoreLocalizedStrings.FEEDBACK_FORM_REQUEST_CANCEL_BUTTON_LABEL.get())
                .setButtonStyle(MetaButton.ButtonStyle.CANCEL);
        cancelButton.setExecuteCallback(new Executable.Callback<MetaButton>()
        {
            @Override
            public void onExecute(MetaButton sender)
            {
                analyticsService.logEvent(FonseAnalyticsEventName.FEEDBACK_REQUEST_NEGATIVE_FORM_CANCELED);
            }
        });

        List<MetaButton> buttons = new ArrayList<MetaButton>(2);
        buttons.add(sendFeedbackButton);
        buttons.add(cancelButton);

        // Starts disabled, and the subscription below enables the button once the text becomes
        // non-empty and disables it again when it is cleared.
        sendFeedbackButton.setIsEnabled(false);
        // Each form dialog built adds one more subscription to the legacy subscription manager,
        // where it stays until that manager disposes of it.
        getLegacySubscriptionManager().add(form.text().subscribe(new SCRATCHObservable.Callback<String>()
        {
            @Override
            public void onEvent(SCRATCHObservable.Token subscriptionToken, String text)
            {
                sendFeedbackButton.setIsEnabled(!text.isEmpty());
            }
        }));

        form.setPrompt(CoreLocalizedStrings.FEEDBACK_FORM_REQUEST_TEXT_HINT.get());
        isAnonymousSwitch.setText(CoreLocalizedStrings.FEEDBACK_FORM_REQUEST_CHECKBOX_LABEL.get());

        return new FeedBackFormDialogInfo(title, null, message, form, isAnonymousSwitch, buttons);
    }

    /**
     * Reads the stored first-request flag; rate later is the only callback here that changes it.
     */
    private boolean isFirstFeedbackRequest()
    {
        return applicationPreferences.getBoolean(FonseApplicationPreferenceKeys.FEEDBACK_IS_FIRST_REQUEST_PREFERENCE_KEY);
    }

    /**
     * Requires all four conditions: the feature preference is enabled, the do-not-disturb expiry
     * has passed, the opened section is not a trigger section, and the last closed section is one.
     * For example, closing WATCH_ON_TV and then opening another non-trigger section prompts, while
     * moving from WATCH_ON_TV to WATCH_ON_DEVICE does not.
     */
    private boolean isFeedbackNeeded(SectionService.EventInfo openedSection)
    {
        boolean result = false;

        if (applicationPreferences.getBoolean(FonseApplicationPreferenceKeys.FEEDBACK_IS_ENABLE_PREFERENCE_KEY))
        {
            boolean isOpenSectionOtherThanTriggerSection = !FEEDBACK_TRIGGER_SECTIONS.contains(openedSection.section);
            boolean isLastClosedSectionIsTriggerSection = FEEDBACK_TRIGGER_SECTIONS.contains(lastClosedSection);
            // isDndExpired is evaluated first, so it parses the stored expiry on every check while
            // the feature is enabled, even when the section conditions would be false.
            result =  (isDndExpired() && isOpenSectionOtherThanTriggerSection && isLastClosedSectionIsTriggerSection);
        }

        return result;

    }

    /**
     * Returns true only when the stored expiry is strictly earlier than now; an expiry equal to
     * now still counts as not expired.
     */
    private boolean isDndExpired()
    {
        // Long.valueOf throws NumberFormatException for a stored value that is not a decimal long,
        // so a missing or malformed expiry makes this check fail with an exception rather than
        // return false.
        long dndExpirationDateInMillis =  Long.valueOf(applicationPreferences.getString(FonseApplicationPreferenceKeys.FEEDBACK_DO_NOT_DISTURB_EXPIRATION_IN_MILLIS_PREFERENCE_KEY));
        Date dndExpirationDate = new Date(dndExpirationDateInMillis);
        return dndExpirationDate.compareTo(dateProvider.now()) < 0;
    }
}
