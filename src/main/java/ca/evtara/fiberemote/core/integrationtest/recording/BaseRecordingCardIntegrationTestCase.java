/*
 * Shared recording-card integration tests, run once per subclass; each subclass supplies the
 * schedule-item and recorded-recording fixtures. The edit scenarios for scheduled, in-progress and
 * recorded recordings live here, and the cancel scenarios are left abstract. Each edit test sets
 * up a fixture with given, then hands its factory and one option enum's values to
 * validateCanUpdateUsingAllValues. That helper opens a card, saves every value in turn, and checks
 * each saved selection on a newly opened card.
 */
package ca.evtara.fiberemote.core.integrationtest.recording;

import ca.evtara.fiberemote.core.card.RecordingCard.Button;
import ca.evtara.fiberemote.core.integrationtest.BaseIntegrationTestCase;
import ca.evtara.fiberemote.core.integrationtest.NoopIntegrationTestValidator;
import ca.evtara.fiberemote.core.integrationtest.builder.EpgScheduleItemFixture;
import ca.evtara.fiberemote.core.integrationtest.builder.IntegrationTestBuilder;
import ca.evtara.fiberemote.core.integrationtest.builder.IntegrationTestValidator;
import ca.evtara.fiberemote.core.integrationtest.builder.RecordedRecordingFixture;
import ca.evtara.fiberemote.core.integrationtest.builder.RecordingCardFixtureFactory;
import ca.evtara.fiberemote.core.pvr.scheduled.KeepUntil;
import ca.evtara.fiberemote.core.pvr.scheduled.StopRecordingChoice;

import com.dralanor.scratch.core.Validate;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import static ca.evtara.fiberemote.core.integrationtest.builder.EpgScheduleItemFixture.TheEpgScheduleItem;
import static ca.evtara.fiberemote.core.integrationtest.builder.RecordedRecordingFixture.TheRecordedRecording;
import static ca.evtara.fiberemote.core.integrationtest.builder.RecordingCardFixture.ARecordingCardFor;
import static ca.evtara.fiberemote.core.integrationtest.builder.RecordingCardFixture.TheRecordingCard;

public abstract class BaseRecordingCardIntegrationTestCase extends BaseIntegrationTestCase
{

    /**
     * Base schedule-item fixture for the subclass's show type; the subclass builds its other
     * schedule-item fixtures on it.
     */
    protected abstract EpgScheduleItemFixture anEpgScheduleItemForTestType();

    protected abstract RecordedRecordingFixture aRecordedRecordingForTestType();

    /**
     * The edit tests chain startingInTheFuture or currentlyPlaying onto this fixture, so it must
     * still accept those modifiers.
     */
    protected abstract EpgScheduleItemFixture anEpgScheduleItemScheduledForRecording();

    @Override
    protected long getTimeoutInSeconds()
    {
        // Overrides the base timeout with 20 seconds for each test of this family.
        return 20;
    }

    /*
     * EDIT RECORDING OF SCHEDULED PROGRAM (defined in the future)
     */
    public void integrationTest_ZY_ScheduledRecordingInTheFuture_CanUpdateAllValues_KeepUntil()
    {
        given(anEpgScheduleItemScheduledForRecording().startingInTheFuture());
        then(validateCanUpdateUsingAllValues(TheEpgScheduleItem(), KeepUntil.values()));
        testCompleted();
    }

    public void integrationTest_ZY_ScheduledRecordingInTheFuture_CanUpdateAllValues_StopRecording()
    {
        given(anEpgScheduleItemScheduledForRecording().startingInTheFuture());
        then(validateCanUpdateUsingAllValues(TheEpgScheduleItem(), StopRecordingChoice.values()));
        testCompleted();
    }

    /*
     * EDIT RECORDED RECORDING
     */
    public void integrationTest_ZY_RecordedRecording_CanUpdateAllValues_KeepUntil()
    {
        // The recording must not be locally recording, so the card shown is the one for a finished
        // recording.
        given(aRecordedRecordingForTestType().isNotLocallyRecording());
        then(validateCanUpdateUsingAllValues(TheRecordedRecording(), KeepUntil.values()));
        testCompleted();
    }

    /*
     * EDIT RECORDING OF IN PROGRESS PROGRAM (currently playing)
     */
    public void integrationTest_ZY_InProgressRecording_CanUpdateAllValues_KeepUntil()
    {
        given(anEpgScheduleItemScheduledForRecording().currentlyPlaying());
        then(validateCanUpdateUsingAllValues(TheEpgScheduleItem(), KeepUntil.values()));
        testCompleted();
    }

    public void integrationTest_ZY_InProgressRecording_CanUpdateAllValues_StopRecording()
    {
        given(anEpgScheduleItemScheduledForRecording().currentlyPlaying());
        then(validateCanUpdateUsingAllValues(TheEpgScheduleItem(), StopRecordingChoice.values()));
        testCompleted();
    }

    /*
     * CANCEL EDIT SCHEDULE FOR RECORDED PROGRAM
     */
    public abstract void integrationTest_ZZ_RecordedRecording_CanCancelRecording();

    /*
     * CANCEL RECORDING IN PROGRESS
     */
    public abstract void integrationTest_ZZ_InProgressRecording_CanCancelRecording();

    /*
     * CANCEL RECORDING OF SCHEDULED PROGRAM
     */
    public abstract void integrationTest_ZZ_ScheduledRecordingInTheFuture_CanCancelRecording();

    /*
     * HELPERS
     */

    protected <T> IntegrationTestValidator validateCanUpdateUsingAllValues(RecordingCardFixtureFactory recordingCardFixtureFactory, T[] values)
    {
        // Duplicates in the array collapse, and HashSet iteration does not follow array order; an
        // entry is removed only once its value has been saved.
        Set<T> allValuesToTest = new HashSet<T>(Arrays.asList(values));
        // A value already selected is skipped, so a second pass tests it once another value was saved
        for (int i = 0; i < 2; i++)
        {
            // An explicit Iterator is used so iterator.remove() can drop tested values during the
            // loop without a ConcurrentModificationException.
            for (Iterator<T> iterator = allValuesToTest.iterator(); iterator.hasNext();)
            {
                T value = iterator.next();
                // A card is reopened on every iteration, so the selection read next reflects the
                // last saved state rather than a stale card.
                ARecordingCardFor(recordingCardFixtureFactory);
                T currentlySelectedOption = TheRecordingCard().selectedOptionFromRadioGroup(value.getClass());

                // Example with values {X, Y} and X preselected: pass 1 skips X and saves Y,
                // removing it; pass 2 finds X unselected and saves it, leaving the set empty.
                if (!value.equals(currentlySelectedOption))
                {
                    iterator.remove();
                    when(TheRecordingCard().selectOption(value)
                            .clickingOnButton(Button.SAVE)
                            .waitingProgressCompletion());
                    then(TheRecordingCard().assertThat().lastToastIsSuccess());
                    // Opening a fresh card checks that the choice was persisted, not just shown on
                    // the card that was saved.
                    then(ARecordingCardFor(recordingCardFixtureFactory).assertThat().theRadioGroup(value.getClass()).selectedKeyIs(value));
                    // Called on the shared test context after every successful save.
                    IntegrationTestBuilder.getContext().keepAlive();
                }
            }
        }
        // Fails when some value matched the selection in both passes, for example a one-constant
        // enum whose only value is already selected.
        Validate.isTrue(allValuesToTest.isEmpty(), "Values to test should be empty. The following values were not tested: " + allValuesToTest);
        // The assertions were already issued through then, so a no-op validator is returned only
        // to fit the then(...) call.
        return new NoopIntegrationTestValidator();
    }
}
