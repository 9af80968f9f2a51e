package ca.evtara.fiberemote.core.json.map;

import ca.evtara.fiberemote.core.json.map.internal.RecordedRecordingNodeMapperV2;

/**
 * Used to convert a json node with a the recorded recording into a recorded
 * recording.
 */
public class RecordedRecordingJsonMapperV2 extends RecordedRecordingNodeMapperV2
{
}
