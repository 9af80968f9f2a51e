/*
 * Scheduled recording filled from FakeProgramInfoGenerator data for a given id, with a channel, a
 * 30-minute duration and a start date in the coming days, all derived from that id.
 */
package ca.evtara.fiberemote.pvr.impl;

import ca.evtara.fiberemote.core.pvr.entity.PvrScheduledRecordingImpl;
import ca.evtara.fiberemote.epg.impl.fake.FakeProgramInfoGenerator;
import ca.evtara.fiberemote.pvr.scheduled.KeepUntil;

import java.util.Date;
import java.util.UUID;

public class FakePvrScheduledRecording extends PvrScheduledRecordingImpl
{

    public FakePvrScheduledRecording()
    {
        this(UUID.randomUUID().toString());
    }

    /**
     * Every argument passed to the parent constructor is null. The start date set here comes from
     * recordingId.hashCode() % 7, and that remainder can be negative, so the offset runs from -5.8
     * to 6.2 days, where 8.64E07 ms is one day. For example, a remainder of -3 gives -2.8 days, a
     * date in the past.
     */
    public FakePvrScheduledRecording(String recordingId)
    {
        super(null, null, null, null, null, null, null);
        setRecordingId(recordingId);
        setStartDate(new Date((long) (new Date().getTime() + (0.2 + recordingId.hashCode() % 7) * 8.64E07)));
    }

    /**
     * Example: programId 10 gives channel 10 and a start date of (0.2 + 10 % 7) days, 3.2 days or
     * 276480000 ms, after now. The cast to long truncates any fraction of a millisecond.
     */
    public static FakePvrScheduledRecording createFakeScheduledRecording(int programId)
    {
        FakeProgramInfoGenerator.ProgramInfo pgmInfo  = new FakeProgramInfoGenerator(programId).generate();

        int channelNumber = programId % 1000;

        // This constructor's random id and hash-based start date are both overwritten below by the
        // id-based values.
        FakePvrScheduledRecording scheduledRecording = new FakePvrScheduledRecording();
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
        // Starts between 0.2 and 6.2 days from now
        scheduledRecording.setStartDate(new Date((long) (new Date().getTime() + (0.2 + programId % 7) * 8.64E07)));
        // The duration is the same 30 minutes for every scheduled recording.
        scheduledRecording.setDurationInMinutes(30);

        return scheduledRecording;
    }
}
