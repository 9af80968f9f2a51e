/*
 * Creates the two kinds of operations the channel merge needs: one that fetches EpgInfo, and one
 * that fetches one TV service's channels for a channel map using that EpgInfo.
 */
package ca.evtara.fiberemote.core.epg.datasource.channel;

import ca.evtara.fiberemote.core.authentication.TvService;
import ca.evtara.fiberemote.core.epg.entity.CompanionWsChannel;
import ca.evtara.fiberemote.core.fonse.ws.model.epg.EpgInfo;

import com.dralanor.scratch.core.operation.SCRATCHOperation;

import java.util.List;
import java.util.Set;

public interface FetchEpgPartsOperationFactory {

    SCRATCHOperation<EpgInfo> createNewFetchEpgInfoOperation();

    SCRATCHOperation<List<CompanionWsChannel>> createNewFetchAllChannelsOperation(TvService tvService, String channelMap, Set<String> subscribedCallSigns, EpgInfo epgInfo);

}
