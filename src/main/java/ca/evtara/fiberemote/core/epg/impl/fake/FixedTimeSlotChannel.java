/*
 * Represents a fake live channel whose schedule is computed on demand from a repeating pattern of
 * program durations instead of being fetched. Each fetch operation builds a new
 * FakeProgramBlockGenerator for the requested range, using the channel's current durations and
 * start offset. It then drops items that already ended and reports the rest as success. Channel
 * fields are set through setters or restored by readExternal, and writeExternal and readExternal
 * must keep the same field order for a stream to read back.
 */
package ca.evtara.fiberemote.core.epg.impl.fake;

import ca.evtara.fiberemote.core.StringUtils;
import ca.evtara.fiberemote.core.artwork.Artwork;
import ca.evtara.fiberemote.core.artwork.ArtworkMapper;
import ca.evtara.fiberemote.core.epg.EpgChannel;
import ca.evtara.fiberemote.core.epg.EpgChannelFormat;
import ca.evtara.fiberemote.core.epg.EpgScheduleItem;
import ca.evtara.fiberemote.core.epg.entity.ChannelType;
import ca.evtara.fiberemote.core.epg.entity.rights.Rights;
import ca.evtara.fiberemote.core.epg.entity.rights.RightsUtils;
import ca.evtara.fiberemote.core.epg.impl.ScheduleItemDto;
import ca.evtara.fiberemote.core.fonse.EnvironmentFactory;
import ca.evtara.fiberemote.core.playback.service.parameter.PlaybackSessionType;
import ca.evtara.fiberemote.core.serialization.FonseObjectOutputStreamHelper;

import com.dralanor.scratch.SCRATCHConfiguration;
import com.dralanor.scratch.core.SCRATCHStringUtils;
import com.dralanor.scratch.core.json.SCRATCHJsonArray;
import com.dralanor.scratch.core.json.SCRATCHJsonParser;
import com.dralanor.scratch.core.operation.SCRATCHDispatchQueue;
import com.dralanor.scratch.core.operation.SCRATCHOperation;
import com.dralanor.scratch.core.operation.SCRATCHOperationQueue;
import com.dralanor.scratch.core.operation.SCRATCHShallowOperation;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class FixedTimeSlotChannel implements EpgChannel, Externalizable
{
    /**
     * Transient and never written by writeExternal; the no-argument constructor takes both queues
     * from EnvironmentFactory instead.
     */
    protected final transient SCRATCHOperationQueue operationQueue;
    protected final transient SCRATCHDispatchQueue dispatchQueue;
    /**
     * Minutes per program in the repeating pattern; the single-int constructor wraps one duration
     * so every program has that length. The values must sum to more than zero for schedule
     * generation.
     */
    private int[] durations;
    private String callsign;
    private int channelNumber;
    private String channelId;
    private Set<String> languages;
    private boolean playable;
    public List<Artwork> artworks;
    /**
     * Shifts the whole pattern from the generator's base time; it defaults to zero and is read on
     * each fetch, so a change affects later fetches only.
     */
    private int startTimeOffsetInMinutes;
    private EpgChannelFormat channelFormat;
    /**
     * pairedChannelId, premium, genres, name, providerId and subProviderId have no setter in this
     * class and are filled only by readExternal.
     */
    private String pairedChannelId;
    private boolean premium;
    private Set<String> genres;
    private String name;
    private EpgChannel alternateChannel;
    private String providerId;
    private String subProviderId;

    public FixedTimeSlotChannel(int singleProgramDuration,
                                SCRATCHOperationQueue operationQueue,
                                SCRATCHDispatchQueue dispatchQueue)
    {
        this(new int[]{singleProgramDuration}, operationQueue, dispatchQueue);
    }

    /**
     * Lets Externalizable create an instance before readExternal; durations, languages, format and
     * artworks stay null until readExternal fills them.
     */
    public FixedTimeSlotChannel()
    {
        this.operationQueue = EnvironmentFactory.currentServiceFactory.provideOperationQueue();
        this.dispatchQueue = EnvironmentFactory.currentServiceFactory.provideDispatchQueue();
    }

    public FixedTimeSlotChannel(int[] durations,
                                SCRATCHOperationQueue operationQueue,
                                SCRATCHDispatchQueue dispatchQueue)
    {
        this.durations = durations;
        this.operationQueue = operationQueue;
        this.dispatchQueue = dispatchQueue;
        // Defaults for a new channel: HD format, English only, and generated artworks.
        this.channelFormat = EpgChannelFormat.HD;
        this.languages = new HashSet<String>(Arrays.asList("English"));
        this.artworks = FakeChannelArtworkGenerator.generate("TCMHD");
    }

    public List<ScheduleItemDto> getScheduleItemsInRange(Date fromDate, int durationInMinutes)
    {
        FakeProgramBlockGenerator programBlockGenerator = new FakeProgramBlockGenerator(fromDate, durationInMinutes, durations, startTimeOffsetInMinutes);
        List<ScheduleItemDto> scheduleItems = programBlockGenerator.generateSchedules(channelId);
        // As the service answers, the items of the block that ended by fromDate are left out: the
        // first item is the one airing at fromDate.
        for (Iterator<ScheduleItemDto> iterator = scheduleItems.iterator(); iterator.hasNext(); )
        {
            // Example: pattern {30, 60}, zero offset, fromDate 03:40 on the base day gives a block
            // starting at 03:00. The 03:00–03:30 item is removed and the 03:30–04:30 item stays
            // first; an item ending exactly at fromDate is also removed.
            if (!iterator.next().getEndDate().after(fromDate))
            {
                iterator.remove();
            }
        }
        return scheduleItems;
    }

    @Override
    public SCRATCHOperation<List<EpgScheduleItem>> createANewFetchEpgScheduleItemOperation(Date fromDate, int durationInMinutes)
    {
        return new FetchFixedScheduleItemsOperation(fromDate, durationInMinutes);
    }

    @Override
    public String getCallSign()
    {
        return callsign;
    }

    public void setCallsign(String callsign)
    {
        this.callsign = callsign;
    }

    @Override
    public String getDisplayNumber()
    {
        return String.valueOf(channelNumber);
    }

    @Override
    public int getChannelNumber()
    {
        return channelNumber;
    }

    public void setChannelNumber(int channelNumber)
    {
        this.channelNumber = channelNumber;
    }

    @Override
    public Set<String> getLanguages()
    {
        return languages;
    }

    public void setLanguages(Set<String> languages)
    {
        this.languages = languages;
    }

    @Override
    public boolean isPlayable()
    {
        return playable;
    }

    public void setPlayable(boolean playable)
    {
        this.playable = playable;
    }

    @Override
    public boolean isPremium()
    {
        return premium;
    }

    @Override
    public boolean isRecordable()
    {
        return true;
    }

    @Override
    public String getId()
    {
        return channelId;
    }

    public void setId(String id)
    {
        this.channelId = id;
    }

    @Override
    public EpgChannelFormat getFormat()
    {
        return channelFormat;
    }

    @Override
    public String getPairedChannelId()
    {
        return pairedChannelId;
    }

    @Override
    public Set<String> getGenres()
    {
        return genres;
    }

    @Override
    public List<Artwork> getArtworks()
    {
        return artworks;
    }

    /**
     * Channel id, PVR id and service access id are all the same value, while asset id and provider
     * name both return the callsign.
     */
    @Override
    public String getPvrChannelId()
    {
        return channelId;
    }

    @Override
    public String getProviderName()
    {
        return callsign;
    }

    @Override
    public String getProviderId()
    {
        return providerId;
    }

    @Override
    public String getSubProviderId()
    {
        return subProviderId;
    }

    @Override
    public String getName()
    {
        return name;
    }

    @Override
    public EpgChannel getPairedChannel()
    {
        return alternateChannel;
    }

    @Override
    public ChannelType getType()
    {
        return ChannelType.LIVE;
    }

    @Override
    public void setPairedChannel(EpgChannel pairedChannel)
    {
        // Sets only the in-memory link; pairedChannelId is separate and is not changed by this.
        alternateChannel = pairedChannel;
    }

    @Override
    public String getChannelMap()
    {
        return "unknown";
    }

    @Override
    public Rights getRights()
    {
        return RightsUtils.ALL_ACCESS;
    }

    /**
     * Giving channels different offsets staggers their schedules; set it before fetching, because
     * each fetch reads the current value.
     */
    public void setStartTimeOffsetInMinutes(int startTimeOffsetInMinutes)
    {
        this.startTimeOffsetInMinutes = startTimeOffsetInMinutes;
    }

    @Override
    public String getServiceAccessId()
    {
        return this.getId();
    }

    @Override
    public String getAssetId()
    {
        return this.getCallSign();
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
        // The order of writes here is the stream format: readExternal reads the same fields in the
        // same order, so any change must be made in both.
        FonseObjectOutputStreamHelper.writeIntArray(out,durations);
        // Artworks are stored as JSON text, with an empty string for none, which readExternal
        // skips.
        out.writeUTF(StringUtils.toStringOrDefault(ArtworkMapper.fromList(artworks), ""));
        out.writeObject(callsign);
        out.writeInt(channelNumber);
        out.writeObject(channelId);
        out.writeBoolean(playable);
        out.writeInt(startTimeOffsetInMinutes);
        FonseObjectOutputStreamHelper.writeObjectCollection(out,languages);
        FonseObjectOutputStreamHelper.writeEnum(out, channelFormat);
        out.writeObject(pairedChannelId);
        out.writeBoolean(premium);
        // Genres and the paired channel are written with writeObject, so they must be
        // Serializable, and the paired channel is written in full along with this one.
        out.writeObject(genres);
        out.writeObject(name);
        out.writeObject(alternateChannel);
        out.writeObject(providerId);
        out.writeObject(subProviderId);
    }

    @Override
    public void readExternal(ObjectInput objectInput) throws IOException, ClassNotFoundException
    {
        durations = FonseObjectOutputStreamHelper.readIntArray(objectInput);
        String artworksJsonStr = objectInput.readUTF();
        // A blank artworks string leaves artworks untouched, which is null on an instance built by
        // the no-argument constructor.
        if (SCRATCHStringUtils.isNotBlank(artworksJsonStr))
        {
            SCRATCHJsonParser jsonParser = SCRATCHConfiguration.createNewJsonParser();
            SCRATCHJsonArray jsonArray = jsonParser.parse(artworksJsonStr).getArray();
            artworks = ArtworkMapper.toList(jsonArray);
        }
        callsign = (String)objectInput.readObject();
        channelNumber = objectInput.readInt();
        channelId = (String)objectInput.readObject();
        playable = objectInput.readBoolean();
        startTimeOffsetInMinutes = objectInput.readInt();
        // Languages come back as a list and are rebuilt as a HashSet, so duplicates collapse and
        // the set class that was written out is not kept.
        List<String> languageList = FonseObjectOutputStreamHelper.readArrayList(objectInput);
        languages = new HashSet<String>(languageList);
        channelFormat = FonseObjectOutputStreamHelper.readEnum(objectInput,EpgChannelFormat.values());
        pairedChannelId = (String)objectInput.readObject();
        premium = objectInput.readBoolean();
        // Unchecked cast that assumes the object read is the set written by writeExternal.
        genres = (Set<String>)objectInput.readObject();
        name = (String)objectInput.readObject();
        alternateChannel = (EpgChannel)objectInput.readObject();
        providerId = (String)objectInput.readObject();
        subProviderId = (String)objectInput.readObject();
    }

    /**
     * Generates the schedule synchronously inside start and reports it through dispatchSuccess.
     */
    private class FetchFixedScheduleItemsOperation extends SCRATCHShallowOperation<List<EpgScheduleItem>>
    {
        private final Date fromDate;
        private final int durationInMinutes;

        public FetchFixedScheduleItemsOperation(Date fromDate, int durationInMinutes)
        {
            this.fromDate = fromDate;
            this.durationInMinutes = durationInMinutes;
        }

        @Override
        public void start()
        {
            // Copies into a new list typed as EpgScheduleItem to match the operation's result
            // type.
            List<EpgScheduleItem> programs = new ArrayList<EpgScheduleItem>(getScheduleItemsInRange(fromDate, durationInMinutes));

            dispatchSuccess(programs);
        }
    }
}
