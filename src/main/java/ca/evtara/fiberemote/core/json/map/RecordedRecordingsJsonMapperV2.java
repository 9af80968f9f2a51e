/*
 * Adds nothing to RecordedRecordingNodeMapperV2; all mapping behaviour comes from that parent.
 */
package ca.evtara.fiberemote.core.json.map;

import ca.evtara.fiberemote.core.json.map.internal.RecordedRecordingNodeMapperV2;

public class RecordedRecordingsJsonMapperV2 extends RecordedRecordingNodeMapperV2
{
}
