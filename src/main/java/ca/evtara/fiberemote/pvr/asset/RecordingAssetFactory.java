/*
 * Chooses a RecordingAsset implementation by the source data: a show card yields a
 * ShowCardRecordingAsset, while program detail with a schedule item and channel yields a
 * CompanionRecordingAsset.
 */
package ca.evtara.fiberemote.pvr.asset;

import ca.evtara.fiberemote.asd.programdetail.ProgramDetail;
import ca.evtara.fiberemote.card.ShowCard;
import ca.evtara.fiberemote.epg.EpgChannel;
import ca.evtara.fiberemote.epg.EpgScheduleItem;

public class RecordingAssetFactory
{
    public static RecordingAsset valueOf(ShowCard card)
    {
        return new ShowCardRecordingAsset(card);
    }

    public static RecordingAsset valueOf(ProgramDetail programDetail, EpgScheduleItem epgScheduleItem, EpgChannel epgChannel, String recordingId)
    {
        // Null detail, schedule item or channel is rejected by the constructor's checks.
        return new CompanionRecordingAsset(programDetail, epgScheduleItem, epgChannel, recordingId);
    }
}
