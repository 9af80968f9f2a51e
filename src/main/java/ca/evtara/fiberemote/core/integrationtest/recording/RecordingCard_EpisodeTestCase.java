/*
 * Runs recording-card integration tests for single-episode recordings of TV shows. It supplies the
 * fixtures the inherited edit tests use: TV_SHOW schedule items marked as synthetic series,
 * TV_SHOW recorded recordings, and schedule items already scheduled as an episode. Its own tests
 * cover saving new recordings, the card's initial state when creating or editing a recording in
 * the future or currently playing, and cancelling or deleting recordings. Each test follows given,
 * when and then, and ends with testCompleted. The helpers issue their then assertions themselves
 * and return a no-op validator.
 */
package ca.evtara.fiberemote.core.integrationtest.recording;

import ca.evtara.fiberemote.core.asd.programdetail.ShowType;
import ca.evtara.fiberemote.core.card.RecordingCard.Button;
import ca.evtara.fiberemote.core.card.RecordingData.SeriesOrEpisode;
import ca.evtara.fiberemote.core.integrationtest.IntegrationTestCase;
import ca.evtara.fiberemote.core.integrationtest.IntegrationTestFactory;
import ca.evtara.fiberemote.core.integrationtest.NoopIntegrationTestValidator;
import ca.evtara.fiberemote.core.integrationtest.ReflectionIntegrationTestFactory;
import ca.evtara.fiberemote.core.integrationtest.builder.EpgScheduleItemFixture;
import ca.evtara.fiberemote.core.integrationtest.builder.IntegrationTestValidator;
import ca.evtara.fiberemote.core.integrationtest.builder.RecordedRecordingFixture;
import ca.evtara.fiberemote.core.integrationtest.builder.RecordingCardFixture;
import ca.evtara.fiberemote.core.pvr.scheduled.KeepUntil;
import ca.evtara.fiberemote.core.pvr.scheduled.StopRecordingChoice;

import static ca.evtara.fiberemote.core.integrationtest.builder.EpgScheduleItemFixture.AnEpgScheduleItem;
import static ca.evtara.fiberemote.core.integrationtest.builder.EpgScheduleItemFixture.TheEpgScheduleItem;
import static ca.evtara.fiberemote.core.integrationtest.builder.PvrIntegrationTestBuilder.ThereIsNoRecordingDuring;
import static ca.evtara.fiberemote.core.integrationtest.builder.RecordedRecordingFixture.ARecordedRecording;
import static ca.evtara.fiberemote.core.integrationtest.builder.RecordedRecordingFixture.TheRecordedRecording;
import static ca.evtara.fiberemote.core.integrationtest.builder.RecordingCardFixture.ARecordingCardFor;
import static ca.evtara.fiberemote.core.integrationtest.builder.RecordingCardFixture.TheRecordingCard;

public class RecordingCard_EpisodeTestCase extends BaseRecordingCardIntegrationTestCase
{

    @Override
    protected EpgScheduleItemFixture anEpgScheduleItemForTestType()
    {
        // Every other fixture in this class builds on this one, so changing it changes all the
        // schedule-item scenarios.
        return AnEpgScheduleItem().ofType(ShowType.TV_SHOW).isSyntheticSeries();
    }

    @Override
    protected RecordedRecordingFixture aRecordedRecordingForTestType()
    {
        return ARecordedRecording().ofType(ShowType.TV_SHOW);
    }

    @Override
    protected EpgScheduleItemFixture anEpgScheduleItemScheduledForRecording()
    {
        // Inherits the TV_SHOW type and synthetic-series marking, then adds an existing episode
        // schedule.
        return anEpgScheduleItemForTestType().whichIsScheduledForRecordingAsEpisode();
    }

    /**
     * The anonymous factory's createTestCase builds a new RecordingCard_EpisodeTestCase each time
     * it is called.
     */
    public static IntegrationTestFactory getIntegrationTestFactory()
    {
        return new ReflectionIntegrationTestFactory<RecordingCard_EpisodeTestCase>(RecordingCard_EpisodeTestCase.class)
        {
            @Override
            public IntegrationTestCase createTestCase()
            {
                return new RecordingCard_EpisodeTestCase();
            }
        };
    }

    /*
     * A NEW RECORDING (no conflict)
     */
    public void integrationTest_A_NewRecording_InTheFuture_SavingAsEpisode()
    {
        given(anEpgScheduleItemForTestType().startingInTheFuture().whichIsNotScheduledForRecording());
        // Clears the item's time slot so the save creates a new recording without any conflict.
        given(ThereIsNoRecordingDuring(TheEpgScheduleItem()));
        given(ARecordingCardFor(TheEpgScheduleItem()));
        // Saves with the card's default options, with no option selected first; the next check
        // therefore relies on EPISODE being the default.
        when(TheRecordingCard().clickingOnButton(Button.SAVE).waitingProgressCompletion());
        then(TheRecordingCard().assertThat().lastToastIsSuccess());
        // Reopening the card confirms the saved recording is an episode recording.
        then(ARecordingCardFor(TheEpgScheduleItem()).assertThat().theRadioGroup(SeriesOrEpisode.class).selectedKeyIs(SeriesOrEpisode.EPISODE));
        then(TheEpgScheduleItem().assertThat().isScheduledForRecording());
        testCompleted();
    }

    public void integrationTest_A_NewRecording_CurrentlyPlaying_SavingAsEpisode()
    {
        given(anEpgScheduleItemForTestType().currentlyPlaying().whichIsNotScheduledForRecording());
        given(ThereIsNoRecordingDuring(TheEpgScheduleItem()));
        given(ARecordingCardFor(TheEpgScheduleItem()));
        when(TheRecordingCard().clickingOnButton(Button.SAVE).waitingProgressCompletion());
        then(TheRecordingCard().assertThat().lastToastIsSuccess());
        // For a currently playing item the reopened card is checked for an unmodified edit state
        // instead of its SeriesOrEpisode selection.
        then(ARecordingCardFor(TheEpgScheduleItem()).assertThat().isEditingRecordingWithoutModifications());
        then(TheEpgScheduleItem().assertThat().isScheduledForRecording());
        testCompleted();
    }

    /*
     * NEW RECORDINGS RECORDING OF SCHEDULED PROGRAM (defined in the future)
     */
    public void integrationTest_NewRecording_InTheFuture_InitialCardState()
    {
        given(anEpgScheduleItemForTestType().startingInTheFuture().whichIsNotScheduledForRecording());
        given(ARecordingCardFor(TheEpgScheduleItem()));
        // The helper checks the option defaults and that only an enabled SAVE button is shown.
        then(validateRecordingCardInitialState(TheRecordingCard()));
        testCompleted();
    }

    /*
     * EDIT RECORDING OF SCHEDULED PROGRAM (defined in the future)
     */

    public void integrationTest_UpdatingARecording_InTheFuture()
    {
        given(anEpgScheduleItemForTestType().startingInTheFuture().whichIsScheduledForRecordingAsEpisode());
        given(ARecordingCardFor(TheEpgScheduleItem()));
        // Editing shows the same option defaults as a new card, but the button checks that follow
        // differ from a new card's.
        then(validateRecordingCardOptionsInitialState(TheRecordingCard()));
        then(TheRecordingCard().assertThat().visibleButtonsAre(Button.SAVE, Button.CANCEL_EPISODE));
        // SAVE is asserted disabled on an unchanged edit card, while a new card's SAVE is enabled.
        then(TheRecordingCard().assertThat().theButton(Button.SAVE).isDisabled());
        then(TheRecordingCard().assertThat().theButton(Button.CANCEL_EPISODE).isEnabled());
        testCompleted();
    }

    /*
     * NEW RECORDINGS RECORDING OF IN PROGRESS PROGRAM (currently playing)
     */

    public void integrationTest_NewRecording_CurrentlyPlaying_InitialCardState()
    {
        given(anEpgScheduleItemForTestType().currentlyPlaying().whichIsNotScheduledForRecording());
        given(ARecordingCardFor(TheEpgScheduleItem()));
        then(validateRecordingCardInitialState(TheRecordingCard()));
        testCompleted();
    }

    /*
     * UPDATE RECORDING IN PROGRESS (currently playing)
     */

    public void integrationTest_UpdatingARecording_CurrentlyPlaying_InitialCardState()
    {
        given(anEpgScheduleItemForTestType().currentlyPlaying().whichIsScheduledForRecordingAsEpisode());
        given(ARecordingCardFor(TheEpgScheduleItem()));
        // Unlike a future edit, an in-progress edit shows no SeriesOrEpisode group, only KeepUntil
        // and StopRecordingChoice.
        then(TheRecordingCard().assertThat().visibleRadioGroups(KeepUntil.class, StopRecordingChoice.class));
        then(TheRecordingCard().assertThat().visibleButtonsAre(Button.SAVE, Button.CANCEL_EPISODE));
        then(TheRecordingCard().assertThat().theButton(Button.SAVE).isDisabled());
        then(TheRecordingCard().assertThat().theButton(Button.CANCEL_EPISODE).isEnabled());
        testCompleted();
    }

    /*
     * CANCEL RECORDING OF SCHEDULED PROGRAM
     */
    @Override
    public void integrationTest_ZZ_ScheduledRecordingInTheFuture_CanCancelRecording()
    {
        given(anEpgScheduleItemForTestType().startingInTheFuture().whichIsScheduledForRecordingAsEpisode());
        // The test expects the dialog's default button to confirm, because the item is then
        // asserted to be no longer scheduled.
        when(ARecordingCardFor(TheEpgScheduleItem()).clickingOnButton(Button.CANCEL_EPISODE).closingConfirmationDialogWithDefaultButton().waitingProgressCompletion());
        then(TheRecordingCard().assertThat().lastToastIsSuccess());
        then(TheEpgScheduleItem().assertThat().isNotScheduledForRecording());
        testCompleted();
    }
    /*
     * CANCEL RECORDING IN PROGRESS
     */
    @Override
    public void integrationTest_ZZ_InProgressRecording_CanCancelRecording()
    {
        given(anEpgScheduleItemForTestType().currentlyPlaying().whichIsScheduledForRecordingAsEpisode());
        // Same steps as the future cancel, but on a currently playing item.
        when(ARecordingCardFor(TheEpgScheduleItem()).clickingOnButton(Button.CANCEL_EPISODE).closingConfirmationDialogWithDefaultButton().waitingProgressCompletion());
        then(TheRecordingCard().assertThat().lastToastIsSuccess());
        then(TheEpgScheduleItem().assertThat().isNotScheduledForRecording());
        testCompleted();
    }
    
    /*
     * CANCEL RECORDING OF AN ALREADY RECORDED RECORDING
     */
    @Override
    public void integrationTest_ZZ_RecordedRecording_CanCancelRecording()
    {
        given(aRecordedRecordingForTestType().isNotLocallyRecording());
        // A finished recording is removed with DELETE_RECORDING rather than CANCEL_EPISODE.
        when(ARecordingCardFor(TheRecordedRecording()).clickingOnButton(Button.DELETE_RECORDING).closingConfirmationDialogWithDefaultButton().waitingProgressCompletion());
        then(TheRecordingCard().assertThat().lastToastIsSuccess());
        // The check is that the recording itself is gone, not just that its schedule was dropped.
        then(TheRecordedRecording().assertThat().itDoesNotExistsAnymore());
        testCompleted();
    }

    /*
     * HELPERS
     */

    private IntegrationTestValidator validateRecordingCardInitialState(RecordingCardFixture recordingCardFixture)
    {
        // The return value is discarded, since the helper's then calls have already registered its
        // assertions.
        validateRecordingCardOptionsInitialState(recordingCardFixture);
        // A new card is asserted to show SAVE as its only visible button, and that button enabled.
        then(recordingCardFixture.assertThat().visibleButtonsAre(Button.SAVE));
        then(recordingCardFixture.assertThat().theButton(Button.SAVE).isEnabled());
        return new NoopIntegrationTestValidator();
    }

    private IntegrationTestValidator validateRecordingCardOptionsInitialState(RecordingCardFixture recordingCardFixture)
    {
        then(recordingCardFixture.assertThat().visibleRadioGroups(SeriesOrEpisode.class, KeepUntil.class, StopRecordingChoice.class));
        // EPISODE is the expected default, and the group must offer both EPISODE and SERIES.
        then(recordingCardFixture.assertThat().theRadioGroup(SeriesOrEpisode.class).selectedKeyIs(SeriesOrEpisode.EPISODE).containsTheseItems(SeriesOrEpisode.EPISODE, SeriesOrEpisode.SERIES));
        // Expected defaults for a new or unchanged card: keep until space is needed, and stop with
        // no extra minutes.
        then(recordingCardFixture.assertThat().theRadioGroup(KeepUntil.class).selectedKeyIs(KeepUntil.SPACE_IS_NEEDED));
        then(recordingCardFixture.assertThat().theRadioGroup(StopRecordingChoice.class).selectedKeyIs(StopRecordingChoice.MINUTES_0));
        return new NoopIntegrationTestValidator();
    }

}
