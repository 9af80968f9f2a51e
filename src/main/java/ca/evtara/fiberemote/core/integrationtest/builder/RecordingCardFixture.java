/*
 * Wraps an already built RecordingCard so integration tests can drive it and check its state. The
 * constructor attaches a RecordingCardViewFixture as the card's view, and that view keeps what the
 * card sends it: a loading flag, the toasts shown, the confirmation dialogs asked for, and a text
 * log. Test steps act on the card through selectOption, clickingOnButton and
 * closingConfirmationDialogWithDefaultButton, and waitingProgressCompletion waits on the loading
 * flag. assertThat returns a Validator that reads the card's radio groups and buttons, and the
 * view's toasts, so every check sees the effects of the steps that ran before it.
 */
package ca.evtara.fiberemote.core.integrationtest.builder;

import ca.evtara.fiberemote.core.Joiner;
import ca.evtara.fiberemote.core.card.BaseRecordingCard;
import ca.evtara.fiberemote.core.card.Card;
import ca.evtara.fiberemote.core.card.RecordingCard;
import ca.evtara.fiberemote.core.dynamic.RadioGroup;
import ca.evtara.fiberemote.core.dynamic.ui.MetaButton;
import ca.evtara.fiberemote.core.dynamic.ui.MetaConfirmationDialog;
import ca.evtara.fiberemote.core.dynamic.ui.MetaConfirmationDialogWithUserCredentials;
import ca.evtara.fiberemote.core.dynamic.ui.MetaViewSingleChoice;
import ca.evtara.fiberemote.core.integrationtest.BaseIntegrationTestCase;
import ca.evtara.fiberemote.core.integrationtest.IntegrationTestAssert;
import ca.evtara.fiberemote.core.integrationtest.IntegrationTestContext;
import ca.evtara.fiberemote.core.integrationtest.helper.IntegrationTestMetaViewHelper;
import ca.evtara.fiberemote.core.toast.Toast;

import com.dralanor.scratch.core.SCRATCHCollectionUtils;
import com.dralanor.scratch.core.Validate;
import com.dralanor.scratch.core.event.SCRATCHObservableUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class RecordingCardFixture extends IntegrationTestBuilder<RecordingCard>
{
    /**
     * Fixed at construction; doBuild returns this same instance, so building never creates a new
     * card.
     */
    private final RecordingCard recordingCard;
    private final RecordingCardViewFixture recordingCardViewFixture;

    public RecordingCardFixture(String name, RecordingCard recordingCard)
    {
        super(name);
        this.recordingCard = recordingCard;
        this.recordingCardViewFixture = new RecordingCardViewFixture();
        // The view is attached before any test step runs, so the loading, toast and dialog
        // callbacks caused by later clicks are all captured.
        recordingCard.attachRecordingCardView(recordingCardViewFixture);
    }

    public static RecordingCardFixture ARecordingCardFor(RecordingCardFixtureFactory recordingCardFixtureFactory)
    {
        // "UNNAMED" is the same name that TheRecordingCard passes to findBuilder when it looks up
        // a fixture in the current test context.
        return recordingCardFixtureFactory.newRecordingCard("UNNAMED");
    }

    public static RecordingCardFixture TheRecordingCard()
    {
        // Finds the fixture of this class registered as "UNNAMED" in the current test's context
        // rather than creating a new one.
        IntegrationTestContext context = BaseIntegrationTestCase.getCurrentIntegrationTestContext();
        return context.findBuilder(RecordingCardFixture.class, "UNNAMED");
    }

    @Override
    protected RecordingCard doBuild()
    {
        return this.recordingCard;
    }

    public RecordingCardFixture selectOption(Object option)
    {
        // The option's class is used as the id of its radio group
        Serializable radioGroupId = option.getClass();
        // The card's radio groups are searched by view id, and the result is cast to
        // MetaViewSingleChoice so that a key can be selected.
        MetaViewSingleChoice radioGroup = (MetaViewSingleChoice) IntegrationTestMetaViewHelper.findViewById(recordingCard.getRadioGroups(), radioGroupId);
        Validate.notNull(radioGroup, "Cannot find radioGroup with id: " + radioGroupId);
        // A false result from setSelectedKey is turned into a test failure by the next line
        // instead of being ignored.
        boolean valueSet = radioGroup.setSelectedKey(option);
        Validate.isTrue(valueSet, "Could not set selected radio item: " + option);
        return this;
    }

    public Validator assertThat()
    {
        // buildIfNeeded makes sure getBuildedObject has a value; for this fixture that value is
        // always the card passed to the constructor.
        buildIfNeeded();
        return new Validator(this, getBuildedObject());
    }

    public RecordingCardFixture clickingOnButton(RecordingCard.Button button)
    {
        // Only visible buttons can match, so a button whose id matches but which is hidden fails
        // with the "not visible" message, not the "disabled" one.
        MetaButton metaButton = findVisibleButtons(button);
        Validate.isTrue(metaButton != null, "Cannot click on button: the button is not visible => " + button);
        // capture(...).get() reads the enabled observable's current value at the moment of the
        // click.
        Validate.isTrue(SCRATCHObservableUtil.capture(metaButton.isEnabled()).get(), "Cannot click on button: the button is disabled => " + button);
        metaButton.execute();
        return this;
    }

    /**
     * Returns the first action button whose viewId equals the given constant and that is visible
     * right now, or null if there is none.
     */
    private MetaButton findVisibleButtons(RecordingCard.Button button)
    {
        for (MetaButton metaButton : recordingCard.getRecordingActionButtons())
        {
            boolean sameId = metaButton.viewId().equals(button);
            if ( sameId && SCRATCHObservableUtil.capture(metaButton.isVisible()).get())
            {
                return metaButton;
            }
        }
        return null;
    }

    public IntegrationTestBuilder<?> waitingProgressCompletion()
    {
        // The deadline is 20000 ms and the loop polls every 100 ms, so it makes about 200 checks
        // at most; if the indicator was never shown, it returns at once.
        long timeoutTime = System.currentTimeMillis() + 20000;
        while (recordingCardViewFixture.isLoadingIndicatorVisible && System.currentTimeMillis() < timeoutTime)
        {
            try
            {
                Thread.sleep(100);
            }
            catch (InterruptedException e)
            {
                throw new RuntimeException(e);
            }
        }
        // On timeout an error is only logged, and the chain still returns this.
        if (System.currentTimeMillis() > timeoutTime)
        {
            logError("Timeout waiting for action completion");
        }
        return this;
    }

    public <T> T selectedOptionFromRadioGroup(Serializable radioGroupKey)
    {
        // This uses the same lookup as selectOption, but the key here is given by the caller.
        MetaViewSingleChoice radioGroup = (MetaViewSingleChoice) IntegrationTestMetaViewHelper.findViewById(recordingCard.getRadioGroups(), radioGroupKey);
        Validate.notNull(radioGroup, "Cannot find radioGroup with id: " + radioGroupKey);
        // The cast to T is unchecked, so a caller expecting the wrong type gets a
        // ClassCastException where the result is used, not here.
        return (T) radioGroup.getSelectedKey();
    }

    public RecordingCardFixture closingConfirmationDialogWithDefaultButton()
    {
        // Only the dialog requested most recently is used; any earlier dialogs in the list are
        // ignored.
        MetaConfirmationDialog metaConfirmationDialog = SCRATCHCollectionUtils.lastOrNull(recordingCardViewFixture.confirmationDialogs);
        Validate.notNull(metaConfirmationDialog, "Confirmation dialog not found");

        MetaButton defaultBtn = null;
        // Exactly one button must have DEFAULT style: a second one fails inside the loop, and none
        // fails just after it.
        for (MetaButton metaButton : metaConfirmationDialog.getButtons())
        {
            MetaButton.ButtonStyle buttonStyle = SCRATCHObservableUtil.capture(metaButton.style()).get();
            if (buttonStyle == MetaButton.ButtonStyle.DEFAULT)
            {
                Validate.isTrue(defaultBtn == null, "More than one button found with 'default' style");
                defaultBtn = metaButton;
            }
        }
        Validate.notNull(defaultBtn, "No button found with 'default' style");
        defaultBtn.execute();
        return this;
    }

    private static class RecordingCardViewFixture implements BaseRecordingCard.RecordingCardView
    {
        /**
         * It is set and cleared by the card's show and hide callbacks and read by the polling loop
         * in waitingProgressCompletion; volatile makes a write from another thread visible to that
         * loop.
         */
        public volatile boolean isLoadingIndicatorVisible;
        /**
         * A copy-on-write list lets lastToastIsSuccess read the latest toast while it polls, even
         * as toasts are being added.
         */
        private final List<Toast> toasts = new CopyOnWriteArrayList<Toast>();
        /**
         * These entries only appear in the failure message of lastToastIsSuccess, through log().
         */
        private final List<String> log = new ArrayList<String>();
        private final List<MetaConfirmationDialog> confirmationDialogs = new ArrayList<MetaConfirmationDialog>();

        @Override
        public void navigateToCard(Card card)
        {
            log.add("Navigate to card: " + card);
        }

        public void displayToast(Toast toast)
        {
            log.add("DisplayToast: " + toast);
            this.toasts.add(toast);
        }

        @Override
        public void displayLoadingIndicator(String message)
        {
            log.add("Display loadingIndicator: " + message);
            isLoadingIndicatorVisible = true;
        }

        @Override
        public void hideLoadingIndicator()
        {
            log.add("Hide loadingIndicator");
            isLoadingIndicatorVisible = false;
        }

        @Override
        public void askConfirmationWithCredentials(MetaConfirmationDialogWithUserCredentials confirmationDialog)
        {
            throw new RuntimeException("Not implemented: askConfirmationWithCredentials");
        }

        @Override
        public void askConfirmation(MetaConfirmationDialog confirmationDialog)
        {
            log.add("Ask Confirmation: " + confirmationDialog);
            this.confirmationDialogs.add(confirmationDialog);
        }

        @Override
        public void notifyRecordingUpdated()
        {
            log.add("Notify recording updated.");
        }

        @Override
        public void closeCard()
        {
            log.add("Close card.");
        }

        public void closeAllCards()
        {
            log.add("Close all cards.");
        }

        public String log()
        {
            // Joins the entries with newlines, so the two entries "A" and "B" become "A\nB".
            return Joiner.on("\n").join(log);
        }
    }

    /**
     * Checks on the built card; each check that returns Validator returns this, so checks can be
     * chained.
     */
    public static class Validator extends IntegrationTestValidator
    {
        private final RecordingCardFixture recordingCardFixture;
        private final RecordingCard recordingCard;

        public Validator(RecordingCardFixture recordingCardFixture, RecordingCard recordingCard)
        {
            this.recordingCardFixture = recordingCardFixture;
            this.recordingCard = recordingCard;
        }

        public MetaRadioGroupValidator theRadioGroup(Serializable radioGroupId)
        {
            MetaViewSingleChoice radioGroup = (MetaViewSingleChoice) IntegrationTestMetaViewHelper.findViewById(recordingCard.getRadioGroups(), radioGroupId);
            return new MetaRadioGroupValidator(radioGroup);
        }

        public Validator visibleRadioGroups(Object ... expectedVisibleRadioGroups)
        {
            List<Object> visibleRadioGroupKeys = new ArrayList<Object>();
            // Collects the viewIds of the radio groups whose section is visible, in the card's
            // order, for comparison with the expected keys in the order they are given.
            for (RadioGroup radioGroup : recordingCard.getRadioGroups())
            {
                if (SCRATCHObservableUtil.capture(radioGroup.isSectionVisible()).get())
                {
                    visibleRadioGroupKeys.add(radioGroup.viewId());
                }
            }
            IntegrationTestAssert.validateListAreEquals(Arrays.asList(expectedVisibleRadioGroups), visibleRadioGroupKeys, "Expected visible radiogGroup count");
            return this;
        }

        public Validator visibleButtonsAre(Object ... expectedVisibleButtons)
        {
            List<Object> visibleButtons = new ArrayList<Object>();
            // Same approach as visibleRadioGroups, applied to the card's action buttons.
            for (MetaButton button : recordingCard.getRecordingActionButtons())
            {
                if (SCRATCHObservableUtil.capture(button.isVisible()).get())
                {
                    visibleButtons.add(button.viewId());
                }
            }
            IntegrationTestAssert.validateListAreEquals(Arrays.asList(expectedVisibleButtons), visibleButtons, "Expected visible buttons");
            return this;
        }

        public MetaButtonValidator theButton(Serializable buttonId)
        {
            MetaButton button = (MetaButton) IntegrationTestMetaViewHelper.findViewById(recordingCard.getRecordingActionButtons(), buttonId);
            return new MetaButtonValidator(button);
        }

        public Validator lastToastIsSuccess()
        {
            Toast lastToast = null;
            // Polls for up to 3000 ms, every 100 ms, until at least one toast exists, then checks
            // only the last one.
            long timeoutTime = System.currentTimeMillis() + 3000;
            while ((lastToast = SCRATCHCollectionUtils.lastOrNull(recordingCardFixture.recordingCardViewFixture.toasts)) == null && System.currentTimeMillis() < timeoutTime)
            {
                try
                {
                    Thread.sleep(100);
                }
                catch (InterruptedException e)
                {
                    throw new RuntimeException(e);
                }
            }
            // When no toast arrived, the failure message includes the view's full call log to show
            // what the card did instead.
            if (IntegrationTestAssert.validateNotNull(lastToast, "Didn't received any toats" + "\nLog: " + recordingCardFixture.recordingCardViewFixture.log()))
            {
                if (!IntegrationTestAssert.validateEquals(Toast.Style.INFO, lastToast.getStyle(), "Expecting toast success"))
                {
                    // On a style mismatch, the toast's message is added to the test log, indented
                    // by four spaces.
                    getContext().getCurrentTest().logErrorMessage("    " + lastToast.getMessage());
                }
            }
            return this;
        }

        public Validator isEditingRecordingWithoutModifications()
        {
            // An edit without changes is recognised by the SAVE button being disabled.
            theButton(RecordingCard.Button.SAVE).isDisabled();
            return this;
        }
    }
}
