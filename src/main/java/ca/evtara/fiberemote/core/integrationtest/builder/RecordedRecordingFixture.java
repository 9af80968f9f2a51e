/*
 * Fixture that picks a recorded recording for a test. It takes the first one from the PVR
 * service's current recorded list that passes every criterion added through the fluent filter
 * methods. Once built, it can produce a RecordingCardFixture by fetching the program's detail and
 * its channel. It can also return a validator that checks the recording is gone from the cache.
 * Criteria must be added before build, because they are read only in doBuild.
 */
package ca.evtara.fiberemote.core.integrationtest.builder;

import ca.evtara.fiberemote.core.StringUtils;
import ca.evtara.fiberemote.core.asd.ProgramDetailService;
import ca.evtara.fiberemote.core.asd.programdetail.ProgramDetail;
import ca.evtara.fiberemote.core.asd.programdetail.ShowType;
import ca.evtara.fiberemote.core.card.CardService;
import ca.evtara.fiberemote.core.card.ChannelInfo;
import ca.evtara.fiberemote.core.card.RecordingCard;
import ca.evtara.fiberemote.core.card.ScheduleItemInfo;
import ca.evtara.fiberemote.core.card.ShowCard;
import ca.evtara.fiberemote.core.card.impl.ChannelInfoImpl;
import ca.evtara.fiberemote.core.card.impl.ScheduleItemInfoImpl;
import ca.evtara.fiberemote.core.epg.EpgChannel;
import ca.evtara.fiberemote.core.epg.EpgService;
import ca.evtara.fiberemote.core.filters.AndFilter;
import ca.evtara.fiberemote.core.filters.Filter;
import ca.evtara.fiberemote.core.integrationtest.IntegrationTestAssert;
import ca.evtara.fiberemote.core.integrationtest.IntegrationTestSkippedException;
import ca.evtara.fiberemote.core.pvr.PvrService;
import ca.evtara.fiberemote.core.pvr.recorded.PvrRecordedRecording;
import ca.evtara.fiberemote.core.utils.PendingList;

import com.dralanor.scratch.core.Validate;
import com.dralanor.scratch.core.event.SCRATCHObservable;
import com.dralanor.scratch.core.event.SCRATCHObservableStateData;
import com.dralanor.scratch.core.event.SCRATCHObservableUtil;

public class RecordedRecordingFixture extends IntegrationTestBuilder<PvrRecordedRecording> implements RecordingCardFixtureFactory
{
    /**
     * Every added sub-filter must pass. Criteria added after build no longer affect which
     * recording was chosen.
     */
    private final AndFilter<PvrRecordedRecording> filter = new AndFilter<PvrRecordedRecording>();
    /**
     * Initialized after the superclass constructor has already registered this instance in the
     * context.
     */
    private final PvrService pvrService = getContext().getServiceFactory().providePvrService();
    /**
     * Also used as the wait limit for the channel list.
     */
    private static final int PROGRAM_DETAIL_FETCH_TIMEOUT_MILLIS = 10000;

    public RecordedRecordingFixture(String name)
    {
        super(name);
    }

    /**
     * Creates and registers a new fixture under UNNAMED. TheRecordedRecording retrieves the
     * registered UNNAMED fixture through the context.
     */
    public static RecordedRecordingFixture ARecordedRecording()
    {
        return new RecordedRecordingFixture();
    }
    
    public static RecordedRecordingFixture TheRecordedRecording()
    {
        return TheRecordedRecording(UNNAMED);
    }

    private static RecordedRecordingFixture TheRecordedRecording(String name)
    {
        return getContext().findBuilder(RecordedRecordingFixture.class, name);
    }
    
    public RecordedRecordingFixture()
    {
        super(UNNAMED);
    }
    
    @Override
    protected PvrRecordedRecording doBuild()
    {
        // Takes the first match in list order. If nothing matches, the test is skipped rather than
        // failed.
        PendingList<PvrRecordedRecording> recordedList = SCRATCHObservableUtil.capture(pvrService.onRecordedProgramsListUpdated()).get();
        for (PvrRecordedRecording pvrRecordedRecording : recordedList)
        {
            if (filter.passesFilter(pvrRecordedRecording))
            {
                return pvrRecordedRecording;
            }            
        }
        throw new IntegrationTestSkippedException("Cannot find PvrRecordedRecording matching criterions.");
    }

    
    public RecordedRecordingFixture ofType(final ShowType expectedShowType)
    {
        filter.addSubFilter(new Filter<PvrRecordedRecording>()
        {
            @Override
            public boolean passesFilter(PvrRecordedRecording object)
            {
                return object.getShowType() == expectedShowType;
            }
        });
        return this;
    }


    @Override
    public RecordingCardFixture newRecordingCard(String name)
    {
        // Requires a prior build, otherwise validation fails.
        PvrRecordedRecording recordedRecording = getBuildedObject();

        
        
        CardService cardService = getContext().getServiceFactory().provideCardService(); 
        ProgramDetailService programDetailService = getContext().getServiceFactory().provideProgramDetailService();
        SCRATCHObservable<SCRATCHObservableStateData<ProgramDetail>> programDetailState = programDetailService.programDetail(recordedRecording.getProgramId());
        // Held while polling: the fetch runs only while the observable has a subscriber.
        SCRATCHObservable.Token programDetailToken = programDetailState.subscribe(new SCRATCHObservable.Callback<SCRATCHObservableStateData<ProgramDetail>>()
        {
            @Override
            public void onEvent(SCRATCHObservable.Token subscriptionToken, SCRATCHObservableStateData<ProgramDetail> eventData)
            {
            }
        });
        SCRATCHObservableStateData<ProgramDetail> programDetailStateData = SCRATCHObservableUtil.capture(programDetailState).get();
        // Polls the state for up to ten seconds, yielding between reads. If no data arrives by the
        // deadline, programDetail stays null and building the schedule info throws.
        long programDetailDeadline = System.currentTimeMillis() + PROGRAM_DETAIL_FETCH_TIMEOUT_MILLIS;
        while (programDetailStateData.getData() == null && System.currentTimeMillis() < programDetailDeadline)
        {
            Thread.yield();
            programDetailStateData = SCRATCHObservableUtil.capture(programDetailState).get();
        }
        // The subscription is released once polling ends, whether or not data arrived.
        programDetailToken.cancel();
        ProgramDetail programDetail = programDetailStateData.getData();
        
        // Title, artwork and series id come from the program detail. Timing, show type and the PVR
        // series id come from the recording itself.
        ScheduleItemInfo scheduleItemInfo = new ScheduleItemInfoImpl(programDetail.getArtworks()
                , programDetail.getTitle()
                , recordedRecording.getProgramId()
                , recordedRecording.getStartDate()
                , recordedRecording.getDurationInMinutes()
                , recordedRecording.getShowType()
                , programDetail.getSeriesId()
                , recordedRecording.getPvrSeriesId());
        
        EpgService epgService = getContext().getServiceFactory().provideEpgService();
        // Blocks until the channel list observable emits. The first channel whose id equals the
        // recording's channel id is used.
        PendingList<EpgChannel> allChannels = waitFor(epgService.onChannelListUpdated(), PROGRAM_DETAIL_FETCH_TIMEOUT_MILLIS).getAllChannels();
        ChannelInfo channelInfo = null;
        for (EpgChannel channel : allChannels)
        {
            if (channel.getId().equals(recordedRecording.getChannelId()))
            {
                channelInfo = ChannelInfoImpl.fromEpgChannel(channel);
                break;
            }
        }
        // A recording whose channel is missing from the EPG list fails here.
        Validate.notNull(channelInfo, "Channel info is null");
        
        // The card is created with the RECORDINGS origin and wrapped in a fixture under the given
        // name.
        RecordingCard recordingCard = cardService.createRecordingCard(ShowCard.Origin.RECORDINGS, scheduleItemInfo, channelInfo);
        return new RecordingCardFixture(name, recordingCard);
    }
    
    public Validator assertThat()
    {
        return new Validator(this);
    }

    public static class Validator extends IntegrationTestValidator
    {
        private final RecordedRecordingFixture recordedRecordingFixture;

        public Validator(RecordedRecordingFixture recordedRecordingFixture)
        {
            this.recordedRecordingFixture = recordedRecordingFixture;
        }
        /**
         * Passes when the cache no longer returns anything for the built recording's id, for
         * example after a deletion step.
         */
        public Validator itDoesNotExistsAnymore()
        {
            PvrRecordedRecording cachedRecordedRecording = recordedRecordingFixture.pvrService.getCachedRecordedRecording(recordedRecordingFixture.getBuildedObject().getRecordingId());
            IntegrationTestAssert.validateEquals(null, cachedRecordedRecording, "Recorded recordings should not exists");
            return this;
        }
    }
    /**
     * Excludes recordings that are still in progress.
     */
    public RecordedRecordingFixture isNotLocallyRecording() {
        filter.addSubFilter(new Filter<PvrRecordedRecording>()
        {
            @Override
            public boolean passesFilter(PvrRecordedRecording object)
            {
                return !object.isCurrentlyRecording();
            }
        });
        return this;
    }
    /**
     * Keeps only recordings with a non-blank PVR series id.
     */
    public RecordedRecordingFixture partOfASeriesRecording()
    {
        filter.addSubFilter(new Filter<PvrRecordedRecording>()
        {
            @Override
            public boolean passesFilter(PvrRecordedRecording object)
            {
                return StringUtils.isNotBlank(object.getPvrSeriesId());
            }
        });
        return this;
    }    
}
