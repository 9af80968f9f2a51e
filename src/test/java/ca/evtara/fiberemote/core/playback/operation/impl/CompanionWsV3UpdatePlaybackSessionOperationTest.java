package ca.evtara.fiberemote.core.playback.operation.impl;

import static org.junit.Assert.assertEquals;

import ca.evtara.fiberemote.core.playback.service.parameter.PlaybackAction;
import ca.evtara.fiberemote.core.playback.service.parameter.UpdatePlaybackSessionParameter;

import com.dralanor.scratch.SCRATCHConfiguration;
import com.dralanor.scratch.core.operation.SCRATCHSynchronousQueue;
import com.dralanor.scratch.java.SCRATCHJavaTestConfiguration;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The action an update request tells the server.
 */
public class CompanionWsV3UpdatePlaybackSessionOperationTest
{
    @BeforeClass
    public static void configureScratch()
    {
        SCRATCHJavaTestConfiguration.configure();
    }

    @Test
    public void aSeekUpdateSendsTheSeekAction() throws IOException
    {
        UpdatePlaybackSessionParameter parameter = new UpdatePlaybackSessionParameter("ACCOUNT", "SESSION", null, PlaybackAction.SEEK, null);
        SCRATCHSynchronousQueue queue = SCRATCHSynchronousQueue.getInstance();
        CompanionWsV3UpdatePlaybackSessionOperation operation = new CompanionWsV3UpdatePlaybackSessionOperation("http://localhost", queue, queue, queue, null, null, parameter, null, null, null, null);

        InputStream body = operation.getRequestBody().getRequestBody();
        ByteArrayOutputStream json = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        for (int read; (read = body.read(buffer)) != -1; )
        {
            json.write(buffer, 0, read);
        }
        assertEquals("seek", SCRATCHConfiguration.createNewJsonParser().parse(json.toString("UTF-8")).getObject().getString("action"));
    }
}
