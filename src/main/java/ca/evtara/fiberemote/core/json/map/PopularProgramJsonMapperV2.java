/*
 * Builds a PopularProgram from a JSON object that holds one program and its channels, by
 * delegating to two child mappers. The program object goes through ProgramDetailJsonMapperV2,
 * which applies parental-control rating text. Each channel entry goes through
 * PopularProgramScheduleJsonMapperV2. Both child mappers are created once per instance in the
 * constructor and reused for every object mapped.
 */
package ca.evtara.fiberemote.core.json.map;

import ca.evtara.fiberemote.core.asd.programdetail.ProgramDetail;
import ca.evtara.fiberemote.core.parentalcontrol.ParentalControlService;
import ca.evtara.fiberemote.core.reco.PopularProgram;
import ca.evtara.fiberemote.core.reco.PopularProgramSchedule;
import ca.evtara.fiberemote.core.reco.impl.PopularProgramImpl;

import com.dralanor.scratch.core.json.SCRATCHJsonNode;

import java.util.List;

public class PopularProgramJsonMapperV2
        extends NScreenJsonMapperImpl<PopularProgram>
{
    private ProgramDetailJsonMapperV2 programDetailJsonMapperV2;
    private PopularProgramScheduleJsonMapperV2 popularProgramScheduleJsonMapperV2;

    /**
     * The parental-control service goes only to the program-detail mapper; schedule mapping does
     * not take it.
     */
    public PopularProgramJsonMapperV2(ParentalControlService parentalControlService)
    {
        programDetailJsonMapperV2 = new ProgramDetailJsonMapperV2(parentalControlService);
        popularProgramScheduleJsonMapperV2 = new PopularProgramScheduleJsonMapperV2();
    }

    @Override
    protected PopularProgram doMapObject(final SCRATCHJsonNode jsonNode)
    {
        // {
        //   "program": {...},
        //   "channels": [{...}, ... , {...}]
        // }
        ProgramDetail programDetail = programDetailJsonMapperV2.doMapObject(jsonNode.getJsonNode("program"));
        // Each node in the channels array becomes one PopularProgramSchedule through the schedule
        // mapper's list mapping.
        List<PopularProgramSchedule> popularProgramSchedules = popularProgramScheduleJsonMapperV2.mapObjectList(jsonNode.getJsonNodes("channels"));
        return new PopularProgramImpl(programDetail, popularProgramSchedules);
    }
}
