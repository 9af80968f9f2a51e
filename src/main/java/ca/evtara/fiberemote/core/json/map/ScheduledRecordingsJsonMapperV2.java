/*
 * Maps a JSON array of scheduled recordings into PvrScheduledRecordingImpl objects, using the
 * single-node mapping of ScheduledRecordingNodeMapperV2 for each element.
 */
package ca.evtara.fiberemote.core.json.map;

import ca.evtara.fiberemote.core.credential.HttpHeaderProvider;
import ca.evtara.fiberemote.core.json.map.internal.ScheduledRecordingNodeMapperV2;
import ca.evtara.fiberemote.core.preferences.TokenResolver;
import ca.evtara.fiberemote.core.pvr.entity.PvrScheduledRecordingImpl;

import com.dralanor.scratch.core.http.SCRATCHHttpRequestFactory;
import com.dralanor.scratch.core.json.SCRATCHJsonNode;
import com.dralanor.scratch.core.json.SCRATCHJsonRootNode;
import com.dralanor.scratch.core.operation.SCRATCHDispatchQueue;
import com.dralanor.scratch.core.operation.SCRATCHNetworkQueue;
import com.dralanor.scratch.core.operation.SCRATCHOperationQueue;

import java.util.ArrayList;
import java.util.List;

public class ScheduledRecordingsJsonMapperV2 extends ScheduledRecordingNodeMapperV2
{

    public ScheduledRecordingsJsonMapperV2(String baseUrl,
            SCRATCHNetworkQueue networkQueue,
            SCRATCHOperationQueue operationQueue,
            SCRATCHDispatchQueue dispatchQueue,
            SCRATCHHttpRequestFactory httpRequestFactory,
            HttpHeaderProvider authenticationProvider,
            TokenResolver tokenResolver)
    {
    }

    /**
     * Expects the root to be a JSON array. Each element is mapped with doMapObject and appended in
     * order, so an array of four recordings gives a four-element list, presized to that count.
     */
    public List<PvrScheduledRecordingImpl> mapObjects(final SCRATCHJsonRootNode jsonRootNode)
    {
        List<SCRATCHJsonNode> nodes = jsonRootNode.getList();
        List<PvrScheduledRecordingImpl> scheduledRecordings = new ArrayList<PvrScheduledRecordingImpl>(nodes.size());
        for (SCRATCHJsonNode recording : nodes)
        {
            PvrScheduledRecordingImpl scheduledRecording = doMapObject(recording);
            scheduledRecordings.add(scheduledRecording);
        }
        return scheduledRecordings;
    }
}
