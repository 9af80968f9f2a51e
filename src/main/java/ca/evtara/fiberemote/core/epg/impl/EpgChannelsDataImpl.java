/*
 * Holds a channel-list result as a full list, a filtered list and an id index, or else as a
 * cancellation or a list of errors. The list constructor indexes every channel of the full list by
 * id, so getChannelById is a map lookup. Serialization keeps only the full list. Reading it back
 * reuses the full list as the filtered list and rebuilds the index, so a separate filtered view, a
 * cancellation or errors are not carried over.
 */
package ca.evtara.fiberemote.core.epg.impl;

import ca.evtara.fiberemote.core.epg.EpgChannel;
import ca.evtara.fiberemote.core.epg.EpgChannelsData;
import ca.evtara.fiberemote.core.serialization.FonseObjectOutputStreamHelper;
import ca.evtara.fiberemote.core.utils.PendingArrayList;
import ca.evtara.fiberemote.core.utils.PendingList;

import com.dralanor.scratch.core.operation.SCRATCHOperationError;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EpgChannelsDataImpl implements EpgChannelsData, Externalizable {
    /**
     * Built only by the list constructor and readExternal; the cancelled and error forms leave it
     * null.
     */
    private Map<String, EpgChannel> channelByIdMap;
    private PendingList<EpgChannel> allChannels;
    private PendingList<EpgChannel> filteredChannel;
    private boolean isCancelled;
    private List<SCRATCHOperationError> errors;

    /**
     * Needed by Externalizable deserialization, which then fills the object through readExternal.
     */
    public EpgChannelsDataImpl() {
    }

    public EpgChannelsDataImpl(PendingList<EpgChannel> filteredChannelList, PendingList<EpgChannel> allChannelList) {
        this.allChannels = allChannelList;
        this.filteredChannel = filteredChannelList;
        fillChannelByIdMap();
    }

    private void fillChannelByIdMap() {
        channelByIdMap = new HashMap<String, EpgChannel>();
        // When two channels share an id, the one later in the list replaces the earlier one in the
        // map.
        for (EpgChannel channel : allChannels) {
            channelByIdMap.put(channel.getId(), channel);
        }
    }


    public EpgChannelsDataImpl(boolean isCancelled) {
        this.isCancelled = isCancelled;
    }

    public EpgChannelsDataImpl(List<SCRATCHOperationError> errors) {
        this.errors = errors;
    }

    @Override
    public PendingList<EpgChannel> getAllChannels() {
        return allChannels;
    }

    @Override
    public PendingList<EpgChannel> getFilteredChannels() {
        return filteredChannel;
    }

    @Override
    public EpgChannel getChannelById(String channelId) {
        return channelByIdMap.get(channelId);
    }

    @Override
    public boolean isCancelled() {
        return isCancelled;
    }

    @Override
    public boolean hasErrors() {
        return errors != null && errors.size() > 0;
    }

    @Override
    public List<SCRATCHOperationError> getErrors() {
        return errors;
    }

    @Override
    public void writeExternal(ObjectOutput out) throws IOException {
        writePendingList(out, getAllChannels());
    }

    private void writePendingList(ObjectOutput out, PendingList<EpgChannel> allChannels) throws IOException {
        FonseObjectOutputStreamHelper.writeObjectCollection(out, allChannels);
    }

    @Override
    public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
        allChannels = readPendingList(in);
        // The filtered list is not stored, so after reading it is the same list object as the full
        // list.
        filteredChannel = allChannels;
        fillChannelByIdMap();
    }

    private PendingList<EpgChannel> readPendingList(ObjectInput in) throws IOException, ClassNotFoundException {
        return FonseObjectOutputStreamHelper.readCollection(in, new PendingArrayList<EpgChannel>());
    }
}
