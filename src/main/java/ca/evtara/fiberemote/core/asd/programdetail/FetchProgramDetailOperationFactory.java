/*
 * Creates the asynchronous operation that fetches a ProgramDetail for a program id, given a
 * parental control service.
 */
package ca.evtara.fiberemote.core.asd.programdetail;

import ca.evtara.fiberemote.core.parentalcontrol.ParentalControlService;

import com.dralanor.scratch.core.operation.SCRATCHOperation;

public interface FetchProgramDetailOperationFactory
{
    SCRATCHOperation<ProgramDetail> createNew(String programId, ParentalControlService parentalControlService);
}
