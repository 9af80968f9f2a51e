/*
 * Builds a CompanionWsV2ScheduledRecordingConflict from the root object of a JSON document. It
 * copies the conflict, solution and recording id strings, then walks the conflictSlices array.
 * Each slice becomes a ConflictSlice holding the ids listed in its conflictedRecordings array. An
 * absent array at either level gives an empty list rather than null, so the slice list and each
 * slice's id list are always set.
 */
package ca.evtara.fiberemote.core.json.map;

import ca.evtara.fiberemote.core.pvr.entity.CompanionWsV2ScheduledRecordingConflict;

import com.dralanor.scratch.core.json.SCRATCHJsonArray;
import com.dralanor.scratch.core.json.SCRATCHJsonNode;
import com.dralanor.scratch.core.json.SCRATCHJsonRootNode;

import java.util.ArrayList;
import java.util.List;

public class ScheduledRecordingConflictJsonMapperV2 {
    public CompanionWsV2ScheduledRecordingConflict mapObject(SCRATCHJsonRootNode jsonRootNode) {
        SCRATCHJsonNode node = jsonRootNode.getObject();
        CompanionWsV2ScheduledRecordingConflict conflict = new CompanionWsV2ScheduledRecordingConflict();
        conflict.setConflictId(node.getString("conflictId"));
        conflict.setRemoveSolutionId(node.getString("removeConflictSolutionId"));
        conflict.setKeepSolutionId(node.getString("keepConflictedSolutionId"));
        conflict.setRecordingId(node.getString("recordingId"));
        List<CompanionWsV2ScheduledRecordingConflict.ConflictSlice> slices = new ArrayList<CompanionWsV2ScheduledRecordingConflict.ConflictSlice>();
        SCRATCHJsonArray sliceNodes = node.getJsonArray("conflictSlices");
        // Without a conflictSlices array the conflict still gets an empty slice list.
        if (sliceNodes != null) {
            int slicesCount = sliceNodes.size();
            for (int i = 0; i < slicesCount; i++) {
                SCRATCHJsonNode sliceNode = sliceNodes.getNode(i);
                CompanionWsV2ScheduledRecordingConflict.ConflictSlice slice = new CompanionWsV2ScheduledRecordingConflict.ConflictSlice();
                //conflictedRecordings is an array of recordingIds
                SCRATCHJsonArray recordingNodes = sliceNode.getJsonArray("conflictedRecordings");
                List<String> conflictedRecordingIds = new ArrayList<String>();
                // A slice with no conflictedRecordings array keeps an empty id list.
                if (recordingNodes != null) {
                    int conflictedRecordingsCount = recordingNodes.size();
                    for (int j = 0; j < conflictedRecordingsCount; j++) {
                        // Ids keep the array's order, one string per index.
                        conflictedRecordingIds.add(recordingNodes.getString(j));
                    }
                }
                slice.setConflictedRecordingIds(conflictedRecordingIds);
                slices.add(slice);
            }
        }
        conflict.setConflictSlices(slices);
        return conflict;
    }
}
