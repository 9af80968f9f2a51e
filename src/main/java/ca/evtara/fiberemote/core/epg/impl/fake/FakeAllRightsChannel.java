/*
 * Defines fake channel 3, call sign ALLNET. Its items keep the program id already on them and take
 * only a new title from it.
 */
package ca.evtara.fiberemote.core.epg.impl.fake;

import ca.evtara.fiberemote.core.epg.impl.ScheduleItemDto;

import com.dralanor.scratch.core.date.SCRATCHMoment;
import com.dralanor.scratch.core.operation.SCRATCHDispatchQueue;
import com.dralanor.scratch.core.operation.SCRATCHOperationQueue;

public class FakeAllRightsChannel extends BaseFakeChannel {

    public FakeAllRightsChannel(SCRATCHOperationQueue operationQueue, SCRATCHDispatchQueue dispatchQueue) {
        super(operationQueue, dispatchQueue);
        setCallsign("ALLNET");
    }

    @Override
    public String getSeriesTitle() {
        return "All network availabilities";
    }

    @Override
    public String getChannelId() {
        return "3";
    }

    @Override
    public int getChannelNumber() {
        return Integer.parseInt(getChannelId());
    }

    @Override
    public String getSeriesId() {
        // Equals what the base would derive from ID base 3.
        return "-3";
    }

    @Override
    public int getProgramIDBase() {
        return 3;
    }

    /**
     * Unlike the base version, it builds no new id and leaves channelId, newFlag and the series
     * ids untouched. The existing programId must parse as an int, or Integer.valueOf throws.
     */
    @Override
    protected void overrideScheduleProgramInfo(ScheduleItemDto scheduleItemDto, SCRATCHMoment moment) {
        FakeProgramInfo programInfo = generateProgramInfo(Integer.valueOf(scheduleItemDto.programId));
        scheduleItemDto.title = programInfo.title;
    }

    @Override
    public FakeProgramInfo generateProgramInfo(long programId) {
        return super.generateProgramInfo(programId);
    }

    @Override
    public String getDescription() {
        return "";
    }

    @Override
    public String getAssetName() {
        return getName();
    }
}
