/*
 * A fake EPG channel that builds its schedule from a fixed array of program durations instead of
 * fetching it from a server. A fetch operation made by createANewFetchEpgScheduleItemOperation
 * runs on the channel's queues and calls getScheduleItemsInRange, which passes the range, the
 * durations and the start offset to a new FakeProgramBlockGenerator. Most channel getters return
 * stored fields or fixed answers: always recordable, a live channel type and all-access
 * availability. The channel is Externalizable, so writeExternal and readExternal must handle the
 * fields in the same order. The two queues are not written out; the no-argument constructor takes
 * them from the environment's service factory.
 */
package ca.evtara.fiberemote.epg.impl.fake;

import ca.evtara.fiberemote.core.artwork.Artwork;
import ca.evtara.fiberemote.core.epg.entity.ChannelType;
import ca.evtara.fiberemote.core.epg.entity.NetworkAvailability;
import ca.evtara.fiberemote.core.epg.entity.NetworkAvailabilityImpl;
import ca.evtara.fiberemote.core.fonse.Environment;
import ca.evtara.fiberemote.core.operation.DispatchQueue;
import ca.evtara.fiberemote.core.operation.OperationQueue;
import ca.evtara.fiberemote.core.operation.SimpleOperation;
import ca.evtara.fiberemote.core.serialization.FonseObjectOutputStreamHelper;
import ca.evtara.fiberemote.epg.EpgChannel;
import ca.evtara.fiberemote.epg.EpgChannelFormat;
import ca.evtara.fiberemote.epg.FetchEpgScheduleItemsOperation;
import ca.evtara.fiberemote.epg.FetchEpgScheduleItemsOperationCallback;
import ca.evtara.fiberemote.epg.FetchEpgScheduleItemsOperationResult;
import ca.evtara.fiberemote.epg.impl.ScheduleItemDto;
import ca.evtara.fiberemote.playback.service.parameter.PlaybackSessionType;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class FixedTimeSlotChannel implements EpgChannel, Externalizable
{

    /**
     * Program lengths handed unchanged to the generator; the single-duration constructor wraps its
     * value in a one-element array.
     */
    private int[] durations;
    private String callsign;
    private int channelNumber;
    private String channelId;
    private boolean playable;
    /**
     * Passed to the generator on every schedule request; it stays 0 unless
     * setStartTimeOffsetInMinutes is called.
     */
    private int startTimeOffsetInMinutes;
    private Set<String> languages;
    private EpgChannelFormat channelFormat;
    private String pairedChannelId;
    private boolean premium;
    private Set<String> genres;
    private String name;
    /**
     * Returned by getPairedChannel and separate from pairedChannelId; in this class it is assigned
     * only in readExternal.
     */
    private EpgChannel alternateChannel;
    private String providerId;
    private String subProviderId;
    public List<Artwork> artworks;
    
    /**
     * Not written by writeExternal, so after deserialization both queues come from the no-argument
     * constructor.
     */
    protected transient OperationQueue operationQueue;
    protected transient DispatchQueue dispatchQueue;

    public FixedTimeSlotChannel(int singleProgramDuration, OperationQueue operationQueue, DispatchQueue dispatchQueue)
    {
        this(new int[] { singleProgramDuration }, operationQueue, dispatchQueue);
    }

    /**
     * Deserialization calls this public no-argument constructor before readExternal. It sets only
     * the queues and leaves durations, format, languages and artworks null until readExternal
     * fills them.
     */
    public FixedTimeSlotChannel()
    {
        operationQueue = Environment.currentServiceFactory.provideOperationQueue();
        dispatchQueue = Environment.currentServiceFactory.provideDispatchQueue();
    }
    
    public FixedTimeSlotChannel(int[] durations, OperationQueue operationQueue, DispatchQueue dispatchQueue)
    {
        this.durations = durations;
        this.operationQueue = operationQueue;
        this.dispatchQueue = dispatchQueue;
        this.channelFormat = EpgChannelFormat.HD;
        // A mutable HashSet copy that holds the single language; setLanguages replaces the whole
        // set.
        this.languages = new HashSet<String>(Arrays.asList("English"));
        // Artwork is generated from a fixed key, not from this channel's callsign, which is still
        // null here.
        this.artworks = FakeChannelArtworkGenerator.generate("TCMHD");
    }

    /**
     * Builds a fresh generator on every call and caches nothing, so the result depends only on the
     * arguments and the current durations and offset.
     */
    public List<ScheduleItemDto> getScheduleItemsInRange(Date fromDate, int durationInMinutes)
    {
        FakeProgramBlockGenerator programBlockGenerator = new FakeProgramBlockGenerator(fromDate, durationInMinutes, durations, this.startTimeOffsetInMinutes);
        return programBlockGenerator.generateSchedules();
    }

    @Override
    public FetchEpgScheduleItemsOperation createANewFetchEpgScheduleItemOperation(Date fromDate, int durationInMinutes)
    {
        // The operation is only created here and shares this channel's operation and dispatch
        // queues.
        return new FetchFixedScheduleItemsOperation(this.operationQueue, this.dispatchQueue, fromDate, durationInMinutes);
    }

    @Override
    public String getCallSign()
    {
        return this.callsign;
    }

    public void setCallsign(String callsign)
    {
        this.callsign = callsign;
    }

    @Override
    public String getDisplayNumber()
    {
        // The number is written as a plain decimal string, so a channel whose number was never set
        // displays "0".
        return String.valueOf(this.channelNumber);
    }

    @Override
    public int getChannelNumber()
    {
        return this.channelNumber;
    }

    public void setChannelNumber(int channelNumber)
    {
        this.channelNumber = channelNumber;
    }

    @Override
    public Set<String> getLanguages()
    {
        return this.languages;
    }

    public void setLanguages(Set<String> languages)
    {
        this.languages = languages;
    }

    @Override
    public boolean isPlayable()
    {
        return this.playable;
    }

    public void setPlayable(boolean playable)
    {
        this.playable = playable;
    }

    @Override
    public boolean isRecordable()
    {
        return true;
    }

    @Override
    public String getId()
    {
        return this.channelId;
    }

    public void setId(String id)
    {
        this.channelId = id;
    }

    @Override
    public EpgChannelFormat getFormat()
    {
        return this.channelFormat;
    }

    @Override
    public String getPairedChannelId()
    {
        return this.pairedChannelId;
    }

    @Override
    public Set<String> getGenres()
    {
        return this.genres;
    }
    
    @Override
    public List<Artwork> getArtworks()
    {
        return this.artworks;
    }

    @Override
    public String getPvrChannelId()
    {
        // The PVR id is the same value as getId.
        return channelId;
    }

    @Override
    public String getProviderName()
    {
        // Provider name reuses the callsign, as getAssetId does below.
        return this.callsign;
    }
    
    @Override
    public String getProviderId()
    {
        return this.providerId;
    }

    @Override
    public String getSubProviderId()
    {
        return this.subProviderId;
    }
    
    @Override
    public String getName()
    {
        return this.name;
    }

    @Override
    public EpgChannel getPairedChannel()
    {
        return this.alternateChannel;
    }

    @Override
    public NetworkAvailability getAvailability()
    {
        return NetworkAvailabilityImpl.ALL_ACCESS;
    }

    @Override
    public ChannelType getType()
    {
        return ChannelType.LIVE;
    }

    public void setStartTimeOffsetInMinutes(int startTimeOffsetInMinutes)
    {
        this.startTimeOffsetInMinutes = startTimeOffsetInMinutes;
    }

    @Override
    public String getAssetId()
    {
        return getCallSign();
    }

    @Override
    public String getAssetName()
    {
        return null;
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
    public void writeExternal(ObjectOutput out) throws IOException
    {
        // Fields are written in a fixed order that readExternal reads back one for one. A new
        // field must be added at the same position in both methods, or every later value is read
        // into the wrong field.
        FonseObjectOutputStreamHelper.writeIntArray(out, this.durations);
        FonseObjectOutputStreamHelper.writeObjectCollection(out, this.artworks);
        out.writeObject(this.callsign);
        out.writeInt(this.channelNumber);
        out.writeObject(this.channelId);
        out.writeBoolean(this.playable);
        out.writeInt(this.startTimeOffsetInMinutes);
        // Languages are written as a generic collection; readExternal reads them back as a list
        // and copies them into a HashSet.
        FonseObjectOutputStreamHelper.writeObjectCollection(out, this.languages);
        FonseObjectOutputStreamHelper.writeEnum(out, this.channelFormat);
        out.writeObject(this.pairedChannelId);
        out.writeBoolean(this.premium);
        // Genres go through plain writeObject, so the set and its elements must themselves be
        // serializable.
        out.writeObject(this.genres);
        out.writeObject(this.name);
        // The paired channel is written as a whole object; it may be null.
        out.writeObject(this.alternateChannel);
        out.writeObject(this.providerId);
        out.writeObject(this.subProviderId);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException
    {
        this.durations = FonseObjectOutputStreamHelper.readIntArray(in);
        this.artworks = FonseObjectOutputStreamHelper.readArrayList(in);
        this.callsign = (String)in.readObject();
        this.channelNumber = in.readInt();
        this.channelId = (String)in.readObject();
        this.playable = in.readBoolean();
        this.startTimeOffsetInMinutes = in.readInt();
        List<String> tempLanguages = (List<String>)FonseObjectOutputStreamHelper.readArrayList(in);
        this.languages = new HashSet<String>(tempLanguages);
        // The helper gets all EpgChannelFormat constants so it can map the stored value back to
        // one of them.
        this.channelFormat = (EpgChannelFormat) FonseObjectOutputStreamHelper.readEnum(in, EpgChannelFormat.values());
        this.pairedChannelId = (String)in.readObject();
        this.premium = in.readBoolean();
        // Unchecked cast: the object read must be the set written by writeExternal.
        this.genres = (Set<String>)in.readObject();
        this.name = (String)in.readObject();
        this.alternateChannel = (EpgChannel)in.readObject();
        this.providerId = (String)in.readObject();
        this.subProviderId = (String)in.readObject();
    }

    /**
     * A non-static inner class, so simpleExecute reads the outer channel's durations and offset
     * when it runs, not when the operation was created.
     */
    private class FetchFixedScheduleItemsOperation extends SimpleOperation<FetchEpgScheduleItemsOperationResult> implements FetchEpgScheduleItemsOperation
    {
        private final Date fromDate;
        private final int durationInMinutes;

        public FetchFixedScheduleItemsOperation(OperationQueue operationQueue, DispatchQueue dispatchQueue, Date fromDate, int durationInMinutes)
        {
            super(operationQueue, dispatchQueue);
            this.fromDate = fromDate;
            this.durationInMinutes = durationInMinutes;
        }

        @Override
        protected FetchEpgScheduleItemsOperationResult simpleExecute()
        {
            List<ScheduleItemDto> programs = getScheduleItemsInRange(fromDate, durationInMinutes);
            return FetchEpgScheduleItemsOperationResult.createWithScheduleItems(programs);
        }

        @Override
        protected FetchEpgScheduleItemsOperationResult createEmptyOperationResult()
        {
            return new FetchEpgScheduleItemsOperationResult();
        }

        @Override
        public void setCallback(FetchEpgScheduleItemsOperationCallback callback)
        {
            super.setCallback(callback);
        }

    }

}
