/*
 * Gives callers one place to create recording assets, returning the interface type so they need
 * not depend on the concrete class.
 */
package ca.evtara.fiberemote.core.pvr.asset;

import ca.evtara.fiberemote.core.asd.programdetail.ProgramDetail;
import ca.evtara.fiberemote.core.epg.EpgChannel;
import ca.evtara.fiberemote.core.epg.EpgScheduleItem;
import ca.evtara.fiberemote.core.epg.entity.rights.Rights;
import ca.evtara.fiberemote.core.pvr.PvrService;

import java.util.Date;

public class RecordingAssetFactory {

    public static RecordingAsset valueOf(ProgramDetail programDetail, EpgScheduleItem epgScheduleItem, EpgChannel epgChannel, String recordingId, PvrService pvrService, 
                                         Rights rights, String npvrToken, Date npvrAvailabilityStartTime, Date npvrAvailabilityEndTime, Long recordingDurationInMinutes) {
        // Every argument passes through unchanged and in the same order. The constructor's
        // non-null checks on program detail, schedule item, channel and rights therefore apply
        // here too.
        return new ProgramRecordingAsset(programDetail, epgScheduleItem, epgChannel, recordingId, pvrService, rights, npvrToken,
                                         npvrAvailabilityStartTime, npvrAvailabilityEndTime, recordingDurationInMinutes);
    }
}
