/*
 * Builds fake recorded recordings without the real service. The constructor gives each instance a
 * random id and full rights. The static factory then fills the fields from a fake program info
 * generated for the given program id. The channel number and how many days ago the recording
 * started are both derived from that same id, so equal ids give equal recordings apart from the
 * current time.
 */
package ca.evtara.fiberemote.core.pvr.impl.fake;

import ca.evtara.fiberemote.core.epg.entity.rights.RightsUtils;
import ca.evtara.fiberemote.core.epg.impl.fake.FakeProgramInfo;
import ca.evtara.fiberemote.core.epg.impl.fake.FakeProgramInfoGeneratorIntf;
import ca.evtara.fiberemote.core.pvr.entity.PvrRecordedRecordingImpl;
import ca.evtara.fiberemote.core.pvr.scheduled.KeepUntil;

import java.util.Date;
import java.util.UUID;

public class FakePvrRecordedRecording extends PvrRecordedRecordingImpl {

    public FakePvrRecordedRecording() {
        // A random UUID keeps instances made with the no-argument constructor distinct from each
        // other.
        setRecordingId(UUID.randomUUID().toString());
        // As the service's mapper gives a recording that comes with no rights.
        setRights(RightsUtils.ALL_ACCESS);
    }

    public static FakePvrRecordedRecording createFakeRecordedRecording(int programId) {
        final FakeProgramInfo pgmInfo = FakeProgramInfoGeneratorIntf.Factory.instance.createNew(programId).generate();
        // The channel is the id modulo 1000: programId 12345 gives channel 345. A negative id
        // gives a negative channel, because Java's % keeps the sign of the dividend.
        final int channelNumber = programId % 1000;

        final FakePvrRecordedRecording fakePvrRecordedProgram = new FakePvrRecordedRecording();
        // This replaces the constructor's random id, so the same programId always yields the same
        // recordingId.
        fakePvrRecordedProgram.setRecordingId("recordingId_" + programId);
        fakePvrRecordedProgram.setProgramId(pgmInfo.programId);
        fakePvrRecordedProgram.setChannelId(String.valueOf(channelNumber));
        fakePvrRecordedProgram.setChannelNumber(channelNumber);
        fakePvrRecordedProgram.setDescription(pgmInfo.longDescription);
        fakePvrRecordedProgram.setTitle(pgmInfo.title);
        fakePvrRecordedProgram.setPvrSeriesId(pgmInfo.seriesId);
        fakePvrRecordedProgram.setEpisodeTitle(pgmInfo.episodeTitle);
        fakePvrRecordedProgram.setShowType(pgmInfo.showType);
        // Fake recordings are kept indefinitely and flagged as still recording.
        fakePvrRecordedProgram.setKeepUntil(KeepUntil.FOREVER);
        fakePvrRecordedProgram.setCurrentlyRecording(true);
        // Start time goes back 0 to 6 days, one day in milliseconds per step
        fakePvrRecordedProgram.setScheduleStartTime(new Date(new Date().getTime() - (programId % 7) * 86400000L));

        return fakePvrRecordedProgram;
    }
}
