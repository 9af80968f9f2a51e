/*
 * Operation producing EpgChannelsData, with a nested factory that builds a new operation for a
 * given session configuration.
 */
package ca.evtara.fiberemote.core.epg;

import ca.evtara.fiberemote.core.authentication.SessionConfiguration;

import com.dralanor.scratch.core.operation.SCRATCHOperation;

public interface FetchEpgChannelsOperation extends SCRATCHOperation<EpgChannelsData> {
	public interface Factory {
        public FetchEpgChannelsOperation createNew(SessionConfiguration sessionConfiguration);
    }
}
