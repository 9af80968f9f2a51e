/*
 * Holds the result of loading the full channel list in one of three forms: a completed list, a
 * cancellation, or a list of errors. Each constructor fills only its own fields and leaves the
 * rest null or false.
 */
package ca.evtara.fiberemote.core.epg.impl;

import ca.evtara.fiberemote.core.epg.EpgAllChannelsData;
import ca.evtara.fiberemote.core.epg.EpgChannel;
import ca.evtara.fiberemote.core.utils.PendingList;

import com.dralanor.scratch.core.operation.SCRATCHOperationError;

import java.util.List;

public class EpgAllChannelsDataImpl implements EpgAllChannelsData {
    private PendingList<EpgChannel> allChannels;
    private boolean isExecuted;
    private List<SCRATCHOperationError> errors;
    private boolean isCancelled;

    public EpgAllChannelsDataImpl(PendingList<EpgChannel> allChannelList) {
        this.allChannels = allChannelList;
        // Only this success form reports executed; the cancelled and error forms leave it false
        // and allChannels null.
        this.isExecuted = true;
    }

    public EpgAllChannelsDataImpl(boolean isCancelled) {
        this.isCancelled = isCancelled;
    }

    public EpgAllChannelsDataImpl(List<SCRATCHOperationError> errors) {
        this.errors = errors;
    }

    @Override
    public PendingList<EpgChannel> getAllChannels() {
        return allChannels;
    }

    @Override
    public boolean isExecuted() {
        return isExecuted;
    }

    @Override
    public boolean isCancelled() {
        return isCancelled;
    }

    @Override
    public boolean hasErrors() {
        // A null error list and an empty one both count as no errors.
        return errors != null && errors.size() > 0;
    }

    @Override
    public List<SCRATCHOperationError> getErrors() {
        return errors;
    }

    @Override
    public String toString() {
        return "EpgAllChannelsDataImpl{" +
                "allChannels=" + allChannels +
                ", isExecuted=" + isExecuted +
                ", isCancelled=" + isCancelled +
                ", errors=" + errors +
                '}';
    }
}
