package ca.evtara.fiberemote.core.pvr.datasource;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import ca.evtara.fiberemote.core.epg.FilteredEpgChannelService;
import ca.evtara.fiberemote.core.pvr.conflicts.PvrSeriesConflict;
import ca.evtara.fiberemote.core.pvr.conflicts.PvrSeriesConflictImpl;
import ca.evtara.fiberemote.core.pvr.scheduled.PvrSeriesRecording;

import com.dralanor.scratch.SCRATCHConfiguration;
import com.dralanor.scratch.core.operation.SCRATCHSynchronousQueue;
import com.dralanor.scratch.java.SCRATCHJavaTestConfiguration;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Proxy;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The solution the user picks for a series conflict, as the request tells the server.
 */
public class CompanionWsV3ResolveSeriesConflictOperationTest
{
    @BeforeClass
    public static void configureScratch()
    {
        SCRATCHJavaTestConfiguration.configure();
    }

    @Test
    public void onlyRecordingAllEpisodesAsksToAlwaysRecordTheSeries() throws IOException
    {
        assertTrue(alwaysRecordThisSeries(PvrSeriesConflict.Solution.KEEP_ALL));
        assertFalse(alwaysRecordThisSeries(PvrSeriesConflict.Solution.ONLY_NO_CONFLICTS));
    }

    private static boolean alwaysRecordThisSeries(PvrSeriesConflict.Solution solution) throws IOException
    {
        PvrSeriesRecording seriesRecording = (PvrSeriesRecording) Proxy.newProxyInstance(PvrSeriesRecording.class.getClassLoader(), new Class<?>[]{PvrSeriesRecording.class},
                (proxy, method, args) -> method.getName().equals("getRecordingSeriesId") ? "S1" : null);
        FilteredEpgChannelService channelService = (FilteredEpgChannelService) Proxy.newProxyInstance(FilteredEpgChannelService.class.getClassLoader(), new Class<?>[]{FilteredEpgChannelService.class},
                (proxy, method, args) -> null);
        PvrSeriesConflictImpl conflict = new PvrSeriesConflictImpl(seriesRecording, "TOKEN");
        conflict.setSolution(solution);
        SCRATCHSynchronousQueue queue = SCRATCHSynchronousQueue.getInstance();
        CompanionWsV3ResolveSeriesConflictOperation operation = new CompanionWsV3ResolveSeriesConflictOperation("http://localhost", queue, queue, queue, null, null, channelService, conflict, null);

        InputStream body = operation.getRequestBody().getRequestBody();
        ByteArrayOutputStream json = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        for (int read; (read = body.read(buffer)) != -1; )
        {
            json.write(buffer, 0, read);
        }
        return SCRATCHConfiguration.createNewJsonParser().parse(json.toString("UTF-8")).getObject().getBoolean("alwaysRecordThisSeries");
    }
}
