package ca.evtara.fiberemote.asd.programdetail;

import ca.evtara.fiberemote.core.cms.entity.ParentalControlBundle;
import ca.evtara.fiberemote.core.operation.Operation;
import ca.evtara.fiberemote.core.operation.OperationCallback;
import ca.evtara.fiberemote.core.parentalcontrol.ParentalControlService;

/**
 * Operation that fetches the detail of a single program and reports a
 * FetchProgramDetailOperationResult to its callback.
 */
public interface FetchProgramDetailOperation extends Operation<FetchProgramDetailOperationResult>
{
    /**
     * Takes the narrower Callback type, so only callbacks for this result type can be attached.
     */
    void setCallback(Callback callback);

    /**
     * Has no members of its own; it only fixes the result type of OperationCallback.
     */
    public interface Callback extends OperationCallback<FetchProgramDetailOperationResult>
    {

    }

    /**
     * Factory responsible for creating new instances of {@link FetchProgramDetailOperation}.
     */
    public interface Factory
    {
        /**
         * <p>
         * Instantiates a new {@link FetchProgramDetailOperation}.
         * </p>
         *
         * @param programDetailId           the program detail ID
         * @param parentalControlBundle     the parental control bundle to use
         * @param parentalControlService    the parental control service to use
         * @return a new instance of {@link FetchProgramDetailOperation}.
         */
        public FetchProgramDetailOperation createNew(String programDetailId, ParentalControlBundle parentalControlBundle, ParentalControlService parentalControlService);
    }
}
