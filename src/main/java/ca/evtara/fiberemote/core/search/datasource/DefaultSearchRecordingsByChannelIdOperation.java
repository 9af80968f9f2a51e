/*
 * Restricts the recording search in BaseSearchRecordingsOperation to recordings on one channel,
 * compared by channel id.
 */
package ca.evtara.fiberemote.core.search.datasource;

import ca.evtara.fiberemote.core.asd.programdetail.ProgramDetail;
import ca.evtara.fiberemote.core.pvr.BaseSinglePvrItem;
import ca.evtara.fiberemote.core.pvr.PvrService;
import ca.evtara.fiberemote.core.pvr.recorded.RecentRecordingStrategy;

import com.dralanor.scratch.core.Validate;
import com.dralanor.scratch.core.operation.SCRATCHDispatchQueue;
import com.dralanor.scratch.core.operation.SCRATCHOperationQueue;

public class DefaultSearchRecordingsByChannelIdOperation extends BaseSearchRecordingsOperation
{
    private final String channelId;

    public DefaultSearchRecordingsByChannelIdOperation(String channelId, SCRATCHOperationQueue operationQueue, SCRATCHDispatchQueue dispatchQueue,
                                                       PvrService pvrService, RecentRecordingStrategy recentRecordingStrategy)
    {
        super(operationQueue, dispatchQueue, pvrService, recentRecordingStrategy);

        // Validated as non-null so that recordingMatchesCriteria can call equals on it; a
        // recording whose channel id is null simply does not match.
        Validate.notNull(channelId);
        this.channelId = channelId;
    }

    @Override
    protected final boolean recordingMatchesCriteria(BaseSinglePvrItem basePvrItem, ProgramDetail programDetail)
    {
        // An exact, case-sensitive id comparison. The program detail is not consulted.
        return channelId.equals(basePvrItem.getChannelId());
    }
}
