/*
 * Presents one web-service channel at one channel number, with its own id, as an EPG channel; most
 * getters read the wrapped channel. It creates schedule-fetch operations for the channel from
 * services taken from Environment.currentServiceFactory. Those services are transient and are set
 * again on every construction path. Java serialization goes through writeReplace to the nested
 * Serialiser. The Serialiser writes the id, number, paired channel and the wrapped channel's
 * fields in a fixed order and reads them back in that order, and readResolve returns the rebuilt
 * channel. Equality and hash combine wrapped channel, id, number, display number and paired
 * channel.
 */
package ca.evtara.fiberemote.epg.impl;

import ca.evtara.fiberemote.core.artwork.Artwork;
import ca.evtara.fiberemote.core.epg.datasource.schedule.ScheduleItemParameter;
import ca.evtara.fiberemote.core.epg.entity.ChannelType;
import ca.evtara.fiberemote.core.epg.entity.CompanionWSChannelFormat;
import ca.evtara.fiberemote.core.epg.entity.CompanionWsChannel;
import ca.evtara.fiberemote.core.epg.entity.NetworkAvailability;
import ca.evtara.fiberemote.core.epg.entity.NetworkAvailabilityImpl;
import ca.evtara.fiberemote.core.fonse.Environment;
import ca.evtara.fiberemote.core.formatting.DateFormatter;
import ca.evtara.fiberemote.core.serialization.ExternalizableSerializer;
import ca.evtara.fiberemote.core.serialization.ExternalizableWithSerializer;
import ca.evtara.fiberemote.core.serialization.FonseObjectOutputStreamHelper;
import ca.evtara.fiberemote.epg.EpgChannel;
import ca.evtara.fiberemote.epg.EpgChannelFormat;
import ca.evtara.fiberemote.epg.FetchEpgScheduleItemsOperation;
import ca.evtara.fiberemote.playback.service.parameter.PlaybackSessionType;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectInputStream;
import java.io.ObjectOutput;
import java.io.ObjectStreamException;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.apache.commons.lang.Validate;

public class EpgChannelImpl implements ExternalizableWithSerializer, EpgChannel
{
    private transient DateFormatter dateFormatter;
    /**
     * Lazily filled by getDisplayNumber and not written by the Serialiser, so it is regenerated
     * after deserialization.
     */
    public String displayNumber;
    /**
     * Not assigned in this class; it takes part in equality, hashing, sorting and serialization.
     */
    public EpgChannel pairedChannel;
    private transient FetchEpgScheduleItemsOperation.Factory scheduleItemOperationFactory;
    /**
     * Never null through the public constructor; Validate.notNull throws IllegalArgumentException
     * for a null channel.
     */
    public CompanionWsChannel channel;
    /**
     * Distinct per channel number when built by the converter, e.g. ABC@105, while the call sign
     * stays shared.
     */
    public String channelId;
    public int channelNumber;

    /**
     * Constructor used internally for deserialization
     */
    private EpgChannelImpl()
    {
        initializeServices();
    }

    public EpgChannelImpl(CompanionWsChannel channel, String channelId, int channelNumber)
    {
        Validate.notNull(channel);
        this.channel = channel;
        this.channelId = channelId;
        this.channelNumber = channelNumber;
        initializeServices();
    }

    /**
     * Restores the transient services after default deserialization.
     */
    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException
    {
        in.defaultReadObject();
        initializeServices();
    }

    /**
     * Must run on every creation path, because both fields are transient and
     * createANewFetchEpgScheduleItemOperation needs both.
     */
    private void initializeServices()
    {
        scheduleItemOperationFactory = Environment.currentServiceFactory.provideFetchEpgScheduleItemsOperationFactory();
        dateFormatter = Environment.currentServiceFactory.provideDateFormatterService();
    }

    @Override
    public FetchEpgScheduleItemsOperation createANewFetchEpgScheduleItemOperation(Date fromDate, int durationInMinutes)
    {
        // The block version is looked up from fromDate in epoch milliseconds, and the date
        // formatter is passed along with it.
        ScheduleItemParameter scheduleItemParameter = new ScheduleItemParameter(fromDate, durationInMinutes, channel.getBlockVersionForDate(fromDate.getTime()), dateFormatter);
        // The wrapped web-service channel is passed rather than this wrapper, so duplicate-number
        // entries request the same channel data.
        return scheduleItemOperationFactory.borrowOperation(scheduleItemParameter, this.channel);
    }

    @Override
    public boolean equals(Object o)
    {
        if (this == o)
        {
            return true;
        }
        if (o == null || getClass() != o.getClass())
        {
            return false;
        }

        EpgChannelImpl that = (EpgChannelImpl) o;

        if (channelNumber != that.channelNumber)
        {
            return false;
        }
        if (channel != null ? !channel.equals(that.channel) : that.channel != null)
        {
            return false;
        }
        if (channelId != null ? !channelId.equals(that.channelId) : that.channelId != null)
        {
            return false;
        }
        // The display number derives from channelNumber, which was already compared. This call
        // also fills the lazy value on both objects.
        if (!getDisplayNumber().equals(that.getDisplayNumber()))
        {
            return false;
        }
        if (pairedChannel != null ? !pairedChannel.equals(that.pairedChannel) : that.pairedChannel != null)
        {
            return false;
        }

        return true;
    }

    @Override
    public int hashCode()
    {
        // Uses the same fields as equals, so equal channels produce equal hashes.
        int result = channel != null ? channel.hashCode() : 0;
        result = 31 * result + getDisplayNumber().hashCode();
        result = 31 * result + (pairedChannel != null ? pairedChannel.hashCode() : 0);
        result = 31 * result + (channelId != null ? channelId.hashCode() : 0);
        result = 31 * result + channelNumber;
        return result;
    }

    @Override
    public String getCallSign()
    {
        return this.channel.getCallSign();
    }

    @Override
    public String getDisplayNumber()
    {
        if (displayNumber == null)
        {
            displayNumber = generateDisplayNumber();
        }

        return displayNumber;
    }

    private String generateDisplayNumber()
    {
        // Pads single-character numbers to two characters: 7 becomes 07, while 12 and 123 stay
        // unchanged.
        String result = String.valueOf(getChannelNumber());
        if (result.length() < 2)
        {
            result = "0" + result;
        }

        return result;
    }

    @Override
    public int getChannelNumber()
    {
        return channelNumber;
    }

    @Override
    public Set<String> getLanguages()
    {
        return channel.getLanguages();
    }

    @Override
    public boolean isPlayable()
    {
        return channel.isPlayable();
    }

    @Override
    public boolean isRecordable()
    {
        // A channel can be recordable, but not playable
        return channel.isRecordable() && channel.isPlayable();
    }

    @Override
    public String getId()
    {
        return channelId;
    }

    @Override
    public EpgChannelFormat getFormat()
    {
        return channel.getFormat();
    }

    @Override
    public String getPairedChannelId()
    {
        return channel.getPairedChannelId();
    }

    @Override
    public Set<String> getGenres()
    {
        return channel.getGenres();
    }

    @Override
    public List<Artwork> getArtworks()
    {
        return channel.getArtworks();
    }

    @Override
    public String getPvrChannelId()
    {
        return channel.getPvrChannelId();
    }

    @Override
    public String getProviderName()
    {
        return channel.getProviderName();
    }

    @Override
    public String getProviderId()
    {
        return channel.getProviderId();
    }

    @Override
    public String getSubProviderId()
    {
        return channel.getSubProviderId();
    }

    @Override
    public String getName()
    {
        return channel.getName();
    }

    @Override
    public EpgChannel getPairedChannel()
    {
        return pairedChannel;
    }

    @Override
    public NetworkAvailability getAvailability()
    {
        // A channel that is not playable always reports NO_ACCESS, whatever availability the
        // wrapped channel carries.
        return !channel.isPlayable() ? NetworkAvailabilityImpl.NO_ACCESS : channel.getAvailability();
    }

    @Override
    public ChannelType getType()
    {
        return channel.getType();
    }

    @Override
    public String getAssetId()
    {
        // The asset id is the shared call sign, not channelId, so entries that differ only by
        // number share one asset id.
        return getCallSign();
    }

    @Override
    public String getAssetName()
    {
        return getName();
    }

    @Override
    public PlaybackSessionType getPlaybackSessionType()
    {
        return PlaybackSessionType.CHANNEL;
    }

    @Override
    public boolean isDownloadAndGo()
    {
        return false;
    }

    @Override
    public Object writeReplace() throws ObjectStreamException
    {
        // Replaces this object in the stream with a Serialiser, so the fixed field layout below is
        // what gets stored.
        return new Serialiser(this);
    }

    /**
     * The no-arg constructor creates an empty channel for readExternal to fill; the other
     * constructor wraps an existing channel for writing.
     */
    public static class Serialiser implements ExternalizableSerializer
    {
        private EpgChannelImpl epgChannel;

        public Serialiser()
        {
            epgChannel = new EpgChannelImpl();
        }

        public Serialiser(EpgChannelImpl epgChannel)
        {
            this.epgChannel = epgChannel;
        }

        @Override
        public void writeExternal(ObjectOutput out) throws IOException
        {
            // Write order must match readExternal field by field, so a new field has to be added
            // at the same position in both methods. The transient services and displayNumber are
            // not written.
            out.writeObject(epgChannel.channelId);
            out.writeInt(epgChannel.channelNumber);
            out.writeObject(epgChannel.pairedChannel);

            // Requires a non-null wrapped channel; every one of its fields below is read directly.
            CompanionWsChannel wsChannel = epgChannel.channel;
            out.writeObject(wsChannel.channelMap);
            FonseObjectOutputStreamHelper.writeIntArray(out, wsChannel.channelNumbers);
            out.writeObject(wsChannel.pvrChannelId);
            FonseObjectOutputStreamHelper.writeEnum(out, wsChannel.type);
            out.writeObject(wsChannel.name);
            out.writeObject(wsChannel.callSign);
            out.writeBoolean(wsChannel.playable);
            out.writeBoolean(wsChannel.recordable);
            out.writeBoolean(wsChannel.restartable);
            out.writeObject(wsChannel.categoryEn);
            out.writeObject(wsChannel.categoryFr);
            FonseObjectOutputStreamHelper.writeObjectCollection(out, wsChannel.languages);
            out.writeBoolean(wsChannel.adult);
            out.writeBoolean(wsChannel.premium);
            FonseObjectOutputStreamHelper.writeEnum(out, wsChannel.format);
            out.writeObject(wsChannel.pairedChannelId);
            out.writeObject(wsChannel.availability);
            FonseObjectOutputStreamHelper.writeObjectCollection(out, wsChannel.genres);
            FonseObjectOutputStreamHelper.writeObjectCollection(out, wsChannel.artworks);
            FonseObjectOutputStreamHelper.writeLongArray(out, wsChannel.blockVersionKeys);
            FonseObjectOutputStreamHelper.writeIntArray(out, wsChannel.blockVersionValues);
            out.writeObject(wsChannel.providerId);
            out.writeObject(wsChannel.subProviderId);
            out.writeObject(wsChannel.providerName);
        }

        @Override
        public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException
        {
            // A fresh web-service channel is created first; any of its fields not in the stream
            // keep their default values.
            epgChannel.channel = new CompanionWsChannel();
            epgChannel.channelId = (String) in.readObject();
            epgChannel.channelNumber = in.readInt();
            epgChannel.pairedChannel = (EpgChannel) in.readObject();

            CompanionWsChannel wsChannel = epgChannel.channel;
            wsChannel.channelMap = (String) in.readObject();
            wsChannel.channelNumbers = FonseObjectOutputStreamHelper.readIntArray(in);
            wsChannel.pvrChannelId = (String) in.readObject();
            wsChannel.type = FonseObjectOutputStreamHelper.readEnum(in, ChannelType.values());
            wsChannel.name = (String) in.readObject();
            wsChannel.callSign = (String) in.readObject();
            wsChannel.playable = in.readBoolean();
            wsChannel.recordable = in.readBoolean();
            wsChannel.restartable = in.readBoolean();
            wsChannel.categoryEn = (String) in.readObject();
            wsChannel.categoryFr = (String) in.readObject();
            // Languages and genres are always rebuilt as HashSets and artworks through
            // readArrayList, whatever collection types were written.
            wsChannel.languages = FonseObjectOutputStreamHelper.readCollection(in, new HashSet<String>());
            wsChannel.adult = in.readBoolean();
            wsChannel.premium = in.readBoolean();
            wsChannel.format = FonseObjectOutputStreamHelper.readEnum(in, CompanionWSChannelFormat.values());
            wsChannel.pairedChannelId = (String) in.readObject();
            wsChannel.availability = (NetworkAvailability) in.readObject();
            wsChannel.genres = FonseObjectOutputStreamHelper.readCollection(in, new HashSet<String>());
            wsChannel.artworks = FonseObjectOutputStreamHelper.readArrayList(in);
            wsChannel.blockVersionKeys = FonseObjectOutputStreamHelper.readLongArray(in);
            wsChannel.blockVersionValues = FonseObjectOutputStreamHelper.readIntArray(in);
            wsChannel.providerId = (String) in.readObject();
            wsChannel.subProviderId = (String) in.readObject();
            wsChannel.providerName = (String) in.readObject();
        }

        @Override
        public Object readResolve() throws ObjectStreamException
        {
            // Returns the rebuilt channel, so the reader receives an EpgChannelImpl and not the
            // Serialiser; its services were set by the private constructor.
            return epgChannel;
        }
    }

    @Override
    public String toString()
    {
        // Includes the transient services and the nested channel and paired channel, so the output
        // can be long.
        return "EpgChannelImpl{" +
                "scheduleItemOperationFactory=" + scheduleItemOperationFactory +
                ", dateFormatter=" + dateFormatter +
                ", channel=" + channel +
                ", displayNumber='" + displayNumber +
                '\'' +
                ", pairedChannel=" + pairedChannel +
                ", channelId='" + channelId +
                '\'' +
                ", channelNumber=" + channelNumber +
                '}';
    }
}
