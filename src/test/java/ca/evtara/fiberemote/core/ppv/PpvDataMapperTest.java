package ca.evtara.fiberemote.core.ppv;

import com.dralanor.scratch.SCRATCHConfiguration;
import com.dralanor.scratch.java.SCRATCHJavaTestConfiguration;

import org.junit.BeforeClass;
import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class PpvDataMapperTest
{
    @BeforeClass
    public static void configureScratch()
    {
        SCRATCHJavaTestConfiguration.configure();
    }

    @Test
    public void eventIdSurvivesAJsonRoundTrip()
    {
        PpvEventKeyImpl eventKey = new PpvEventKeyImpl();
        eventKey.setEventId("EVT-42");
        PpvDataImpl ppvData = new PpvDataImpl();
        ppvData.setEventKey(eventKey);

        String json = new PpvDataMapper().objectToString(ppvData);
        PpvData readBack = new PpvDataMapper().mapObject(SCRATCHConfiguration.createNewJsonParser().parse(json));

        assertEquals("EVT-42", readBack.eventKey().eventId());
    }
}
