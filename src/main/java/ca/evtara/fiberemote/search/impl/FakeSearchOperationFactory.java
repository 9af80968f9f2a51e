/*
 * Serves search requests, sometimes with real data and sometimes with canned data. Recording
 * searches and the program-by-channel search are handed to the Default* data-source operations.
 * The other searches return fake operations built on DelayedSimpleOperation. The constructor
 * starts a channel fetch whose callback stores the first ten channels in the static channels list.
 * The fake id and person searches later walk that list. They scan each stored channel's next two
 * weeks of schedule items and turn matches into ProgramSearchResultItemImpl objects through the
 * two static builders. The fake schedule, people and asset string searches ignore their query and
 * succeed with empty lists, while the series string search returns a fixed set.
 */
package ca.evtara.fiberemote.search.impl;

import ca.evtara.fiberemote.asd.ProgramDetailService;
import ca.evtara.fiberemote.asd.programdetail.Person;
import ca.evtara.fiberemote.asd.programdetail.ShowType;
import ca.evtara.fiberemote.core.dateprovider.DateProvider;
import ca.evtara.fiberemote.core.operation.DispatchQueue;
import ca.evtara.fiberemote.core.operation.OperationCallback;
import ca.evtara.fiberemote.core.operation.OperationQueue;
import ca.evtara.fiberemote.core.operation.ScratchEvent;
import ca.evtara.fiberemote.core.operation.ScratchEventImpl;
import ca.evtara.fiberemote.core.operation.errorhandling.ErrorHandlingStrategy;
import ca.evtara.fiberemote.core.pvr.recorded.RecentRecordingStrategy;
import ca.evtara.fiberemote.core.search.datasource.DefaultSearchProgramsByChannelIdOperation;
import ca.evtara.fiberemote.core.search.datasource.DefaultSearchRecordingsByChannelIdOperation;
import ca.evtara.fiberemote.core.search.datasource.DefaultSearchRecordingsByPvrSeriesIdOperation;
import ca.evtara.fiberemote.core.search.datasource.DefaultSearchRecordingsByStringOperation;
import ca.evtara.fiberemote.core.search.entity.ProgramSearchResultItemImpl;
import ca.evtara.fiberemote.core.timer.FibeTimer;
import ca.evtara.fiberemote.epg.EpgChannel;
import ca.evtara.fiberemote.epg.FetchEpgChannelsOperation;
import ca.evtara.fiberemote.epg.FetchEpgChannelsOperationCallback;
import ca.evtara.fiberemote.epg.FetchEpgChannelsOperationResult;
import ca.evtara.fiberemote.epg.FilteredEpgChannelService;
import ca.evtara.fiberemote.epg.impl.ScheduleItemDto;
import ca.evtara.fiberemote.epg.impl.fake.BaseFakeChannel;
import ca.evtara.fiberemote.epg.impl.fake.FakeProgramInfoGenerator;
import ca.evtara.fiberemote.epg.impl.fake.FixedTimeSlotChannel;
import ca.evtara.fiberemote.pvr.PvrService;
import ca.evtara.fiberemote.pvr.impl.DelayedSimpleOperation;
import ca.evtara.fiberemote.search.SearchOperationFactory;
import ca.evtara.fiberemote.search.operation.SearchAssetsByPersonIdOperation;
import ca.evtara.fiberemote.search.operation.SearchAssetsByPersonIdOperationCallback;
import ca.evtara.fiberemote.search.operation.SearchAssetsByPersonIdOperationResult;
import ca.evtara.fiberemote.search.operation.SearchAssetsByStringOperation;
import ca.evtara.fiberemote.search.operation.SearchAssetsByStringOperationCallback;
import ca.evtara.fiberemote.search.operation.SearchAssetsByStringOperationResult;
import ca.evtara.fiberemote.search.operation.SearchByProgramIdOperation;
import ca.evtara.fiberemote.search.operation.SearchByProgramIdOperationCallback;
import ca.evtara.fiberemote.search.operation.SearchByProgramIdOperationResult;
import ca.evtara.fiberemote.search.operation.SearchBySeriesIdOperation;
import ca.evtara.fiberemote.search.operation.SearchOperationCallback;
import ca.evtara.fiberemote.search.operation.SearchOperationResult;
import ca.evtara.fiberemote.search.operation.SearchPeopleByStringOperation;
import ca.evtara.fiberemote.search.operation.SearchProgramsByChannelIdOperation;
import ca.evtara.fiberemote.search.operation.SearchProgramsOperationCallback;
import ca.evtara.fiberemote.search.operation.SearchProgramsOperationResult;
import ca.evtara.fiberemote.search.operation.SearchRecordingsOperation;
import ca.evtara.fiberemote.search.operation.SearchScheduleByStringOperation;
import ca.evtara.fiberemote.search.operation.SearchSchedulesByPersonIdOperation;
import ca.evtara.fiberemote.search.operation.SearchSeriesByStringOperation;
import ca.evtara.fiberemote.search.resultitem.AssetSearchResultItem;
import ca.evtara.fiberemote.search.resultitem.ProgramSearchResultItem;
import ca.evtara.fiberemote.search.resultitem.SearchResultItem;

import com.dralanor.scratch.core.operation.SCRATCHQueueTask;

import java.util.ArrayList;
import java.util.List;

public class FakeSearchOperationFactory implements SearchOperationFactory
{
    /**
     * These collaborators are only handed on to the operations created below. The fake operations
     * get fibeTimer, the recording searches get pvrService and recentRecordingStrategy, and the
     * program-by-channel search gets epgChannelService and programDetailService.
     */
    private final OperationQueue operationQueue;
    private final DispatchQueue dispatchQueue;
    private final FibeTimer fibeTimer;
    private final DateProvider dateProvider;
    private final PvrService pvrService;
    private final FilteredEpgChannelService epgChannelService;
    private final ProgramDetailService programDetailService;
    private final RecentRecordingStrategy recentRecordingStrategy;

    public FakeSearchOperationFactory(OperationQueue operationQueue, 
                                      DispatchQueue dispatchQueue, 
                                      FibeTimer fibeTimer, 
                                      FetchEpgChannelsOperation.Factory factory, 
                                      PvrService pvrService, 
                                      DateProvider dateProvider,
                                      FilteredEpgChannelService epgChannelService,
                                      ProgramDetailService programDetailService,
                                      RecentRecordingStrategy recentRecordingStrategy)
    {
        this.operationQueue = operationQueue;
        this.dispatchQueue = dispatchQueue;
        this.fibeTimer = fibeTimer;
        this.dateProvider = dateProvider;
        this.pvrService = pvrService;
        this.epgChannelService = epgChannelService;
        this.programDetailService = programDetailService;
        this.recentRecordingStrategy = recentRecordingStrategy;

        // The channels list is only assigned inside didFinish. Any fake id or person search
        // therefore needs this fetch to have finished before it executes, or it iterates whatever
        // channels held before.
        FetchEpgChannelsOperation channelsOperation = factory.createNew("UNKNOWN");
        channelsOperation.setCallback(new FetchEpgChannelsOperationCallback()
        {
            @Override
            public void didFinish(FetchEpgChannelsOperationResult operationResult)
            {
                // subList(0, 10) keeps indices 0 through 9, so exactly ten channels are kept. If
                // the result has fewer than ten channels, subList throws
                // IndexOutOfBoundsException. The stored list is a view backed by the result's
                // channel list, not a separate copy.
                channels = operationResult.getChannels().subList(0, 10);
            }
        });
        // The callback is attached before start so that the finished result reaches it and fills
        // channels.
        channelsOperation.start();
    }

    /**
     * This list is static, so it is shared by every factory instance and by the nested static
     * operations. Each new factory starts another fetch, which replaces the list when it finishes.
     */
    private static List<EpgChannel> channels;

    /**
     * Builds a full result item used by the series-id and person-id searches. Every field is first
     * filled from the schedule item and channel, or given a placeholder. When the channel is also
     * a BaseFakeChannel, generated program info overwrites the channel id, description, episode
     * title and artwork, and adds episode and season numbers.
     */
    private static ProgramSearchResultItemImpl createProgramSearchResultItem(ScheduleItemDto scheduleItem, FixedTimeSlotChannel channel)
    {
        ProgramSearchResultItemImpl impl = new ProgramSearchResultItemImpl();
        impl.setDescription("No description");
        impl.setChannelId(channel.getId());
        impl.setDurationInMinutes(scheduleItem.getDurationInMinutes());
        impl.setEpisodeId("?");
        impl.setEpisodeTitle("N/A");
        impl.setHd(false);
        impl.setProgramId(scheduleItem.getProgramId());
        impl.setStartDate(scheduleItem.getStartDate());
        impl.setTitle(scheduleItem.getTitle());
        impl.setArtworkList(channel.getArtworks());
        impl.setNew(scheduleItem.isNew());
        impl.setShowType(ShowType.TV_SHOW);

        if (channel instanceof BaseFakeChannel) {
            // Fake program ids must be decimal integer strings, otherwise Integer.valueOf throws
            // NumberFormatException. For example, "42" becomes 42, which is then passed to
            // generateProgramInfo.
            int programId = Integer.valueOf(scheduleItem.getProgramId());
            BaseFakeChannel fakeChannel = (BaseFakeChannel) channel;

            FakeProgramInfoGenerator.ProgramInfo programInfo = ((BaseFakeChannel) channel).generateProgramInfo(programId);

            // Replaces the getId() value set earlier with the fake channel's own channel id.
            impl.setChannelId(fakeChannel.getChannelId());
            impl.setDescription(programInfo.longDescription);
            impl.setEpisodeTitle(programInfo.episodeTitle);
            impl.setArtworkList(programInfo.artworks);
            impl.setEpisodeNumber(programInfo.episodeNumber);
            impl.setSeasonNumber(programInfo.seasonNumber);
        }

        return impl;
    }

    /**
     * Builds a reduced item holding only the channel id, duration, start date, HD flag, channel
     * artwork and new flag. Title, program id and description are left as
     * ProgramSearchResultItemImpl sets them. Only the program-id search uses it.
     */
    private static ProgramSearchResultItem createScheduleItemSearchResultItem(ScheduleItemDto scheduleItem, FixedTimeSlotChannel channel)
    {
        ProgramSearchResultItemImpl impl = new ProgramSearchResultItemImpl();
        impl.setChannelId(channel.getId());
        impl.setDurationInMinutes(scheduleItem.getDurationInMinutes());
        impl.setHd(false);
        impl.setStartDate(scheduleItem.getStartDate());
        impl.setArtworkList(channel.getArtworks());
        impl.setNew(scheduleItem.isNew());
        return impl;
    }

    /**
     * searchString, top, skip and searchSubscribed are not passed on, so the returned operation
     * yields the same empty result for any input.
     */
    @Override
    public SearchScheduleByStringOperation createSearchScheduleByStringOperation(String searchString, int top, int skip, boolean searchSubscribed)
    {
        return new FakeSearchScheduleByStringOperation(operationQueue, dispatchQueue, fibeTimer);
    }

    @Override
    public SearchBySeriesIdOperation createSearchBySeriesIdOperation(String seriesId) {
        // The fake operation gets dateProvider so its two-week schedule window starts at the
        // provider's current time.
        return new FakeSearchBySeriesIdOperation(operationQueue, dispatchQueue, fibeTimer, seriesId, dateProvider);
    }

    @Override
    public SearchByProgramIdOperation createSearchByProgramIdOperation(String programId) {
        return new FakeSearchByProgramIdOperation(operationQueue, dispatchQueue, fibeTimer, programId, dateProvider);
    }

    @Override
    public SearchPeopleByStringOperation createSearchPeopleByStringOperation(String searchString, int top, int skip)
    {
        // The query and paging values are not passed on, and the operation always succeeds with no
        // people.
        return new FakeSearchPeopleByStringOperation(operationQueue, dispatchQueue, fibeTimer);
    }

    @Override
    public SearchRecordingsOperation createSearchRecordingsByStringOperation(String searchString)
    {
        // Recording searches use the PVR-backed implementation with the recent-recording strategy
        // rather than the fake channel data.
        return new DefaultSearchRecordingsByStringOperation(operationQueue, 
                                                            dispatchQueue, 
                                                            pvrService, 
                                                            recentRecordingStrategy, 
                                                            searchString);
    }

    @Override
    public SearchRecordingsOperation createSearchRecordingsByChannelIdOperation(String channelId) {
        // Unlike the string variant, this constructor takes the channel id first and the queues
        // after it.
        return new DefaultSearchRecordingsByChannelIdOperation(channelId,
                                                               operationQueue, 
                                                               dispatchQueue, 
                                                               pvrService, 
                                                               recentRecordingStrategy);
    }

    @Override
    public SearchSeriesByStringOperation createSearchSeriesOnChannelByStringOperation(String searchString, int top, int skip, boolean searchSubscribed)
    {
        // The query, paging values and subscription flag are ignored.
        // FakeSearchSeriesByStringOperation always returns the same four series.
        return new FakeSearchSeriesByStringOperation(operationQueue, dispatchQueue, fibeTimer);
    }

    @Override
    public SearchSchedulesByPersonIdOperation createSearchSchedulesByPersonIdOperation(String personId)
    {
        // Despite the schedule-based interface name, this returns the fake person search, which
        // matches cast and crew generated from each program id.
        return new FakeSearchProgramByPersonIdOperation(operationQueue, dispatchQueue, fibeTimer, personId, dateProvider);
    }

    @Override
    public SearchProgramsByChannelIdOperation createSearchProgramsByChannelIdOperation(String channelId)
    {
        // This search reads the filtered EPG channel service and program details, not the static
        // channels list filled by the constructor.
        return new DefaultSearchProgramsByChannelIdOperation(channelId, 
                                                             epgChannelService, 
                                                             operationQueue, 
                                                             dispatchQueue, 
                                                             dateProvider, 
                                                             programDetailService);
    }

    @Override
    public SearchRecordingsOperation createSearchRecordingsByPvrSeriesIdOperation(String pvrSeriesId)
    {
        // The PVR series id is the first constructor argument, as in the by-channel recording
        // search.
        return new DefaultSearchRecordingsByPvrSeriesIdOperation(pvrSeriesId, 
                                                                 operationQueue, 
                                                                 dispatchQueue, 
                                                                 pvrService, 
                                                                 recentRecordingStrategy);
    }

    @Override
    public SearchAssetsByStringOperation createSearchVodAssetsByStringOperation(String searchString, int top, int skip)
    {
        // Paging values and the query are ignored, and the operation always succeeds with no
        // assets.
        return new FakeSearchAssetsByStringOperation(operationQueue, dispatchQueue, fibeTimer);
    }

    @Override
    public SearchAssetsByPersonIdOperation createSearchAssetsByPersonIdOperation(String personId)
    {
        return new SearchAssetsByPersonIdOperation()
        {

            @Override
            public void setCallback(SearchAssetsByPersonIdOperationCallback callback)
            {

            }

            @Override
            public void start()
            {

            }

            @Override
            public void start(OperationCallback<SearchAssetsByPersonIdOperationResult> callback)
            {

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
            public void setErrorHandlingStrategy(ErrorHandlingStrategy errorHandlingStrategy)
            {

            }

            @Override
            public void setDispatchQueue(DispatchQueue dispatchQueue)
            {

            }

            @Override
            public void setPriority(SCRATCHQueueTask.Priority priority)
            {

            }

            @Override
            public ScratchEvent<SearchAssetsByPersonIdOperationResult> didFinishEvent()
            {
                return new ScratchEventImpl<>(false);
            }
        };
    }

    // SEARCH OPERATIONS


    private static class FakeSearchProgramByPersonIdOperation extends DelayedSimpleOperation<SearchProgramsOperationResult> implements SearchSchedulesByPersonIdOperation
    {
        /**
         * The person to match against the cast and crew of every stored channel's schedule items
         * in the next two weeks.
         */
        private final String personId;
        private final DateProvider dateProvider;

        public FakeSearchProgramByPersonIdOperation(OperationQueue operationQueue,
                                                    DispatchQueue dispatchQueue,
                                                    FibeTimer fibeTimer, 
                                                    String personId,
                                                    DateProvider dateProvider)
        {
            super(operationQueue, dispatchQueue, fibeTimer);
            this.personId = personId;
            this.dateProvider = dateProvider;
        }

        @Override
        public void setCallback(SearchProgramsOperationCallback callback)
        {
            // Forwards the interface's typed callback to DelayedSimpleOperation's setter; the
            // override exists so the signature matches SearchSchedulesByPersonIdOperation.
            super.setCallback(callback);
        }

        @Override
        protected SearchProgramsOperationResult simpleExecute()
        {
            final List<ProgramSearchResultItem> filteredResults = new ArrayList<>();

            for (EpgChannel epgChannel : channels) {
                // Each stored channel must be a FixedTimeSlotChannel, because any other EpgChannel
                // makes this cast throw ClassCastException.
                FixedTimeSlotChannel fixedTimeSlotChannel = (FixedTimeSlotChannel) epgChannel;
                // The range length is 2 * 7 * 24 * 60 = 20160 minutes, which is two weeks from
                // dateProvider.getNow().
                List<ScheduleItemDto> scheduleItems = fixedTimeSlotChannel.getScheduleItemsInRange(dateProvider.getNow(), 2 * 7 * 24 * 60);

                for (ScheduleItemDto scheduleItem : scheduleItems) {
                    // A new generator is built for every schedule item from its numeric program
                    // id. Cast and crew are therefore regenerated on each search rather than
                    // cached. A non-numeric id throws NumberFormatException.
                    FakeProgramInfoGenerator.ProgramInfo info = new FakeProgramInfoGenerator(Integer.valueOf(scheduleItem.getProgramId())).generate();
                    for (Person person : info.castAndCrew) {
                        // person.getId() is the receiver, so a person with a null id would throw
                        // here, while a null personId simply never matches.
                        if (person.getId().equals(personId)) {
                            filteredResults.add(createProgramSearchResultItem(scheduleItem, fixedTimeSlotChannel));
                            // The break stops at the first matching person. A schedule item is
                            // then added only once even if the person id occurs several times in
                            // its cast and crew.
                            break;
                        }
                    }
                }
            }

            // Items are ordered by channel, then by schedule order within each channel. A search
            // with no match still succeeds with an empty list.
            return SearchProgramsOperationResult.createSuccess(filteredResults);
        }

        @Override
        protected SearchProgramsOperationResult createEmptyOperationResult()
        {
            // A new result built with no items, distinct from the success result that
            // simpleExecute creates.
            return new SearchProgramsOperationResult();
        }

    }

    private static class FakeSearchByProgramIdOperation extends DelayedSimpleOperation<SearchByProgramIdOperationResult> implements SearchByProgramIdOperation
    {
        /**
         * The program id compared for exact, case-sensitive equality against each schedule item in
         * the two-week window.
         */
        private final String programId;
        private final DateProvider dateProvider;

        public FakeSearchByProgramIdOperation(OperationQueue operationQueue,
                                                    DispatchQueue dispatchQueue,
                                                    FibeTimer fibeTimer,
                                                    String programId,
                                                    DateProvider dateProvider)
        {
            super(operationQueue, dispatchQueue, fibeTimer);
            this.programId = programId;
            this.dateProvider = dateProvider;
        }

        @Override
        protected SearchByProgramIdOperationResult simpleExecute()
        {
            final List<ProgramSearchResultItem> filteredResults = new ArrayList<>();

            for (EpgChannel epgChannel : channels) {
                // The same ClassCastException rule as the person search applies here.
                FixedTimeSlotChannel fixedTimeSlotChannel = (FixedTimeSlotChannel) epgChannel;
                List<ScheduleItemDto> scheduleItems = fixedTimeSlotChannel.getScheduleItemsInRange(dateProvider.getNow(), 2 * 7 * 24 * 60);

                for (ScheduleItemDto scheduleItem : scheduleItems) {
                   // programId is the receiver, so a null id passed to the factory throws
                   // NullPointerException at the first schedule item. A program airing several
                   // times across channels in two weeks yields one item per airing.
                   if (programId.equals(scheduleItem.getProgramId()))
                   {
                       // Uses the reduced builder, so these items carry timing and channel data
                       // but no title or program id.
                       filteredResults.add(createScheduleItemSearchResultItem(scheduleItem, fixedTimeSlotChannel));
                   }
                }
            }

            return SearchByProgramIdOperationResult.createSuccess(filteredResults);
        }

        @Override
        public void setCallback(SearchByProgramIdOperationCallback callback)
        {
            // Bridges the typed SearchByProgramIdOperationCallback to the generic setter of
            // DelayedSimpleOperation.
            super.setCallback(callback);
        }

        @Override
        protected SearchByProgramIdOperationResult createEmptyOperationResult()
        {
            return new SearchByProgramIdOperationResult();
        }

    }

    private static class FakeSearchBySeriesIdOperation extends DelayedSimpleOperation<SearchProgramsOperationResult> implements SearchBySeriesIdOperation
    {
        /**
         * The series id matched against each schedule item's getSeriesId() over the next two weeks
         * on every stored channel.
         */
        private final String seriesId;
        private final DateProvider dateProvider;

        public FakeSearchBySeriesIdOperation(OperationQueue operationQueue,
                                                    DispatchQueue dispatchQueue,
                                                    FibeTimer fibeTimer,
                                                    String seriesId,
                                                    DateProvider dateProvider)
        {
            super(operationQueue, dispatchQueue, fibeTimer);
            this.seriesId = seriesId;
            this.dateProvider = dateProvider;
        }

        @Override
        protected SearchProgramsOperationResult simpleExecute()
        {
            final List<ProgramSearchResultItem> filteredResults = new ArrayList<>();

            for (EpgChannel epgChannel : channels) {
                FixedTimeSlotChannel fixedTimeSlotChannel = (FixedTimeSlotChannel) epgChannel;
                // The same 20160-minute window as the other fake searches, starting at
                // dateProvider.getNow().
                List<ScheduleItemDto> scheduleItems = fixedTimeSlotChannel.getScheduleItemsInRange(dateProvider.getNow(), 2 * 7 * 24 * 60);

                for (ScheduleItemDto scheduleItem : scheduleItems) {
                    // seriesId is the receiver, so items whose series id is null are skipped
                    // without error. A null seriesId from the factory throws NullPointerException
                    // on the first item.
                    if (seriesId.equals(scheduleItem.getSeriesId()))
                    {
                        // Uses the full builder, so fake channels contribute generated
                        // descriptions, episode titles and season and episode numbers.
                        filteredResults.add(createProgramSearchResultItem(scheduleItem, fixedTimeSlotChannel));
                    }
                }
            }

            return SearchProgramsOperationResult.createSuccess(filteredResults);
        }

        @Override
        public void setCallback(SearchProgramsOperationCallback callback)
        {
            // Forwards the SearchProgramsOperationCallback to DelayedSimpleOperation so the result
            // of simpleExecute reaches it.
            super.setCallback(callback);
        }

        @Override
        protected SearchProgramsOperationResult createEmptyOperationResult()
        {
            return new SearchProgramsOperationResult();
        }

    }

    private static class FakeSearchPeopleByStringOperation extends DelayedSimpleOperation<SearchOperationResult> implements SearchPeopleByStringOperation
    {
        public FakeSearchPeopleByStringOperation(OperationQueue operationQueue,
                                                 DispatchQueue dispatchQueue,
                                                 FibeTimer fibeTimer)
        {
            super(operationQueue, dispatchQueue, fibeTimer);
        }

        @Override
        protected SearchOperationResult simpleExecute()
        {
            // The result list is never filled, so every run succeeds with zero people.
            final List<SearchResultItem> filteredResults = new ArrayList<>();
            return SearchOperationResult.createSuccess(filteredResults);
        }

        @Override
        public void setCallback(SearchOperationCallback callback)
        {
            super.setCallback(callback);
        }

        @Override
        protected SearchOperationResult createEmptyOperationResult()
        {
            return new SearchOperationResult();
        }
    }

    private static class FakeSearchScheduleByStringOperation extends DelayedSimpleOperation<SearchOperationResult> implements SearchScheduleByStringOperation
    {
        public FakeSearchScheduleByStringOperation(OperationQueue operationQueue,
                                                   DispatchQueue dispatchQueue,
                                                   FibeTimer fibeTimer)
        {
            super(operationQueue, dispatchQueue, fibeTimer);
        }

        @Override
        protected SearchOperationResult simpleExecute()
        {
            // The result list is never filled, so every run succeeds with zero schedule items
            // regardless of the query given to the factory.
            final List<SearchResultItem> filteredResults = new ArrayList<>();
            return SearchOperationResult.createSuccess(filteredResults);
        }

        @Override
        public void setCallback(SearchOperationCallback callback)
        {
            super.setCallback(callback);
        }

        @Override
        protected SearchOperationResult createEmptyOperationResult()
        {
            return new SearchOperationResult();
        }
    }

    private static class FakeSearchAssetsByStringOperation extends DelayedSimpleOperation<SearchAssetsByStringOperationResult> implements SearchAssetsByStringOperation
    {
        public FakeSearchAssetsByStringOperation(OperationQueue operationQueue,
                                                 DispatchQueue dispatchQueue,
                                                 FibeTimer fibeTimer)
        {
            super(operationQueue, dispatchQueue, fibeTimer);
        }

        @Override
        protected SearchAssetsByStringOperationResult simpleExecute()
        {
            // The result list is never filled, so every run succeeds with zero assets.
            final List<AssetSearchResultItem> filteredResults = new ArrayList<>();
            return SearchAssetsByStringOperationResult.createSuccess(filteredResults);
        }

        @Override
        protected SearchAssetsByStringOperationResult createEmptyOperationResult()
        {
            return new SearchAssetsByStringOperationResult();
        }

        @Override
        public void setCallback(SearchAssetsByStringOperationCallback callback)
        {
            // Bridges SearchAssetsByStringOperationCallback to the generic setter inherited from
            // DelayedSimpleOperation.
            super.setCallback(callback);
        }
    }
}
