/*
 * Pairs a program's details with the list of its schedules.
 */
package ca.evtara.fiberemote.core.reco;

import ca.evtara.fiberemote.core.asd.programdetail.ProgramDetail;

import java.util.List;

public interface PopularProgram {

    ProgramDetail getProgramDetail();

    List<PopularProgramSchedule> getSchedules();

}
