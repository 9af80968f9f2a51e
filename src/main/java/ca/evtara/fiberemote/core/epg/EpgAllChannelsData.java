/*
 * Result of loading every channel, carrying any errors, a cancel flag, an executed flag and the
 * channel list.
 */
package ca.evtara.fiberemote.core.epg;

import ca.evtara.fiberemote.core.utils.PendingList;

import com.dralanor.scratch.core.operation.SCRATCHOperationError;

import java.util.List;

public interface EpgAllChannelsData {
    boolean hasErrors();

    List<SCRATCHOperationError> getErrors();

    PendingList<EpgChannel> getAllChannels();

    boolean isCancelled();

    boolean isExecuted();
}
