/*
 * Converts a JSON root node holding a list of series-recording nodes into a list of
 * PvrSeriesRecordingDto, one per node and in the same order. Every node is handed to a single
 * SeriesRecordingNodeMapperV2 held in a static LazyInitReference, so all instances share that
 * mapper.
 */
package ca.evtara.fiberemote.core.json.map;

import ca.evtara.fiberemote.core.json.map.internal.SeriesRecordingNodeMapperV2;
import ca.evtara.fiberemote.core.pvr.entity.PvrSeriesRecordingDto;
import ca.evtara.fiberemote.core.util.LazyInitReference;

import com.dralanor.scratch.core.json.SCRATCHJsonNode;
import com.dralanor.scratch.core.json.SCRATCHJsonRootNode;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public class SeriesRecordingsJsonMapperV2
{
    /**
     * Public and static, so it is shared by every SeriesRecordingsJsonMapperV2 and any other
     * caller. The Callable only constructs the mapper; LazyInitReference decides when it runs.
     */
    public static final LazyInitReference<SeriesRecordingNodeMapperV2> SERIES_RECORDING_NODE_MAPPER_V2 = new LazyInitReference<>(new Callable<SeriesRecordingNodeMapperV2>()
    {
        @Override
        public SeriesRecordingNodeMapperV2 call() throws Exception
        {
            return new SeriesRecordingNodeMapperV2();
        }
    });

    public List<PvrSeriesRecordingDto> mapObjects(SCRATCHJsonRootNode jsonRootNode)
    {
        List<SCRATCHJsonNode> nodes = jsonRootNode.getList();
        // The list is sized to the node count. An empty root list gives an empty result, not null.
        List<PvrSeriesRecordingDto> scheduledRecordings = new ArrayList<PvrSeriesRecordingDto>(nodes.size());
        for (SCRATCHJsonNode recording : nodes)
        {
            // The shared mapper is fetched through get() for each node, and each node yields a
            // fresh DTO.
            PvrSeriesRecordingDto scheduledRecording = SERIES_RECORDING_NODE_MAPPER_V2.get().doMapObject(recording);
            scheduledRecordings.add(scheduledRecording);
        }
        return scheduledRecordings;
    }
}
