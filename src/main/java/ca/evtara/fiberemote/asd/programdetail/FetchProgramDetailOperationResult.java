package ca.evtara.fiberemote.asd.programdetail;

import ca.evtara.fiberemote.core.asd.entity.ProgramDetailImpl;
import ca.evtara.fiberemote.core.operation.OperationResult;
import ca.evtara.fiberemote.core.operation.SimpleOperationResult;

/**
 * Result whose value is the fetched ProgramDetail.
 */
public class FetchProgramDetailOperationResult extends SimpleOperationResult<ProgramDetail> implements OperationResult
{
    public ProgramDetail getProgramDetail()
    {
        return getResultValue();
    }

    /**
     * Builds a result holding the given detail. It accepts the concrete ProgramDetailImpl, while
     * getProgramDetail returns it as the interface.
     */
    public static FetchProgramDetailOperationResult createWithProgramDetail(ProgramDetailImpl programDetail)
    {
        FetchProgramDetailOperationResult result = new FetchProgramDetailOperationResult();
        result.initializeWithResultValue(programDetail);
        return result;
    }
}
