/*
 * Recorded recording filled from FakeProgramInfoGenerator data for a given id. Channel and start
 * date are derived from that id, so the same id gives the same channel and day offset each time.
 */
package ca.evtara.fiberemote.pvr.impl;

import ca.evtara.fiberemote.core.pvr.entity.PvrRecordedRecordingImpl;
import ca.evtara.fiberemote.epg.impl.fake.FakeProgramInfoGenerator;
import ca.evtara.fiberemote.pvr.scheduled.KeepUntil;

import java.util.Date;
import java.util.UUID;

public class FakePvrRecordedRecording extends PvrRecordedRecordingImpl
{

    /**
     * Gets a random UUID as its recording id, which the factory below replaces with a stable one.
     */
    public FakePvrRecordedRecording()
    {
        setRecordingId(UUID.randomUUID().toString());
    }

    /**
     * Example: programId 9 gives channel 9 and a start date 9 % 7 = 2 days, or 172800000 ms,
     * before the current time.
     */
    public static FakePvrRecordedRecording createFakeRecordedRecording(int programId)
    {
        FakeProgramInfoGenerator.ProgramInfo pgmInfo  = new FakeProgramInfoGenerator(programId).generate();

        // For ids 0 to 999 the channel equals the id, and 1234 gives 234. A negative id gives a
        // negative channel.
        int channelNumber = programId % 1000;

        FakePvrRecordedRecording fakePvrRecordedProgram = new FakePvrRecordedRecording();
        fakePvrRecordedProgram.setRecordingId("recordingId_" + programId);
        fakePvrRecordedProgram.setProgramId(pgmInfo.programId);
        // The channel id is the decimal text of the same channel number.
        fakePvrRecordedProgram.setChannelId(String.valueOf(channelNumber));
        fakePvrRecordedProgram.setChannelNumber(channelNumber);
        fakePvrRecordedProgram.setDescription(pgmInfo.longDescription);
        fakePvrRecordedProgram.setTitle(pgmInfo.title);
        fakePvrRecordedProgram.setPvrSeriesId(pgmInfo.seriesId);
        fakePvrRecordedProgram.setEpisodeTitle(pgmInfo.episodeTitle);
        fakePvrRecordedProgram.setShowType(pgmInfo.showType);
        fakePvrRecordedProgram.setKeepUntil(KeepUntil.FOREVER);
        // Every recording made by this factory is marked as currently recording, with keep-until
        // set to FOREVER.
        fakePvrRecordedProgram.setCurrentlyRecording(true);
        // Started between 0 and 6 days ago
        fakePvrRecordedProgram.setStartDate(new Date(new Date().getTime() - (programId % 7) * 86400000L));

        return fakePvrRecordedProgram;
    }

}
