/*
 * Filters the recording search in BaseSearchRecordingsOperation by text: a recording matches when
 * its title or its episode title satisfies a tokenized, case-insensitive prefix test against the
 * search string.
 */
package ca.evtara.fiberemote.core.search.datasource;

import ca.evtara.fiberemote.core.StringUtils;
import ca.evtara.fiberemote.core.asd.programdetail.ProgramDetail;
import ca.evtara.fiberemote.core.pvr.BaseSinglePvrItem;
import ca.evtara.fiberemote.core.pvr.PvrService;
import ca.evtara.fiberemote.core.pvr.recorded.RecentRecordingStrategy;

import com.dralanor.scratch.core.operation.SCRATCHDispatchQueue;
import com.dralanor.scratch.core.operation.SCRATCHOperationQueue;

public class DefaultSearchRecordingsByStringOperation extends BaseSearchRecordingsOperation
{
    private final String searchString;

    public DefaultSearchRecordingsByStringOperation(SCRATCHOperationQueue operationQueue, SCRATCHDispatchQueue dispatchQueue,
                                                    PvrService pvrService, RecentRecordingStrategy recentRecordingStrategy,
                                                    String searchString)
    {
        super(operationQueue, dispatchQueue, pvrService, recentRecordingStrategy);

        // Unlike the id-based searches, the search string is stored without a null check.
        this.searchString = searchString;
    }

    @Override
    protected boolean recordingMatchesCriteria(BaseSinglePvrItem basePvrItem, ProgramDetail programDetail)
    {
        // The title is tested first and the episode title only if the title fails, so either field
        // alone is enough for a match. The program detail is not used.
        return StringUtils.startsWithTokenizedIgnoreCase(basePvrItem.getTitle(), searchString)
                || StringUtils.startsWithTokenizedIgnoreCase(basePvrItem.getEpisodeTitle(), searchString);
    }
}
