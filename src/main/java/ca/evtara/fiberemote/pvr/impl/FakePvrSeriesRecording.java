/*
 * Series recording DTO that carries only a series id, either the one given or a random UUID.
 */
package ca.evtara.fiberemote.pvr.impl;

import ca.evtara.fiberemote.core.pvr.entity.PvrSeriesRecordingDto;

import java.util.UUID;

public class FakePvrSeriesRecording extends PvrSeriesRecordingDto
{

    public FakePvrSeriesRecording()
    {
        this(UUID.randomUUID().toString());
    }

    public FakePvrSeriesRecording(String seriesId)
    {
        setRecordingSeriesId(seriesId);
    }
}
