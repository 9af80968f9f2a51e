package ca.evtara.fiberemote.core.reco;

import ca.evtara.fiberemote.core.authentication.TvService;

import com.dralanor.scratch.core.operation.SCRATCHOperation;

import java.util.List;

/**
 * Entry point for trending programs; results arrive through the returned operation.
 */
public interface RecoV3Connector {

    /**
     * Returns the trending programs for the given TV service, channel map and language.
     */
    SCRATCHOperation<List<TrendingPrograms>> getTrendingPrograms(TvService tvService, String epgChannelMap, String language);

}
