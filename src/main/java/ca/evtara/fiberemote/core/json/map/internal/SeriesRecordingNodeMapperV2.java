/*
 * Builds a PvrSeriesRecordingDto from one series-recording node; SeriesRecordingsJsonMapperV2 runs
 * it once per list element. The channel, program, number and start time come from
 * "original"-prefixed keys. Three choice keys map through KeyTypeMapper, each with its own
 * fallback constant. keepAtMost is resolved against the mapped keepUntil value, so keepUntil must
 * be mapped before keepAtMost.
 */
package ca.evtara.fiberemote.core.json.map.internal;

import ca.evtara.fiberemote.core.epg.entity.KeyTypeMapper;
import ca.evtara.fiberemote.core.json.map.NScreenJsonMapperImpl;
import ca.evtara.fiberemote.core.json.type.CompanionV3KeepUntil;
import ca.evtara.fiberemote.core.json.type.CompanionV3ShowTypeChoice;
import ca.evtara.fiberemote.core.json.type.CompanionV3StartTimeChoice;
import ca.evtara.fiberemote.core.pvr.conflicts.PvrSeriesConflictImpl;
import ca.evtara.fiberemote.core.pvr.entity.PvrSeriesRecordingDto;
import ca.evtara.fiberemote.core.pvr.scheduled.KeepAtMost;

import com.dralanor.scratch.core.json.SCRATCHJsonNode;

public class SeriesRecordingNodeMapperV2 extends NScreenJsonMapperImpl<PvrSeriesRecordingDto>
{
    @Override
    public PvrSeriesRecordingDto doMapObject(SCRATCHJsonNode jsonNode)
    {
        PvrSeriesRecordingDto seriesRecording = new PvrSeriesRecordingDto();
        seriesRecording.setPvrSeriesId(jsonNode.getString("pvrSeriesId"));
        // The identity fields are read from the "original" keys, not from plain
        // "channelId"/"programId".
        seriesRecording.setChannelId(jsonNode.getString("originalChannelId"));
        seriesRecording.setProgramId(jsonNode.getString("originalProgramId"));
        seriesRecording.setChannelNumber(jsonNode.getInt("originalChannelNumber"));
        seriesRecording.setStartDate(jsonNode.getDate("originalStartTime"));

        seriesRecording.setTitle(jsonNode.getString("title"));

        // The JSON key is spelled "canceled", while the setter is setCancelled.
        seriesRecording.setCancelled(jsonNode.getBoolean("canceled"));
        // The value is in seconds and truncated to minutes, so 330 seconds becomes 5 minutes.
        seriesRecording.setStartPaddingDurationInMinutes(jsonNode.getInt("startPadding") / 60);
        seriesRecording.setEndPaddingDurationInMinutes(jsonNode.getInt("endPadding") / 60);
        seriesRecording.setRecordingSeriesId(jsonNode.getString("recordingSeriesId"));

        // A conflict object is created only for a non-null, non-empty token; otherwise the
        // conflict stays unset. The conflict receives this same DTO, which is still being filled.
        String conflictDataToken = jsonNode.getString("conflictDataToken");
        if (conflictDataToken != null && !"".equals(conflictDataToken))
        {
            seriesRecording.setPvrSeriesConflict(new PvrSeriesConflictImpl(seriesRecording, conflictDataToken));
        }

        // FIRST_RUN_ONLY is passed as the fallback constant, and the matched constant's
        // firstRunRerunChoice is what gets stored.
        CompanionV3ShowTypeChoice showTypeChoice = KeyTypeMapper.fromKey(jsonNode.getString("showTypeChoice"), CompanionV3ShowTypeChoice.values(), CompanionV3ShowTypeChoice.FIRST_RUN_ONLY);
        seriesRecording.setFirstRunRerunChoice(showTypeChoice.firstRunRerunChoice);

        // ORIGINAL_TIME is passed as the fallback constant, and the constant's startTimeChoice
        // field is stored.
        CompanionV3StartTimeChoice startTimeChoice = KeyTypeMapper.fromKey(jsonNode.getString("startTimeChoice"), CompanionV3StartTimeChoice.values(), CompanionV3StartTimeChoice.ORIGINAL_TIME);
        seriesRecording.setStartTimeChoice(startTimeChoice.startTimeChoice);

        CompanionV3KeepUntil keepUntil = KeyTypeMapper.fromKey(jsonNode.getString("keepUntil"), CompanionV3KeepUntil.values(), CompanionV3KeepUntil.SPACE_IS_NEEDED);
        seriesRecording.setKeepUntil(keepUntil.keepUntil);
        // This must follow the keepUntil mapping, because findBestMatch takes both the raw integer
        // "keepAtMost" and the mapped keepUntil value.
        KeepAtMost keepAtMost = KeepAtMost.findBestMatch(jsonNode.getInt("keepAtMost"), keepUntil.keepUntil);
        seriesRecording.setKeepAtMost(keepAtMost);

        return seriesRecording;
    }
}
