/*
 * Restricts the recording search in BaseSearchRecordingsOperation to recordings that belong to one
 * PVR series, compared by series id.
 */
package ca.evtara.fiberemote.core.search.datasource;

import ca.evtara.fiberemote.core.asd.programdetail.ProgramDetail;
import ca.evtara.fiberemote.core.pvr.BaseSinglePvrItem;
import ca.evtara.fiberemote.core.pvr.PvrService;
import ca.evtara.fiberemote.core.pvr.recorded.RecentRecordingStrategy;

import com.dralanor.scratch.core.Validate;
import com.dralanor.scratch.core.operation.SCRATCHDispatchQueue;
import com.dralanor.scratch.core.operation.SCRATCHOperationQueue;

public class DefaultSearchRecordingsByPvrSeriesIdOperation extends BaseSearchRecordingsOperation
{
    private final String pvrSeriesId;

    public DefaultSearchRecordingsByPvrSeriesIdOperation(String pvrSeriesId, SCRATCHOperationQueue operationQueue, SCRATCHDispatchQueue dispatchQueue,
                                                         PvrService pvrService, RecentRecordingStrategy recentRecordingStrategy)
    {
        super(operationQueue, dispatchQueue, pvrService, recentRecordingStrategy);

        // Validated as non-null so that recordingMatchesCriteria can call equals on it; a
        // recording without a series id never matches.
        Validate.notNull(pvrSeriesId);
        this.pvrSeriesId = pvrSeriesId;
    }

    @Override
    protected final boolean recordingMatchesCriteria(BaseSinglePvrItem basePvrItem, ProgramDetail programDetail)
    {
        // An exact, case-sensitive comparison of series ids. The program detail argument is
        // ignored, and the method is final so subclasses cannot widen the match.
        return pvrSeriesId.equals(basePvrItem.getPvrSeriesId());
    }
}
