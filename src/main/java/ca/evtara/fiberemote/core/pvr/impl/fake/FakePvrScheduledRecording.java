/*
 * Builds fake scheduled recordings whose start dates fall in the coming days. The constructor sets
 * the id and full rights, and derives a start date from the id's hash code. The static factory
 * copies fields from a generated fake program info and then overwrites both the id and the start
 * date, deriving the new start date from the program id. Channel, day offset and a fixed 30-minute
 * duration make the values predictable for a given program id.
 */
package ca.evtara.fiberemote.core.pvr.impl.fake;

import ca.evtara.fiberemote.core.epg.entity.rights.RightsUtils;
import ca.evtara.fiberemote.core.epg.impl.fake.FakeProgramInfo;
import ca.evtara.fiberemote.core.epg.impl.fake.FakeProgramInfoGeneratorIntf;
import ca.evtara.fiberemote.core.pvr.entity.PvrScheduledRecordingImpl;
import ca.evtara.fiberemote.core.pvr.scheduled.KeepUntil;

import java.util.Date;
import java.util.UUID;

public class FakePvrScheduledRecording extends PvrScheduledRecordingImpl {

    /**
     * Create a recording with a unique recordingId
     */
    public FakePvrScheduledRecording() {
        this(UUID.randomUUID().toString());
    }

    public FakePvrScheduledRecording(String recordingId) {
        setRecordingId(recordingId);
        // As the service's mapper gives a recording that comes with no rights.
        setRights(RightsUtils.ALL_ACCESS);
        // The start is now plus (0.2 + hashCode % 7) days, with 8.64E07 ms per day. A hash of 10
        // gives 10 % 7 = 3, so 3.2 days or 276,480,000 ms ahead. A negative hash gives a remainder
        // down to -6, which puts the start up to 5.8 days in the past.
        setStartDate(new Date((long) (new Date().getTime() + (0.2D + recordingId.hashCode() % 7D) * 8.64E07)));
    }

    public static FakePvrScheduledRecording createFakeScheduledRecording(int programId) {
        final FakeProgramInfo pgmInfo = FakeProgramInfoGeneratorIntf.Factory.instance.createNew(programId).generate();
        final int channelNumber = programId % 1000;

        final FakePvrScheduledRecording scheduledRecording = new FakePvrScheduledRecording();
        // This overrides the random id, but the constructor's date from that random id still
        // stands until the start date is replaced below.
        scheduledRecording.setRecordingId("recordingId_" + programId);
        scheduledRecording.setProgramId(pgmInfo.programId);
        scheduledRecording.setChannelId(String.valueOf(channelNumber));
        scheduledRecording.setChannelNumber(channelNumber);
        scheduledRecording.setDescription(pgmInfo.longDescription);
        scheduledRecording.setTitle(pgmInfo.title);
        scheduledRecording.setSeriesId(pgmInfo.seriesId);
        scheduledRecording.setEpisodeTitle(pgmInfo.episodeTitle);
        scheduledRecording.setShowType(pgmInfo.showType);
        scheduledRecording.setKeepUntil(KeepUntil.FOREVER);
        // This uses the same formula as the constructor, keyed on programId: programId 9 gives 9 %
        // 7 = 2, so the start is 2.2 days from now.
        scheduledRecording.setStartDate(new Date((long)(new Date().getTime() + (0.2D + programId % 7D) * 8.64E07)));
        scheduledRecording.setDurationInMinutes(30);

        return scheduledRecording;
    }
}
