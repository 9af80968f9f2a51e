package ca.evtara.fiberemote.pvr.parentalcontrol;

import ca.evtara.fiberemote.core.parentalcontrol.ParentalControlService;
import ca.evtara.fiberemote.pvr.RecordedRecordings;
import ca.evtara.fiberemote.pvr.Recordings;
import ca.evtara.fiberemote.pvr.ScheduledRecordings;

/**
 *  Ensures items has been properly locked if parental constraint are not met.
 *  For scheduled and recorded items.
 */
public class RecordingsParentalControlDecorator
{
    private final PvrRecordedRecordingParentalControlDecorator recordedRecordingsDecorator;
    private final PvrScheduledRecordingParentalControlDecorator secheduledRecordingsDecorator;

    /**
     * Both decorators share one service, so recorded and scheduled items are judged by the same
     * parental settings.
     */
    public RecordingsParentalControlDecorator(ParentalControlService parentalControlService)
    {
        recordedRecordingsDecorator = new PvrRecordedRecordingParentalControlDecorator(parentalControlService);
        secheduledRecordingsDecorator = new PvrScheduledRecordingParentalControlDecorator(parentalControlService);
    }

    /**
     * Decorate media assets with censored data
     * @param recordings the set of media assets to decorate
     * @return the decorated recordings
     */
    public Recordings decorate(Recordings recordings)
    {
        // Starts from a copy of the input, then replaces both recording lists with fresh
        // collections holding the decorated items.
        Recordings.Builder builder = Recordings.Builder.copyFrom(recordings);

        RecordedRecordings recordedRecordings = new RecordedRecordings();
        // The order of allItems is kept, so every item appears once, decorated or not, in its
        // original position.
        recordedRecordings.addAll(recordedRecordingsDecorator.decorateList(recordings.getRecordedRecordings().allItems()));
        builder.replaceRecordedRecordings(recordedRecordings);

        ScheduledRecordings scheduledRecordings = new ScheduledRecordings();
        scheduledRecordings.addAll(secheduledRecordingsDecorator.decorateList(recordings.getScheduledRecordings().allItems()));
        builder.replaceScheduledRecordings(scheduledRecordings);

        return builder.build();
    }
}
