package ca.evtara.fiberemote.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import ca.evtara.fiberemote.core.downloadandgo.ActiveDownload;

import com.dralanor.scratch.core.event.SCRATCHObservable;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

/**
 * ActiveDownloadImpl is what the downloader hands to the core: it passes the core's pause, resume
 * and stop to the bound download service and turns the service's outcome into a DownloadResult.
 */
public class ActiveDownloadImplTest
{
    /** A download service as the downloader binds it: it records the calls it gets. */
    private static class RecordingService implements BackgroundDownloadService
    {
        boolean active = true;
        boolean paused;
        boolean stopped;
        DownloadServiceListener listener;

        @Override public void stop() { stopped = true; active = false; }
        @Override public void pause() { paused = true; }
        @Override public void resume() { paused = false; }
        @Override public boolean isDownloadActive() { return active; }
        @Override public boolean isDownloadPaused() { return paused; }
        @Override public void setListener(DownloadServiceListener listener) { this.listener = listener; }
    }

    private final List<ActiveDownload.DownloadResult> results = new ArrayList<ActiveDownload.DownloadResult>();

    private ActiveDownloadImpl newDownload()
    {
        ActiveDownloadImpl download = new ActiveDownloadImpl();
        download.onDownloadCompleted().subscribe(new SCRATCHObservable.Callback<ActiveDownload.DownloadResult>()
        {
            @Override
            public void onEvent(SCRATCHObservable.Token token, ActiveDownload.DownloadResult result)
            {
                results.add(result);
            }
        });
        return download;
    }

    @Test
    public void controlsReachTheServiceOnlyWhileItsDownloadIsActive()
    {
        ActiveDownloadImpl download = newDownload();
        download.pause();
        download.stop();
        assertFalse(download.isPaused());
        assertTrue("stop before the service is bound reports nothing", results.isEmpty());

        RecordingService service = new RecordingService();
        download.setBackgroundDownloadService(service);
        download.pause();
        assertTrue(download.isPaused());
        download.resume();
        assertFalse(service.paused);

        download.stop();
        assertTrue(service.stopped);
        assertEquals(1, results.size());
        assertFalse(results.get(0).success);

        download.stop();
        assertEquals("a stopped service is not stopped twice", 1, results.size());
    }

    @Test
    public void serviceOutcomeBecomesTheDownloadResult()
    {
        ActiveDownloadImpl download = newDownload();
        RecordingService service = new RecordingService();
        download.setBackgroundDownloadService(service);

        service.listener.onDownloadError(7, "disk full");
        service.listener.onDownloadComplete();

        assertEquals(2, results.size());
        assertFalse(results.get(0).success);
        assertEquals(7, results.get(0).errorCode);
        assertEquals("disk full", results.get(0).errorMessage);
        assertTrue(results.get(1).success);
        assertNull(results.get(1).errorMessage);
    }
}
