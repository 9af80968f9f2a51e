/*
 * Integration tests of the recording card for TV shows, where the card can record either a single
 * episode or the whole series. The overridden hooks give the base class TV_SHOW fixtures, with
 * recorded recordings that belong to a series recording. Each test builds its fixtures with given,
 * acts through the card with when and asserts with then before testCompleted. Within a test,
 * selecting SERIES must come before clicking SAVE, so the series options are the ones that get
 * saved.
 */
package ca.evtara.fiberemote.core.integrationtest.recording;

import ca.evtara.fiberemote.core.asd.programdetail.ShowType;
import ca.evtara.fiberemote.core.card.RecordingCard.Button;
import ca.evtara.fiberemote.core.card.RecordingData.SeriesOrEpisode;
import ca.evtara.fiberemote.core.integrationtest.IntegrationTestCase;
import ca.evtara.fiberemote.core.integrationtest.IntegrationTestFactory;
import ca.evtara.fiberemote.core.integrationtest.ReflectionIntegrationTestFactory;
import ca.evtara.fiberemote.core.integrationtest.builder.EpgScheduleItemFixture;
import ca.evtara.fiberemote.core.integrationtest.builder.RecordedRecordingFixture;
import ca.evtara.fiberemote.core.pvr.scheduled.FirstRunRerunChoice;
import ca.evtara.fiberemote.core.pvr.scheduled.KeepUntil;
import ca.evtara.fiberemote.core.pvr.scheduled.StartTimeChoice;
import ca.evtara.fiberemote.core.pvr.scheduled.StopRecordingChoice;

import static ca.evtara.fiberemote.core.card.RecordingCard.Button.CANCEL_EPISODE;
import static ca.evtara.fiberemote.core.card.RecordingCard.Button.CANCEL_SERIES;
import static ca.evtara.fiberemote.core.card.RecordingCard.Button.DELETE_RECORDING;
import static ca.evtara.fiberemote.core.card.RecordingData.SeriesOrEpisode.SERIES;
import static ca.evtara.fiberemote.core.integrationtest.builder.EpgScheduleItemFixture.AnEpgScheduleItem;
import static ca.evtara.fiberemote.core.integrationtest.builder.EpgScheduleItemFixture.TheEpgScheduleItem;
import static ca.evtara.fiberemote.core.integrationtest.builder.PvrIntegrationTestBuilder.ThereIsNoRecordingDuring;
import static ca.evtara.fiberemote.core.integrationtest.builder.RecordedRecordingFixture.ARecordedRecording;
import static ca.evtara.fiberemote.core.integrationtest.builder.RecordedRecordingFixture.TheRecordedRecording;
import static ca.evtara.fiberemote.core.integrationtest.builder.RecordingCardFixture.ARecordingCardFor;
import static ca.evtara.fiberemote.core.integrationtest.builder.RecordingCardFixture.TheRecordingCard;
import static ca.evtara.fiberemote.core.pvr.scheduled.KeepUntil.SPACE_IS_NEEDED;
import static ca.evtara.fiberemote.core.pvr.scheduled.StartTimeChoice.ANY_TIME;

/**
 * Holds the series-specific cases: switching to SERIES, saving as a series, and cancelling either
 * one episode or the whole series.
 */
public class RecordingCard_SeriesTestCase extends BaseRecordingCardIntegrationTestCase
{
    @Override
    protected EpgScheduleItemFixture anEpgScheduleItemForTestType()
    {
        return AnEpgScheduleItem().ofType(ShowType.TV_SHOW);
    }

    @Override
    protected RecordedRecordingFixture aRecordedRecordingForTestType()
    {
        // partOfASeriesRecording ties the recorded item to a series, so the delete test covers a
        // recording that belongs to one.
        return ARecordedRecording().ofType(ShowType.TV_SHOW).partOfASeriesRecording();
    }

    @Override
    protected EpgScheduleItemFixture anEpgScheduleItemScheduledForRecording()
    {
        // Built on anEpgScheduleItemForTestType, so the scheduled item keeps the TV_SHOW type
        // before being scheduled as a series.
        return anEpgScheduleItemForTestType().whichIsScheduledForRecordingAsSeries();
    }

    /**
     * Gives the runner a factory whose createTestCase builds a new RecordingCard_SeriesTestCase on
     * each call.
     */
    public static IntegrationTestFactory getIntegrationTestFactory()
    {
        return new ReflectionIntegrationTestFactory<RecordingCard_SeriesTestCase>(RecordingCard_SeriesTestCase.class)
        {
            @Override
            public IntegrationTestCase createTestCase()
            {
                return new RecordingCard_SeriesTestCase();
            }
        };
    }

    /**
     * Only switches to SERIES and does not save. Two more groups appear, StartTimeChoice at
     * ANY_TIME and FirstRunRerunChoice at ANY, while KeepUntil and StopRecordingChoice keep their
     * defaults.
     */
    public void integrationTest_A_NewRecording_InTheFuture_CanSwitchToSeries()
    {
        given(anEpgScheduleItemForTestType().startingInTheFuture().whichIsNotScheduledForRecording());
        given(ThereIsNoRecordingDuring(TheEpgScheduleItem()));
        given(ARecordingCardFor(TheEpgScheduleItem()));

        when(TheRecordingCard().selectOption(SERIES));

        then(TheRecordingCard().assertThat().theRadioGroup(SeriesOrEpisode.class).selectedKeyIs(SERIES));
        then(TheRecordingCard().assertThat().theRadioGroup(StartTimeChoice.class).isVisible().selectedKeyIs(ANY_TIME));
        then(TheRecordingCard().assertThat().theRadioGroup(FirstRunRerunChoice.class).isVisible().selectedKeyIs(FirstRunRerunChoice.ANY));
        then(TheRecordingCard().assertThat().theRadioGroup(KeepUntil.class).isVisible().selectedKeyIs(SPACE_IS_NEEDED));
        then(TheRecordingCard().assertThat().theRadioGroup(StopRecordingChoice.class).isVisible().selectedKeyIs(StopRecordingChoice.MINUTES_0));

        testCompleted();
    }

    /**
     * Selects SERIES, then saves and waits for completion. A card reopened for the same item must
     * show SERIES selected with no pending changes, which confirms that the series choice was
     * saved.
     */
    public void integrationTest_A_NewRecording_InTheFuture_SavingAsSeries()
    {
        given(anEpgScheduleItemForTestType().startingInTheFuture().whichIsNotScheduledForRecording());
        given(ThereIsNoRecordingDuring(TheEpgScheduleItem()));
        given(ARecordingCardFor(TheEpgScheduleItem()));

        when(TheRecordingCard().selectOption(SERIES));
        when(TheRecordingCard().clickingOnButton(Button.SAVE).waitingProgressCompletion());

        then(TheRecordingCard().assertThat().lastToastIsSuccess());
        then(ARecordingCardFor(TheEpgScheduleItem()).assertThat().isEditingRecordingWithoutModifications());
        then(ARecordingCardFor(TheEpgScheduleItem()).assertThat().theRadioGroup(SeriesOrEpisode.class).selectedKeyIs(SERIES));
        then(TheEpgScheduleItem().assertThat().isScheduledForRecording());

        testCompleted();
    }

    /**
     * When the program is already airing and saved as a series, the reopened card is expected to
     * show only the KeepUntil and StopRecordingChoice groups.
     */
    public void integrationTest_A_NewRecording_CurrentlyPlaying_SavingAsSeries()
    {
        given(anEpgScheduleItemForTestType().currentlyPlaying().whichIsNotScheduledForRecording());
        given(ThereIsNoRecordingDuring(TheEpgScheduleItem()));
        given(ARecordingCardFor(TheEpgScheduleItem()));

        when(TheRecordingCard().selectOption(SERIES));
        when(TheRecordingCard().clickingOnButton(Button.SAVE).waitingProgressCompletion());

        then(TheRecordingCard().assertThat().lastToastIsSuccess());
        then(TheEpgScheduleItem().assertThat().isScheduledForRecording());
        then(ARecordingCardFor(TheEpgScheduleItem()).assertThat().isEditingRecordingWithoutModifications());
        then(ARecordingCardFor(TheEpgScheduleItem()).assertThat().visibleRadioGroups(KeepUntil.class, StopRecordingChoice.class));

        testCompleted();
    }

    /**
     * Clicking CANCEL_EPISODE on an item scheduled as part of a series is expected to leave that
     * item unscheduled.
     */
    @Override
    public void integrationTest_ZZ_ScheduledRecordingInTheFuture_CanCancelRecording()
    {
        given(anEpgScheduleItemForTestType().startingInTheFuture().whichIsScheduledForRecordingAsSeries());

        when(ARecordingCardFor(TheEpgScheduleItem()).clickingOnButton(CANCEL_EPISODE).closingConfirmationDialogWithDefaultButton().waitingProgressCompletion());

        then(TheRecordingCard().assertThat().lastToastIsSuccess());
        then(TheEpgScheduleItem().assertThat().isNotScheduledForRecording());

        testCompleted();
    }

    /**
     * Same setup as the previous test, but CANCEL_SERIES is used, and the same end state is
     * checked for the item.
     */
    public void integrationTest_ZZ_ScheduledRecordingInTheFuture_CanCancelSeries()
    {
        given(anEpgScheduleItemForTestType().startingInTheFuture().whichIsScheduledForRecordingAsSeries());

        when(ARecordingCardFor(TheEpgScheduleItem()).clickingOnButton(CANCEL_SERIES).closingConfirmationDialogWithDefaultButton().waitingProgressCompletion());

        then(TheRecordingCard().assertThat().lastToastIsSuccess());
        then(TheEpgScheduleItem().assertThat().isNotScheduledForRecording());

        testCompleted();
    }

    /**
     * Cancels only the airing episode of a series recording that is in progress, confirming
     * through the dialog's default button.
     */
    @Override
    public void integrationTest_ZZ_InProgressRecording_CanCancelRecording()
    {
        given(anEpgScheduleItemForTestType().currentlyPlaying().whichIsScheduledForRecordingAsSeries());

        when(ARecordingCardFor(TheEpgScheduleItem()).clickingOnButton(CANCEL_EPISODE).closingConfirmationDialogWithDefaultButton().waitingProgressCompletion());

        then(TheRecordingCard().assertThat().lastToastIsSuccess());
        then(TheEpgScheduleItem().assertThat().isNotScheduledForRecording());

        testCompleted();
    }

    /**
     * Deletes a finished recording that belongs to a series, provided it is not recording locally,
     * and expects the recorded-recording fixture to be gone.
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
}
