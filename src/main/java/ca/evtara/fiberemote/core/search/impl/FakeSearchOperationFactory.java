/*
 * Provides search operations backed by a simulated backend. Recording searches and the
 * programs-by-channel search go to the Default* operations, which use the injected PVR, EPG and
 * program-detail services. The by-string schedule, people, series and asset searches succeed with
 * fixed results. The series-id, program-id and person-id searches scan the schedules of a channel
 * list. That list is a static field, filled when the EPG channel fetch started by the constructor
 * finishes. It is therefore shared by every instance, and the scans see an empty list until the
 * fetch is done. Matches are built into ProgramSearchResultItemImpl objects by the two static
 * builders at the end.
 */
package ca.evtara.fiberemote.core.search.impl;

import ca.evtara.fiberemote.core.asd.ProgramDetailService;
import ca.evtara.fiberemote.core.asd.programdetail.Person;
import ca.evtara.fiberemote.core.asd.programdetail.ShowType;
import ca.evtara.fiberemote.core.authentication.impl.MockSessionConfiguration;
import ca.evtara.fiberemote.core.dateprovider.DateProvider;
import ca.evtara.fiberemote.core.epg.EpgChannel;
import ca.evtara.fiberemote.core.epg.EpgChannelsData;
import ca.evtara.fiberemote.core.epg.FetchEpgChannelsOperation;
import ca.evtara.fiberemote.core.epg.FilteredEpgChannelService;
import ca.evtara.fiberemote.core.epg.impl.ScheduleItemDto;
import ca.evtara.fiberemote.core.epg.impl.fake.BaseFakeChannel;
import ca.evtara.fiberemote.core.epg.impl.fake.FakeProgramInfo;
import ca.evtara.fiberemote.core.epg.impl.fake.FakeProgramInfoGeneratorIntf;
import ca.evtara.fiberemote.core.epg.impl.fake.FixedTimeSlotChannel;
import ca.evtara.fiberemote.core.pvr.PvrService;
import ca.evtara.fiberemote.core.pvr.impl.DelayedSimpleOperation;
import ca.evtara.fiberemote.core.pvr.recorded.RecentRecordingStrategy;
import ca.evtara.fiberemote.core.search.SearchOperationFactory;
import ca.evtara.fiberemote.core.search.datasource.DefaultSearchProgramsByChannelIdOperation;
import ca.evtara.fiberemote.core.search.datasource.DefaultSearchRecordingsByChannelIdOperation;
import ca.evtara.fiberemote.core.search.datasource.DefaultSearchRecordingsByPvrSeriesIdOperation;
import ca.evtara.fiberemote.core.search.datasource.DefaultSearchRecordingsByStringOperation;
import ca.evtara.fiberemote.core.search.entity.ProgramSearchResultItemImpl;
import ca.evtara.fiberemote.core.search.operation.SearchAssetsByPersonIdOperation;
import ca.evtara.fiberemote.core.search.operation.SearchAssetsByPersonIdOperationCallback;
import ca.evtara.fiberemote.core.search.operation.SearchAssetsByPersonIdOperationResult;
import ca.evtara.fiberemote.core.search.operation.SearchAssetsByStringOperation;
import ca.evtara.fiberemote.core.search.operation.SearchAssetsByStringOperationCallback;
import ca.evtara.fiberemote.core.search.operation.SearchAssetsByStringOperationResult;
import ca.evtara.fiberemote.core.search.operation.SearchByProgramIdOperation;
import ca.evtara.fiberemote.core.search.operation.SearchByProgramIdOperationCallback;
import ca.evtara.fiberemote.core.search.operation.SearchByProgramIdOperationResult;
import ca.evtara.fiberemote.core.search.operation.SearchBySeriesIdOperation;
import ca.evtara.fiberemote.core.search.operation.SearchOperationCallback;
import ca.evtara.fiberemote.core.search.operation.SearchOperationResult;
import ca.evtara.fiberemote.core.search.operation.SearchPeopleByStringOperation;
import ca.evtara.fiberemote.core.search.operation.SearchProgramsByChannelIdOperation;
import ca.evtara.fiberemote.core.search.operation.SearchProgramsOperationCallback;
import ca.evtara.fiberemote.core.search.operation.SearchProgramsOperationResult;
import ca.evtara.fiberemote.core.search.operation.SearchRecordingsOperation;
import ca.evtara.fiberemote.core.search.operation.SearchScheduleByStringOperation;
import ca.evtara.fiberemote.core.search.operation.SearchSchedulesByPersonIdOperation;
import ca.evtara.fiberemote.core.search.operation.SearchSeriesByStringOperation;
import ca.evtara.fiberemote.core.search.resultitem.AssetSearchResultItem;
import ca.evtara.fiberemote.core.search.resultitem.AssetsSearchResultItem;
import ca.evtara.fiberemote.core.search.resultitem.ProgramSearchResultItem;
import ca.evtara.fiberemote.core.search.resultitem.SearchResultItem;

import com.dralanor.scratch.core.event.SCRATCHObservable;
import com.dralanor.scratch.core.event.SCRATCHObservableImpl;
import com.dralanor.scratch.core.operation.SCRATCHDispatchQueue;
import com.dralanor.scratch.core.operation.SCRATCHOperationQueue;
import com.dralanor.scratch.core.operation.SCRATCHOperationResult;
import com.dralanor.scratch.core.operation.SCRATCHQueueTask;
import com.dralanor.scratch.core.operation.errorhandling.SCRATCHErrorHandlingStrategy;
import com.dralanor.scratch.core.timer.SCRATCHTimer;

import java.util.ArrayList;
import java.util.List;

public class FakeSearchOperationFactory implements SearchOperationFactory
{
    /**
     * Every operation created here gets the queue pair, and each Fake operation also gets the
     * timer; the other fields go only to the operations that take them.
     */
    private final SCRATCHOperationQueue operationQueue;
    private final SCRATCHDispatchQueue dispatchQueue;
    private final SCRATCHTimer timer;
    private final DateProvider dateProvider;
    private final PvrService pvrService;
    private final FilteredEpgChannelService epgChannelService;
    private final ProgramDetailService programDetailService;
    private final RecentRecordingStrategy recentRecordingStrategy;

    /**
     * Written by the fetch callback of whichever factory finished last and read by all three id
     * scans. Because it is static, every instance shares one list; because it is volatile, a list
     * assigned on the callback's thread is visible to operations running on other threads.
     */
    private static volatile List<EpgChannel> channels;

    /**
     * Until the fetch has finished this returns a fresh empty list, so the scans loop zero times
     * and succeed with no results. Reading the field once into a local keeps the null check and
     * the return on the same list.
     */
    private static List<EpgChannel> getChannels()
    {
        List<EpgChannel> current = channels;
        return current != null ? current : new ArrayList<EpgChannel>();
    }

    public FakeSearchOperationFactory(
            SCRATCHOperationQueue operationQueue,
            SCRATCHDispatchQueue dispatchQueue,
            SCRATCHTimer timer,
            FetchEpgChannelsOperation.Factory fetchEpgChannelsOperationFactory,
            PvrService pvrService,
            DateProvider dateProvider,
            FilteredEpgChannelService epgChannelService,
            ProgramDetailService programDetailService,
            RecentRecordingStrategy recentRecordingStrategy)
    {
        this.operationQueue = operationQueue;
        this.dispatchQueue = dispatchQueue;
        this.timer = timer;
        this.dateProvider = dateProvider;
        this.pvrService = pvrService;
        this.epgChannelService = epgChannelService;
        this.programDetailService = programDetailService;
        this.recentRecordingStrategy = recentRecordingStrategy;

        // The channel fetch starts as soon as the factory is built. The series-, program- and
        // person-id searches find nothing until its callback has set channels.
        FetchEpgChannelsOperation channelsOperation = fetchEpgChannelsOperationFactory.createNew(new MockSessionConfiguration());
        // The callback is subscribed before start is called, so it is in place before the
        // operation can run.
        channelsOperation
                .didFinishEvent()
                .subscribe(new SCRATCHObservable.Callback<SCRATCHOperationResult<EpgChannelsData>>()
                {
                    @Override
                    public void onEvent(SCRATCHObservable.Token subscriptionToken, SCRATCHOperationResult<EpgChannelsData> eventData)
                    {
                        // Keeps only the first ten filtered channels, as a subList view. Every
                        // factory writes this same static field, so the latest fetch to finish
                        // replaces the list for all instances.
                        channels = eventData.getSuccessValue().getFilteredChannels().subList(0, 10);
                    }
                });
        channelsOperation.start();
    }

    @Override
    public SearchScheduleByStringOperation createSearchScheduleByStringOperation(String searchString, int top, int skip,
            boolean searchSubscribed)
    {
        // The query, paging values and subscribed flag are not passed on; the operation succeeds
        // with an empty list.
        return new FakeSearchScheduleByStringOperation(operationQueue, dispatchQueue, timer);
    }

    @Override
    public SearchBySeriesIdOperation createSearchBySeriesIdOperation(String searchSeriesId)
    {
        // The series id and dateProvider are stored in the operation, which scans the shared
        // channels only when it executes.
        return new FakeSearchBySeriesIdOperation(operationQueue, dispatchQueue, timer, searchSeriesId, dateProvider);
    }

    @Override
    public SearchByProgramIdOperation createSearchByProgramIdOperation(String searchProgramId)
    {
        return new FakeSearchByProgramIdOperation(operationQueue, dispatchQueue, timer, searchProgramId, dateProvider);
    }

    @Override
    public SearchPeopleByStringOperation createSearchPeopleByStringOperation(String searchString, int top, int skip)
    {
        // Like the schedule search, this ignores its arguments and succeeds with an empty list.
        return new FakeSearchPeopleByStringOperation(operationQueue, dispatchQueue, timer);
    }

    @Override
    public SearchRecordingsOperation createSearchRecordingsByStringOperation(String searchString)
    {
        // Recording searches use the injected PVR service and recent-recording strategy, not the
        // static channel list.
        return new DefaultSearchRecordingsByStringOperation(operationQueue, dispatchQueue, pvrService, recentRecordingStrategy, searchString);
    }

    @Override
    public SearchRecordingsOperation createSearchRecordingsByChannelIdOperation(String channelId)
    {
        return new DefaultSearchRecordingsByChannelIdOperation(channelId, operationQueue, dispatchQueue, pvrService, recentRecordingStrategy);
    }

    @Override
    public SearchSeriesByStringOperation createSearchSeriesOnChannelByStringOperation(String searchString, int top, int skip, boolean searchSubscribed)
    {
        // Returns the same four fake series whatever the query.
        return new FakeSearchSeriesByStringOperation(operationQueue, dispatchQueue, timer);
    }

    @Override
    public SearchSchedulesByPersonIdOperation createSearchSchedulesByPersonIdOperation(String personId)
    {
        // Matches on cast and crew ids in generated program info for the shared channels.
        return new FakeSearchProgramByPersonIdOperation(operationQueue, dispatchQueue, timer, personId, dateProvider);
    }

    @Override
    public SearchProgramsByChannelIdOperation createSearchProgramsByChannelIdOperation(String channelId)
    {
        // Uses the filtered EPG channel service rather than the static channel list.
        return new DefaultSearchProgramsByChannelIdOperation(channelId, epgChannelService, operationQueue, dispatchQueue, dateProvider, programDetailService);
    }

    @Override
    public SearchRecordingsOperation createSearchRecordingsByPvrSeriesIdOperation(String pvrSeriesId)
    {
        return new DefaultSearchRecordingsByPvrSeriesIdOperation(pvrSeriesId, operationQueue, dispatchQueue, pvrService, recentRecordingStrategy);
    }

    @Override
    public SearchAssetsByStringOperation createSearchVodAssetsByStringOperation(String searchString, int top, int skip)
    {
        return new FakeSearchAssetsByStringOperation(operationQueue, dispatchQueue, timer);
    }

    /**
     * As the by-string asset search, it succeeds with an empty asset list, given to the callback
     * when started; its other methods do nothing. Each didFinishEvent call builds a fresh
     * observable that is not kept here, so nothing published through it reaches a subscriber.
     */
    @Override
    public SearchAssetsByPersonIdOperation createSearchAssetsByPersonIdOperation(String personId)
    {
        return new SearchAssetsByPersonIdOperation()
        {
            // Set by setCallback and read by start, which calls it directly, so calling start
            // before setCallback throws NullPointerException.
            private SearchAssetsByPersonIdOperationCallback callback;

            @Override
            public void setCallback(SearchAssetsByPersonIdOperationCallback operationCallback)
            {
                callback = operationCallback;
            }

            @Override
            public void start()
            {
                // The result reaches the callback synchronously on the thread that calls start,
                // since setDispatchQueue here stores nothing.
                callback.didFinish(SearchAssetsByPersonIdOperationResult.createSuccess(new ArrayList<AssetsSearchResultItem>()));
            }

            @Override
            public void cancel()
            {
            }

            @Override
            public void removeCallback()
            {
            }

            @Override
            public void removeCallbackAndCancel()
            {
            }

            @Override
            public void setErrorHandlingStrategy(SCRATCHErrorHandlingStrategy errorHandlingStrategy)
            {
            }

            @Override
            public void setDispatchQueue(SCRATCHDispatchQueue dispatchQueue)
            {
            }

            @Override
            public void setPriority(SCRATCHQueueTask.Priority priority)
            {
            }

            @Override
            public SCRATCHObservable<SearchAssetsByPersonIdOperationResult> didFinishEvent()
            {
                return new SCRATCHObservableImpl<>(false);
            }
        };
    }

    /**
     * Finds the schedule items whose generated cast and crew include the given person id; as a
     * DelayedSimpleOperation, its result is built in simpleExecute.
     */
    private static class FakeSearchProgramByPersonIdOperation extends DelayedSimpleOperation<SearchProgramsOperationResult>
            implements SearchSchedulesByPersonIdOperation
    {
        private final String personId;

        private final DateProvider dateProvider;

        public FakeSearchProgramByPersonIdOperation(SCRATCHOperationQueue operationQueue,
                SCRATCHDispatchQueue dispatchQueue, SCRATCHTimer timer, String personId, DateProvider dateProvider)
        {
            super(operationQueue, dispatchQueue, timer);

            this.personId = personId;
            this.dateProvider = dateProvider;
        }

        /**
         * Implements the interface's typed setCallback by passing the callback to the base class.
         */
        @Override
        public void setCallback(SearchProgramsOperationCallback operationCallback)
        {
            super.setCallback(operationCallback);
        }

        @Override
        protected SearchProgramsOperationResult simpleExecute()
        {
            List<ProgramSearchResultItem> results = new ArrayList<>();

            // Iterates the static list from getChannels, which is empty until the fetch has
            // finished.
            for (EpgChannel epgChannel : FakeSearchOperationFactory.getChannels())
            {
                // Each fetched channel is cast to FixedTimeSlotChannel, so any other EpgChannel
                // type throws ClassCastException here.
                FixedTimeSlotChannel channel = (FixedTimeSlotChannel) epgChannel;
                // The span is 2 * 7 * 24 * 60 = 20160, the number of minutes in two weeks, counted
                // from dateProvider.now() at execution time.
                for (ScheduleItemDto scheduleItemDto : channel.getScheduleItemsInRange(dateProvider.now(), 2 * 7 * 24 * 60))
                {
                    // The program id string must parse as an integer, or Integer.valueOf throws
                    // NumberFormatException; the generator builds the program info, including
                    // castAndCrew, from that number.
                    FakeProgramInfo programInfo = FakeProgramInfoGeneratorIntf.Factory.instance
                            .createNew(Integer.valueOf(scheduleItemDto.getProgramId())).generate();

                    for (Person person : programInfo.castAndCrew)
                    {
                        // A null personId matches nothing, but a person whose id is null throws
                        // NullPointerException.
                        if (person.getId().equals(personId))
                        {
                            results.add(createProgramSearchResultItem(scheduleItemDto, channel));
                            // Stopping at the first match means an item that lists the person
                            // twice is still added only once.
                            break;
                        }
                    }
                }
            }

            // Succeeds with an empty list when nothing matches.
            return SearchProgramsOperationResult.createSuccess(results);
        }

        /**
         * Supplies a blank result of this operation's type to the base class.
         */
        @Override
        protected SearchProgramsOperationResult createEmptyOperationResult()
        {
            return new SearchProgramsOperationResult();
        }
    }

    /**
     * Finds schedule items in the shared channels whose program id equals the searched one; each
     * airing in the window gives its own result.
     */
    private static class FakeSearchByProgramIdOperation extends DelayedSimpleOperation<SearchByProgramIdOperationResult> implements
            SearchByProgramIdOperation
    {
        private final String programId;
        private final DateProvider dateProvider;

        public FakeSearchByProgramIdOperation(SCRATCHOperationQueue operationQueue, SCRATCHDispatchQueue dispatchQueue, SCRATCHTimer timer,
                String programId, DateProvider dateProvider)
        {
            super(operationQueue, dispatchQueue, timer);

            this.programId = programId;
            this.dateProvider = dateProvider;
        }

        @Override
        protected SearchByProgramIdOperationResult simpleExecute()
        {
            List<ProgramSearchResultItem> results = new ArrayList<>();

            for (EpgChannel epgChannel : FakeSearchOperationFactory.getChannels())
            {
                FixedTimeSlotChannel channel = (FixedTimeSlotChannel) epgChannel;
                for (ScheduleItemDto scheduleItemDto : channel.getScheduleItemsInRange(dateProvider.now(), 2 * 7 * 24 * 60))
                {
                    // programId is dereferenced for every item, so it must be non-null once
                    // channels have loaded; a null id on a schedule item just fails to match.
                    if (programId.equals(scheduleItemDto.getProgramId()))
                    {
                        // Uses the lighter builder, which sets the channel, duration, start,
                        // artwork and new flag but no program id, title or description.
                        results.add(createScheduleItemSearchResultItem(scheduleItemDto, channel));
                    }
                }
            }

            return SearchByProgramIdOperationResult.createSuccess(results);
        }

        /**
         * Implements the interface's typed setCallback by passing the callback to the base class.
         */
        @Override
        public void setCallback(SearchByProgramIdOperationCallback operatonCallback)
        {
            super.setCallback(operatonCallback);
        }

        @Override
        protected SearchByProgramIdOperationResult createEmptyOperationResult()
        {
            return new SearchByProgramIdOperationResult();
        }
    }

    /**
     * Finds schedule items in the shared channels that belong to the given series id.
     */
    private static class FakeSearchBySeriesIdOperation extends DelayedSimpleOperation<SearchProgramsOperationResult> implements
            SearchBySeriesIdOperation
    {
        private final String seriesId;
        private final DateProvider dateProvider;

        public FakeSearchBySeriesIdOperation(SCRATCHOperationQueue operationQueue, SCRATCHDispatchQueue dispatchQueue, SCRATCHTimer timer,
                String seriesId, DateProvider dateProvider)
        {
            super(operationQueue, dispatchQueue, timer);

            this.seriesId = seriesId;
            this.dateProvider = dateProvider;
        }

        @Override
        protected SearchProgramsOperationResult simpleExecute()
        {
            List<ProgramSearchResultItem> results = new ArrayList<>();

            for (EpgChannel epgChannel : FakeSearchOperationFactory.getChannels())
            {
                FixedTimeSlotChannel channel = (FixedTimeSlotChannel) epgChannel;
                for (ScheduleItemDto scheduleItemDto : channel.getScheduleItemsInRange(dateProvider.now(), 2 * 7 * 24 * 60))
                {
                    // Each airing in the window is a separate match: a series that airs 5 times
                    // yields 5 items.
                    if (seriesId.equals(scheduleItemDto.getSeriesId()))
                    {
                        // Uses the full builder, which adds generated program details when the
                        // channel is a BaseFakeChannel.
                        results.add(createProgramSearchResultItem(scheduleItemDto, channel));
                    }
                }
            }

            return SearchProgramsOperationResult.createSuccess(results);
        }

        @Override
        public void setCallback(SearchProgramsOperationCallback operatonCallback)
        {
            super.setCallback(operatonCallback);
        }

        @Override
        protected SearchProgramsOperationResult createEmptyOperationResult()
        {
            return new SearchProgramsOperationResult();
        }
    }

    /**
     * Succeeds with an empty people list whatever the query.
     */
    private static class FakeSearchPeopleByStringOperation extends DelayedSimpleOperation<SearchOperationResult> implements
            SearchPeopleByStringOperation
    {
        public FakeSearchPeopleByStringOperation(SCRATCHOperationQueue operationQueue, SCRATCHDispatchQueue dispatchQueue, SCRATCHTimer timer)
        {
            super(operationQueue, dispatchQueue, timer);
        }

        @Override
        protected SearchOperationResult simpleExecute()
        {
            List<SearchResultItem> results = new ArrayList<>();
            return SearchOperationResult.createSuccess(results);
        }

        @Override
        public void setCallback(SearchOperationCallback operatonCallback)
        {
            super.setCallback(operatonCallback);
        }

        @Override
        protected SearchOperationResult createEmptyOperationResult()
        {
            return new SearchOperationResult<>();
        }
    }

    /**
     * Succeeds with an empty schedule list; it is built without the search string, paging or
     * subscribed flag.
     */
    private static class FakeSearchScheduleByStringOperation extends DelayedSimpleOperation<SearchOperationResult> implements
            SearchScheduleByStringOperation
    {

        public FakeSearchScheduleByStringOperation(SCRATCHOperationQueue operationQueue, SCRATCHDispatchQueue dispatchQueue, SCRATCHTimer timer)
        {
            super(operationQueue, dispatchQueue, timer);
        }

        @Override
        protected SearchOperationResult simpleExecute()
        {
            List<SearchResultItem> results = new ArrayList<>();
            return SearchOperationResult.createSuccess(results);
        }

        @Override
        public void setCallback(SearchOperationCallback operatonCallback)
        {
            super.setCallback(operatonCallback);
        }

        @Override
        protected SearchOperationResult createEmptyOperationResult()
        {
            return new SearchOperationResult<>();
        }
    }

    /**
     * Succeeds with an empty asset list; its constructor takes no query or paging values.
     */
    private static class FakeSearchAssetsByStringOperation extends DelayedSimpleOperation<SearchAssetsByStringOperationResult> implements
            SearchAssetsByStringOperation
    {

        public FakeSearchAssetsByStringOperation(SCRATCHOperationQueue operationQueue, SCRATCHDispatchQueue dispatchQueue, SCRATCHTimer timer)
        {
            super(operationQueue, dispatchQueue, timer);
        }

        @Override
        protected SearchAssetsByStringOperationResult simpleExecute()
        {
            List<AssetSearchResultItem> results = new ArrayList<>();
            return SearchAssetsByStringOperationResult.createSuccess(results);
        }

        @Override
        protected SearchAssetsByStringOperationResult createEmptyOperationResult()
        {
            return new SearchAssetsByStringOperationResult();
        }

        @Override
        public void setCallback(SearchAssetsByStringOperationCallback operatonCallback)
        {
            super.setCallback(operatonCallback);
        }
    }

    /**
     * Fills a result from the schedule item, using placeholder description, episode id and episode
     * title, HD off, TV_SHOW type, and the channel's getId and artwork.
     */
    private static ProgramSearchResultItemImpl createProgramSearchResultItem(ScheduleItemDto scheduleItemDto,
            FixedTimeSlotChannel channel)
    {
        ProgramSearchResultItemImpl programSearchResultItem = new ProgramSearchResultItemImpl();
        programSearchResultItem.setDescription("No description");
        programSearchResultItem.setChannelId(channel.getId());
        programSearchResultItem.setDurationInMinutes(scheduleItemDto.getDurationInMinutes());
        programSearchResultItem.setEpisodeId("?");
        programSearchResultItem.setEpisodeTitle("N/A");
        programSearchResultItem.setHd(false);
        programSearchResultItem.setProgramId(scheduleItemDto.getProgramId());
        programSearchResultItem.setStartDate(scheduleItemDto.getStartDate());
        programSearchResultItem.setTitle(scheduleItemDto.getTitle());
        programSearchResultItem.setArtworkList(channel.getArtworks());
        programSearchResultItem.setNew(scheduleItemDto.isNew());
        programSearchResultItem.setShowType(ShowType.TV_SHOW);

        // For a BaseFakeChannel, generated program info replaces the placeholders: channel id from
        // getChannelId instead of getId, long description, episode title, artworks, and episode
        // and season numbers. The episode id keeps its placeholder.
        if (channel instanceof BaseFakeChannel)
        {
            // Requires a program id that parses as an integer, as in the person search.
            int programId = Integer.valueOf(scheduleItemDto.getProgramId());
            BaseFakeChannel baseFakeChannel = (BaseFakeChannel) channel;
            FakeProgramInfo programInfo = ((BaseFakeChannel) channel).generateProgramInfo(programId);

            programSearchResultItem.setChannelId(baseFakeChannel.getChannelId());
            programSearchResultItem.setDescription(programInfo.longDescription);
            programSearchResultItem.setEpisodeTitle(programInfo.episodeTitle);
            programSearchResultItem.setArtworkList(programInfo.artworks);
            programSearchResultItem.setEpisodeNumber(programInfo.episodeNumber);
            programSearchResultItem.setSeasonNumber(programInfo.seasonNumber);
        }
        return programSearchResultItem;
    }

    /**
     * Builds the lighter item used by the program-id search; program id, title, description,
     * episode data and show type are left unset.
     */
    private static ProgramSearchResultItem createScheduleItemSearchResultItem(ScheduleItemDto scheduleItemDto,
            FixedTimeSlotChannel channel)
    {
        ProgramSearchResultItemImpl scheduleItemSearchResultItem = new ProgramSearchResultItemImpl();
        scheduleItemSearchResultItem.setChannelId(channel.getId());
        scheduleItemSearchResultItem.setDurationInMinutes(scheduleItemDto.getDurationInMinutes());
        scheduleItemSearchResultItem.setHd(false);
        scheduleItemSearchResultItem.setStartDate(scheduleItemDto.getStartDate());
        scheduleItemSearchResultItem.setArtworkList(channel.getArtworks());
        scheduleItemSearchResultItem.setNew(scheduleItemDto.isNew());
        return scheduleItemSearchResultItem;
    }
}
