package ca.evtara.fiberemote.core.fonse.ws.connector.v3;

import ca.evtara.fiberemote.core.authentication.TvService;
import ca.evtara.fiberemote.core.fonse.ws.model.epg.EpgInfo;
import ca.evtara.fiberemote.core.fonse.ws.model.epg.EpgV3Channel;
import ca.evtara.fiberemote.core.fonse.ws.model.epg.EpgV3Program;
import ca.evtara.fiberemote.core.fonse.ws.model.epg.EpgV3Schedule;

import com.dralanor.scratch.core.operation.SCRATCHOperation;

import java.util.List;

public interface EpgV3Connector {

    /**
     * Gets one channel's schedules for a time window, by the block version of that window. Both
     * times are ISO 8601 text, and blockVersion is a primitive int, so it can never be null.
     */
    SCRATCHOperation<List<EpgV3Schedule>> getSchedules(final TvService tvService, final String epgChannelMap, final String callSign,
                                                       final String startTimeISO8601, final String endTimeISO8601, int blockVersion);

    SCRATCHOperation<EpgV3Program> getProgram(final String programId);

    /**
     * Get the list of channels from the EPG.
     * @param tvService The TV service to make the call for
     * @param productLineup The Product Lineup of the channels we're interested in
     * @return List of EpgV3Channel
     */
    SCRATCHOperation<List<EpgV3Channel>> getChannels(final TvService tvService, final String productLineup, int updatedSince);

    /**
     * This method takes no arguments, unlike the other calls here, so it is not tied to a TV
     * service.
     */
    SCRATCHOperation<EpgInfo> getInfo();

}
