/*
 * Wraps one ProgramDetail as the success value of a SimpleOperationResult. createWithProgramDetail
 * starts from an empty result and initializes it with the value, and getProgramDetail reads that
 * same value back through getSuccessValue.
 */
package ca.evtara.fiberemote.asd.programdetail;

import ca.evtara.fiberemote.core.operation.OperationResult;
import ca.evtara.fiberemote.core.operation.SimpleOperationResult;

public class FetchProgramDetailOperationResult extends SimpleOperationResult<ProgramDetail> implements OperationResult
{
    public ProgramDetail getProgramDetail()
    {
        return getSuccessValue();
    }

    /**
     * Builds a result holding the given detail.
     */
    public static FetchProgramDetailOperationResult createWithProgramDetail(ProgramDetail programDetail)
    {
        FetchProgramDetailOperationResult result = new FetchProgramDetailOperationResult();
        result.initializeWithResultValue(programDetail);
        return result;
    }
}
