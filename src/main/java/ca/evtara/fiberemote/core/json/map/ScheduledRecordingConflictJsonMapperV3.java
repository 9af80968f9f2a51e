/*
 * Reads a recording-conflict JSON document into a CompanionWsV3ScheduledRecordingConflict. It
 * takes the ids of the conflict, of its two resolution choices and of the recording. It also
 * builds a list of slices, each holding the ids of the recordings that clash. Unlike most mappers
 * here, it does not extend SCRATCHJsonMapperImpl and takes the parsed root node directly.
 */
package ca.evtara.fiberemote.core.json.map;

import ca.evtara.fiberemote.core.pvr.entity.CompanionWsV3ScheduledRecordingConflict;

import com.dralanor.scratch.core.json.SCRATCHJsonArray;
import com.dralanor.scratch.core.json.SCRATCHJsonNode;
import com.dralanor.scratch.core.json.SCRATCHJsonRootNode;

import java.util.ArrayList;
import java.util.List;

public class ScheduledRecordingConflictJsonMapperV3
{

    public CompanionWsV3ScheduledRecordingConflict mapObject(final SCRATCHJsonRootNode jsonRootNode)
    {
        // The root is expected to hold a JSON object; all fields below are read from it.
        SCRATCHJsonNode node = jsonRootNode.getObject();
        CompanionWsV3ScheduledRecordingConflict conflict = new CompanionWsV3ScheduledRecordingConflict();
        conflict.setConflictId(node.getString("conflictId"));
        conflict.setRemoveSolutionId(node.getString("removeConflictSolutionId"));
        conflict.setKeepSolutionId(node.getString("keepConflictedSolutionId"));
        conflict.setRecordingId(node.getString("recordingId"));

        // The slices list is always set on the conflict, so if conflictSlices is absent, callers
        // get an empty list rather than null.
        List<CompanionWsV3ScheduledRecordingConflict.ConflictSlice> slices = new ArrayList<CompanionWsV3ScheduledRecordingConflict.ConflictSlice>();
        {
            SCRATCHJsonArray sliceNodes = node.getJsonArray("conflictSlices");
            if (sliceNodes != null)
            {
                int slicesCount = sliceNodes.size();
                for (int i = 0; i < slicesCount; i++)
                {
                    SCRATCHJsonNode sliceNode = sliceNodes.getNode(i);
                    CompanionWsV3ScheduledRecordingConflict.ConflictSlice slice = new CompanionWsV3ScheduledRecordingConflict.ConflictSlice();
                    // Get the conflicted recordings ids
                    SCRATCHJsonArray recordingNodes = sliceNode.getJsonArray("conflictedRecordings");
                    // Each slice gets its own list, left empty when conflictedRecordings is
                    // absent; ids are copied as strings in array order, so ["a","b"] gives a then
                    // b.
                    List<String> conflictedRecordingIds = new ArrayList<String>();
                    if (recordingNodes != null)
                    {
                        int conflictedRecordingsCount = recordingNodes.size();
                        for (int j = 0; j < conflictedRecordingsCount; j++)
                        {
                            conflictedRecordingIds.add(recordingNodes.getString(j));
                        }
                    }
                    slice.setConflictedRecordingIds(conflictedRecordingIds);
                    // Add to the slices
                    slices.add(slice);
                }
            }
        }
        conflict.setConflictSlices(slices);

        return conflict;
    }

}
