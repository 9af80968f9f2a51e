/*
 * Wraps one companion web service channel as an EPG channel under a specific id and channel
 * number, so one source channel can back several entries. Most getters delegate to the wrapped
 * channel, while the id, number, display number and pairing belong to this entry. It builds
 * schedule fetch operations through a factory taken from the current service factory. It
 * serializes itself by hand through Externalizable, writing only the id, number, pairing and
 * source channel.
 */
package ca.evtara.fiberemote.core.epg.impl;

import ca.evtara.fiberemote.core.artwork.Artwork;
import ca.evtara.fiberemote.core.epg.EpgChannel;
import ca.evtara.fiberemote.core.epg.EpgChannelFormat;
import ca.evtara.fiberemote.core.epg.EpgScheduleItem;
import ca.evtara.fiberemote.core.epg.FetchEpgScheduleItemsOperationFactory;
import ca.evtara.fiberemote.core.epg.datasource.schedule.ScheduleItemParameter;
import ca.evtara.fiberemote.core.epg.entity.ChannelType;
import ca.evtara.fiberemote.core.epg.entity.CompanionWsChannel;
import ca.evtara.fiberemote.core.epg.entity.rights.Rights;
import ca.evtara.fiberemote.core.epg.entity.rights.RightsUtils;
import ca.evtara.fiberemote.core.fonse.EnvironmentFactory;
import ca.evtara.fiberemote.core.formatting.DateFormatter;
import ca.evtara.fiberemote.core.playback.service.parameter.PlaybackSessionType;

import com.dralanor.scratch.core.Validate;
import com.dralanor.scratch.core.operation.SCRATCHOperation;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectInputStream;
import java.io.ObjectOutput;
import java.util.Date;
import java.util.List;
import java.util.Set;

public class EpgChannelImpl implements EpgChannel, Externalizable {

    /**
     * Not serialized; it is obtained from the current service factory whenever an instance is
     * constructed.
     */
    private transient FetchEpgScheduleItemsOperationFactory scheduleItemOperationFactory;

    public CompanionWsChannel channel;
    /**
     * Filled lazily by getDisplayNumber and never serialized, so it is rebuilt on demand after
     * reading.
     */
    public String displayNumber;
    public String channelId;
    public int channelNumber;

    /**
     * Set by the constructors; writeExternal does not store it.
     */
    private DateFormatter dateFormatter;
    /**
     * Set only through setPairedChannel after construction, and ignored by equals and hashCode.
     */
    public EpgChannel pairedChannel;

    /**
     * Externalizable deserialization calls this public no-argument constructor before
     * readExternal, so in that case the date formatter and fetch factory come from here.
     */
    public EpgChannelImpl() {
        dateFormatter = EnvironmentFactory.currentServiceFactory.provideDateFormatterService();
        initializeServices();
    }

    public EpgChannelImpl(CompanionWsChannel channel, String channelId, int channelNumber) {
        Validate.notNull(channel);
        Validate.notNull(channelId);
        this.channel = channel;
        this.channelId = channelId;
        this.channelNumber = channelNumber;
        dateFormatter = EnvironmentFactory.currentServiceFactory.provideDateFormatterService();
        initializeServices();
    }

    private void readObject(ObjectInputStream ois) throws IOException, ClassNotFoundException {
        ois.defaultReadObject();
        initializeServices();
    }

    private void initializeServices() {
        scheduleItemOperationFactory = EnvironmentFactory.currentServiceFactory.provideFetchEpgScheduleItemsOperationFactory();
    }

    @Override
    public SCRATCHOperation<List<EpgScheduleItem>> createANewFetchEpgScheduleItemOperation(Date fromDate, int durationInMinutes) {
        // The block version is looked up on the source channel for fromDate's millisecond time. It
        // goes with the date, duration and formatter into the parameter, which the factory
        // receives along with this entry's id and source channel.
        ScheduleItemParameter scheduleItemParameter = new ScheduleItemParameter(fromDate, durationInMinutes, channel.getBlockVersionForDate(fromDate.getTime()), dateFormatter);
        return scheduleItemOperationFactory.createNew(scheduleItemParameter, channelId, channel);
    }

    @Override
    public boolean equals(Object o) {
        // Entries are equal only when class, channel number, source channel and id all match; the
        // pairing and the cached display number do not count.
        boolean isEqual = false;
        if (this == o) {
            isEqual = true;
        } else if (o != null && getClass() == o.getClass()) {
            EpgChannelImpl that = (EpgChannelImpl) o;
            if (channelNumber == that.channelNumber) {
                if (channel.equals(that.channel)) {
                    isEqual = channelId.equals(that.channelId);
                }
            }
        }
        return isEqual;
    }

    @Override
    public int hashCode() {
        // Combines the same three fields that equals compares, so equal entries hash alike.
        int result = channel.hashCode();
        result = 31 * result + channelId.hashCode();
        result = 31 * result + channelNumber;
        return result;
    }

    @Override
    public String getCallSign() {
        return channel.getCallSign();
    }


    @Override
    public String getDisplayNumber() {
        if (displayNumber == null) {
            displayNumber = generateDisplayNumber();
        }
        return displayNumber;
    }

    private String generateDisplayNumber() {
        // Pads single-character numbers with a leading zero: 7 gives "07", while 12 and 123 stay
        // as they are.
        String result = String.valueOf(getChannelNumber());

        if (result.length() < 2) {
            result = "0" + result;
        }
        return result;
    }

    @Override
    public int getChannelNumber() {
        return channelNumber;
    }

    @Override
    public Set<String> getLanguages() {
        return channel.getLanguages();
    }

    @Override
    public boolean isPlayable() {
        return channel.isPlayable();
    }

    @Override
    public boolean isPremium() {
        return channel.isPremium();
    }

    @Override
    public boolean isRecordable() {
        // A channel counts as recordable only if it is also playable.
        return channel.isRecordable() && channel.isPlayable();
    }

    @Override
    public String getId() {
        return channelId;
    }

    @Override
    public EpgChannelFormat getFormat() {
        return channel.getFormat();
    }

    @Override
    public String getPairedChannelId() {
        return channel.getPairedChannelId();
    }

    @Override
    public Set<String> getGenres() {
        return channel.getGenres();
    }

    @Override
    public List<Artwork> getArtworks() {
        return channel.getArtworks();
    }

    @Override
    public String getPvrChannelId() {
        return channel.getPvrChannelId();
    }

    @Override
    public String getProviderName() {
        return channel.getProviderName();
    }

    @Override
    public String getProviderId() {
        return channel.getProviderId();
    }

    @Override
    public String getSubProviderId() {
        return channel.getSubProviderId();
    }


    @Override
    public String getName() {
        return channel.getName();
    }

    @Override
    public EpgChannel getPairedChannel() {
        return pairedChannel;
    }

    @Override
    public Rights getRights() {
        // Channels that are not playable report no access, whatever rights the source channel
        // holds.
        return channel.isPlayable() ? channel.getRights() : RightsUtils.NO_ACCESS;
    }

    @Override
    public ChannelType getType() {
        return channel.getType();
    }

    @Override
    public void setPairedChannel(EpgChannel pairedChannel) {
        this.pairedChannel = pairedChannel;
    }

    @Override
    public String getChannelMap() {
        return channel.channelMap;
    }

    /**
     * For playback, the entry's id serves as the service access id, its call sign as the asset id
     * and its name as the asset name.
     */
    @Override
    public String getServiceAccessId() {
        return getId();
    }

    @Override
    public String getAssetId() {
        return getCallSign();
    }

    @Override
    public String getAssetName() {
        return getName();
    }

    @Override
    public PlaybackSessionType getPlaybackSessionType() {
        final PlaybackSessionType playbackSessionType;
        // VOD playlist and PVR channel types map to their own playback session types, and every
        // other type plays as a channel session.
        switch (getType()) {
            case VOD_PLAYLIST:
                playbackSessionType = PlaybackSessionType.VOD_PLAYLIST;
                break;
            case PVR:
                playbackSessionType = PlaybackSessionType.NPVR;
                break;
            default:
                playbackSessionType = PlaybackSessionType.CHANNEL;
                break;
        }
        return playbackSessionType;
    }

    @Override
    public boolean isDownloadAndGo() {
        return false;
    }

    @Override
    public void writeExternal(ObjectOutput out) throws IOException {
        // Writes the id, number, pairing and source channel in this order, which readExternal must
        // mirror; the display number is left out and recomputed on demand.
        out.writeObject(channelId);
        out.writeInt(channelNumber);
        out.writeObject(pairedChannel);
        out.writeObject(channel);
    }

    @Override
    public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
        // Reads the fields in the same order writeExternal wrote them; the formatter and factory
        // were already set by the no-argument constructor.
        channelId = (String)in.readObject();
        channelNumber = in.readInt();
        pairedChannel = (EpgChannel)in.readObject();
        channel = (CompanionWsChannel) in.readObject();
    }

    @Override
    public String toString() {
        return "EpgChannelImpl{" +
                "channel=" + channel +
                ", displayNumber='" + displayNumber + '\'' +
                ", channelId='" + channelId + '\'' +
                ", channelNumber=" + channelNumber +
                '}';
    }
}
