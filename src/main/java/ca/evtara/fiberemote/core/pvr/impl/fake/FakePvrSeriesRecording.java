/*
 * Creates an empty series recording whose only set field is its series id, which is random unless
 * one is supplied.
 */
package ca.evtara.fiberemote.core.pvr.impl.fake;

import ca.evtara.fiberemote.core.pvr.entity.PvrSeriesRecordingDto;

import java.util.UUID;

public class FakePvrSeriesRecording extends PvrSeriesRecordingDto {

    /**
     * Create a series recording with a unique seriesId
     */
    public FakePvrSeriesRecording() {
        this(UUID.randomUUID().toString());
    }

    public FakePvrSeriesRecording(String seriesId) {
        setRecordingSeriesId(seriesId);
    }
}
