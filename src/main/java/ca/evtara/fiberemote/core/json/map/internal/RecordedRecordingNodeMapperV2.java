/*
 * Builds a PvrRecordedRecordingImpl from one recording node, reading each field by key. Durations
 * come in seconds and are cut to whole minutes. keepUntil goes through KeyTypeMapper with a
 * fallback constant, and showType goes through CompanionV3ShowType.mapValue. The rights come from
 * getRights, which substitutes RightsUtils.ALL_ACCESS when the node has no "rights" object.
 */
package ca.evtara.fiberemote.core.json.map.internal;

import ca.evtara.fiberemote.core.epg.entity.KeyTypeMapper;
import ca.evtara.fiberemote.core.epg.entity.rights.Rights;
import ca.evtara.fiberemote.core.epg.entity.rights.RightsMapper;
import ca.evtara.fiberemote.core.epg.entity.rights.RightsUtils;
import ca.evtara.fiberemote.core.json.map.NScreenJsonMapperImpl;
import ca.evtara.fiberemote.core.json.type.CompanionV3KeepUntil;
import ca.evtara.fiberemote.core.json.type.CompanionV3ShowType;
import ca.evtara.fiberemote.core.pvr.entity.PvrRecordedRecordingImpl;

import com.dralanor.scratch.core.json.SCRATCHJsonNode;

import java.util.concurrent.TimeUnit;

public class RecordedRecordingNodeMapperV2 extends NScreenJsonMapperImpl<PvrRecordedRecordingImpl>
{
    /**
     * A null node yields RightsUtils.ALL_ACCESS. Otherwise RightsMapper.toObject builds the Rights
     * from the node.
     */
    private static Rights getRights(SCRATCHJsonNode rightsNode)
    {
        return rightsNode != null ? RightsMapper.toObject(rightsNode) : RightsUtils.ALL_ACCESS;
    }

    @Override
    protected PvrRecordedRecordingImpl doMapObject(SCRATCHJsonNode jsonNode)
    {
        PvrRecordedRecordingImpl recordedRecording = new PvrRecordedRecordingImpl();

        recordedRecording.setChannelId(jsonNode.getString("channelId"));
        recordedRecording.setChannelNumber(jsonNode.getInt("channelNumber"));
        recordedRecording.setCurrentlyRecording(jsonNode.getBoolean("currentlyRecording"));
        recordedRecording.setDescription(jsonNode.getString("description"));
        // TimeUnit.SECONDS.toMinutes truncates, so 5399 seconds gives 89 minutes. The int cast
        // cannot lose data, because minutes derived from an int second count always fit in an int.
        recordedRecording.setDurationInMinutes((int) TimeUnit.SECONDS.toMinutes(jsonNode.getInt("duration")));
        recordedRecording.setEndTime(jsonNode.getDate("endTime"));
        recordedRecording.setEpisodeTitle(jsonNode.getString("episodeTitle"));
        // fromKey looks the string up among CompanionV3KeepUntil.values() and is given
        // SPACE_IS_NEEDED as the fallback. Only the matched constant's keepUntil field is stored.
        recordedRecording.setKeepUntil(KeyTypeMapper.fromKey(jsonNode.getString("keepUntil"), CompanionV3KeepUntil.values(), CompanionV3KeepUntil.SPACE_IS_NEEDED).keepUntil);
        recordedRecording.setNpvrAvailabilityEndTime(jsonNode.getDate("npvrAvailabilityEndTime"));
        recordedRecording.setNpvrAvailabilityStartTime(jsonNode.getDate("npvrAvailabilityStartTime"));
        // npvrToken is the only string read with getNullableString; every other string field uses
        // getString.
        recordedRecording.setNpvrToken(jsonNode.getNullableString("npvrToken"));
        recordedRecording.setProgramId(jsonNode.getString("programId"));
        recordedRecording.setPvrSeriesId(jsonNode.getString("pvrSeriesId"));
        recordedRecording.setRating(jsonNode.getString("rating"));
        recordedRecording.setRecordingId(jsonNode.getString("recordingId"));
        recordedRecording.setRights(getRights(jsonNode.getJsonNode("rights")));
        // The key "scheduledStartTime" feeds setScheduleStartTime and is kept separate from the
        // "startTime" value read further down.
        recordedRecording.setScheduleStartTime(jsonNode.getDate("scheduledStartTime"));
        recordedRecording.setSeriesDefinitionId(jsonNode.getString("seriesDefinitionId"));
        recordedRecording.setShowType(CompanionV3ShowType.mapValue(jsonNode.getString("showType")));
        recordedRecording.setSoftEndPaddingInMinutes((int) TimeUnit.SECONDS.toMinutes(jsonNode.getInt("hardEndPadding")));
        recordedRecording.setStartTime(jsonNode.getDate("startTime"));
        recordedRecording.setTitle(jsonNode.getString("title"));

        return recordedRecording;

    }
}
