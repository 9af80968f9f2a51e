/*
 * Holds one snapshot of the PVR state: recorded recordings, scheduled recordings, series
 * recordings, and two flags that say whether each list has arrived. The getters build read-only
 * lists on demand. A scheduled recording that is locally recording at the provider's current time
 * is shown as a recorded recording (built with copyFrom), and it is left out of the scheduled
 * list. Instances are never changed through public methods; the nested Builder starts from an
 * existing snapshot, swaps parts, and returns a new one.
 */
package ca.evtara.fiberemote.pvr;

import ca.evtara.fiberemote.core.DateUtils;
import ca.evtara.fiberemote.core.dateprovider.DateProvider;
import ca.evtara.fiberemote.core.pvr.entity.PvrRecordedRecordingImpl;
import ca.evtara.fiberemote.pvr.recorded.PvrRecordedRecording;
import ca.evtara.fiberemote.pvr.scheduled.PvrScheduledRecording;
import ca.evtara.fiberemote.pvr.scheduled.PvrSeriesRecording;
import ca.evtara.fiberemote.utils.PendingArrayList;
import ca.evtara.fiberemote.utils.PendingList;
import ca.evtara.fiberemote.utils.UnmodifiablePendingList;

import java.util.Collection;
import java.util.Date;

import org.apache.commons.lang.Validate;

public class Recordings {
    private RecordedRecordings recordedRecordings = new RecordedRecordings();
    private ScheduledRecordings scheduledRecordings = new ScheduledRecordings();
    private SeriesRecordings seriesRecordings = new SeriesRecordings();
    private boolean recordedListReceived;
    private boolean scheduledRecordingReceived;
    /**
     * Supplies "now" for every locally-recording check, so which list a scheduled item appears in
     * can change between calls even though the stored collections stay the same.
     */
    private DateProvider dateProvider;

    public Recordings(DateProvider dateProvider) {
        Validate.notNull(dateProvider);
        this.dateProvider = dateProvider;
    }

    public RecordedRecordings getRecordedRecordings() {
        return recordedRecordings;
    }

    public ScheduledRecordings getScheduledRecordings() {
        return scheduledRecordings;
    }

    /**
     * Merges every stored recorded item with the scheduled items that are locally recording right
     * now, then marks the list as not pending and wraps it read-only; a scheduled item still in
     * progress therefore shows up here as a recorded entry.
     */
    public PendingList<PvrRecordedRecording> getAllRecordedRecordings() {
        PendingList<PvrRecordedRecording> pvrRecordedRecordings = new PendingArrayList<PvrRecordedRecording>();

        pvrRecordedRecordings.addAll(recordedRecordings.allItems());

        for (PvrScheduledRecording pvrScheduledRecording : scheduledRecordings.allItems()) {
            // getNow() is called again for each item and again for the copy, so an item near its
            // start or end time can be judged against slightly different instants.
            if (pvrScheduledRecording.isLocallyRecording(dateProvider.getNow())) {
                pvrRecordedRecordings.add(PvrRecordedRecordingImpl.copyFrom(pvrScheduledRecording, dateProvider.getNow()));
            }
        }

        pvrRecordedRecordings.setIsPending(false);
        return new UnmodifiablePendingList<PvrRecordedRecording>(pvrRecordedRecordings);
    }

    /**
     * The complement of the scheduled part of getAllRecordedRecordings: only scheduled items not
     * locally recording at call time are kept, so an in-progress item appears in exactly one of
     * the two lists.
     */
    public PendingList<PvrScheduledRecording> getAllScheduledRecordings() {
        PendingList<PvrScheduledRecording> resultScheduledRecordings = new PendingArrayList<PvrScheduledRecording>();
        Collection<PvrScheduledRecording> values = scheduledRecordings.allItems();
        if (!values.isEmpty()) {
            for (PvrScheduledRecording pvrScheduledRecording : values) {
                if (!pvrScheduledRecording.isLocallyRecording(dateProvider.getNow())) {
                    resultScheduledRecordings.add(pvrScheduledRecording);
                }
            }
        }
        resultScheduledRecordings.setIsPending(false);
        return new UnmodifiablePendingList<PvrScheduledRecording>(resultScheduledRecordings);
    }

    public PendingList<PvrSeriesRecording> getAllSeriesRecordingsValue() {
        return seriesRecordings.copyAll();
    }

    /**
     * Returns null without a lookup when either id is null.
     */
    public PvrSeriesRecording getCachedSeriesRecording(String channelID, String pvrSeriesId) {
        PvrSeriesRecording pvrSeriesRecording = null;
        if (pvrSeriesId != null && channelID != null) {
            pvrSeriesRecording = seriesRecordings.getForChannelIdAndPvrSeriesId(channelID, pvrSeriesId);
        }
        return pvrSeriesRecording;
    }

    /**
     * Recorded items take precedence; if none matches, a scheduled item with that id is converted
     * with copyFrom whether or not it is locally recording, unlike the schedule-based overload
     * below.
     */
    public PvrRecordedRecording getCachedRecordedRecording(String recordingId) {
        PvrRecordedRecording recording = null;
        if (recordingId != null) {
            recording = recordedRecordings.findByRecordingId(recordingId);
        }

        if (recording == null) {
            PvrScheduledRecording pvrScheduledRecording = scheduledRecordings.findByRecordingId(recordingId);
            if (pvrScheduledRecording != null) {
                recording = PvrRecordedRecordingImpl.copyFrom(pvrScheduledRecording, dateProvider.getNow());
            }
        }
        return recording;
    }

    /**
     * Looks up a recorded item by channel, program and start; if that fails, it falls back to a
     * matching scheduled item only while it is locally recording. Any null argument yields null.
     */
    public PvrRecordedRecording getCachedRecordedRecording(String channelId, String programId, Date startDate) {
        PvrRecordedRecording matchingRecording = null;

        if (channelId != null && programId != null && startDate != null) {
            matchingRecording = recordedRecordings.findBySchedule(channelId, startDate, programId);

            if (matchingRecording == null) {
                // note: the recording may currently be recording and thus we
                // should build the recording from the scheduled recording
                PvrScheduledRecording cachedScheduledRecording = getPvrScheduledRecording(channelId, programId, startDate, false);
                if (cachedScheduledRecording != null && cachedScheduledRecording.isLocallyRecording(dateProvider.getNow())) {
                    matchingRecording = PvrRecordedRecordingImpl.copyFrom(cachedScheduledRecording, dateProvider.getNow());
                }
            }
        }
        return matchingRecording;
    }

    /**
     * Returns the first scheduled item whose program and channel ids are equal and whose start is
     * within the tolerance below. Example: a request for 20:00:00.000 matches a stored
     * 20:00:00.999 (gap 999 ms), but not 20:00:01.000 (gap 1000 ms, not < 1000).
     */
    public PvrScheduledRecording getPvrScheduledRecording(String channelId, String programId, Date startDate, boolean excludeCurrentlyRecording) {
        if (channelId != null && programId != null && startDate != null) {
            for (PvrScheduledRecording scheduledRecording : scheduledRecordings.allItems()) {
                // Start dates must be less than 1 second apart
                if (Math.abs(DateUtils.compareDateMs(startDate, scheduledRecording.getStartDate())) < 1000L
                        && programId.equals(scheduledRecording.getProgramId()) && channelId.equals(scheduledRecording.getChannelId())) {
                    // When excludeCurrentlyRecording is true and this match is locally recording,
                    // the loop keeps looking for another match instead of returning, and ends with
                    // null if none qualifies.
                    if (!scheduledRecording.isLocallyRecording(dateProvider.getNow()) || !excludeCurrentlyRecording) {
                        return scheduledRecording;
                    }
                }
            }
        }
        return null;
    }

    public boolean isScheduledRecordingReceived() {
        return scheduledRecordingReceived;
    }

    /**
     * The order is the reverse of getCachedRecordedRecording: scheduled items are checked first
     * and returned as-is, without conversion to a recorded recording.
     */
    public BaseSinglePvrItem getRecordingForId(String recordingId) {
        BaseSinglePvrItem recording = scheduledRecordings.findByRecordingId(recordingId);
        if (recording == null) {
            recording = recordedRecordings.findByRecordingId(recordingId);
        }
        return recording;
    }


    /**
     * copyFrom assigns the source's collection references, so the new snapshot shares those
     * collection objects with the source until one is replaced through a replace method.
     */
    public static class Builder {
        Recordings newRecordings;

        private Builder() {}

        public static Builder copyFrom(Recordings sourceRecordings) {
            Builder builder = new Builder();
            builder.newRecordings = new Recordings(sourceRecordings.dateProvider);
            builder.newRecordings.recordedRecordings = sourceRecordings.recordedRecordings;
            builder.newRecordings.scheduledRecordings = sourceRecordings.scheduledRecordings;
            builder.newRecordings.seriesRecordings = sourceRecordings.seriesRecordings;
            builder.newRecordings.recordedListReceived = sourceRecordings.recordedListReceived;
            builder.newRecordings.scheduledRecordingReceived = sourceRecordings.scheduledRecordingReceived;

            return builder;
        }

        public void replaceRecordedRecordings(RecordedRecordings recordedRecordings) {
            newRecordings.recordedRecordings = recordedRecordings;
        }

        public void setRecordedListReceived(boolean newValue) {
            newRecordings.recordedListReceived = newValue;

        }

        public void setScheduledRecordingReceived(boolean newValue) {
            newRecordings.scheduledRecordingReceived = newValue;
        }

        public void replaceScheduledRecordings(ScheduledRecordings scheduledRecordings) {
            newRecordings.scheduledRecordings = scheduledRecordings;
        }

        public void replaceSeriesRecordings(SeriesRecordings seriesRecordings) {
            newRecordings.seriesRecordings = seriesRecordings;
        }

        /**
         * Hands over the instance and clears the builder's reference, so each builder produces one
         * Recordings; setters called after build have no target.
         */
        public Recordings build() {
            Recordings newRecordingsToReturn = newRecordings;
            newRecordings = null;
            return newRecordingsToReturn;
        }

    }

}
