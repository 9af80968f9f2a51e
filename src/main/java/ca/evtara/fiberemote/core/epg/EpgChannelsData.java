/*
 * Channel load result exposing errors, cancellation, the full and filtered channel lists, and
 * lookup by id.
 */
package ca.evtara.fiberemote.core.epg;

import ca.evtara.fiberemote.core.utils.PendingList;

import com.dralanor.scratch.core.operation.SCRATCHOperationError;

import java.util.List;

public interface EpgChannelsData {
    boolean hasErrors();

    List<SCRATCHOperationError> getErrors();

    PendingList<EpgChannel> getAllChannels();

    PendingList<EpgChannel> getFilteredChannels();

    EpgChannel getChannelById(String channelId);

    boolean isCancelled();
}
