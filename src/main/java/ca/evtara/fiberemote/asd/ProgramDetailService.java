/*
 * Contract for obtaining program details, either fetched with a result listener or as an operation
 * that the caller configures and starts itself.
 */
package ca.evtara.fiberemote.asd;

import ca.evtara.fiberemote.asd.programdetail.FetchProgramDetailOperation;

public interface ProgramDetailService
{
    /**
     * Retrieve an ASDProgramDetail
     */
    void getAsdProgramDetail(String programDetailId, ProgramDetailResultListener callback);

    /**
     * Create a FetchProgramDetailOperation
     * @return FetchProgramDetailOperation
     */
    FetchProgramDetailOperation createFetchProgramDetailOperation(String programDetailId);
}
