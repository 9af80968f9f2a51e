/*
 * Integration tests that drive the recording card for a movie schedule item and check its options,
 * buttons, toasts and the resulting schedule state. The three overridden hooks hand movie-typed
 * fixtures to the base class, and the public integrationTest methods build their own fixtures with
 * given, act through the card with when, and assert with then before calling testCompleted. The
 * two private validators issue their then checks directly and return a no-op validator, so they
 * can be passed to then without adding a second check. The factory method gives the test runner a
 * way to create instances of this class.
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

import static ca.evtara.fiberemote.core.card.RecordingCard.Button.CANCEL_EPISODE;
import static ca.evtara.fiberemote.core.card.RecordingCard.Button.DELETE_RECORDING;
import static ca.evtara.fiberemote.core.card.RecordingCard.Button.SAVE;
import static ca.evtara.fiberemote.core.card.RecordingData.SeriesOrEpisode.EPISODE;
import static ca.evtara.fiberemote.core.integrationtest.builder.EpgScheduleItemFixture.AnEpgScheduleItem;
import static ca.evtara.fiberemote.core.integrationtest.builder.EpgScheduleItemFixture.TheEpgScheduleItem;
import static ca.evtara.fiberemote.core.integrationtest.builder.PvrIntegrationTestBuilder.ThereIsNoRecordingDuring;
import static ca.evtara.fiberemote.core.integrationtest.builder.RecordedRecordingFixture.ARecordedRecording;
import static ca.evtara.fiberemote.core.integrationtest.builder.RecordedRecordingFixture.TheRecordedRecording;
import static ca.evtara.fiberemote.core.integrationtest.builder.RecordingCardFixture.ARecordingCardFor;
import static ca.evtara.fiberemote.core.integrationtest.builder.RecordingCardFixture.TheRecordingCard;

/**
 * Covers the movie case, where the card only offers recording as an episode, so no test here
 * switches to a series option.
 */
public class RecordingCard_MovieTestCase extends BaseRecordingCardIntegrationTestCase
{
    /**
     * Base-class hook: every fixture built from it is typed MOVIE, so tests that use it run
     * against the movie layout of the card.
     */
    @Override
    protected EpgScheduleItemFixture anEpgScheduleItemForTestType()
    {
        return AnEpgScheduleItem().ofType(ShowType.MOVIE);
    }

    @Override
    protected RecordedRecordingFixture aRecordedRecordingForTestType()
    {
        return ARecordedRecording().ofType(ShowType.MOVIE);
    }

    /**
     * A movie is scheduled with whichIsScheduledForRecordingAsEpisode, matching the EPISODE-only
     * choice that the card validators below expect.
     */
    @Override
    protected EpgScheduleItemFixture anEpgScheduleItemScheduledForRecording()
    {
        return AnEpgScheduleItem().ofType(ShowType.MOVIE).whichIsScheduledForRecordingAsEpisode();
    }

    /**
     * Wraps this class in a ReflectionIntegrationTestFactory whose createTestCase returns a new
     * instance on each call, rather than reusing one object across tests.
     */
    public static IntegrationTestFactory getIntegrationTestFactory()
    {
        return new ReflectionIntegrationTestFactory<RecordingCard_MovieTestCase>(RecordingCard_MovieTestCase.class)
        {
            @Override
            public IntegrationTestCase createTestCase()
            {
                return new RecordingCard_MovieTestCase();
            }
        };
    }

    /**
     * Saves a future movie with the default options. The check on the selected key is made through
     * ARecordingCardFor, a card built again for the same item, so it reads the saved recording
     * rather than the card that was clicked.
     */
    public void integrationTest_A_NewRecording_InTheFuture_SavingAsEpisode()
    {
        given(anEpgScheduleItemForTestType().startingInTheFuture().whichIsNotScheduledForRecording());
        // Sets the precondition that no recording overlaps the item's time slot before the card is
        // opened.
        given(ThereIsNoRecordingDuring(TheEpgScheduleItem()));
        given(ARecordingCardFor(TheEpgScheduleItem()));

        // Waiting for progress completion makes the toast and schedule assertions run only after
        // the save has finished.
        when(TheRecordingCard().clickingOnButton(Button.SAVE).waitingProgressCompletion());

        then(TheRecordingCard().assertThat().lastToastIsSuccess());
        then(ARecordingCardFor(TheEpgScheduleItem()).assertThat().theRadioGroup(SeriesOrEpisode.class).selectedKeyIs(EPISODE));
        then(TheEpgScheduleItem().assertThat().isScheduledForRecording());

        testCompleted();
    }

    /**
     * Same flow for a program already airing. The reopened card is expected to be editing the new
     * recording with no pending changes.
     */
    public void integrationTest_A_NewRecording_CurrentlyPlaying_SavingAsEpisode()
    {
        given(anEpgScheduleItemForTestType().currentlyPlaying().whichIsNotScheduledForRecording());
        given(ThereIsNoRecordingDuring(TheEpgScheduleItem()));
        given(ARecordingCardFor(TheEpgScheduleItem()));

        when(TheRecordingCard().clickingOnButton(Button.SAVE).waitingProgressCompletion());

        then(TheRecordingCard().assertThat().lastToastIsSuccess());
        then(ARecordingCardFor(TheEpgScheduleItem()).assertThat().isEditingRecordingWithoutModifications());
        then(TheEpgScheduleItem().assertThat().isScheduledForRecording());

        testCompleted();
    }

    /**
     * Opens the card for an unscheduled future movie without acting on it and checks the default
     * options and the single enabled SAVE button.
     */
    public void integrationTest_NewRecording_InTheFuture_InitialCardState()
    {
        given(anEpgScheduleItemForTestType().startingInTheFuture().whichIsNotScheduledForRecording());
        given(ARecordingCardFor(TheEpgScheduleItem()));

        then(validateRecordingCardInitialState(TheRecordingCard()));

        testCompleted();
    }

    /**
     * For a movie already scheduled, the card shows both SAVE and CANCEL_EPISODE. SAVE starts
     * disabled because no option has been changed yet.
     */
    public void integrationTest_UpdatingARecording_InTheFuture()
    {
        given(anEpgScheduleItemForTestType().startingInTheFuture().whichIsScheduledForRecordingAsEpisode());
        given(ARecordingCardFor(TheEpgScheduleItem()));

        then(validateRecordingCardOptionsInitialState(TheRecordingCard()));
        then(TheRecordingCard().assertThat().visibleButtonsAre(SAVE, CANCEL_EPISODE));
        then(TheRecordingCard().assertThat().theButton(SAVE).isDisabled());
        then(TheRecordingCard().assertThat().theButton(CANCEL_EPISODE).isEnabled());

        testCompleted();
    }

    public void integrationTest_NewRecording_CurrentlyPlaying_InitialCardState()
    {
        given(anEpgScheduleItemForTestType().currentlyPlaying().whichIsNotScheduledForRecording());
        given(ARecordingCardFor(TheEpgScheduleItem()));

        then(validateRecordingCardInitialState(TheRecordingCard()));

        testCompleted();
    }

    /**
     * Unlike the future case, this checks only that the KeepUntil and StopRecordingChoice groups
     * are visible, and does not check the default values or the SeriesOrEpisode group.
     */
    public void integrationTest_UpdatingARecording_CurrentlyPlaying_InitialCardState()
    {
        given(anEpgScheduleItemForTestType().currentlyPlaying().whichIsScheduledForRecordingAsEpisode());
        given(ARecordingCardFor(TheEpgScheduleItem()));

        then(TheRecordingCard().assertThat().theRadioGroup(KeepUntil.class).isVisible());
        then(TheRecordingCard().assertThat().theRadioGroup(StopRecordingChoice.class).isVisible());
        then(TheRecordingCard().assertThat().visibleButtonsAre(SAVE,CANCEL_EPISODE));
        then(TheRecordingCard().assertThat().theButton(SAVE).isDisabled());
        then(TheRecordingCard().assertThat().theButton(CANCEL_EPISODE).isEnabled());

        testCompleted();
    }

    /**
     * Cancelling goes through a confirmation dialog. The default button is taken as confirming,
     * since the test expects the item to end up unscheduled.
     */
    @Override
    public void integrationTest_ZZ_ScheduledRecordingInTheFuture_CanCancelRecording()
    {
        given(anEpgScheduleItemForTestType().startingInTheFuture().whichIsScheduledForRecordingAsEpisode());

        when(ARecordingCardFor(TheEpgScheduleItem()).clickingOnButton(CANCEL_EPISODE).closingConfirmationDialogWithDefaultButton().waitingProgressCompletion());

        then(TheRecordingCard().assertThat().lastToastIsSuccess());
        then(TheEpgScheduleItem().assertThat().isNotScheduledForRecording());

        testCompleted();
    }

    /**
     * Same cancel flow as the future case, applied to a recording that is in progress.
     */
    @Override
    public void integrationTest_ZZ_InProgressRecording_CanCancelRecording()
    {
        given(anEpgScheduleItemForTestType().currentlyPlaying().whichIsScheduledForRecordingAsEpisode());

        when(ARecordingCardFor(TheEpgScheduleItem()).clickingOnButton(CANCEL_EPISODE).closingConfirmationDialogWithDefaultButton().waitingProgressCompletion());

        then(TheRecordingCard().assertThat().lastToastIsSuccess());
        then(TheEpgScheduleItem().assertThat().isNotScheduledForRecording());

        testCompleted();
    }

    /**
     * A finished recording is removed with DELETE_RECORDING rather than CANCEL_EPISODE. It must
     * not be recording locally at the time, and afterwards the recorded-recording fixture must no
     * longer exist.
     */
    @Override
    public void integrationTest_ZZ_RecordedRecording_CanCancelRecording()
    {
        given(aRecordedRecordingForTestType().isNotLocallyRecording());

        when(ARecordingCardFor(TheRecordedRecording()).clickingOnButton(DELETE_RECORDING).closingConfirmationDialogWithDefaultButton().waitingProgressCompletion());

        then(TheRecordingCard().assertThat().lastToastIsSuccess());
        then(TheRecordedRecording().assertThat().itDoesNotExistsAnymore());

        testCompleted();
    }

    /**
     * Runs the shared option checks first, then adds the button rule for a new recording: only
     * SAVE is visible, and it is enabled.
     */
    private IntegrationTestValidator validateRecordingCardInitialState(final RecordingCardFixture recordingCardFixture)
    {
        validateRecordingCardOptionsInitialState(recordingCardFixture);

        then(recordingCardFixture.assertThat().visibleButtonsAre(SAVE));
        then(recordingCardFixture.assertThat().theButton(SAVE).isEnabled());

        // The real assertions were already issued through then above. The no-op result lets
        // callers write then(validate...(...)) without running any check twice.
        return new NoopIntegrationTestValidator();
    }

    /**
     * Default options for a movie card: three visible radio groups, SeriesOrEpisode set to EPISODE
     * and offering it, KeepUntil at SPACE_IS_NEEDED, and StopRecordingChoice at MINUTES_0.
     */
    private IntegrationTestValidator validateRecordingCardOptionsInitialState(final RecordingCardFixture recordingCardFixture)
    {
        then(recordingCardFixture.assertThat().visibleRadioGroups(SeriesOrEpisode.class, KeepUntil.class, StopRecordingChoice.class));
        then(recordingCardFixture.assertThat().theRadioGroup(SeriesOrEpisode.class).selectedKeyIs(EPISODE).containsTheseItems(EPISODE));
        then(recordingCardFixture.assertThat().theRadioGroup(KeepUntil.class).selectedKeyIs(KeepUntil.SPACE_IS_NEEDED));
        then(recordingCardFixture.assertThat().theRadioGroup(StopRecordingChoice.class).selectedKeyIs(StopRecordingChoice.MINUTES_0));
        return new NoopIntegrationTestValidator();
    }

}
