package ca.evtara.fiberemote.core.pvr.scheduled;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * A fetch of the series recordings that found none still reports a successful fetch.
 */
public class FetchSeriesRecordingsOperationResultTest
{
    @Test
    public void anEmptyListIsAnExecutedFetch()
    {
        assertTrue(FetchSeriesRecordingsOperationResult.createSuccessWithEmptyRecordingList().isExecuted());
    }
}
