package ca.evtara.fiberemote.core.json.map;

import ca.evtara.fiberemote.core.json.map.internal.ScheduledRecordingNodeMapperV2;

/**
 * Used to convert a json node with a the scheduled recording into a scheduled recording
 * recording.
 */
public class ScheduledRecordingJsonMapperV2 extends ScheduledRecordingNodeMapperV2
{
}
