package ca.evtara.fiberemote.core.fonse.ws.model.epg;

import ca.evtara.fiberemote.core.CoreLocalizedStrings;

import com.dralanor.scratch.SCRATCHConfiguration;
import com.dralanor.scratch.java.SCRATCHJavaTestConfiguration;

import org.junit.BeforeClass;
import org.junit.Test;

import java.util.Collections;
import java.util.Date;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;

public class EpgV3MappersRoundTripTest
{
    @BeforeClass
    public static void configureScratch()
    {
        SCRATCHJavaTestConfiguration.configure();
    }

    @Test
    public void channelKeepsItsSurfZonesAndAvailabilities()
    {
        EpgV3ChannelImpl channel = new EpgV3ChannelImpl();
        Map<CoreLocalizedStrings.Language, String> surfZones = new HashMap<CoreLocalizedStrings.Language, String>();
        surfZones.put(CoreLocalizedStrings.Language.ENGLISH, "News");
        surfZones.put(CoreLocalizedStrings.Language.FRENCH, "Nouvelles");
        channel.setSurfZones(surfZones);
        channel.setAvailabilities(Collections.singletonMap(EpgV3Availability.FIBE_RECORDABLE, true));

        String json = new EpgV3ChannelMapper().objectToString(channel);
        EpgV3Channel readBack = new EpgV3ChannelMapper().mapObject(SCRATCHConfiguration.createNewJsonParser().parse(json));

        assertEquals(surfZones, readBack.getSurfZones());
        assertEquals(Boolean.TRUE, readBack.getAvailabilities().get(EpgV3Availability.FIBE_RECORDABLE));
    }

    @Test
    public void programKeepsItsAdvisories()
    {
        EpgV3ProgramImpl program = new EpgV3ProgramImpl();
        program.setAdvisories(EnumSet.of(EpgV3Advisory.BRIEF_NUDITY, EpgV3Advisory.VIOLENCE));

        String json = new EpgV3ProgramMapper().objectToString(program);
        EpgV3Program readBack = new EpgV3ProgramMapper().mapObject(SCRATCHConfiguration.createNewJsonParser().parse(json));

        assertEquals(EnumSet.of(EpgV3Advisory.BRIEF_NUDITY, EpgV3Advisory.VIOLENCE), readBack.getAdvisories());
    }

    @Test
    public void scheduleKeepsItsAvailabilities()
    {
        EpgV3ScheduleImpl schedule = new EpgV3ScheduleImpl();
        schedule.setStartTime(new Date(0));
        schedule.setEndTime(new Date(1800000));
        schedule.setAvailabilities(Collections.singletonMap(EpgV3Availability.FIBE_TRICKPLAY_START_OVER, true));

        String json = new EpgV3ScheduleMapper().objectToString(schedule);
        EpgV3Schedule readBack = new EpgV3ScheduleMapper().mapObject(SCRATCHConfiguration.createNewJsonParser().parse(json));

        assertEquals(Boolean.TRUE, readBack.getAvailabilities().get(EpgV3Availability.FIBE_TRICKPLAY_START_OVER));
    }
}
