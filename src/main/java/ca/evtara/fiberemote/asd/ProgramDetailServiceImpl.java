/*
 * Builds program detail fetch operations from a factory, handing each one the CMS parental control
 * bundle and the parental control service. It also offers a convenience path that starts the
 * operation and forwards its result to a listener. Both service methods go through
 * createFetchProgramDetailOperation, so every operation receives the same dependencies.
 */
package ca.evtara.fiberemote.asd;

import ca.evtara.fiberemote.asd.programdetail.FetchProgramDetailOperation;
import ca.evtara.fiberemote.asd.programdetail.FetchProgramDetailOperationResult;
import ca.evtara.fiberemote.core.cms.CMSService;
import ca.evtara.fiberemote.core.parentalcontrol.ParentalControlService;

import org.apache.commons.lang.Validate;

public class ProgramDetailServiceImpl implements ProgramDetailService
{
    private final FetchProgramDetailOperation.Factory factory;
    private final ParentalControlService parentalControlService;
    private final CMSService cmsService;

    public ProgramDetailServiceImpl(FetchProgramDetailOperation.Factory fetchProgramDetailOperationFactory, ParentalControlService parentalControlService, CMSService cmsService)
    {
        // Only the factory is validated, with IllegalArgumentException thrown on null; the two
        // services are stored as given.
        Validate.notNull(fetchProgramDetailOperationFactory);
        this.factory = fetchProgramDetailOperationFactory;

        this.parentalControlService = parentalControlService;
        this.cmsService = cmsService;
    }


    @Override
    public void getAsdProgramDetail(String programDetailId, final ProgramDetailResultListener callback)
    {
        FetchProgramDetailOperation operation = createFetchProgramDetailOperation(programDetailId);
        // The callback is attached before start, so a result delivered during start still reaches
        // the listener; only the program detail is passed on, and the rest of the result is
        // dropped.
        operation.setCallback(new FetchProgramDetailOperation.Callback()
        {
            @Override
            public void didFinish(FetchProgramDetailOperationResult operationResult)
            {
                callback.onProgramDetailRetrieved(operationResult.getProgramDetail());
            }
        });
        operation.start();
    }


    @Override
    public FetchProgramDetailOperation createFetchProgramDetailOperation(String programDetailId)
    {
        // The bundle is read from the CMS service when each operation is created, not once at
        // construction.
        FetchProgramDetailOperation operation = this.factory.createNew(programDetailId, this.cmsService.getParentalControlBundle(), this.parentalControlService);
        return operation;
    }
}
