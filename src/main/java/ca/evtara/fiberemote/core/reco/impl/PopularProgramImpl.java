/*
 * Immutable pairing of a program detail with the schedules on which it airs. Both values are
 * stored as given, without checks. PopularProgramDetails iterates getSchedules and validates the
 * detail, so both must be non-null by the time the program is converted.
 */
package ca.evtara.fiberemote.core.reco.impl;

import ca.evtara.fiberemote.core.asd.programdetail.ProgramDetail;
import ca.evtara.fiberemote.core.reco.PopularProgram;
import ca.evtara.fiberemote.core.reco.PopularProgramSchedule;

import java.util.List;

public class PopularProgramImpl implements PopularProgram
{
    private ProgramDetail programDetail;
    private List<PopularProgramSchedule> popularProgramSchedules;

    public PopularProgramImpl(ProgramDetail programDetail, List<PopularProgramSchedule> popularProgramSchedules)
    {
        this.programDetail = programDetail;
        this.popularProgramSchedules = popularProgramSchedules;
    }

    @Override
    public ProgramDetail getProgramDetail()
    {
        return programDetail;
    }

    @Override
    public List<PopularProgramSchedule> getSchedules()
    {
        return popularProgramSchedules;
    }
}
