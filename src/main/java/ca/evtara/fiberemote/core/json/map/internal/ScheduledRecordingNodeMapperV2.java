/*
 * Builds a PvrScheduledRecordingImpl from one upcoming-recording node, reading each field by key.
 * Start padding, end padding and duration come in seconds and are integer-divided by 60. keepUntil
 * and showType map to enum values, and rights fall back to RightsUtils.ALL_ACCESS when the node
 * carries no "rights" object.
 */
package ca.evtara.fiberemote.core.json.map.internal;

import ca.evtara.fiberemote.core.epg.entity.KeyTypeMapper;
import ca.evtara.fiberemote.core.epg.entity.rights.RightsMapper;
import ca.evtara.fiberemote.core.epg.entity.rights.RightsUtils;
import ca.evtara.fiberemote.core.json.map.NScreenJsonMapperImpl;
import ca.evtara.fiberemote.core.json.type.CompanionV3KeepUntil;
import ca.evtara.fiberemote.core.json.type.CompanionV3ShowType;
import ca.evtara.fiberemote.core.pvr.entity.PvrScheduledRecordingImpl;

import com.dralanor.scratch.core.json.SCRATCHJsonNode;

public class ScheduledRecordingNodeMapperV2 extends NScreenJsonMapperImpl<PvrScheduledRecordingImpl>
{
    @Override
    protected PvrScheduledRecordingImpl doMapObject(SCRATCHJsonNode jsonNode)
    {
        PvrScheduledRecordingImpl scheduledRecording = new PvrScheduledRecordingImpl();

        scheduledRecording.setRecordingId(jsonNode.getString("recordingId"));
        scheduledRecording.setChannelId(jsonNode.getString("channelId"));
        scheduledRecording.setChannelNumber(jsonNode.getInt("channelNumber"));
        scheduledRecording.setProgramId(jsonNode.getString("programId"));
        // The JSON key "pvrSeriesId" is stored through setSeriesId here, while the key
        // "seriesDefinitionId" goes to setPvrSeriesDefinitionId.
        scheduledRecording.setSeriesId(jsonNode.getString("pvrSeriesId"));
        scheduledRecording.setStartDate(jsonNode.getDate("startTime"));
        scheduledRecording.setTitle(jsonNode.getString("title"));
        scheduledRecording.setPvrSeriesDefinitionId(jsonNode.getString("seriesDefinitionId"));
        scheduledRecording.setEpisodeTitle(jsonNode.getString("episodeTitle"));
        // Integer division truncates toward zero, so 90 seconds becomes 1 minute and 59 seconds
        // becomes 0.
        scheduledRecording.setStartPaddingDurationInMinutes(jsonNode.getInt("startPadding") / 60);
        scheduledRecording.setEndPaddingDurationInMinutes(jsonNode.getInt("endPadding") / 60);
        // SPACE_IS_NEEDED is passed as the fallback for the lookup, and only the constant's
        // keepUntil field is kept. This is the same mapping RecordedRecordingNodeMapperV2 uses.
        scheduledRecording.setKeepUntil(KeyTypeMapper.fromKey(jsonNode.getString("keepUntil"), CompanionV3KeepUntil.values(), CompanionV3KeepUntil.SPACE_IS_NEEDED).keepUntil);
        scheduledRecording.setDurationInMinutes(jsonNode.getInt("duration") / 60);
        scheduledRecording.setShowType(CompanionV3ShowType.mapValue(jsonNode.getString("showType")));
        scheduledRecording.setDescription(jsonNode.getString("description"));
        // The JSON key is "conflicted", and it is stored as the conflicted flag.
        scheduledRecording.setConflictedFlag(jsonNode.getBoolean("conflicted"));
        scheduledRecording.setRatingIdentifier(jsonNode.getString("rating"));
        // getNullableString is used only for npvrToken; the other strings are read with getString.
        scheduledRecording.setNpvrToken(jsonNode.getNullableString("npvrToken"));
        scheduledRecording.setNpvrAvailabilityStartTime(jsonNode.getDate("npvrAvailabilityStartTime"));
        scheduledRecording.setNpvrAvailabilityEndTime(jsonNode.getDate("npvrAvailabilityEndTime"));

        // This is the same null-means-ALL_ACCESS rule as RecordedRecordingNodeMapperV2.getRights,
        // written inline.
        SCRATCHJsonNode rightsNode = jsonNode.getJsonNode("rights");
        if (rightsNode == null)
        {
            scheduledRecording.setRights(RightsUtils.ALL_ACCESS);
        }
        else
        {
            scheduledRecording.setRights(RightsMapper.toObject(rightsNode));
        }

        return scheduledRecording;
    }
}
