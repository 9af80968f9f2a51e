/*
 * Returns a parental-control view of a Recordings value: both the recorded and the scheduled items
 * go through their decorators. The result is built from a copy of the input, and both caches are
 * replaced by new caches over the decorated lists.
 */
package ca.evtara.fiberemote.core.pvr.parentalcontrol;

import ca.evtara.fiberemote.core.parentalcontrol.ParentalControlService;
import ca.evtara.fiberemote.core.pvr.Recordings;
import ca.evtara.fiberemote.core.pvr.RecordingsCache;

public class RecordingsParentalControlDecorator {

    private final PvrRecordedRecordingParentalControlDecorator recordedRecordingsDecorator;
    private final PvrScheduledRecordingParentalControlDecorator scheduledRecordingsDecorator;

    /**
     * Both decorators share the one service, so recorded and scheduled items are judged by the
     * same lock configuration source.
     */
    public RecordingsParentalControlDecorator(ParentalControlService parentalControlService) {
        recordedRecordingsDecorator = new PvrRecordedRecordingParentalControlDecorator(parentalControlService);
        scheduledRecordingsDecorator = new PvrScheduledRecordingParentalControlDecorator(parentalControlService);
    }

    public Recordings decorate(Recordings recordings) {
        // Fields other than the two recording caches come from this copy unchanged.
        Recordings.Builder builder = Recordings.Builder.copyFrom(recordings);

        // decorateList keeps order and count, so the new cache holds the same items with only
        // censored ones wrapped.
        builder.replaceRecordedRecordings(new RecordingsCache<>(recordedRecordingsDecorator.decorateList(recordings.getRecordedRecordings().allItems())));
        builder.replaceScheduledRecordings(new RecordingsCache<>(scheduledRecordingsDecorator.decorateList(recordings.getScheduledRecordings().allItems())));

        return builder.build();
    }
}
