package ca.evtara.fiberemote.core.asd;

import ca.evtara.fiberemote.core.asd.programdetail.ProgramDetail;

import com.dralanor.scratch.core.event.SCRATCHObservable;
import com.dralanor.scratch.core.event.SCRATCHObservableStateData;

import java.io.Serializable;

/**
 * Service class returns Asd ProgramDetails
 */
public interface ProgramDetailService extends Serializable
{
    /**
     * @param programId      id of the program to retrieve
     * @param callback        callback to get the answer of the request
     */
    void getAsdProgramDetail(String programId,  ProgramDetailResultListener callback);

    /**
     * Returns an observable representing the program detail of the programId passed in parameter.
     * @param programId The program id of the program detail
     * @return The observable representing the pending, result or error value of a program detail
     */
    SCRATCHObservable<SCRATCHObservableStateData<ProgramDetail>> programDetail(String programId);
}
